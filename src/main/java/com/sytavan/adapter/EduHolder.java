/*
 * Caches the id, name, card, license and picture views of one organisation row.
 */
package com.sytavan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class EduHolder {
	// 条目的内容
	TextView tv_id;
	TextView tv_orgname;
	TextView tv_iscard;
	TextView tv_islicense;

	ImageView iv_image;// 图标

}
