package com.sytavan.adapter;

import android.widget.TextView;

/**
 * Cached views for one group row of GroupTeacherAdapter, kept as the row's tag. It has no status
 * fields.
 */
class GroupTeacherHolder{
	
	TextView tv_group_id;//群组id
	TextView tv_group_scode;//群组编码
	TextView tv_group_tel;//负责人电话
	TextView tv_group_groupname;//群组名称
	TextView tv_group_createtime;//创建时间
	TextView tv_group_actualnum;//实际成员数
	TextView tv_group_grouplimit;//成员限定
}
