/*
 * Shares content in two ways. The first is create, whose plain-text ACTION_SEND intents are read
 * back by getBody and getSubject. The second is showShare, which configures a OnekeyShare panel
 * from a ShareInfo and replaces each null field with a fallback, such as the app name for the
 * title or a fixed site link for URLs. The panel also gets an extra "more" entry whose click uses
 * create to open the system share with title, content and link, and then finishes the hosting
 * activity.
 */
package com.syvibex.woao.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.syvibex.woao.R;
import com.syvibex.woao.bean.ShareInfo;
import com.syvibex.woao.listener.ShareContentCustomizeDemo;

public class ShareUtils {
    /**
     * 创建分享意图
     *
     * @param subject
     * @param body
     * @return
     */
    public static Intent create(CharSequence subject, CharSequence body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A null or empty subject is left out. The body is always added, even when it is null.
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }

    public static String getBody(Intent intent) {
        // Returns null when the intent is null or the extra is absent.
        return intent != null ? intent.getStringExtra(Intent.EXTRA_TEXT)
                : null;
    }

    public static String getSubject(Intent intent) {
        return intent != null ? intent.getStringExtra(Intent.EXTRA_SUBJECT)
                : null;
    }

    //显示分享面板
    public static void showShare(final Context context, final ShareInfo shareInfo) {
        // Passes no platform and silent set to true, so the panel opens in dialog mode.
        showShare(context,shareInfo,null,true);
    }
    /**
     * shareInfo must not be null. Its getters are read here and again later, when the extra entry
     * is clicked.
     */
    public static void showShare(final Context context, final ShareInfo shareInfo, String platform, boolean silent) {
        final OnekeyShare oks = new OnekeyShare();
        //分享标题
        if (shareInfo.getTitle() != null) {
            oks.setTitle(shareInfo.getTitle());
        } else {
            oks.setTitle(context.getString(R.string.app_name));
        }
        if (shareInfo.getTitleUrl() != null) {
            // 标题跳转链接
            oks.setTitleUrl(shareInfo.getTitleUrl());
        } else {
            //  分享链接
            oks.setTitleUrl("http://www.share-site.example");
        }
        // 优先使用本地图片路径，否则使用网络图片
        if (shareInfo.getImagePath() != null) {
            oks.setImagePath(shareInfo.getImagePath());
        } else if (shareInfo.getImageUrl() != null) {
            oks.setImageUrl(shareInfo.getImageUrl());
        }

        // 分享文本
        if (shareInfo.getContent() != null) {
            oks.setText(shareInfo.getContent());
        } else {
            // When content is null, a single space is set as the text.
            oks.setText(" ");
        }
        if (shareInfo.getContentUrl() != null) {
            oks.setUrl(shareInfo.getContentUrl());
        } else {
            oks.setUrl("http://www.share-site.example");
        }

        if (shareInfo.getComment() != null) {
            //分享链接评论
            oks.setComment(shareInfo.getComment());
        } else {
            oks.setComment("我傲");
        }
        //分享app名
        oks.setSite(context.getString(R.string.app_name));

        //分享app链接
        oks.setSiteUrl("http://www.share-site.example");

        // silent only switches the panel to dialog mode and is independent of platform.
        if (silent) {
            oks.setDialogMode();
        }

        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        // 应用安装的下载地址
        oks.setInstallUrl("http://www.share-site.example");

        oks.setExecuteUrl("kakaoTalkTest://starActivity");

        oks.disableSSOWhenAuthorize();

        oks.setNotification(R.drawable.ic_launcher,
                context.getString(R.string.share_hit));

        // The logo bitmap is decoded from resources on every call, before the panel is shown.
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.logo_more);
        String label = "更多";
        View.OnClickListener listener = new View.OnClickListener() {
            /**
             * 调用系统原生的分享组件分享文本，并关闭分享面板
             */
            public void onClick(View v) {
                LG.i("info.getTitle()=" + shareInfo.getTitle() + "haha" + (shareInfo.getContentUrl() == null ? shareInfo.getTitleUrl() : shareInfo.getContentUrl()));
                // The link falls back to titleUrl only when contentUrl is null. A null title or
                // content is concatenated as the text "null", because the fallbacks above apply
                // only to the panel. Afterwards the activity owning the clicked view is finished,
                // which requires that view's context to be an Activity.
                context.startActivity(ShareUtils.create(shareInfo.getTitle(), shareInfo.getTitle() + "\n" + shareInfo.getContent()+ "点击查看：" +
                        (shareInfo.getContentUrl() == null ? shareInfo.getTitleUrl() : shareInfo.getContentUrl())));
                ((Activity) v.getContext()).finish();
            }
        };
        // 分享菜单上的自定义图标、文字及点击事件
        oks.setCustomerLogo(logo, label, listener);
        // 启动分享
        oks.show(context);
    }

}
