/*
 * Holds one point-detail row's three TextViews, found once per inflated view.
 */
package com.sytavan.adapter;

import android.widget.TextView;

class PointDetailHolder
{
	TextView tv_name;
	TextView tv_time;
	TextView tv_score;
}
