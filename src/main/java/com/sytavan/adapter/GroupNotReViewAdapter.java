/*
 * Binds a list of Student records to list rows, showing each member's id, group id, join time,
 * name, a review-status label and an avatar. The list widget sizes and indexes the rows through
 * getCount and getItem, then calls getView for each visible row. getView reuses a recycled row
 * when it is given one and keeps that row's child views in a holder stored as the row's tag.
 * Avatars load through the ImageLoader singleton, which must be configured before the first
 * getView call; two kinds of load failure show a toast.
 */
package com.sytavan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sytavan.anio2o.R;
import com.sytavan.entity.Student;

import java.util.List;

/**
 * 群组--未审核
 */
public class GroupNotReViewAdapter extends BaseAdapter {
	
	private Context context = null;
	/**
	 * Only the reference is stored, so later changes the caller makes to this list show up once
	 * notifyDataSetChanged is called.
	 */
	private List<Student> list = null;
	/**
	 * Overwritten on every getView call, so it holds only the row bound most recently.
	 */
	Student student = null;
	
	public GroupNotReViewAdapter(Context context,List<Student> list)
	{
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
		// The position doubles as the row id, so an id follows the position and not the student
		// when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		student = new Student();
		
		student = list.get(position);
		
		GroupNotHolder holder = null;
		
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child lookups are cached once; recycled rows skip the findViewById calls.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_group_tgm_list, null);
			holder = new GroupNotHolder();
			
			holder.tv_id = (TextView) convertView.findViewById(R.id.item_grouptgm_id);
			holder.tv_studentname = (TextView) convertView.findViewById(R.id.item_grouptgm_studentname);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.item_grouptgm_img);
			holder.tv_jointime = (TextView) convertView.findViewById(R.id.item_grouptgm_jointime);
			holder.tv_studentgroupid = (TextView) convertView.findViewById(R.id.item_grouptgm_studentgroupid);
			holder.tv_statusvalue = (TextView) convertView.findViewById(R.id.item_grouptgm_statusvalue);
			convertView.setTag(holder);
		}else
		{
			holder = (GroupNotHolder) convertView.getTag();
		}
		
		// Every view is rewritten on each call because a recycled row still shows the previous
		// row's values.
		holder.tv_id.setText(student.getId());
		holder.tv_studentgroupid.setText(student.getStudentgroupid());
		holder.tv_jointime.setText(student.getJointime());
		holder.tv_studentname.setText(student.getStudentname());
		// Status codes are compared as strings: "1" is not reviewed, "2" approved and "3"
		// rejected. A null status throws NullPointerException here.
		if(student.getStatus().toString().equals("1"))
		{
			holder.tv_statusvalue.setText("未审核");
		}else if(student.getStatus().toString().equals("2"))
		{
			holder.tv_statusvalue.setText("审核通过");
		}else if(student.getStatus().toString().equals("3"))
		{
			holder.tv_statusvalue.setText("审核不通过");
		}else
		{
			holder.tv_statusvalue.setText("未审核");
		}
	
		
		
		// A null urlcode throws NullPointerException here. Otherwise the image loads
		// asynchronously and reports through the listener below, whose other callbacks do nothing.
		ImageLoader.getInstance().displayImage(student.getUrlcode().toString(), holder.iv_img,
				new ImageLoadingListener()
				{
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						String message = null;
						// Only out-of-memory and unknown failures show a toast; network, I/O and
						// decoding failures reach default and fail silently.
						switch (failReason.getType()) {
							case OUT_OF_MEMORY:
								message = "内存不足";
								// Asks the JVM to collect garbage before the toast; the call is
								// only a hint.
								System.gc();
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
								break;
							case UNKNOWN:
								message = "Unknown error";
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
								break;
							default:
								break;
						}
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						
						
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
						
					}
				});
		
		return convertView;
	}

}
