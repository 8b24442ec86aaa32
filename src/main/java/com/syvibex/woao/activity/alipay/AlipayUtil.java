/*
 * Starts an Alipay payment for a PayOnline order. getOrderInfo builds the quoted key=value order
 * string. pay runs PayTask.pay on a new thread and hands the raw result string to the caller's
 * Handler in a Message whose what is SDK_PAY_FLAG. The Handler receives it on its own looper.
 */
package com.syvibex.woao.activity.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.bean.pay.PayOnline;

/**
 * 支付宝支付：由订单拼出支付串，在子线程调用支付SDK，结果(what=1)交给界面的Handler
 */
public class AlipayUtil {

	/**
	 * Value of Message.what for the payment result, so the Handler can tell it apart from other
	 * messages.
	 */
	public static final int SDK_PAY_FLAG = 1;

	// 商户PID与收款账号（未配置，签名在服务端完成）
	private static final String PARTNER = "";
	private static final String SELLER = "";

	private Activity mActivity;
	private Handler mHandler;

	public AlipayUtil(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	/**
	 * 支付
	 */
	public void pay(PayOnline online) {
		final String payInfo = getOrderInfo(online);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(mActivity).pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 创建订单信息
	 */
	private String getOrderInfo(PayOnline online) {
		String orderId = online.getOrderId();
		if (TextUtils.isEmpty(orderId)) {
			// Without an order id, the current time in milliseconds is used as out_trade_no.
			orderId = String.valueOf(System.currentTimeMillis());
		}
		// Every value goes in double quotes, in a fixed order: order fields, notify URL, then the
		// fixed service settings, including a 30-minute it_b_pay.
		return "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER + "\"&out_trade_no=\"" + orderId
				+ "\"&subject=\"" + online.getGoodName() + "\"&body=\"" + online.getName()
				+ "\"&total_fee=\"" + online.getPrice() + "\"&notify_url=\"" + WoaoApi.ALIPAY_NOTIFY_URL
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\"&return_url=\"m.alipay.com\"";
	}
}
