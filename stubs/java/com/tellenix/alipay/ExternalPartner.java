/*
 * Stand-in for the Alipay payment screen (the Alipay SDK is served by no registry, and payment is
 * not rebuilt): it names the product SoftRegister's row stands for and answers unpaid.
 */
package com.tellenix.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tellenix.tools.XMLParse;
import com.tellenix.zhongjikuaiji.R;

import java.util.List;

public class ExternalPartner extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int value = getIntent().getIntExtra("value", 0);
		int i = value == R.id.layout_unionpay_single ? 0 : value == R.id.layout_unionpay ? 1 : 2;
		List<XMLParse.Product> products = XMLParse.getProducts();
		String name = i < products.size() ? products.get(i).subject + " " + products.get(i).price + "元：" : "";
		Toast.makeText(this, name + "支付未完成", Toast.LENGTH_LONG).show();
		setResult(RESULT_CANCELED);
		finish();
	}
}
