/*
 * Holds the one image view of an ad row.
 */
package com.sytavan.adapter;

import android.widget.ImageView;

class AdHolder{
	ImageView iv_image;
}
