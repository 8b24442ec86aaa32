// Stand-in for ShareSDK's OnekeyShare panel (cn.sharesdk.onekeyshare), which Maven Central does
// not serve. show() hands the share to Android's own ACTION_SEND chooser instead of a panel of
// platforms; members the chooser has no use for are accepted and ignored.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {

	private String title, titleUrl, text, url, platform;
	private ShareContentCustomizeCallback callback;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** The named platform's params go through the customize callback first. */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void setImagePath(String imagePath) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setDialogMode() {
	}

	public void setInstallUrl(String installUrl) {
	}

	public void setExecuteUrl(String executeUrl) {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String title) {
	}

	/** The chooser is the whole panel here, so a custom entry is not added. */
	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
	}

	/** Opens the system chooser with the title as subject and title, text and link as text. */
	public void show(Context context) {
		Platform.ShareParams params = new Platform.ShareParams(title, titleUrl, text);
		// Unlike the library, whose panel customizes the params for the platform the user picks,
		// the callback runs here only for a platform named by setPlatform, and of its changes only
		// the text is used.
		if (platform != null && callback != null) {
			callback.onShare(new Platform(platform), params);
		}
		String link = url != null ? url : titleUrl;
		StringBuilder body = new StringBuilder();
		if (!TextUtils.isEmpty(title)) {
			body.append(title).append('\n');
		}
		body.append(params.getText() == null ? "" : params.getText().trim());
		if (!TextUtils.isEmpty(link)) {
			body.append(' ').append(link);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (!TextUtils.isEmpty(title)) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		send.putExtra(Intent.EXTRA_TEXT, body.toString().trim());
		Intent chooser = Intent.createChooser(send, "分享到");
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
