/*
 * Caches the views of one course row (nine text views, the cover image and five star icons),
 * filled by CollectCourseAdapter.getView.
 */
package com.sytavan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CollectCourseHolder {
	TextView tv_teachername;
	TextView tv_creator;
	TextView tv_coursename;
	TextView tv_price;
	TextView tv_creattime;
	TextView tv_starttime;
	TextView tv_address;
	TextView tv_score;
	TextView tv_courseid;
	ImageView iv_image;
	ImageView iv__star1;
	ImageView iv__star2;
	ImageView iv__star3;
	ImageView iv__star4;
	ImageView iv__star5;
}
