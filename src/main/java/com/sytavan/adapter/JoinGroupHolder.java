package com.sytavan.adapter;

import android.widget.TextView;

/**
 * Cached views for one joinable group row. tv_group_allowadd holds whether joining is allowed.
 */
class JoinGroupHolder{
	TextView tv_group_id;//群组Id
	TextView tv_group_groupname;//群组名称
	TextView tv_group_createtime;//创建时间
	TextView tv_group_allowadd;//允许加入
	TextView tv_group_creatorrealname;//创建人真实姓名
}
