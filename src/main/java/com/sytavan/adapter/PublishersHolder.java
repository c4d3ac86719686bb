package com.sytavan.adapter;

import android.widget.TextView;

/**
 * Views of one published need row; status, category and position each have both a label view and
 * an ID view.
 */
class PublishersHolder
{
	public TextView tv_needid;// 需求ID
	public TextView tv_theme;// 需求主题
	public TextView tv_pubtime;// 发布时间
	public TextView tv_positionname;// 发布位置
	public TextView tv_status;// 状态描述
	public TextView tv_statusid;// 状态ID
	public TextView tv_categoryname;// 活动类别描述
	public TextView tv_category;// 活动类别ID
	public TextView tv_position;// 发布位置ID
}
