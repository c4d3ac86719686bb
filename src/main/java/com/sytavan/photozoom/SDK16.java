/*
 * Static helper that queues a Runnable for the view's next animation frame.
 */
package com.sytavan.photozoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16) public class SDK16 {

	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}
}
