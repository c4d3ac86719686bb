package com.sytavan.adapter;

import android.widget.TextView;

/**
 * Cached views for one group row of GroupStudentAdapter. tv_group_status holds the label and
 * tv_group_status_id the raw code.
 */
class GroupStudentHolder{
	
	TextView tv_group_id;//群组id
	TextView tv_group_scode;//群组编码
	TextView tv_group_tel;//负责人电话
	TextView tv_group_creatorrealname;//创建人真实姓名
	TextView tv_group_groupname;//群组名称
	TextView tv_group_createtime;//创建时间
	TextView tv_group_actualnum;//实际成员数
	TextView tv_group_grouplimit;//成员限定
	TextView tv_group_status;//审核状态
	TextView tv_group_status_id;//状态值
}
