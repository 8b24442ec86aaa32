// Stand-in for the Alipay mobile payment SDK's PayTask (com.alipay.sdk.app). The real SDK is a
// billing service; this one takes no money, so it answers "not paid" (resultStatus 6001, user
// cancelled) unless a test's own call sets the static switch PAID.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Set only by a test's own call: pay() then answers paid (9000). */
	public static volatile boolean PAID;

	public PayTask(Activity activity) {
	}

	/** Answers in the SDK's string form: resultStatus={..};memo={..};result={..}. */
	public String pay(String orderInfo) {
		// Answers at once; the SDK's pay blocks until the payment screen closes.
		if (PAID) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
