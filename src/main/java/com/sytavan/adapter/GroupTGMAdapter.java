/*
 * Binds Student group members to rows of the same item layout and view ids that
 * GroupNotReViewAdapter uses. Each row shows the member's ids, join time, name, raw status code, a
 * review-status label and an avatar loaded through the ImageLoader singleton. The list widget
 * calls getCount and getItem for sizing and indexing, and getView for each visible row. getView
 * caches child views in a holder on the row tag so recycled rows skip the lookups.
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
 * 群组--组员
 */
public class GroupTGMAdapter extends BaseAdapter {
	
	private Context context = null;
	/**
	 * Holds the caller's list by reference; row count and contents follow it after
	 * notifyDataSetChanged.
	 */
	private List<Student> list = null;
	/**
	 * Overwritten on every getView call, so it refers only to the last bound student.
	 */
	Student student = null;
	
	public GroupTGMAdapter(Context context,List<Student> list)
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
		// The row id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		student = new Student();
		
		student = list.get(position);
		
		GroupTGMHolder holder = null;
		
		// Creates and caches a new row only when the list widget has no recycled view to hand
		// back.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_group_tgm_list, null);
			holder = new GroupTGMHolder();
			
			holder.tv_id = (TextView) convertView.findViewById(R.id.item_grouptgm_id);
			holder.tv_studentname = (TextView) convertView.findViewById(R.id.item_grouptgm_studentname);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.item_grouptgm_img);
			holder.tv_jointime = (TextView) convertView.findViewById(R.id.item_grouptgm_jointime);
			holder.tv_studentgroupid = (TextView) convertView.findViewById(R.id.item_grouptgm_studentgroupid);
			holder.tv_statusvalue = (TextView) convertView.findViewById(R.id.item_grouptgm_statusvalue);
			holder.tv_status = (TextView) convertView.findViewById(R.id.item_grouptgm_status);
			convertView.setTag(holder);
		}else
		{
			holder = (GroupTGMHolder) convertView.getTag();
		}
		
		// Each bound view is written on every call, since a recycled row arrives still holding
		// another member's values.
		holder.tv_id.setText(student.getId());
		holder.tv_studentgroupid.setText(student.getStudentgroupid());
		holder.tv_jointime.setText(student.getJointime());
		holder.tv_studentname.setText(student.getStudentname());
		// The raw status code is shown in tv_status alongside the label below.
		holder.tv_status.setText(student.getStatus());
		// The string code "1" gives not reviewed, "2" approved and "3" rejected. Other codes write
		// no label, and a null status throws NullPointerException.
		if(student.getStatus().toString().equals("1"))
		{
			holder.tv_statusvalue.setText("未审核");
		}else if(student.getStatus().toString().equals("2"))
		{
			holder.tv_statusvalue.setText("审核通过");
		}else if(student.getStatus().toString().equals("3"))
		{
			holder.tv_statusvalue.setText("审核不通过");
		}
	
		
		
		// urlcode must be non-null or toString throws; the avatar then loads asynchronously and
		// reports through the listener.
		ImageLoader.getInstance().displayImage(student.getUrlcode().toString(), holder.iv_img,
				new ImageLoadingListener()
				{
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						String message = null;
						// A toast appears only for out-of-memory and unknown failures; the
						// remaining failure types hit default and are dropped.
						switch (failReason.getType()) {
							case OUT_OF_MEMORY:
								message = "内存不足";
								// A garbage-collection request made before the toast; the JVM
								// treats it as a hint.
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
