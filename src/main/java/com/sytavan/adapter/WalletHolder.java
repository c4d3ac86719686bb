/*
 * Holds the six text views of one wallet row, cached in the row's tag.
 */
package com.sytavan.adapter;

import android.widget.TextView;

class WalletHolder {
	
	TextView tv_detailid ;
	TextView tv_ordercode ;
	TextView tv_tradingtype_name ;
	TextView tv_tradingtype_id ;
	TextView tv_tradingnum ;
	TextView tv_tradingtime ;
	
}
