/*
 * Feeds a list of Order objects to an Android list view, one row per order. getCount, getItem and
 * getItemId read straight from the caller's list, so changes to that list appear once the view
 * refreshes. getView reuses a recycled row when given one, with its TextView lookups kept in an
 * OrderHolder stored as the row's tag. It then copies the order's fields into those views and
 * turns the pay status code into a label.
 */
package com.sytavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytavan.anio2o.R;
import com.sytavan.entity.Order;

import java.util.List;

public class OrderAdapter extends BaseAdapter
{

	private List<Order> list = null;
	private Context context = null;
	/**
	 * Scratch fields reused by every getView call; their values only mean something during that
	 * call.
	 */
	private OrderHolder holder = null;
	private Order order = null;

	public OrderAdapter(Context con, List<Order> list)
	{
		this.list = list;
		this.context = con;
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
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// With an empty list nothing is bound and convertView is returned as received.
		if (list.size() > 0)
		{
			order = new Order();
			order = list.get(position);
			if (convertView == null)
			{
				holder = new OrderHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_order_list, null);
				holder.tv_id = (TextView) convertView
						.findViewById(R.id.item_order_id);
				holder.tv_ordertypeid = (TextView) convertView
						.findViewById(R.id.item_order_ordertypeid);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.item_order_time);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.item_order_name);
				holder.tv_amount = (TextView) convertView
						.findViewById(R.id.item_order_amount);
				holder.tv_type = (TextView) convertView
						.findViewById(R.id.item_order_type);

				holder.tv_paystatus_id = (TextView) convertView
						.findViewById(R.id.item_order_paystatus_id);
				holder.tv_paystatus_name = (TextView) convertView
						.findViewById(R.id.item_order_paystatus_name);
				// Storing the holder as the tag lets later calls for this recycled row skip the
				// findViewById lookups.
				convertView.setTag(holder);// 绑定ViewHolder对象
			}
			else
			{
				holder = (OrderHolder) convertView.getTag();// 取出ViewHolder对象
			}

			holder.tv_id.setText(order.getOrderid());
			holder.tv_name.setText(order.getName());
			holder.tv_amount.setText(order.getAmount());
			holder.tv_type.setText(order.getType());
			holder.tv_time.setText(order.getOrdertime());
			holder.tv_paystatus_id.setText(order.getPaystatus());
			holder.tv_ordertypeid.setText(order.getOrdertypeid());

			// Codes 1 to 5 each pick a fixed label, e.g. "3" shows 待确认. An empty or unknown code
			// clears the label so a recycled row does not keep the previous order's text.
			if (!order.getPaystatus().equals(""))
			{
				if (order.getPaystatus().equals("1"))
				{
					holder.tv_paystatus_name.setText("待支付");
				}
				else if (order.getPaystatus().equals("2"))
				{
					holder.tv_paystatus_name.setText("退款");
				}
				else if (order.getPaystatus().equals("3"))
				{
					holder.tv_paystatus_name.setText("待确认");
				}
				else if (order.getPaystatus().equals("4"))
				{
					holder.tv_paystatus_name.setText("待评价");
				}
				else if (order.getPaystatus().equals("5"))
				{
					holder.tv_paystatus_name.setText("已评论");
				}
				else
				{
					holder.tv_paystatus_name.setText("");
				}
			}
			else
			{
				holder.tv_paystatus_name.setText("");
			}

		}
		return convertView;
	}

	/**
	 * Caches one row's TextViews: tv_paystatus_id shows the raw code while tv_paystatus_name shows
	 * its label.
	 */
	private class OrderHolder
	{
		TextView tv_id;

		TextView tv_ordertypeid;

		TextView tv_time;// 订单时间
		TextView tv_name;

		TextView tv_amount;

		TextView tv_type;

		TextView tv_paystatus_id;

		TextView tv_paystatus_name;
	}
}
