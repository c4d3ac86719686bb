package com.sytavan.anio2o;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sytavan.config.Config;
import com.umeng.analytics.MobclickAgent;

/**
 * Settings reached from the home: change the password, send feedback, check for an update.
 */
public class SiteActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_site);
		findViewById(R.id.site_layout_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.site_layout_pwd).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(SiteActivity.this, Config.checkLogin ? ModPwdActivity.class : LoginActivity.class));
			}
		});
		findViewById(R.id.site_layout_feedback).setOnClickListener(open(feedbackActivity.class));
		findViewById(R.id.site_layout_update).setOnClickListener(open(UpdateActivity.class));
	}

	private View.OnClickListener open(final Class<?> screen) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(SiteActivity.this, screen));
			}
		};
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SiteActivity");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SiteActivity");
		MobclickAgent.onPause(this);
	}
}
