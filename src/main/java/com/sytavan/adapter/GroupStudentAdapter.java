/*
 * Binds a list of Group records to the rows of the student-side group list, showing the group id,
 * code, phone, creator's real name, group name, creation time, member count, raw status code and a
 * review-status label. The list widget sizes and indexes the rows through getCount and getItem,
 * and getView fills one row at a time. getView inflates a row only when no recycled view is given
 * and otherwise reuses the holder kept in the view tag.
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
 * 学生端
 * 群组
 */
public class GroupStudentAdapter extends BaseAdapter {
	
	private List<Group> list = null;
	private Context context = null;
	/**
	 * Reassigned on each getView call, so it holds only the most recently bound group.
	 */
	private Group group = null;

	public GroupStudentAdapter(Context context,List<Group> list) 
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
		// The position is returned as the id; ids are not tied to a particular group.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		group = new Group();
		group = list.get(position);
		GroupStudentHolder holder = null;
		// Inflation and the findViewById lookups happen only for a fresh row; recycled rows get
		// their holder back from the tag.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_group_student_list, null);
			
			holder = new GroupStudentHolder();
			holder.tv_group_id = (TextView) convertView.findViewById(R.id.item_group_id);
			holder.tv_group_scode = (TextView) convertView.findViewById(R.id.item_group_scode);
			holder.tv_group_tel = (TextView) convertView.findViewById(R.id.item_group_tel);
			holder.tv_group_groupname = (TextView) convertView.findViewById(R.id.item_group_groupname);
			holder.tv_group_createtime = (TextView) convertView.findViewById(R.id.item_group_createtime);
			holder.tv_group_actualnum = (TextView) convertView.findViewById(R.id.item_group_actualnum);
			holder.tv_group_grouplimit = (TextView) convertView.findViewById(R.id.item_group_grouplimit);
			holder.tv_group_creatorrealname = (TextView) convertView.findViewById(R.id.item_group_creatorrealname);
			holder.tv_group_status = (TextView) convertView.findViewById(R.id.item_group_status);
			holder.tv_group_status_id = (TextView) convertView.findViewById(R.id.item_group_status_id);
			convertView.setTag(holder);
		}else
		{
			holder = (GroupStudentHolder) convertView.getTag();
		}
		
		// Each getter result is converted with toString, so any null field in the Group throws
		// NullPointerException while the row is bound.
		holder.tv_group_id.setText(group.getGroupid().toString());
		holder.tv_group_scode.setText(group.getScode().toString());
		holder.tv_group_tel.setText(group.getTel().toString());
		holder.tv_group_creatorrealname.setText(group.getCreatorrealname().toString());
		holder.tv_group_groupname.setText(group.getGroupname().toString());
		holder.tv_group_createtime.setText(group.getCreatetime().toString());
		// The member count gets a "人" suffix appended, e.g. 5 becomes "5人".
		holder.tv_group_actualnum.setText(group.getActualnum().toString()+"人");
		// The raw status code is placed in its own view next to the readable label.
		holder.tv_group_status_id.setText(group.getStatus().toString());
		
		
		// The string code "1" maps to not reviewed, "2" to approved and "3" to rejected; no label
		// is written for any other value.
		if(group.getStatus().toString().equals("1"))
		{
			holder.tv_group_status.setText("未审核");
		}else if(group.getStatus().toString().equals("2"))
		{
			holder.tv_group_status.setText("审核通过");
		}else if(group.getStatus().toString().equals("3"))
		{
			holder.tv_group_status.setText("审核不通过");
		}
		
		return convertView;
	}

}
