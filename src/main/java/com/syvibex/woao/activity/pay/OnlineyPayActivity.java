/*
 * Displays the upgrade payment layout, reads no extras and sends no requests.
 */
package com.syvibex.woao.activity.pay;

import android.os.Bundle;

import com.syvibex.woao.R;
import com.syvibex.woao.activity.BaseActivity;

/**
 * 在线支付,网站升级
 * 
 */
public class OnlineyPayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade_alipay_pay);
	}
}
