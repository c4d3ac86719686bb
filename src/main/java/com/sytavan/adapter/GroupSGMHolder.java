package com.sytavan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views for one member row of GroupSGMAdapter, stored as the row's tag. tv_status holds the
 * hidden raw code and tv_statusvalue its label.
 */
class GroupSGMHolder{
	TextView tv_id;//组员ID
	TextView tv_studentname;//组员姓名
	ImageView iv_img;//组员头像
	TextView tv_jointime;//加入时间
	TextView tv_studentgroupid;//群组ID
	TextView tv_statusvalue;//状态值
	TextView tv_status;//状态
}
