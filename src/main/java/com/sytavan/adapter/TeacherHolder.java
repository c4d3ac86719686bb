/*
 * Caches the child views of one teacher row, so TeacherAdapter can refill a recycled row without
 * looking the views up again.
 */
package com.sytavan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

//教师列表项的控件缓存

class TeacherHolder {

	TextView tv_id ;
	TextView tv_stunum ;
	TextView tv_teachername ;
	TextView tv_score ;
	TextView tv_teducation;
	TextView tv_tcard ;
	ImageView iv_image ;   
	ImageView iv__star1 ;
	ImageView iv__star2 ;
	ImageView iv__star3 ;
	ImageView iv__star4 ;
	ImageView iv__star5 ;
	ImageView iv_rec_status ; 
	
}
