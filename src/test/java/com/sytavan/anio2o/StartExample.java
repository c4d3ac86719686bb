package com.sytavan.anio2o;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app as its host would: the backend stand-in on 127.0.0.1, the server setting
 * pointed at it, MainActivity launched; prints the texts the home shows.
 * Run: mvn -q test -Dtest=StartExample
 */
public class StartExample extends AppTest {
	@Test
	public void run() {
		print(home().getWindow().getDecorView());
	}

	private void print(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
