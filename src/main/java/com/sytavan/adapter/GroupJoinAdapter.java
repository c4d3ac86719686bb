/*
 * Binds a list of Group entries to item_group_join_list rows, each showing the group's id, name,
 * creation time, creator's real name and whether it can be joined. getView inflates a row only
 * when none is offered for reuse and keeps a JoinGroupHolder in the row's tag. It then fills every
 * text from the group at that position.
 */
package com.sytavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytavan.anio2o.R;
import com.sytavan.entity.Group;

import java.util.List;

public class GroupJoinAdapter extends BaseAdapter {

	private Context context = null;// 应用的上下文
	private List<Group> list = null;// 班级信息集合
	Group group = null;

	/*** 构造函数，保存传过来的班级列表以及当前应用的上下文 */
	public GroupJoinAdapter(Context context, List<Group> list) {
		this.context = context;
		this.list = list;
	}

	/** 获取当前可加入班级列表的条目数量 */
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		group = new Group();
		group = list.get(position);

		// The holder is local, so nothing about the row outlives this call.
		JoinGroupHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_group_join_list, null);
			holder = new JoinGroupHolder();
			holder.tv_group_id = (TextView) convertView
					.findViewById(R.id.item_joingroup_id);
			holder.tv_group_groupname = (TextView) convertView
					.findViewById(R.id.item_joingroup_groupname);
			holder.tv_group_createtime = (TextView) convertView
					.findViewById(R.id.item_joingroup_createtime);
			holder.tv_group_creatorrealname = (TextView) convertView
					.findViewById(R.id.item_joingroup_creatorrealname);
			holder.tv_group_allowadd = (TextView) convertView
					.findViewById(R.id.item_joingroup_allowadd);
			convertView.setTag(holder);
		} else {
			holder = (JoinGroupHolder) convertView.getTag();
		}

		holder.tv_group_id.setText(group.getGroupid().toString());
		holder.tv_group_creatorrealname.setText(group.getCreatorrealname()
				.toString());
		holder.tv_group_groupname.setText(group.getGroupname().toString());
		holder.tv_group_createtime.setText(group.getCreatetime().toString());
		// An allowadd of "0" becomes "人数已满" and "1" becomes "可以申请加入". Any other value, such as
		// "2", is shown as the raw string.
		String allowadd = group.getAllowadd().toString();
		if (allowadd.equals("0"))
			allowadd = "人数已满";
		else if (allowadd.equals("1"))
			allowadd = "可以申请加入";
		holder.tv_group_allowadd.setText(allowadd);
		return convertView;
	}

}
