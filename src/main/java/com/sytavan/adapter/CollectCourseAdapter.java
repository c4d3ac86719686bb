/*
 * Binds a list of Course entries to rows inflated from item_collectcourse_list, caching each row's
 * views in a CollectCourseHolder stored as the row's tag. Each row shows the course's teacher,
 * creator, id, name, times, address and score as text. The price line falls back to a fixed text
 * when the price is null or empty. Five star icons are chosen from the first character of the
 * score, and the cover image is fetched by the Universal Image Loader from Config.HTTP_GetImgUrl
 * plus the course's urlcode.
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

public class CollectCourseAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call to the holder of the row being filled, so it only describes
	 * the row currently being bound.
	 */
	CollectCourseHolder holder = null;
	private List<Course> list = null;
	private Context context = null;
	Course course = null;

	/**
	 * Keeps the list by reference, so getCount and getView read its current contents.
	 */
	public CollectCourseAdapter(Context context, List<Course> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup arg2) {
		course = new Course();
		course = list.get(position);

		// A new row is inflated and its views are looked up once; the holder goes into the tag so
		// recycled rows skip findViewById.
		if (convertview == null) {
			holder = new CollectCourseHolder();
			convertview = LayoutInflater.from(this.context).inflate(
					R.layout.item_collectcourse_list, null);
			holder.tv_teachername = (TextView) convertview
					.findViewById(R.id.item_course_teacher);
			holder.iv_image = (ImageView) convertview
					.findViewById(R.id.item_course_img);
			holder.tv_creator = (TextView) convertview
					.findViewById(R.id.item_course_creator);
			holder.tv_courseid = (TextView) convertview
					.findViewById(R.id.item_course_id);
			holder.tv_coursename = (TextView) convertview
					.findViewById(R.id.item_course_coursename);
			holder.tv_price = (TextView) convertview
					.findViewById(R.id.item_course_price);
			holder.tv_creattime = (TextView) convertview
					.findViewById(R.id.item_course_creattime);
			holder.tv_starttime = (TextView) convertview
					.findViewById(R.id.item_course_starttime);
			holder.tv_address = (TextView) convertview
					.findViewById(R.id.item_course_address);
			holder.tv_score = (TextView) convertview
					.findViewById(R.id.item_course_score);
			holder.iv__star1 = (ImageView) convertview
					.findViewById(R.id.item_course_star1);
			holder.iv__star2 = (ImageView) convertview
					.findViewById(R.id.item_course_star2);
			holder.iv__star3 = (ImageView) convertview
					.findViewById(R.id.item_course_star3);
			holder.iv__star4 = (ImageView) convertview
					.findViewById(R.id.item_course_star4);
			holder.iv__star5 = (ImageView) convertview
					.findViewById(R.id.item_course_star5);
			convertview.setTag(holder);
		} else {
			// A recycled row carries the holder that was attached when it was inflated.
			holder = (CollectCourseHolder) convertview.getTag();
		}

		// Each field is read through toString, so a null value here throws a NullPointerException.
		holder.tv_teachername.setText(course.getTeachername().toString());
		holder.tv_creator.setText(course.getCreator().toString());
		holder.tv_courseid.setText(course.getCourseid().toString());
		holder.tv_coursename.setText(course.getCoursename().toString());
		// A null or empty price shows the fixed fallback text; otherwise the price is placed
		// between a fixed prefix and suffix.
		if (course.getPrice() != null && !course.getPrice().equals("")) {
			holder.tv_price.setText("每课时/" + course.getPrice() + "元");
		} else {
			holder.tv_price.setText("价格面议");
		}
		holder.tv_creattime.setText(course.getCreattime().toString());
		holder.tv_starttime.setText(course.getStarttime().toString());
		holder.tv_address.setText(course.getAddress().toString());
		holder.tv_score.setText(course.getScore().toString() + "分");
		String url=Config.HTTP_GetImgUrl+"/"+course.getUrlcode().toString();
		// The score is read as a string, and its first character decides how many stars are
		// filled.
		String Score = course.getScore().toString();
		holder.tv_score.setText(Score + "分");
		// An empty score shows a zero score text and five empty stars.
		if (Score.length() > 0) {
			// Only the first character is parsed, so "4.5" fills 4 stars and "10" fills 1; a
			// non-digit first character makes Integer.valueOf throw NumberFormatException.
			switch (Integer.valueOf(Score.substring(0, 1))) {
				case 1 :
					holder.iv__star1.setImageResource(R.drawable.star);
					holder.iv__star2.setImageResource(R.drawable.star_empty);
					holder.iv__star3.setImageResource(R.drawable.star_empty);
					holder.iv__star4.setImageResource(R.drawable.star_empty);
					holder.iv__star5.setImageResource(R.drawable.star_empty);
					break;
				case 2 :
					holder.iv__star1.setImageResource(R.drawable.star);
					holder.iv__star2.setImageResource(R.drawable.star);
					holder.iv__star3.setImageResource(R.drawable.star_empty);
					holder.iv__star4.setImageResource(R.drawable.star_empty);
					holder.iv__star5.setImageResource(R.drawable.star_empty);
					break;
				case 3 :
					holder.iv__star1.setImageResource(R.drawable.star);
					holder.iv__star2.setImageResource(R.drawable.star);
					holder.iv__star3.setImageResource(R.drawable.star);
					holder.iv__star4.setImageResource(R.drawable.star_empty);
					holder.iv__star5.setImageResource(R.drawable.star_empty);
					break;
				case 4 :
					holder.iv__star1.setImageResource(R.drawable.star);
					holder.iv__star2.setImageResource(R.drawable.star);
					holder.iv__star3.setImageResource(R.drawable.star);
					holder.iv__star4.setImageResource(R.drawable.star);
					holder.iv__star5.setImageResource(R.drawable.star_empty);
					break;
				case 5 :
					holder.iv__star1.setImageResource(R.drawable.star);
					holder.iv__star2.setImageResource(R.drawable.star);
					holder.iv__star3.setImageResource(R.drawable.star);
					holder.iv__star4.setImageResource(R.drawable.star);
					holder.iv__star5.setImageResource(R.drawable.star);
					break;
				case 0 :
					holder.iv__star1.setImageResource(R.drawable.star_empty);
					holder.iv__star2.setImageResource(R.drawable.star_empty);
					holder.iv__star3.setImageResource(R.drawable.star_empty);
					holder.iv__star4.setImageResource(R.drawable.star_empty);
					holder.iv__star5.setImageResource(R.drawable.star_empty);
					break;
				// Digits 6 to 9 leave all five stars empty, the same as 0.
				default :
					holder.iv__star1.setImageResource(R.drawable.star_empty);
					holder.iv__star2.setImageResource(R.drawable.star_empty);
					holder.iv__star3.setImageResource(R.drawable.star_empty);
					holder.iv__star4.setImageResource(R.drawable.star_empty);
					holder.iv__star5.setImageResource(R.drawable.star_empty);
			}
		} else {
			holder.tv_score.setText("0"+"  分");
			holder.iv__star1.setImageResource(R.drawable.star_empty);
			holder.iv__star2.setImageResource(R.drawable.star_empty);
			holder.iv__star3.setImageResource(R.drawable.star_empty);
			holder.iv__star4.setImageResource(R.drawable.star_empty);
			holder.iv__star5.setImageResource(R.drawable.star_empty);
		}
				
		// Requests the cover image for this row's ImageView from the url built above.
		ImageLoader.getInstance().displayImage(url,holder.iv_image,new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		    	String message = null;  
		    	// Only OUT_OF_MEMORY, after asking for garbage collection, and UNKNOWN show a
		    	// toast on the adapter's context; other failure types are ignored.
		    	switch (failReason.getType()) {  
		        	case OUT_OF_MEMORY:  
		            	message = "内存不足";  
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
			public void onLoadingCancelled(String paramString, View paramView) {
			}
		});	
		return convertview;
	}

}
