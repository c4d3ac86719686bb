/*
 * Binds a list of GroupMessage entries to item_group_message_list rows, each showing a send time,
 * a title and the content. A recycled row carries a GroupMessageHolder in its tag, so the three
 * views are looked up only when a row is first inflated.
 */
package com.sytavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytavan.anio2o.R;
import com.sytavan.entity.GroupMessage;

import java.util.List;

public class GroupMessageAdapter extends BaseAdapter {
	Context context = null;
	List<GroupMessage> list = null;
	GroupMessage message = null;
	
	
	//构造函数
	public GroupMessageAdapter(Context context, List<GroupMessage> list) {
		this.context = context;
		this.list = list;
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
		
		message = new GroupMessage();
		message = list.get(position);
		GroupMessageHolder holder;
		
		if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_group_message_list, null);
			  holder = new GroupMessageHolder();
			  holder.tv_sendtime = (TextView) convertView.findViewById(R.id.item_gm_sendtime);
			  holder.tv_title = (TextView) convertView.findViewById(R.id.item_gm_title);
			  holder.tv_content = (TextView) convertView.findViewById(R.id.item_gm_content);
			convertView.setTag(holder);
		}else{
			holder = (GroupMessageHolder) convertView.getTag();
		}
		
		// All three texts are set on every call, so a recycled row shows none of its previous
		// message.
		holder.tv_sendtime.setText(message.getSendtime());
	    holder.tv_title.setText(message.getTitle());
	    holder.tv_content.setText(message.getContent());
		return convertView;
	}
	
}
