package com.sytavan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one need row's views so each lookup runs once per inflated row.
 */
class NeedHolder
{
	TextView tv_price;// 价格
	TextView tv_theme;// 标题
	TextView tv_content;// 内容
	TextView tv_time;// 需求时间
	ImageView iv_img;// 图片
	TextView tv_id;// 序号
	TextView tv_distance;// 距离
	TextView tv_isown;// 是否是自己的需求
	TextView tv_x;// x地址
	TextView tv_y;// y地址
}
