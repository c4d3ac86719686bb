/*
 * Shows a guide page whose button records that the guide has been seen, then opens MainActivity
 * and closes the host activity. It also acts as a touch listener that stores the x position of
 * each press and release. actionUp turns those two positions into a swipe direction and a possible
 * page change, then clears them for the next gesture.
 */
package com.sytavan.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Scroller;

import com.sytavan.anio2o.MainActivity;
import com.sytavan.anio2o.R;
import com.sytavan.config.print;

public class Fragment3 extends Fragment implements View.OnTouchListener {

	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	private float oldX = 0, nowOffset;
	private Scroller mScroller;
	private boolean isChangedPage = false;
	/**
	 * Set on ACTION_DOWN and ACTION_UP in onTouch; actionUp compares them and then zeroes both.
	 */
	private float pressDownX = 0;
	private float pressUpX = 0;
	private int curPage = 0;
	private int mWidth;
	private int mHeight;
	private int mHalfWidth;


	Button btn_go;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View localView = inflater.inflate(R.layout.fragment_3, container, false);

		btn_go = (Button) localView.findViewById(R.id.guide_go_login);
		btn_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is written before goLogin finishes the host activity, so it is stored
				// even though this screen goes away.
				setGuided();
				goLogin();
			}
		});
		return localView;
	}

	private void goLogin() {
		Intent intent = new Intent(getActivity(), MainActivity.class);
		startActivity(intent);
		getActivity().finish();
	}

	private void setGuided() {
		SharedPreferences preferences = getActivity().getSharedPreferences(SHAREDPREFERENCES_NAME, getActivity().MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirstIn", false);
		// commit writes synchronously, so the value is stored before the next activity starts.
		editor.commit();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int action = event.getAction();
		print.out("Fragment4下onTouch()");
		switch (action) {
		case MotionEvent.ACTION_DOWN:

			print.out("Fragment4下MotionEvent.ACTION_DOWN");
			pressDownX = event.getX();
			oldX = pressDownX;
			break;

		case MotionEvent.ACTION_UP:
			print.out("Fragment4下MotionEvent.ACTION_UP");
			pressUpX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:

			print.out("Fragment4下MotionEvent.ACTION_MOVE");
			break;

		default:
			break;
		}

		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	private boolean actionUp() {
		boolean isToLeftMove;
		if (pressDownX > pressUpX) {
			isToLeftMove = true;
		} else {
			isToLeftMove = false;
		}
		// Absolute swipe distance; e.g. down at 500 and up at 100 gives 400, with isToLeftMove
		// true.
		float mis = pressDownX > pressUpX ? (pressDownX - pressUpX) : (pressUpX - pressDownX);
		System.out.println(" pressDownX " + pressDownX + ",pressUpX " + pressUpX);

		if (mis >= mHalfWidth) {
			// The page is nowOffset divided by mWidth, truncated; e.g. nowOffset 720 and mWidth
			// 360 give page 2, which a leftward swipe raises to 3.
			curPage = (int) (nowOffset / mWidth);

			if (isToLeftMove) {
				curPage += 1;
			}

			isChangedPage = true;
		}
		oldX = 0;
		pressDownX = 0;
		pressUpX = 0;
		return isToLeftMove;
	}

}
