/*
 * Shows a list of Course objects in item_mycourse_list rows and supports animated removal of a
 * row. getView fills a reused MyCourseHolder for each position. deleteItem plays the push_out
 * animation on a row view. When the animation ends, it starts a background thread that asks
 * GroupServer to delete the course by id, then removes the course from the shared list and
 * refreshes the list. The local removal happens at once and does not wait for the server's reply.
 */
package com.sytavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavan.anio2o.R;
import com.sytavan.entity.Course;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.server.GroupServer;
import com.sytavan.util.SlideView;

import java.util.List;

public class MyCourseAdapter extends BaseAdapter{
	/**
	 * The holder and course fields are overwritten on every getView call, so they only ever hold
	 * the row bound last.
	 */
	MyCourseHolder holder=null;
	public SlideView slideView;//视图滑动
	private List<Course> list=null;//数据链表
	private Context context=null;//上下文
	private float downX;
	private float upX;
	Course course=null;//列表中单个课程
	private GroupServer server=null;
	private ErrorInfo info=null;
	private View view;
	private ImageView iv;
	private Animation animation;
	String cid=null;
	public MyCourseAdapter(Context ctx,List<Course> courses) {
		list=courses;
		context=ctx;
		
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		course=new Course();
		// The course taken from the list replaces the freshly constructed Course on the line
		// above.
		course=list.get(position);
		
		if(convertView==null){
			holder = new MyCourseHolder();
			convertView = (LayoutInflater.from(context).inflate(R.layout.item_mycourse_list, null));
			holder.tv_id = (TextView)convertView.findViewById(R.id.item_mycourse_id);
			holder.tv_coursename = (TextView)convertView.findViewById(R.id.item_mycourse_coursename);
			holder.tv_type = (TextView)convertView.findViewById(R.id.item_mycourse_type);
			holder.tv_typename = (TextView)convertView.findViewById(R.id.item_mycourse_typename);
			holder.tv_price = (TextView)convertView.findViewById(R.id.item_mycourse_price);
			holder.tv_classes = (TextView)convertView.findViewById(R.id.item_mycourse_classes);
			holder.tv_starttime = (TextView)convertView.findViewById(R.id.item_mycourse_starttime);
			holder.tv_peonum_id = (TextView)convertView.findViewById(R.id.item_mycourse_peonum_id);
			holder.tv_peonum = (TextView)convertView.findViewById(R.id.item_mycourse_peonum);
			convertView.setTag(holder);
		}else{
			holder=(MyCourseHolder) convertView.getTag();
		}
		
		// A price of "0" or an empty string shows the fixed 面议 label. Any other price is shown per
		// lesson, so a price of 50 becomes "每节课/50元".
		if (course.getPrice().toString().equals("0") || course.getPrice().toString() == null || course.getPrice().toString().equals("")) {
			holder.tv_price.setText("面议");
		}else {
			holder.tv_price.setText("每节课/" + course.getPrice().toString() + "元");
		}
		holder.tv_id.setText(course.getCourseid().toString());
		holder.tv_coursename.setText(course.getCoursename().toString());
		holder.tv_type.setText(course.getType().toString());
		holder.tv_typename.setText(course.getTypename().toString());
		holder.tv_classes.setText("课时:"+course.getClasses().toString());
		holder.tv_starttime.setText(course.getStarttime().toString());
		// The raw head count goes to one view and the suffixed form to another, so 12 appears as
		// "12" and as "12人在学习".
		holder.tv_peonum_id.setText(course.getPeonum().toString());
		holder.tv_peonum.setText(course.getPeonum().toString()+"人在学习");
		
		return convertView;
	}
	
	//删除动画效果，动画结束后删除课程并刷新列表
	public void deleteItem(View view, final int position) {
		//开启动画
		final Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_out);
		// The course is captured before the animation starts so the listener removes that object
		// rather than whatever sits at position when the animation ends. list.remove(Object) drops
		// the first element equal to it.
		final Course item = list.get(position);
		view.startAnimation(animation);
		// Each call has its own animation and listener, so every deleted row is removed when its
		// animation ends.
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The server call runs on its own thread, keeping the network work off the UI
				// thread, where animation callbacks are delivered.
				new Thread(new DeleteCourseRunnable(item.getCourseid().toString())).start();
				list.remove(item);
			    // notifyDataSetChanged runs here on the UI thread, right after the list shrinks,
			    // so the view sees the new count before it asks for rows again.
			    notifyDataSetChanged();
				
			}
		});
	}

	/**
	 * Carries one course id into the background thread. run() writes the GroupServer it creates
	 * and its ErrorInfo result into the adapter's server and info fields.
	 */
	class DeleteCourseRunnable implements Runnable{
		String cid="";
		public DeleteCourseRunnable(String cid){
			this.cid=cid;
		}
		@Override
		public void run() {
			server=new GroupServer();
			info=new ErrorInfo();
			info = server.deleteCourseItem(this.cid);
		}
		
	}
	
}
