package com.sytavan.anio2o;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Shows the user agreement (the layout's text), with a way back.
 */
public class AgreementActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		findViewById(R.id.agreement_iv_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
