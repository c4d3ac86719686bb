/*
 * Caches the id, student name, student group id, join time, status text and image views of one
 * row.
 */
package com.sytavan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GroupNotHolder {
	// 条目的内容
	TextView tv_id;
	TextView tv_studentname;
	TextView tv_studentgroupid;
	TextView tv_jointime;
	TextView tv_statusvalue;
	ImageView iv_img;// 图标

}
