/*
 * Builds the intents for capturing, picking and cropping images, and remembers where the capture
 * and crop output will be written. takePicture and cropPicture each create a fresh timestamped
 * JPEG file and store it in the shared static mCurrentFile before returning. Because of that, read
 * the result of one request before starting another. Picking returns the chosen image as the
 * result's data Uri instead.
 */
package com.syvibex.woao.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照、相册选图、裁剪。请求码：101拍照，102相册，104裁剪。
 * 拍照和裁剪的输出文件记在mCurrentFile(拍照也记在mCurrentPhotoPath)，界面在结果里读取它。
 */
public class CameraUtils {

	/**
	 * Every takePicture and cropPicture call overwrites this; after a capture followed by a crop
	 * it points at the CROP_ file.
	 */
	public static File mCurrentFile;
	/**
	 * Only takePicture sets this, so it still holds the capture path after a later crop.
	 */
	public static String mCurrentPhotoPath;

	/** 拍照，照片写入新文件 */
	public static Intent takePicture(Activity activity) {
		File file = newImageFile(activity, "IMG_");
		mCurrentFile = file;
		mCurrentPhotoPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/** 从相册选一张图，结果的data为图片Uri */
	public static Intent selectPicture(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return intent;
	}

	/** 裁剪为正方形(头像、标志) */
	public static Intent cropPicture(Context context, Uri uri) {
		return cropPicture(context, uri, 300, 300);
	}

	/** 按outputX:outputY裁剪，结果写入新文件并记在mCurrentFile */
	public static Intent cropPicture(Context context, Uri uri, int outputX, int outputY) {
		File file = newImageFile(context, "CROP_");
		mCurrentFile = file;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Aspect and output size both come from outputX and outputY, so 300 by 300 asks for a 1:1
		// crop of 300 pixels.
		intent.putExtra("aspectX", outputX);
		intent.putExtra("aspectY", outputY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// With return-data false, the crop arrives in the EXTRA_OUTPUT file rather than as a
		// bitmap extra.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}

	private static File newImageFile(Context context, String prefix) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// getExternalFilesDir returns null when shared storage is unavailable, and the internal
		// files directory is used instead.
		if (dir == null) {
			dir = context.getFilesDir();
		}
		dir.mkdirs();
		return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
	}
}
