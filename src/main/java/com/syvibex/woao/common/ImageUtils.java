/*
 * Prepares images for sharing and upload while bounding memory use. Paths and content Uris are
 * decoded in two passes. The first pass reads only the dimensions, sampleSize picks a power-of-two
 * reduction from them, and the second pass decodes at that reduction. doPicture then re-encodes
 * the reduced bitmap as a JPEG file for upload.
 */
package com.syvibex.woao.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具：资源存为本地文件、上传前压缩、按尺寸解码
 */
public class ImageUtils {

	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/** 把图片资源存到本地(分享用)，返回文件路径，失败返回null */
	public static String saveResTolocal(Resources res, int drawableRes, String name) {
		File file = new File(FileUtils.IMG_PATH, name + ".png");
		// The file is written only when absent, so later calls reuse it without decoding the
		// resource again. The path is returned only if name.png exists afterwards.
		if (!file.exists()) {
			FileUtils.savePhotoToSDCard(BitmapFactory.decodeResource(res, drawableRes), FileUtils.IMG_PATH, name);
		}
		return file.exists() ? file.getAbsolutePath() : null;
	}

	/** 压缩图片到临时文件并返回其路径；无法压缩时返回原路径 */
	public static String doPicture(String path) {
		Bitmap bitmap = getSmallBitmap(path);
		if (bitmap == null) {
			return path;
		}
		// nanoTime keeps successive upload files from sharing a name.
		File file = new File(FileUtils.IMG_PATH, "upload_" + System.nanoTime() + ".jpg");
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			// On a write failure the original path comes back, so callers still have something to
			// upload; a null path also returns null.
			return path;
		} finally {
			// Recycling in finally frees the pixels on every path, after the JPEG has been
			// written.
			bitmap.recycle();
		}
	}

	/** 按480x800以内解码本地图片，失败返回null */
	public static Bitmap getSmallBitmap(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, the decode only fills outWidth and outHeight and returns no
		// bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 按480x800以内解码Uri指向的图片，失败返回null */
	public static Bitmap getSmallBitmap(Context context, Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = sampleSize(options);
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/** 图片转输入流(png或jpg)，bitmap为null时返回null */
	public static InputStream bitmapToInputStream(Bitmap bitmap, String mime) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A mime containing png gives PNG, where the quality 80 is ignored. Anything else, null
		// included, gives JPEG at 80.
		bitmap.compress(mime != null && mime.contains("png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG, 80, out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * Example: for a 2000x3000 image this returns 2, because 1000x1500 still meets 480x800 but
	 * 500x750 does not, so the image decodes at 1000x1500. If the bounds can't be read, the loop
	 * stops at once and returns 1.
	 */
	private static int sampleSize(BitmapFactory.Options options) {
		int size = 1;
		while (options.outWidth / (size * 2) >= MAX_WIDTH && options.outHeight / (size * 2) >= MAX_HEIGHT) {
			size *= 2;
		}
		return size;
	}
}
