/*
 * Plain holder for one teacher row's child views, filled once at inflation and kept in the row's
 * tag.
 */
package com.sytavan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CollectTeacherHolder {
	ImageView iv_image;
	TextView tv_id;
	TextView tv_stunum;
	TextView tv_teachername;
	TextView tv_score;
	TextView tv_teducation;
	TextView tv_tcard;
	ImageView iv__star1;
	ImageView iv__star2;
	ImageView iv__star3;
	ImageView iv__star4;
	ImageView iv__star5;
}
