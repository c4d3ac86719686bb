/*
 * Caches the text views of one course row so MyCourseAdapter can reuse them through the row's tag.
 */
package com.sytavan.adapter;

import android.widget.TextView;

class MyCourseHolder{
	TextView tv_id;
	TextView tv_coursename;
	TextView tv_type;
	TextView tv_typename;
	TextView tv_price;
	TextView tv_classes;
	TextView tv_starttime;
	TextView tv_peonum_id;
	TextView tv_peonum;
 
}
