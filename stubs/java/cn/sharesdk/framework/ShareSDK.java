// Stand-in for ShareSDK (cn.sharesdk.framework), which Maven Central does not serve: the app's
// shares go to Android's own ACTION_SEND chooser (see OnekeyShare), so nothing needs setting up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
