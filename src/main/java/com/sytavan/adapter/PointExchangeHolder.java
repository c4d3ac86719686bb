package com.sytavan.adapter;

import android.widget.TextView;

/**
 * Views of one exchange row, kept as the row view's tag.
 */
class PointExchangeHolder
{
	TextView tv_needscore;// 积分
	TextView tv_name;// 姓名
	TextView tv_phone;// 电话
	TextView tv_address;// 地址
	TextView tv_goodname;// 商品名称
	TextView tv_status;// 状态
}
