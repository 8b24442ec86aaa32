/*
 * Drives the startup version check for the splash screen. It fetches the update record and
 * compares its version_code with the installed versionCode. It then either shows an update dialog
 * or hands control back through SplashActivity.go. The splash flow waits on this callback, and the
 * context must be the SplashActivity itself, since go casts it.
 */
package com.syvibex.woao.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.SplashActivity;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;

import org.json.JSONObject;

/**
 * 启动时检查版本：服务端版本号(version_code)高于本机时提示下载(url)，
 * force为1时只能更新；无需更新、选择以后再说或检查失败时继续启动流程(SplashActivity.go)。
 */
public class UpdateManagerForce {

	private static UpdateManagerForce instance;

	public static synchronized UpdateManagerForce getUpdateManagerForce() {
		if (instance == null) {
			instance = new UpdateManagerForce();
		}
		return instance;
	}

	/** showMsg：调用者都传false，不提示“已是最新版本” */
	public void checkAppUpdate(final Context ctx, boolean showMsg) {
		MyHttp.get(ctx, WoaoApi.APP_UPDATE, new MyHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject data = new JSONObject(response).getJSONObject("data");
					int current = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
					// Missing keys read as 0, so a response without version_code never prompts.
					// Installed 5 against server 6 prompts; 6 against 6 continues.
					if (data.optInt("version_code") > current) {
						showUpdate(ctx, data.optString("url"), data.optInt("force") == 1);
						// Returning skips go, so startup stays paused until the user answers the
						// dialog.
						return;
					}
				} catch (Exception e) {
					// A missing data object or a failed package lookup ends up here, and startup
					// continues.
					LG.e("版本检查失败：" + e);
				}
				go(ctx);
			}

			@Override
			public void onFailure(String message) {
				go(ctx);
			}
		});
	}

	private void showUpdate(final Context ctx, final String url, boolean force) {
		// Not cancelable, so the back key can't skip it, and a forced update offers only the
		// update button.
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setTitle("发现新版本").setCancelable(false)
				.setMessage(force ? "当前版本已不能使用，请更新" : "是否现在更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						((Activity) ctx).finish();
					}
				});
		if (!force) {
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					go(ctx);
				}
			});
		}
		builder.show();
	}

	private void go(Context ctx) {
		if (!((Activity) ctx).isFinishing()) {
			((SplashActivity) ctx).go();
		}
	}
}
