package com.selrora;

import android.os.Bundle;

/**
 * 充值活动：选择一个红包活动后充值。
 * So far only what ReChargeActivity and RechargeSuccess need to compile (the wallet part writes
 * the screen itself).
 */
public class RechargeActivityActivity extends BaseActivity {

	public static RechargeActivityActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
