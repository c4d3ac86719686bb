/*
 * Holds the views of one course row, so a recycled row can be filled again without lookups; the
 * five star images show the score's first digit.
 */
package com.sytavan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CourseHolder {
	// 条目的内容
    TextView tv_distance;
	TextView tv_teachername;
	ImageView iv_image;// 图标
	ImageView iv_orgname;
	TextView tv_creator;
	TextView tv_courseid;
	TextView tv_coursename;
	TextView tv_address;
	TextView tv_price;
	ImageView iv_rec_status;
	TextView tv_starttime;
	TextView tv_creattime;
	TextView tv_score;	
	ImageView iv__star1;
	ImageView iv__star2;
	ImageView iv__star3;
	ImageView iv__star4;
	ImageView iv__star5;

	
}
