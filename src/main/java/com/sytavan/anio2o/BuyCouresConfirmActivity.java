package com.sytavan.anio2o;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sytavan.config.Config;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;

/**
 * Confirms an order before paying: shows the order (the extras the order details put: orderid,
 * ordername, phone, amount, ...) and its total; the buy button pays through Alipay.
 */
public class BuyCouresConfirmActivity extends Activity {
	private Bundle b;
	private RadioButton rbtn_zfb;
	private Dialog dialog = null;
	private String result = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyconfirm);
		b = getIntent().getExtras();
		((TextView) findViewById(R.id.buyconfirm_orderid)).setText(b.getString("orderid"));
		((TextView) findViewById(R.id.buyconfirm_ordername)).setText(b.getString("ordername"));
		((TextView) findViewById(R.id.buyconfirm_tel)).setText(b.getString("phone"));
		((TextView) findViewById(R.id.buyconfirm_tv_count_price)).setText("￥" + b.getString("amount"));
		rbtn_zfb = (RadioButton) findViewById(R.id.buyconfirm_rbtn_zfb);
		findViewById(R.id.buyconfirm_iv_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.buyconfirm_btn_buy).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!rbtn_zfb.isChecked()) {
					ToastUtil.show(BuyCouresConfirmActivity.this, "请选择支付方式");
					return;
				}
				final String orderInfo = "out_trade_no=\"" + b.getString("orderid") + "\"&subject=\""
						+ b.getString("ordername") + "\"&total_fee=\"" + b.getString("amount")
						+ "\"&notify_url=\"" + Config.buy_notify_url + "\"";
				dialog = new Loading(BuyCouresConfirmActivity.this).CreateLoadingDialog("支付中...", false);
				dialog.show();
				new Thread(new Runnable() {
					public void run() {
						result = new PayTask(BuyCouresConfirmActivity.this).pay(orderInfo);
						handler.sendEmptyMessage(0);
					}
				}).start();
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result.startsWith("resultStatus={9000}")) {
				ToastUtil.show(BuyCouresConfirmActivity.this, "支付成功");
				finish();
			} else {
				ToastUtil.show(BuyCouresConfirmActivity.this, "支付未成功，订单仍待付款");
			}
		}
	};
}
