/*
 * Stores the login token, user name, password, forward URL, a photo-refresh flag and two
 * serialized objects in a private SharedPreferences file, reached through one lazily created
 * instance. When a key is absent, strings read as "" and the boolean as false. UserInfo and
 * CountInfo are turned into strings by SerializableUtil before they are stored. They are also
 * cached in static fields, so after the first get or any set, reads come from memory and not from
 * the file. clear() wipes the whole file and resets both caches so the next get decodes again.
 */
package com.syvibex.woao;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvibex.woao.bean.CountInfo;
import com.syvibex.woao.bean.UserInfo;
import com.syvibex.woao.common.SerializableUtil;

import java.io.IOException;
import java.io.StreamCorruptedException;

public class PreferencesManager {
	/**
	 * Built on the first getInstance call, so the Context given then decides which file backs
	 * every later call.
	 */
	private static PreferencesManager sInstance;

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	public final static String SP_NAME = "ynxb_woao.xml";

	private PreferencesManager(Context mContext) {
		sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public static PreferencesManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PreferencesManager(context);
		}
		return sInstance;
	}


	public final static String TOKEN = "token";
	public final static String USERNAME = "username";
	public final static String PASSWD = "passwd";
	
	public final static String USERINFO = "userinfo";
	public final static String COUNTINFO = "countinfo";
	public final static String FORWARD_URL = "forwardurl";
	public final static String PHOTO_REFEASH = "photorefresh";

	public String getToken() {
		return sp.getString(TOKEN, "");
	}

	public void setToken(String token) {
		editor.putString(TOKEN, token);
		editor.commit();
	}

	public String getUsername() {
		return sp.getString(USERNAME, "");
	}

	public void setUsername(String username) {
		editor.putString(USERNAME, username);
		editor.commit();
	}
	
	public String getPasswd() {
		return sp.getString(PASSWD, "");
	}
	
	public void setPasswd(String passwd) {
		editor.putString(PASSWD, passwd);
		editor.commit();
	}
	
	/**
	 * 清除所有数据
	 * 清除用户的token,username，passwd,用户的个人信息mUserInfo,底部用户消息数mCountInfo
	 */
	public void clear(){
		// This empties the whole file, including token, user info, count info, forward URL and
		// photo flag, and drops the static mUserInfo and mCountInfo so they are read again.
		editor.clear();//清除所有数据
		editor.commit();
		mUserInfo = null;
		mCountInfo = null;
	}
	
	
	/**
	 * 用于存储转换过来的对象
	 */
	private  static UserInfo mUserInfo = null;

	/**
	 * 将对象转换为String进行存储
	 * @param userinfo
	 */
	public void setUserInfo(UserInfo userinfo){
		
		// If obj2Str throws, info stays "" and that empty string overwrites the stored key. The
		// cache below still takes the passed object, so this process sees the new value until
		// clear() runs or the process restarts.
		String info = "";
		try {
			info = SerializableUtil.obj2Str(userinfo);
		} catch (IOException e) {
			e.printStackTrace();
		}

		editor.putString(USERINFO, info);
		editor.commit();

		// Caching the caller's own object means later changes made to it through getUserInfo are
		// seen in memory without another set, but they are not written to the file.
		mUserInfo = userinfo;
	}

	/**
	 * 获取userifo这个String中存储的UserInfo对象值;
	 * 得到其结果赋值给mUserInfo
	 */
	public UserInfo getUserInfo(){

		if(mUserInfo==null){

			// Starts from a default-constructed UserInfo, and only a non-null decoded object
			// replaces it. When the key is missing, or str2Obj returns null or throws, the caller
			// gets this empty object instead of null. That object is then cached, so the file is
			// not read again until set or clear.
			mUserInfo = new UserInfo();

			String info = sp.getString(USERINFO, "");

			try {
				Object object = SerializableUtil.str2Obj(info);
				if(object != null){

					mUserInfo = (UserInfo)object;
				}

			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return mUserInfo;
	}
	/**
	 * 用于存储转换过来的对象
	 */
	private  static CountInfo mCountInfo = null;

	/**
	 * 将对象转换为String进行存储
	 * @param countinfo
	 */
	public void setCountInfo(CountInfo countinfo){
		
		String info = "";
		try {
			info = SerializableUtil.obj2Str(countinfo);
		} catch (IOException e) {
			e.printStackTrace();
		}

		editor.putString(COUNTINFO, info);
		editor.commit();

		mCountInfo = countinfo;
	}

	/**
	 * 获取countinfo这个String中存储的CountInfo对象值;
	 * 得到其结果赋值给mCountInfo
	 */
	public CountInfo getCountInfo(){

		// Same pattern as getUserInfo: a default CountInfo is returned and cached whenever
		// decoding yields null or fails.
		if(mCountInfo==null){

			mCountInfo = new CountInfo();

			String info = sp.getString(COUNTINFO, "");

			try {
				Object object = SerializableUtil.str2Obj(info);
				if(object != null){

					mCountInfo = (CountInfo)object;
				}

			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return mCountInfo;
	}
	
	/**
	 * 转发页面的url
	 */
	public String getForwardUrl() {
		return sp.getString(FORWARD_URL, "");
	}
	
	public void setForwardUrl(String forwardUrl) {
		editor.putString(FORWARD_URL, forwardUrl);
		editor.commit();
	}
	
	/**
	 * 照片页面是否需要刷新
	 */
	public boolean getPhotoRefresh() {
		return sp.getBoolean(PHOTO_REFEASH, false);
	}
	
	public void setPhotoRefresh(boolean isrefresh) {
		editor.putBoolean(PHOTO_REFEASH, isrefresh);
		editor.commit();
	}
	
}
