/*
 * Lists Exchange records, one row each, showing needed score, name, phone, address, good name and
 * a status label. The count, item and id methods read the caller's list in place. getView recycles
 * rows via a PointExchangeHolder stored as the view tag, writes the text fields, then maps the
 * status code to a label.
 */
package com.sytavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytavan.anio2o.R;
import com.sytavan.entity.Exchange;

import java.util.List;

public class PointExchangeAdapter extends BaseAdapter
{
	private List<Exchange> list = null;
	private Context context = null;
	/**
	 * Scratch fields that each getView call overwrites.
	 */
	Exchange ex = null;
	PointExchangeHolder holder = null;

	public PointExchangeAdapter(Context con, List<Exchange> list)
	{
		this.context = con;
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
		ex = new Exchange();
		ex = list.get(position);
		if (convertView == null)
		{
			holder = new PointExchangeHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pointexchange_list, null);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.item_pointexchange_need_name);
			holder.tv_needscore = (TextView) convertView
					.findViewById(R.id.item_pointexchange_need_score);
			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.item_pointexchange_need_phone);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.item_pointexchange_need_address);
			holder.tv_goodname = (TextView) convertView
					.findViewById(R.id.item_pointexchange_good_name);
			holder.tv_status = (TextView) convertView
					.findViewById(R.id.item_pointexchange_need_status);
			// Tagging the holder lets a recycled row skip the findViewById calls.
			convertView.setTag(holder);// 绑定ViewHolder对象
		}
		else
		{
			holder = (PointExchangeHolder) convertView.getTag();// 取出ViewHolder对象
		}
		// 根据position参数，设置积分、姓名、电话、地址、商品名称、状态

		holder.tv_needscore.setText(ex.getNeedscore().toString());
		holder.tv_name.setText(ex.getName().toString());
		holder.tv_phone.setText(ex.getPhone().toString());
		holder.tv_address.setText(ex.getAddress().toString());
		holder.tv_goodname.setText(ex.getGoodname().toString());
		// Starts empty, so any code other than 0, 1 or 2 leaves the status blank instead of
		// keeping a recycled row's old label.
		String temp = "";
		String s = ex.getStatus().toString();

		// Example: a status whose toString is "2" shows 已发货.
		if (s.equals("0"))
		{
			temp = "已收货";
		}
		else if (s.equals("1"))
		{
			temp = "未发货";
		}
		else if (s.equals("2"))
		{
			temp = "已发货";
		}
		holder.tv_status.setText(temp);

		return convertView;
	}

}
