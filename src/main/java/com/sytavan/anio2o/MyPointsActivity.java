/*
 * Shows the signed-in user's point total and opens the point detail, store and exchange screens.
 * Each onResume calls showPoints, which shows a loading dialog and fetches the total on a new
 * thread through PointServer.GetCountScore for Config.user's username. On success the thread
 * stores the result in Point and posts 0; a "-1" result posts 1. mPointsHandler writes Point into
 * tv_point only for 0 and dismisses the dialog in both cases, and the store link hands the current
 * Point to MyPointsStoreActivity under the key "point".
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.Config;
import com.sytavan.server.PointServer;
import com.sytavan.util.Loading;

public class MyPointsActivity extends Activity {
	ImageView iv_back;
	LinearLayout layout_pointdetail, layout_pointstore, layout_exchange;
	TextView tv_point;
	private Dialog dialog = null;
	private Loading loading = null;
	PointServer server = null;

	/**
	 * "-1" until a total has loaded; a failed refresh keeps the last total. It is passed on as-is
	 * if the store is opened before a successful load.
	 */
	String Point = "-1";

	OnClickListener ocl_pointdetail = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent it = new Intent(MyPointsActivity.this,
					MyPointsDetailActivity.class);
			MyPointsActivity.this.startActivity(it);
		}
	};

	OnClickListener ocl_pointstore = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent it = new Intent(MyPointsActivity.this,
					MyPointsStoreActivity.class);
			Bundle b=new Bundle();
			b.putString("point", Point);
			it.putExtras(b);
			MyPointsActivity.this.startActivity(it);
		}
	};

	OnClickListener ocl_exchange = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent it = new Intent(MyPointsActivity.this,
					MyPointsExchangeActivity.class);
			MyPointsActivity.this.startActivity(it);
		}
	};

	OnClickListener ocl_back = new OnClickListener() {

		@Override
		public void onClick(View v) {
			MyPointsActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypoints);
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.mypoints_iv_back);
		layout_pointdetail = (LinearLayout) findViewById(R.id.mypoints_layout_pointdetail);
		layout_pointstore = (LinearLayout) findViewById(R.id.mypoints_layout_pointstore);
		layout_exchange = (LinearLayout) findViewById(R.id.mypoints_layout_exchange);
		tv_point = (TextView) findViewById(R.id.mypoints_tv_point);

		iv_back.setOnClickListener(ocl_back);
		layout_pointdetail.setOnClickListener(ocl_pointdetail);
		layout_pointstore.setOnClickListener(ocl_pointstore);
		layout_exchange.setOnClickListener(ocl_exchange);

	}

	private void showPoints() {
		// A new loading dialog is built on every resume; the field keeps the newest one, which the
		// handler dismisses.
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在获取积分,请稍后...", false);
		dialog.show();

		new Thread(new Runnable() {

			@Override
			public void run() {
				server = new PointServer();
				// The returned string is used directly as the total's text, and "-1" is the only
				// value treated as failure.
				String result = server.GetCountScore(Config.user
						.getUsername());
				if (result.equals("-1")) {

					mPointsHandler.sendEmptyMessage(1);
				} else {
					// Set before the message is posted, so the handler reads the new total.
					Point = result;
					mPointsHandler.sendEmptyMessage(0);
				}
			}
		}).start();

	}

	Handler mPointsHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Message 1 only reaches the dismissal below, so tv_point keeps its earlier text.
			switch (msg.what) {
			case 0:
				tv_point.setText(Point);
				break;
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		};
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyPointsActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyPointsActivity");
		MobclickAgent.onResume(this);
		// Fetching here reloads the total on first start and each time the screen comes back to
		// the foreground.
		showPoints();
	}
}
