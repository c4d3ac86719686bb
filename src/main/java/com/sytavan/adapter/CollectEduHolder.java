/*
 * Caches the four text views and the image view of one Edu row.
 */
package com.sytavan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CollectEduHolder {
	TextView tv_orgname;
	TextView tv_iscard;
	TextView tv_islicense;
	TextView tv_id;
	ImageView iv_image;
}
