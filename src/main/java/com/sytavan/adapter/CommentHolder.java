/*
 * Plain holder caching one review row's avatar, text and star views inside the row's tag.
 */
package com.sytavan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CommentHolder {
	ImageView iv;
	TextView tv_name;
	TextView tv_content;
	TextView tv_time;
	ImageView iv_star1;
	ImageView iv_star2;
	ImageView iv_star3;
	ImageView iv_star4;
	ImageView iv_star5;

}
