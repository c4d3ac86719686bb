/*
 * Caches the send time, title and content views of one message row.
 */
package com.sytavan.adapter;

import android.widget.TextView;

class GroupMessageHolder {
	//各项控件的成员变量
	TextView tv_sendtime;
	TextView tv_title;
	TextView tv_content;

}
