/*
 * Sends the app's account requests (login, password reset and registration) through one shared
 * static AsyncHttpClient, so every call uses the same cookie store. Each endpoint method builds
 * RequestParams and hands them to post or get, which add the saved token when there is one. Each
 * response goes to an ObjectHttpResponseHandler typed to that endpoint's model class. The handler
 * is tagged with an integer resource that marks which request its events came from. exitLogin and
 * setCookies swap the client's cookie store, which changes what every later request sends.
 */
package com.syvibex.woao.http;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.bean.ForgetPasswdModel;
import com.syvibex.woao.bean.GetVcodeModel;
import com.syvibex.woao.bean.IsInvitationModel;
import com.syvibex.woao.bean.LoginModel;
import com.syvibex.woao.bean.VerifyPhoneModel;
import com.syvibex.woao.bean.VerifyVcodeModel;

/**
 * http相关
 * 
 */
public class MyHttp {

	/**
	 * A single client shared by every request; exitLogin and setCookies replace its cookie store
	 * for all calls that follow.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	 
	/**
	 * Both hosts read the same woao.host system property with one shared default, so they resolve
	 * to the same base URL; both are public and non-final, so they can be reassigned at runtime.
	 */
	public static String HOST_DYNAMIC = System.getProperty("woao.host", "http://www.app-server.example");
    public static String HOST_STATIC = System.getProperty("woao.host", "http://www.app-server.example");
    
    /**
	 * 登录
	 */
	public static void login(Context context, String strUsername, String strPasswd) {
		RequestParams params = new RequestParams();
		params.put("userName", strUsername);
		params.put("passWord", strPasswd);
		// The login result is parsed into LoginModel, the same model that register uses, and is
		// tagged from_login so listeners can tell the two apart.
		post(context, HOST_DYNAMIC + "/woall/login/index", params,
				new ObjectHttpResponseHandler<LoginModel>(
						context,
						LoginModel.class,
						context.getResources().getInteger(R.integer.from_login)));  //来自登录
	}
	
	/**
	 * 验证手机号(忘记密码)
	 */
	public static void passwdVerifyPhone(Context context, String strPhone) {
		RequestParams params = new RequestParams();
		params.put("mobile", strPhone);
		// Shares VerifyPhoneModel and the from_verify_phone tag with registerVerifyPhone, so event
		// listeners see the same source code for both phone checks; only the path differs.
		post(context, HOST_DYNAMIC + "/woall/register/rmob", params,
				new ObjectHttpResponseHandler<VerifyPhoneModel>(
						context,
						VerifyPhoneModel.class,
						context.getResources().getInteger(R.integer.from_verify_phone)));  //来自验证手机号
	}
	
	/**
	 * 获取验证码(忘记密码)
	 */
	public static void getPasswdVcode(Context context,
			String strPhone) {
		RequestParams params = new RequestParams();
		params.put("mobile", strPhone);
		// Posts to postcode, while the registration getVcode posts to getcode; both report under
		// from_get_vcode.
		post(context, HOST_DYNAMIC + "/woall/register/postcode", params,
				new ObjectHttpResponseHandler<GetVcodeModel>(
						context,
						GetVcodeModel.class,
						context.getResources().getInteger(R.integer.from_get_vcode)));  //来自获取验证码
	}
	
	/**
	 * 忘记密码的验证码验证
	 */
	public static void verifyVcode(Context context, String strVcode) {
		RequestParams params = new RequestParams();
		params.put("vcode", strVcode);
		post(context, HOST_DYNAMIC + "/woall/register/checkcode", params,
				new ObjectHttpResponseHandler<VerifyVcodeModel>(
						context,
						VerifyVcodeModel.class,
						context.getResources().getInteger(R.integer.from_verify_vcode)));  //来自验证验证码
	}
	
	/**
	 * 忘记密码的重设密码
	 */
	public static void forgetSetPasswd(Context context, String strPhone, String strPasswd, String strRePasswd, String strVcode) {
		RequestParams params = new RequestParams();
		params.put("mobile", strPhone);
		params.put("pass", strPasswd);
		params.put("repass", strRePasswd);
		params.put("vcode", strVcode);
		// Sends the new password twice, as pass and repass, along with the phone and the code; the
		// client does not compare the two before sending.
		post(context, HOST_DYNAMIC + "/woall/register/repass", params,
				new ObjectHttpResponseHandler<ForgetPasswdModel>(
						context,
						ForgetPasswdModel.class,
						context.getResources().getInteger(R.integer.from_forget_passwd)));  //忘记密码的重设密码接口
	}
	
