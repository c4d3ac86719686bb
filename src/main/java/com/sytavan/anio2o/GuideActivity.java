package com.sytavan.anio2o;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sytavan.fragment.Fragment3;

/**
 * The guide shown on the first run: Fragment3, the one guide page, whose button ends it.
 */
public class GuideActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.guide_view_activity, new Fragment3()).commit();
		}
	}
}
