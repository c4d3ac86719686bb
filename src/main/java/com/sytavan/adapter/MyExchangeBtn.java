/*
 * Click handler for an exchange button. It compares the user's points with the score an item
 * needs, then either shows a toast or opens MyExchangeActivity with the username, goodcode and
 * needscore strings as extras.
 */
package com.sytavan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sytavan.anio2o.MyExchangeActivity;
import com.sytavan.util.ToastUtil;

class MyExchangeBtn implements View.OnClickListener{
	String username="";
	String goodcode="";
	String needscore="";
	Context context=null;
	int point=0;
	public MyExchangeBtn(String username, String goodcode, String needscore, Context context, int point) {
		this.username=username;
		this.goodcode=goodcode;
		this.needscore=needscore;
		this.context=context;
		this.point=point;
		
	}

	@Override
	public void onClick(View v) {
		int nscore=0;
		// An empty needscore counts as 0, so any point total passes. Non-numeric text makes
		// Integer.valueOf throw NumberFormatException.
		if (needscore.length()>0) {
			nscore=Integer.valueOf(needscore);
		}
		// With point 80 and needscore "100" the toast is shown. With point 100 the activity
		// starts, because an equal score is enough.
		if (point<nscore) {
			ToastUtil.show(context, "您的积分还未够兑换该物品！");
		}else {
			Intent it=new Intent(context, MyExchangeActivity.class);
			Bundle b=new Bundle();
			b.putString("username", username);
			b.putString("goodcode", goodcode);
			b.putString("needscore", needscore);
			it.putExtras(b);
			((Activity)context).startActivity(it);
		}
	}

}
