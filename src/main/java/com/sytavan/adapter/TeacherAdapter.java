/*
 * Binds a list of Teacher records to rows of a list view, each row inflated from
 * item_teacher_list. getCount and getItem read straight from the list given to the constructor,
 * and getItemId uses the row position as the id. getView reuses a recycled row through the
 * TeacherHolder stored in its tag, or builds a new one. It then fills the text fields, sets five
 * star images from the first digit of the score, and shows or hides the badge views from "1"
 * flags. Last, it starts an asynchronous image load through the ImageLoader singleton.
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
import com.sytavan.entity.Teacher;

import java.util.List;

public class TeacherAdapter extends BaseAdapter {

	/**
	 * Holder of the row currently being bound; it is reassigned on every getView call, so its
	 * value only means something inside that call.
	 */
	TeacherHolder holder = null;
	/**
	 * The list passed in by the caller; getCount, getItem and getView all read it by position, so
	 * valid positions run from 0 to size minus 1.
	 */
	private List<Teacher> list = null;
	private Context context = null;
	/**
	 * Teacher at the position being bound, replaced at the start of each getView call.
	 */
	Teacher teacher = null;

	public TeacherAdapter(Context context, List<Teacher> list) {
		this.list = list;
		this.context = context;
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
 
		
		this.teacher = new Teacher();
		this.teacher = list.get(position);
		
		// No recycled row: inflate a new one, look up each child view once and keep them in a
		// TeacherHolder tag, so later reuse skips findViewById.
		if (convertView == null){
			holder = new TeacherHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher_list, null);
			holder.tv_id = (TextView)convertView.findViewById(R.id.item_teacher_id);
			holder.iv_image = (ImageView)convertView.findViewById(R.id.item_teacher_img);
			holder.tv_stunum = (TextView)convertView.findViewById(R.id.item_teacher_stunum);
			holder.tv_teachername = (TextView)convertView.findViewById(R.id.item_teacher_teachername);
			holder.tv_score = (TextView)convertView.findViewById(R.id.item_teacher_score);
			holder.tv_teducation = (TextView)convertView.findViewById(R.id.item_teacher_teducation);
			holder.tv_tcard = (TextView)convertView.findViewById(R.id.item_teacher_tcard);
			holder.iv__star1 = (ImageView)convertView.findViewById(R.id.item_teacher_star1);
			holder.iv__star2 = (ImageView)convertView.findViewById(R.id.item_teacher_star2);
			holder.iv__star3 = (ImageView)convertView.findViewById(R.id.item_teacher_star3);
			holder.iv__star4 = (ImageView)convertView.findViewById(R.id.item_teacher_star4);
			holder.iv__star5 = (ImageView)convertView.findViewById(R.id.item_teacher_star5);
			holder.iv_rec_status = (ImageView)convertView.findViewById(R.id.item_teacher_rec_status);
			convertView.setTag(holder);
		}else{
			// Recycled row: its views still show an earlier teacher, which is why every branch
			// below sets all five star images and each visibility explicitly.
			holder = (TeacherHolder) convertView.getTag();
		}
		
		holder.tv_id.setText(teacher.getTeacherid().toString());
		// An empty student count is shown as "0" rather than left blank.
		if(teacher.getStunum().length() == 0){
			holder.tv_stunum.setText("0");
		}else{
			holder.tv_stunum.setText(teacher.getStunum());
		}
		
		holder.tv_teachername.setText(teacher.getName());
		//显示画星星
		String Score = teacher.getScore().toString();
		holder.tv_score.setText(Score + "分");
		// Only the first character of the score string picks the star count, so it must be a digit
		// or Integer.valueOf throws; for example "4.5" gives four filled stars and one empty, and
		// "0" gives none.
		if(Score.length() > 0) { // 有评分的才会计算
			Integer Star = Integer.valueOf(Score.substring(0, 1)) ; //取分数的首位
			switch (Star) {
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
			// Digits 6 to 9 land here and show five empty stars.
			default:
				holder.iv__star1.setImageResource(R.drawable.star_empty);
				holder.iv__star2.setImageResource(R.drawable.star_empty);
				holder.iv__star3.setImageResource(R.drawable.star_empty);
				holder.iv__star4.setImageResource(R.drawable.star_empty);
				holder.iv__star5.setImageResource(R.drawable.star_empty);
				break;
			}
		} else{
			// Empty score: shows a zero score and clears all stars left over from a recycled row.
			holder.tv_score.setText("0  分");
			holder.iv__star1.setImageResource(R.drawable.star_empty);
			holder.iv__star2.setImageResource(R.drawable.star_empty);
			holder.iv__star3.setImageResource(R.drawable.star_empty);
			holder.iv__star4.setImageResource(R.drawable.star_empty);
			holder.iv__star5.setImageResource(R.drawable.star_empty);
			
		}
		
		// Flags are compared as strings; only "1" shows the badge, and anything else hides it with
		// INVISIBLE, which keeps its space in the row layout.
		if (teacher.getTeducation().toString().equals("1")){
			holder.tv_teducation.setVisibility(View.VISIBLE);
		} else{
			holder.tv_teducation.setVisibility(View.INVISIBLE);
		}
		
		if (teacher.getTcard().toString().equals("1")){
			holder.tv_tcard.setVisibility(View.VISIBLE);
		}else{
			holder.tv_tcard.setVisibility(View.INVISIBLE);
		}
		
		if(teacher.getRec_status().toString().equals("1")) { // 1: 显示推荐标识
			holder.iv_rec_status.setVisibility(View.VISIBLE);
			holder.iv_rec_status.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_jian));
		}
		else {
			// Hiding the mark again stops a recycled row from keeping the mark of an earlier
			// teacher.
			holder.iv_rec_status.setVisibility(View.INVISIBLE);
		}
		
		// The image address is the configured base URL, then "/", then the teacher's urlcode.
		String url = Config.HTTP_GetImgUrl + "/" + teacher.getUrlcode().toString();
		// 显示图片
		ImageLoader.getInstance().displayImage(url, holder.iv_image, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			// Only out-of-memory and unknown failures show a toast; out-of-memory also asks the VM
			// to run garbage collection first, and other failure types stay silent.
			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				String errorMessage;
				switch (failReason.getType()) {
			    case OUT_OF_MEMORY:
			        errorMessage = "内存不足";
			        System.gc();
			        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
			        break;
			    case UNKNOWN:
			        errorMessage = "Unknown error";
			        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
			        break;
			    default:
			        break;
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});		
		return convertView;
	}

}
