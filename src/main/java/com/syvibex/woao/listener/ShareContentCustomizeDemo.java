/*
 * Rewrites the share text for some platforms before the one-key share sends it. For Sina Weibo,
 * Tencent Weibo and short message, the text becomes the title, a space, then the title URL; any
 * other platform keeps its text unchanged.
 */
package com.syvibex.woao.listener;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.syvibex.woao.common.LG;

/** 分享内容的回调方法*/
public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		// A null title still yields a string, "null ", because Java string concatenation turns
		// null into that text rather than failing.
		String text = paramsToShare.getTitle()+" ";
		LG.i("text="+text);
		if (SinaWeibo.NAME.equals(platform.getName())) {
			text += paramsToShare.getTitleUrl();
			paramsToShare.setText(text);
		}
		else if ("TencentWeibo".equals(platform.getName())) {
			text += paramsToShare.getTitleUrl();
			paramsToShare.setText(text);
		}
		else if ("ShortMessage".equals(platform.getName())) {
			text += paramsToShare.getTitleUrl();
			paramsToShare.setText(text);
		}
	}
}
