/*
 * Static state shared across the app: an image count starting at 1 and a list of activities.
 */
package com.sytavan.photoutil;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static int num = 1;// 图片数量

	public static List<Activity> activityList = new ArrayList<Activity>();

}
