/*
 * Binds a list of Course entries to rows of a list view, filling each row from one course and
 * loading its picture from the image server. The list view calls getCount, getItem and getView.
 * getView inflates item_course_list only when no row is offered for reuse; otherwise it takes the
 * CourseHolder stored in the row's tag, so findViewById runs once per inflated row. The adapter
 * keeps the caller's list and context, and each getView call overwrites the current course and
 * holder fields. Pictures come through the shared ImageLoader instance, which must be initialised
 * before the first row is drawn.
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
import com.sytavan.config.Config;
import com.sytavan.entity.Course;

import java.util.List;

public class CourseAdapter extends BaseAdapter {
	/**
	 * Holder of the row being bound. Every getView call reassigns it, so it only means something
	 * during that call.
	 */
	CourseHolder holder = null;
	private List<Course> list = null;// 课程信息集合
	private Context context = null;// 应用的上下文
	/**
	 * Course of the row being bound, replaced at the start of every getView call.
	 */
	Course course = null;

	/*** 构造函数，保存传过来的班级课程列表以及当前应用的上下文 */
	public CourseAdapter(Context context, List<Course> list) {
		// The list is kept by reference, so the count and the rows follow whatever the caller's
		// list holds when the view asks.
		this.list = list;
		this.context = context;
	}

	/**
	 * 获取课程应列表条目数量
	 */
	@Override
	public int getCount() {
		// This count bounds the positions that the list view passes to getItem and getView, from 0
		// to size-1.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an item's id changes when it moves in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The course at this position supplies every value shown in the row.
		course = new Course();
		course = list.get(position);
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// views are looked up once. A recycled row already carries its holder in its tag.
		if (convertView == null) {
			holder = new CourseHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_course_list, null);
			holder.tv_teachername = (TextView) convertView
					.findViewById(R.id.item_course_teacher);
			holder.tv_distance = (TextView) convertView
					.findViewById(R.id.item_course_distance);
			holder.iv_image = (ImageView) convertView
					.findViewById(R.id.item_course_img);
			holder.iv_orgname = (ImageView) convertView
					.findViewById(R.id.item_course_orgname);
			holder.tv_creator = (TextView) convertView
					.findViewById(R.id.item_course_creator);
			holder.tv_courseid = (TextView) convertView
					.findViewById(R.id.item_course_id);
			holder.tv_coursename = (TextView) convertView
					.findViewById(R.id.item_course_coursename);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.item_course_price);
			holder.tv_creattime = (TextView) convertView
					.findViewById(R.id.item_course_creattime);
			holder.tv_starttime = (TextView) convertView
					.findViewById(R.id.item_course_starttime);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.item_course_address);
			holder.tv_score = (TextView) convertView
					.findViewById(R.id.item_course_score);
			holder.iv_rec_status = (ImageView) convertView
					.findViewById(R.id.item_course_rec_status);

			holder.iv__star1 = (ImageView) convertView
					.findViewById(R.id.item_course_star1);
			holder.iv__star2 = (ImageView) convertView
					.findViewById(R.id.item_course_star2);
			holder.iv__star3 = (ImageView) convertView
					.findViewById(R.id.item_course_star3);
			holder.iv__star4 = (ImageView) convertView
					.findViewById(R.id.item_course_star4);
			holder.iv__star5 = (ImageView) convertView
					.findViewById(R.id.item_course_star5);

			// Storing the holder as the tag is what lets the else branch skip the lookups on
			// recycled rows.
			convertView.setTag(holder);
		} else {
			// From here every widget is overwritten, because a recycled row still shows the values
			// of its last course. For example, a price of "50" shows "每课时/50", while a null or
			// empty price shows "价格面议".
			holder = (CourseHolder) convertView.getTag();
		}

		/* 填充价格，没有价格时显示“价格面议” */
		if (course.getPrice() != null && !course.getPrice().equals(""))
			holder.tv_price.setText("每课时/"+course.getPrice());
		else
			holder.tv_price.setText("价格面议");

		/* 有机构名时显示机构图标 */
		if (course.getOrgname() != null && !course.getOrgname().equals("")) {
			// Both branches set the icon, so a recycled row never keeps the organisation icon of
			// the course it showed before.
			holder.iv_orgname.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.icon_home));
		} else {
			holder.iv_orgname.setImageDrawable(null);
		}
		/* 填充上课时间，如果数据是“”或者null，则会显示“上课时间待定”字样 */
		if (course.getStarttime() != null && !course.getStarttime().equals(""))
			holder.tv_distance.setText("上课");
		else
			holder.tv_distance.setText("上课时间待定");
		// The recommend icon appears only when rec_status is exactly "1"; any other value clears
		// it.
		if (course.getRec_status().equals("1")) {
			holder.iv_rec_status.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.icon_jian));
		} else {
			holder.iv_rec_status.setImageDrawable(null);
		}

		// These fields are shown as given. Of the values set here, only starttime is null-checked,
		// and a null starttime shows as empty text.
		holder.tv_teachername.setText(course.getTeachername().toString());
		holder.tv_creator.setText(course.getCreator().toString());
		holder.tv_courseid.setText(course.getCourseid().toString());
		holder.tv_coursename.setText(course.getCoursename().toString());
		holder.tv_creattime.setText(course.getCreattime().toString());
		holder.tv_starttime.setText(course.getStarttime() != null ? course.getStarttime().toString() : "");
		holder.tv_address.setText(course.getAddress().toString());
		holder.tv_score.setText(course.getScore().toString() +"分");
      
		// The picture address is the configured image base, then "/", then the course's urlcode;
		// urlcode "a1" gives base + "/a1".
		String url = Config.HTTP_GetImgUrl + "/"
				+ course.getUrlcode().toString();

		String Score = course.getScore().toString();
		holder.tv_score.setText(Score +"分");
		// An empty score string takes the else branch, which shows "0  分" and five empty stars.
		if(Score.length()>0){
			// 分数的第一位决定点亮的星星数
			int f_star = Integer.valueOf(Score.substring(0,1));
			// Every case sets all five stars, so a recycled row never keeps stars from its
			// previous course.
			switch (f_star) {
			case 0:
				holder.iv__star1.setImageResource(R.drawable.star_empty);
				holder.iv__star2.setImageResource(R.drawable.star_empty);
				holder.iv__star3.setImageResource(R.drawable.star_empty);
				holder.iv__star4.setImageResource(R.drawable.star_empty);
				holder.iv__star5.setImageResource(R.drawable.star_empty);
				break;
			case 1:
				holder.iv__star1.setImageResource(R.drawable.star);
				holder.iv__star2.setImageResource(R.drawable.star_empty);
				holder.iv__star3.setImageResource(R.drawable.star_empty);
				holder.iv__star4.setImageResource(R.drawable.star_empty);
				holder.iv__star5.setImageResource(R.drawable.star_empty);
				break;
			case 2:
				holder.iv__star1.setImageResource(R.drawable.star);
				holder.iv__star2.setImageResource(R.drawable.star);
				holder.iv__star3.setImageResource(R.drawable.star_empty);
				holder.iv__star4.setImageResource(R.drawable.star_empty);
				holder.iv__star5.setImageResource(R.drawable.star_empty);
				break;
			case 3:
				holder.iv__star1.setImageResource(R.drawable.star);
				holder.iv__star2.setImageResource(R.drawable.star);
				holder.iv__star3.setImageResource(R.drawable.star);
				holder.iv__star4.setImageResource(R.drawable.star_empty);
				holder.iv__star5.setImageResource(R.drawable.star_empty);
				break;
			case 4:
				holder.iv__star1.setImageResource(R.drawable.star);
				holder.iv__star2.setImageResource(R.drawable.star);
				holder.iv__star3.setImageResource(R.drawable.star);
				holder.iv__star4.setImageResource(R.drawable.star);
				holder.iv__star5.setImageResource(R.drawable.star_empty);
				break;
			case 5:
				holder.iv__star1.setImageResource(R.drawable.star);
				holder.iv__star2.setImageResource(R.drawable.star);
				holder.iv__star3.setImageResource(R.drawable.star);
				holder.iv__star4.setImageResource(R.drawable.star);
				holder.iv__star5.setImageResource(R.drawable.star);
				break;
			// First digits 6 to 9 land here and show no filled stars.
			default:
				holder.iv__star1.setImageResource(R.drawable.star_empty);
				holder.iv__star2.setImageResource(R.drawable.star_empty);
				holder.iv__star3.setImageResource(R.drawable.star_empty);
				holder.iv__star4.setImageResource(R.drawable.star_empty);
				holder.iv__star5.setImageResource(R.drawable.star_empty);
				break;
			}
		}else{
			holder.tv_score.setText("0  分");
			holder.iv__star1.setImageResource(R.drawable.star_empty);
			holder.iv__star2.setImageResource(R.drawable.star_empty);
			holder.iv__star3.setImageResource(R.drawable.star_empty);
			holder.iv__star4.setImageResource(R.drawable.star_empty);
			holder.iv__star5.setImageResource(R.drawable.star_empty);
		}
		
	
		// Loads the picture into iv_image asynchronously. Of the listener's callbacks, only the
		// failure callback does anything.
		ImageLoader.getInstance().displayImage(url, holder.iv_image,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						String message = null;
						// Only OUT_OF_MEMORY and UNKNOWN failures produce a short toast; other
						// failure types, such as IO or decoding errors, end with no message.
						switch (failReason.getType()) {
						case OUT_OF_MEMORY:
							message = "内存不足";
							// Requests a garbage collection before the out-of-memory toast; the
							// JVM may ignore the request.
							System.gc();
							Toast.makeText(context, message, Toast.LENGTH_SHORT)
									.show();
							break;
						case UNKNOWN:
							message = "Unknown error";
							Toast.makeText(context, message, Toast.LENGTH_SHORT)
									.show();
							break;
						}

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				}

		);

		// The list view shows this row and may later pass it back as convertView for another
		// position.
		return convertView;
	}
}
