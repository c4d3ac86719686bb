package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Tencent QQ SDK's ThreadManager: a sign-in and sharing service, not rebuilt.
 * Gives a handler of the main thread.
 */
public class ThreadManager {

	public static Handler getMainHandler() {
		return new Handler(Looper.getMainLooper());
	}
}
