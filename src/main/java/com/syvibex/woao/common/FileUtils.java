/*
 * Saves bitmaps as PNG files on external storage and checks whether a file with a given base name
 * exists in a directory. Both savePhotoToSDCard and findPhotoFromSDCard first call
 * checkSDCardAvailable. When storage is not mounted, the first does nothing and the second reports
 * false. IMG_PATH is a default directory under the external storage root, computed once when the
 * class loads.
 */
package com.syvibex.woao.common;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static String IMG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "ynxb" + File.separator + "images";// 图像保存路径

    public static boolean checkSDCardAvailable() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    public static String getFileFormat(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        // When the name has no dot, lastIndexOf returns -1 and substring(0) returns the whole
        // name. For "a.tar.gz" the result is "gz".
        int point = fileName.lastIndexOf('.');
        return fileName.substring(point + 1);
    }

    /**
     * 保存头像至sd卡
     *
     * @param photoBitmap 图片
     * @param path        路径
     * @param photoName   图片名
     */
    public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
        if (checkSDCardAvailable()) {
            File dir = new File(path);
            // mkdirs also creates missing parent directories. Its result is not checked, so a
            // failure shows up as a FileNotFoundException when the stream is opened.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The .png suffix is always appended, so photoName is expected without an extension.
            File photoFile = new File(path, photoName + ".png");
            FileOutputStream fileOutputStream = null;
            try {
                // Opening the stream creates or truncates the file before the null check, so a
                // null bitmap produces an empty file.
                fileOutputStream = new FileOutputStream(photoFile);
                if (photoBitmap != null) {
                    // PNG is lossless, so the quality of 100 is ignored. The flush runs only when
                    // compress reports success.
                    if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100,
                            fileOutputStream)) {
                        fileOutputStream.flush();
                    }
                }
            } catch (FileNotFoundException e) {
                // On a write error the partial file is removed, and the stream is still closed in
                // finally.
                photoFile.delete();
                e.printStackTrace();
            } catch (IOException e) {
                photoFile.delete();
                e.printStackTrace();
            } finally {
                // Closing runs on every path once the stream exists. A failure during close is
                // only logged.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 查询SD卡中是否存在
     *
     * @param path
     * @param photoName
     */
    public static boolean findPhotoFromSDCard(String path, String photoName) {
        boolean flag = false;
        if (checkSDCardAvailable()) {
            File dir = new File(path);
            if (dir.exists()) {
                File[] photoFile = dir.listFiles();
                // listFiles returns null when the path cannot be listed, and the loop condition
                // guards against that.
                for (int i = 0; photoFile != null && i < photoFile.length; i++) {
                    // Only the text before the first dot is compared, so "a.b.png" matches
                    // photoName "a", and a file with any extension counts.
                    String fileName = photoFile[i].getName().split("\\.")[0];
                    // The loop keeps scanning after a match. flag only ever changes from false to
                    // true.
                    if (fileName.equals(photoName)) {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }
}