	/**
	 * 注册手机号验证
	 */
	public static void registerVerifyPhone(Context context, String strPhone) {
		RequestParams params = new RequestParams();
		params.put("mobile", strPhone);
		post(context, HOST_DYNAMIC + "/woall/register/checkmobile", params,
				new ObjectHttpResponseHandler<VerifyPhoneModel>(
						context,
						VerifyPhoneModel.class,
						context.getResources().getInteger(R.integer.from_verify_phone)));  //来自验证手机号
	}
	
	/**
	 * 注册验证码获取
	 */
	public static void getVcode(Context context,
			String strPhone) {
		RequestParams params = new RequestParams();
		params.put("mobile", strPhone);
		post(context, HOST_DYNAMIC + "/woall/register/getcode", params,
				new ObjectHttpResponseHandler<GetVcodeModel>(
						context,
						GetVcodeModel.class,
						context.getResources().getInteger(R.integer.from_get_vcode)));  //来自获取验证码
	}
	
	/**
	 * 注册时，是否需要填写邀请码
	 */
	public static void registerIsInvitation(Context context) {
		// The only request here sent by GET, and the only one under the tree path prefix rather
		// than woall. Its parameter set is otherwise empty but still gets the token added in get.
		RequestParams params = new RequestParams();
		get(context, HOST_DYNAMIC + "/tree/Register/codemodel", params,
				new ObjectHttpResponseHandler<IsInvitationModel>(
						context,
						IsInvitationModel.class,
						context.getResources().getInteger(R.integer.from_is_invitation)));  //注册时，是否需要填写邀请码
	}
	
	/**
	 * 注册
	 */
	public static void register(Context context, String strPasswd, String strNickname, 
			String strVcode, String strPhone, String strInviteCode) {
		RequestParams params = new RequestParams();
		params.put("pass", strPasswd);
		params.put("nickname", strNickname);
		params.put("mobile", strPhone);
		params.put("vcode", strVcode);
		// The invitation code is optional: a null or empty value leaves the invitecode key out
		// entirely instead of sending an empty value.
		if (!TextUtils.isEmpty(strInviteCode))
			params.put("invitecode", strInviteCode);

		post(context, HOST_DYNAMIC + "/woall/register/rcode", params,
				new ObjectHttpResponseHandler<LoginModel>(
						context,
						LoginModel.class,
						context.getResources().getInteger(R.integer.from_register)));  //来自注册
	}
    
	/**
	 * post请求
	 */
	public static void post(Context context, String url, AsyncHttpResponseHandler responseHandler) {
		// Variant without caller params: builds a fresh set that holds only the token, or nothing
		// when no token is stored.
		String strToken = PreferencesManager.getInstance(context).getToken();
		RequestParams params = new RequestParams();
		if(!TextUtils.isEmpty(strToken))
			params.put(WoaoApi.PARAMS_TOKEN, strToken);
		client.post(url, params, responseHandler);  
	}
	
	/**
	 * post请求，有自定义参数
	 */
	public static void post(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// Mutates the caller's params by adding the token under WoaoApi.PARAMS_TOKEN, so a
		// RequestParams reused across calls carries the token along; a null or empty token is
		// skipped.
		String strToken = PreferencesManager.getInstance(context).getToken();
		if(!TextUtils.isEmpty(strToken))
			params.put(WoaoApi.PARAMS_TOKEN, strToken);
		client.post(url, params, responseHandler);  
	}

	/**
	 * get 请求
	 */
	public static void get(Context context, String url, AsyncHttpResponseHandler responseHandler) {
		// GET counterpart of the token-only post: the token travels as a query parameter on the
		// URL.
		String strToken = PreferencesManager.getInstance(context).getToken();
		RequestParams params = new RequestParams();
		if(!TextUtils.isEmpty(strToken))
			params.put(WoaoApi.PARAMS_TOKEN, strToken);
		client.get(url, params, responseHandler);  
	}
	
	/**
	 * get 请求，有自定义参数
	 */
	public static void get(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		String strToken = PreferencesManager.getInstance(context).getToken();
		if(!TextUtils.isEmpty(strToken))
			params.put(WoaoApi.PARAMS_TOKEN, strToken);
		client.get(url, params, responseHandler);  
	}
	
	/**
	 * 取消请求
	 * @param context
	 * @param mayInterruptIfRunning 
	 */
	public static void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		client.cancelRequests(context, mayInterruptIfRunning);
	}
	
	/**
	 * 退出登录
	 */
	public static void exitLogin(Context context) {
		// A new store bound to this context reads the persisted cookies, so clearing it wipes the
		// saved session before it is attached to the client.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		myCookieStore.clear();
		client.setCookieStore(myCookieStore);
	}
	
	public static void setCookies(Context context) {
		// Attaches the persisted store without clearing it, so cookies saved by an earlier session
		// are sent again.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		client.setCookieStore(myCookieStore);
	}
}
