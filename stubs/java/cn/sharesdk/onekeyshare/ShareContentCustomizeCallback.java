// Stand-in for ShareSDK's OnekeyShare callback (cn.sharesdk.onekeyshare): lets the app change the
// params for a given platform before the share goes out.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
