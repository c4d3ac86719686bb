/*
 * Binds a list of Student group members to rows built from the member layout, showing ids, join
 * time, name, a status label and an avatar loaded through the ImageLoader singleton. The list
 * widget sizes and indexes the rows through getCount and getItem, then calls getView for each
 * visible row. getView reuses recycled rows through a holder stored as the view tag. It also
 * writes the raw status code into a view that it hides, so the code stays in the row without being
 * shown.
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
public class GroupSGMAdapter extends BaseAdapter {
	
	private Context context = null;
	/**
	 * The caller's list is stored by reference and is not copied; the caller must call
	 * notifyDataSetChanged after changing it.
	 */
	private List<Student> list = null;
	/**
	 * Reassigned on every getView call; after a call it refers to the row bound last.
	 */
	Student student = null;
	
	public GroupSGMAdapter(Context context,List<Student> list)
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
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		student = new Student();
		
		student = list.get(position);
		
		GroupSGMHolder holder = null;
		
		// Rows are inflated and their child lookups cached only when no recycled view is passed
		// in.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_group_sgm_list, null);
			holder = new GroupSGMHolder();
			
			holder.tv_id = (TextView) convertView.findViewById(R.id.item_groupsgm_id);
			holder.tv_studentname = (TextView) convertView.findViewById(R.id.item_groupsgm_studentname);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.item_groupsgm_img);
			holder.tv_jointime = (TextView) convertView.findViewById(R.id.item_groupsgm_jointime);
			holder.tv_studentgroupid = (TextView) convertView.findViewById(R.id.item_groupsgm_studentgroupid);
			holder.tv_statusvalue = (TextView) convertView.findViewById(R.id.item_groupsgm_statusvalue);
			holder.tv_status = (TextView) convertView.findViewById(R.id.item_groupsgm_status);
			convertView.setTag(holder);
		}else
		{
			holder = (GroupSGMHolder) convertView.getTag();
		}
		
		// All views are rewritten on each call so that recycled rows don't show an earlier
		// member's data.
		holder.tv_id.setText(student.getId());
		holder.tv_studentgroupid.setText(student.getStudentgroupid());
		holder.tv_jointime.setText(student.getJointime());
		holder.tv_studentname.setText(student.getStudentname());
		// The raw code is kept in tv_status and then hidden. INVISIBLE still reserves the view's
		// space in the layout, unlike GONE.
		holder.tv_status.setText(student.getStatus());
		holder.tv_status.setVisibility(View.INVISIBLE);
		// Compares the code as a string: "1" is not reviewed, "2" approved and "3" rejected. A
		// null status would already have failed at setText only if that rejects null; toString
		// throws NullPointerException here.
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
			// Unknown codes clear the label rather than leaving text from a recycled row.
			holder.tv_statusvalue.setText("");
		}
	
		
		
		// A null urlcode throws NullPointerException; the image otherwise loads asynchronously
		// into the row's ImageView.
		ImageLoader.getInstance().displayImage(student.getUrlcode().toString(), holder.iv_img,
				new ImageLoadingListener()
				{
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						String message = null;
						// Only OUT_OF_MEMORY and UNKNOWN show a toast; every other failure type is
						// ignored.
						switch (failReason.getType()) {
							case OUT_OF_MEMORY:
								message = "内存不足";
								// Requests garbage collection, which the JVM may ignore, before
								// the toast is shown.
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
