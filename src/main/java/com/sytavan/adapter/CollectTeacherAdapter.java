/*
 * Binds a list of Teacher records to list rows, one row per element. getView reuses a recycled row
 * through the CollectTeacherHolder kept in its tag, or inflates a new one. It then fills in the
 * id, student count, name, score text, five star images and two badge visibilities. Last, it
 * starts an asynchronous photo load through Universal Image Loader, from Config.HTTP_GetImgUrl
 * plus "/" plus the teacher's urlcode. The holder and teacher fields are overwritten by each
 * getView call and describe only the row currently being bound.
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

public class CollectTeacherAdapter extends BaseAdapter {

	/**
	 * Holder of the row being bound by the latest getView call; reassigned per row, so it carries
	 * nothing from one row to the next.
	 */
	CollectTeacherHolder holder = null;
	/**
	 * Backing list held by reference, not copied; getCount, getItem and getView read it directly,
	 * so it must be non-null and the caller's changes appear the next time rows are rebuilt.
	 */
	private List<Teacher> list = null;
	/**
	 * Used both to inflate rows and to show the image-failure toasts.
	 */
	private Context context = null;
	Teacher teacher = null;

	public CollectTeacherAdapter(Context context, List<Teacher> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count is exactly the list size, so an empty list yields no rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the row id, so ids shift when items are inserted or
		// removed ahead of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取Teacher实体
		teacher = new Teacher();
		// The AdapterView only asks for positions from 0 to getCount minus one, so this get stays
		// in range.
		teacher = list.get(position);
		// A null convertView means no recycled row is available: inflate item_collectteacher_list,
		// look up each child view once, and store them in a holder in the view's tag so reuse
		// skips findViewById.
		if (convertView == null) {
			holder = new CollectTeacherHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_collectteacher_list, null);

			holder.tv_id = (TextView) convertView.findViewById(R.id.item_teacher_id);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.item_teacher_img);
			holder.tv_stunum = (TextView) convertView.findViewById(R.id.item_teacher_stunum);
			holder.tv_teachername = (TextView) convertView.findViewById(R.id.item_teacher_teachername);
			holder.tv_score = (TextView) convertView.findViewById(R.id.item_teacher_score);
			holder.tv_teducation = (TextView) convertView.findViewById(R.id.item_teacher_teducation);
			holder.tv_tcard = (TextView) convertView.findViewById(R.id.item_teacher_tcard);
			holder.iv__star1 = (ImageView) convertView.findViewById(R.id.item_teacher_star1);
			holder.iv__star2 = (ImageView) convertView.findViewById(R.id.item_teacher_star2);
			holder.iv__star3 = (ImageView) convertView.findViewById(R.id.item_teacher_star3);
			holder.iv__star4 = (ImageView) convertView.findViewById(R.id.item_teacher_star4);
			holder.iv__star5 = (ImageView) convertView.findViewById(R.id.item_teacher_star5);
			convertView.setTag(holder);
		} else {
			// Recycled row: its tag is the holder created when it was first inflated.
			holder = (CollectTeacherHolder) convertView.getTag();
		}
		holder.tv_id.setText(teacher.getTeacherid().toString());
		// An empty student count shows as "0" rather than a blank field.
		holder.tv_stunum.setText(teacher.getStunum().length() == 0 ? "0" : teacher.getStunum());
		holder.tv_teachername.setText(teacher.getTeachername());
		// One score string drives both the label and the stars; for example "4.5" shows "4.5分"
		// and, from its first character, four filled stars.
		String Score = teacher.getScore().toString();
		holder.tv_score.setText(Score + "分");
		// Only the first character is parsed, so it must be a digit or Integer.valueOf throws
		// NumberFormatException; digits 0 to 5 fill that many stars from the left, and any other
		// digit empties all five.
		if (Score.length() > 0) {
			int i = Integer.valueOf(Score.substring(0, 1));
			// Every case sets all five stars, because a recycled row still shows the previous
			// teacher's stars.
			switch (i) {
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
			default:
				holder.iv__star1.setImageResource(R.drawable.star_empty);
				holder.iv__star2.setImageResource(R.drawable.star_empty);
				holder.iv__star3.setImageResource(R.drawable.star_empty);
				holder.iv__star4.setImageResource(R.drawable.star_empty);
				holder.iv__star5.setImageResource(R.drawable.star_empty);
				break;
			}
		} else {
			// An empty score replaces the label set above with "0  分" and clears every star.
			holder.tv_score.setText("0  分");
			holder.iv__star1.setImageResource(R.drawable.star_empty);
			holder.iv__star2.setImageResource(R.drawable.star_empty);
			holder.iv__star3.setImageResource(R.drawable.star_empty);
			holder.iv__star4.setImageResource(R.drawable.star_empty);
			holder.iv__star5.setImageResource(R.drawable.star_empty);
		}

		// A flag of exactly "1" shows the badge; any other value hides it with INVISIBLE, which
		// keeps its layout space so the rest of the row does not shift.
		if (teacher.getTeducation().toString().equals("1")) {
			holder.tv_teducation.setVisibility(android.view.View.VISIBLE);// 可见
		} else {
			holder.tv_teducation.setVisibility(android.view.View.INVISIBLE);// 不可见
		}
		// The card badge follows the same rule: only the string "1" makes it visible.
		if (teacher.getTcard().toString().equals("1")) {
			holder.tv_tcard.setVisibility(android.view.View.VISIBLE);
		} else {
			holder.tv_tcard.setVisibility(android.view.View.INVISIBLE);
		}

		// 获取教师图片的URL
		String url = Config.HTTP_GetImgUrl + "/" + teacher.getUrlcode().toString();
		// 按url地址加载教师图片
		ImageLoader.getInstance().displayImage(url, holder.iv_image, new ImageLoadingListener() {
			// Start events are ignored; the listener reacts only to failures.
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}

			// On failure, out-of-memory requests System.gc() and shows a short toast, UNKNOWN
			// shows its own toast, and other failure types such as network or decoding errors pass
			// silently.
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason failReason) {
				String message;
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

			// Success needs no handling, since displayImage has already placed the bitmap into
			// holder.iv_image.
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});
		// Returns the fresh or recycled row, now bound to this position.
		return convertView;
	}
}
