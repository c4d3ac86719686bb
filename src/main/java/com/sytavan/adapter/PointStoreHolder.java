package com.sytavan.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one store row, including the exchange button and image.
 */
class PointStoreHolder
{
	TextView tv_id;// 序号
	TextView tv_introduction;// 简介
	TextView tv_status;// 状态
	TextView tv_validitydate;// 过期时间
	TextView tv_goodname;// 商品名称
	TextView tv_needscore;// 需要的积分
	Button btn_exchange;// 兑换按钮
	ImageView iv_img;// 图片
}
