/*
 * Shows the list of Need objects in item_publishersneed_list rows, caching the views of each
 * inflated row in a PublishersHolder kept as its tag. Raw ids for position, status and category go
 * into their own views next to the display names, so a row carries both the code and its label.
 * The status code is turned into a label inside getView.
 */
package com.sytavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytavan.anio2o.R;
import com.sytavan.config.print;
import com.sytavan.entity.Need;

import java.util.List;

public class MyPublishersAdapter extends BaseAdapter{
	Context context=null;
	List<Need> list=null;
	Need need=null;
	/**
	 * The holder and need fields are reassigned on every getView call and only describe the row
	 * bound last.
	 */
	PublishersHolder holder=null;
	public MyPublishersAdapter(Context context, List<Need> list) {
		this.context=context;
		this.list=list;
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
		need=new Need();
		// The Need taken from the list replaces the one constructed on the line above.
		need=list.get(position);
		if(convertView==null){
			holder=new PublishersHolder();
			convertView = (LayoutInflater.from(context).inflate(R.layout.item_publishersneed_list, null));
			holder.tv_needid = (TextView)convertView.findViewById(R.id.item_pneed_id);
			holder.tv_theme = (TextView)convertView.findViewById(R.id.item_pneed_theme);
			holder.tv_position = (TextView)convertView.findViewById(R.id.item_pneed_position_id);
			holder.tv_positionname = (TextView)convertView.findViewById(R.id.item_pneed_positionname);
			holder.tv_statusid = (TextView)convertView.findViewById(R.id.item_pneed_status_id);
			holder.tv_status = (TextView)convertView.findViewById(R.id.item_pneed_status);
			holder.tv_pubtime = (TextView)convertView.findViewById(R.id.item_pneed_pubtime);
			holder.tv_category = (TextView)convertView.findViewById(R.id.item_pneed_category_id);
			holder.tv_categoryname = (TextView)convertView.findViewById(R.id.item_pneed_categoryname);
			convertView.setTag(holder);
		}else{
			holder=(PublishersHolder) convertView.getTag();
		}
		print.out("MyPublishersAdapter.Theme==" + need.getTheme().toString());	
		// Each getter result is read through toString, so a null field in a Need throws
		// NullPointerException while the row is being bound.
		holder.tv_theme.setText(need.getTheme().toString());
		holder.tv_needid.setText(need.getNeedid().toString());
		holder.tv_position.setText(need.getPosition().toString());
		holder.tv_positionname.setText(need.getPositionname().toString());
		holder.tv_statusid.setText(need.getStatus().toString());
		// A status of "1" shows 未接单, and any other value, including an empty one, shows 已接单. The
		// raw code stays in tv_statusid.
		holder.tv_status.setText(need.getStatus().equals("1") ? "未接单" : "已接单");
		holder.tv_pubtime.setText(need.getPubtime().toString()); 
		holder.tv_category.setText(need.getCategory().toString());
		holder.tv_categoryname.setText(need.getCategoryname().toString());
		return convertView;
	}

}
