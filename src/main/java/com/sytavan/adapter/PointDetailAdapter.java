/*
 * Shows a list of Pd point records, one row each, with way, time and score. The count, item and id
 * methods read the caller's list directly. getView recycles rows through a PointDetailHolder kept
 * in the view tag before writing the three values.
 */
package com.sytavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytavan.anio2o.R;
import com.sytavan.entity.Pd;

import java.util.List;

public class PointDetailAdapter extends BaseAdapter
{
	private Context context = null;
	private List<Pd> list = null;
	/**
	 * Shared scratch fields that each getView call overwrites.
	 */
	PointDetailHolder holder = null;
	Pd pd = null;

	public PointDetailAdapter(Context context, List<Pd> list)
	{
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		pd = new Pd();
		// The toString result of each of the three getters is written on every call, so each row
		// shows its own Pd even when the view is recycled.
		pd = list.get(position);
		if (convertView == null)
		{
			holder = new PointDetailHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pointdetail_list, null);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.item_pointdetail_name);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.item_pointdetail_time);
			holder.tv_score = (TextView) convertView
					.findViewById(R.id.item_pointdetail_score);
			convertView.setTag(holder);// 绑定ViewHolder对象 
		}
		else
		{
			holder = (PointDetailHolder) convertView.getTag();// 取出ViewHolder对象
		}
		// 根据position参数，设置积分方式、时间、积分
		holder.tv_name.setText(pd.getIntegral_way().toString());
		holder.tv_time.setText(pd.getThetime().toString());
		holder.tv_score.setText(pd.getScore().toString());
		return convertView;
	}

}
