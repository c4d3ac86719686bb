/*
 * Binds a list of Group records to rows of the teacher-side group list, showing the group id,
 * code, phone, name, creation time, member count and member limit. getCount and getItem let the
 * list widget size and index the rows, and getView fills each visible row. getView reuses recycled
 * rows through a holder stored in the view tag.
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

/**
 * 教师端
 * 群组
 */
public class GroupTeacherAdapter extends BaseAdapter {
	
	private List<Group> list = null;
	private Context context = null;
	/**
	 * Reassigned on every getView call, so it holds only the last group bound.
	 */
	private Group group = null;

	public GroupTeacherAdapter(Context context,List<Group> list) 
	{
		this.list = list;
		this.context = context;
	}
	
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
		GroupTeacherHolder holder = null;
		// The layout is inflated and its views looked up only when no recycled row is passed in.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_group_teacher_list, null);
			
			holder = new GroupTeacherHolder();
			holder.tv_group_id = (TextView) convertView.findViewById(R.id.item_group_id);
			holder.tv_group_scode = (TextView) convertView.findViewById(R.id.item_group_scode);
			holder.tv_group_tel = (TextView) convertView.findViewById(R.id.item_group_tel);
			holder.tv_group_groupname = (TextView) convertView.findViewById(R.id.item_group_groupname);
			holder.tv_group_createtime = (TextView) convertView.findViewById(R.id.item_group_createtime);
			holder.tv_group_actualnum = (TextView) convertView.findViewById(R.id.item_group_actualnum);
			holder.tv_group_grouplimit = (TextView) convertView.findViewById(R.id.item_group_grouplimit);
			convertView.setTag(holder);
		}else
		{
			holder = (GroupTeacherHolder) convertView.getTag();
		}
		
		// Every getter result goes through toString, so a null field in the Group throws
		// NullPointerException during binding.
		holder.tv_group_id.setText(group.getGroupid().toString());
		holder.tv_group_scode.setText(group.getScode().toString());
		holder.tv_group_tel.setText(group.getTel().toString());
		holder.tv_group_groupname.setText(group.getGroupname().toString());
		holder.tv_group_createtime.setText(group.getCreatetime().toString());
		// The count gets a trailing slash and the limit goes into a separate view, so an actualnum
		// of 5 and a grouplimit of 30 show as "5/" and "30".
		holder.tv_group_actualnum.setText(group.getActualnum().toString()+"/");
		holder.tv_group_grouplimit.setText(group.getGrouplimit().toString());
		
		return convertView;
	}

}
