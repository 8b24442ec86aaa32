/*
 * Collects string helpers: joining and splitting lists, masking phone numbers, copying to the
 * clipboard, reading the app version name, truncating with an ellipsis, extracting an 11-digit
 * mobile number from free text, and checking whether a URL's host belongs to the app's servers.
 * getPhone passes its digits to isTelphone for validation. The other helpers stand alone and keep
 * no state.
 */
package com.syvibex.woao.common;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.http.MyHttp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 对list进行分割
     *
     * @param list
     * @param split
     * @return
     */
    public static String listSplit(List<String> list, String split) {
        // A null list throws here. An empty list returns "", a single element is returned as it
        // is, and longer lists are joined, so [a, b] with "," gives "a,b".
        int len = list.size();
        if (len == 1) {
            return list.get(0);
        }
        if (len > 1) {
            return TextUtils.join(split, list.toArray());
        }
        return "";
    }

    /**
     * 将String 分割成List
     *
     * @param str
     * @param split
     * @return
     */
    public static List<String> string2List(String str, String split) {
        // split takes a regular expression, so separators such as "." or "|" must be escaped.
        // Trailing empty pieces are dropped, and an empty str yields a list holding one empty
        // string.
        String[] array = str.split(split);
        return array == null ? new ArrayList<String>() : new ArrayList<String>(
                Arrays.asList(array));
    }

    /**
     * 电话号码格式化
     */
    public static String phoneFormat(String strPhone) {
        // Keeps the first three characters and everything from index 7 on, so 13812345678 becomes
        // 138****5678. A non-empty input needs at least 7 characters, or substring throws.
        return TextUtils.isEmpty(strPhone) ? "" : strPhone.substring(0, 3)
                + "****" + strPhone.substring(7, strPhone.length());
    }

    /**
     * 复制到剪贴板
     *
     * @param text
     */
    @SuppressLint("NewApi")
    public static void copyText(Context context, String text) {
        // android.content.ClipboardManager with ClipData arrived in API 11. Older versions use the
        // text-only android.text.ClipboardManager.
        if (Build.VERSION.SDK_INT >= 11) {
            android.content.ClipboardManager c = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("code", text);
            c.setPrimaryClip(clipData);
        } else {
            android.text.ClipboardManager c = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            c.setText(text);
        }
    }

    /**
     * 获得当前应用成的版本号
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        PackageManager pm;
        try {
            pm = context.getPackageManager();
            // Any failure, including a missing package, returns "". A null or empty version name
            // also returns "".
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

            String versionName = pi.versionName;
            if (versionName != null && versionName.length() > 0) {
                return versionName;
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取字符串的字串…
     *
     * @param str 字符串
     * @param n   位置
     * @return 字串
     */
    public static String getSubString(String str, int n) {
        if (str == null)
            return "";
        // A string longer than n keeps n - 3 characters plus three dots, so the result is n long.
        // For example, "abcdefgh" with n = 6 gives "abc...". An n below 3 makes substring throw.
        if (str.length() > n) {
            str = str.substring(0, (n - 3)) + "...";
        }
        return str;
    }

    /**
     * 从复制的文字中匹配出手机号码
     *
     * @param str
     * @return
     */
    public static String getPhone(String str) {
        String strNum = null;
        try {
            // All non-digits are removed and the last 11 digits are kept, so "tel: 138-1234-5678"
            // becomes 13812345678, which isTelphone then checks. Fewer than 11 digits return null.
            // A null str throws inside the try and ends at the final return of null.
            String regEx = "[^0-9]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);
            String digits = m.replaceAll("").trim();
            int length = digits.length();
            if (length >= 11) {
                digits = digits.substring(length - 11, length);
                if (StringUtils.isTelphone(digits)) {
                    return digits;
                } else {
                    return null;
                }
            } else {
                return null;
            }

        } catch (Exception e) {
        }
        return strNum;
    }

    /**
     * 手机号验证
     *
     * @param str
     * @return 验证通过返回true
     */
    public static boolean isTelphone(String str) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        // Accepts exactly 11 digits that start with 1 and whose second digit is 3, 4, 5, 7 or 8.
        String pattern_mobile_num = "^1[34578]\\d{9}$"; // 验证手机号
        p = Pattern.compile(pattern_mobile_num);
        m = p.matcher(str);
        b = m.matches();
        return b;
    }

    /**
     * 网址是否在本应用服务器上（WoaoApi、MyHttp 的 HOST_DYNAMIC、HOST_STATIC 所在主机）
     */
    public static boolean isOwnHost(String url) {
        // The host is compared case-insensitively with the host parsed from each of the four
        // constants. A URL with no host, such as a relative path, returns false.
        String host = Uri.parse(url).getHost();
        for (String own : new String[] {WoaoApi.HOST_DYNAMIC, WoaoApi.HOST_STATIC,
                MyHttp.HOST_DYNAMIC, MyHttp.HOST_STATIC}) {
            if (host != null && host.equalsIgnoreCase(Uri.parse(own).getHost())) {
                return true;
            }
        }
        return false;
    }
}
