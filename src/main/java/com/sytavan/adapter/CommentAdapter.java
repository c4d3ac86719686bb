/*
 * Binds a list of ReView records to review rows showing avatar, nickname, content, creation time
 * and a five-star score. getView inflates item_review only when no recycled row is given, and
 * keeps the looked-up child views in a CommentHolder stored in the row's tag. It then sets the
 * stars from the score's first character and starts an asynchronous avatar load from
 * Config.HTTP_GetImgUrl plus "/" plus the review's urlcode. The holder and review fields are
 * shared by every call and describe only the row currently being bound.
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
import com.sytavan.config.print;
import com.sytavan.entity.ReView;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	Context context = null;
	/**
	 * Held by reference, so it must be non-null before the view first calls getCount.
	 */
	List<ReView> list = null;
	CommentHolder holder = null;
	ReView review = null;

	public CommentAdapter(Context context, List<ReView> list) {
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
		// The position doubles as the id and is not tied to a particular review.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获得ReView实体
		review = new ReView();
		// The position lies between 0 and getCount minus one, so get does not go out of range.
		review = list.get(position);

		// Inflate and cache the child views only for a fresh row; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			holder = new CommentHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_review, null);

			holder.iv = (ImageView) convertView.findViewById(R.id.item_review_img);
			holder.tv_name = (TextView) convertView.findViewById(R.id.item_review_name);
			holder.tv_content = (TextView) convertView.findViewById(R.id.item_review_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.item_review_time);
			holder.iv_star1 = (ImageView) convertView.findViewById(R.id.item_review_star1);
			holder.iv_star2 = (ImageView) convertView.findViewById(R.id.item_review_star2);
			holder.iv_star3 = (ImageView) convertView.findViewById(R.id.item_review_star3);
			holder.iv_star4 = (ImageView) convertView.findViewById(R.id.item_review_star4);
			holder.iv_star5 = (ImageView) convertView.findViewById(R.id.item_review_star5);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		// 获取头像图片的URL
		String urls = Config.HTTP_GetImgUrl + "/" + review.getUrlcode().toString();

		// 获取评论分
		String Scores_reView = review.getScore().toString();
		// Logs the raw score through the app's print helper before it is parsed.
		print.out("Scores_reView==" + Scores_reView);
		// Stars come from the first character of the score; for example "3.8" gives three filled
		// stars and two empty ones. That character must be a digit, since Integer.valueOf throws
		// on anything else.
		if (Scores_reView.length() > 0) {
			int i = Integer.valueOf(Scores_reView.substring(0, 1));
			// Each case writes all five images, so a recycled row never keeps the stars of the
			// review it showed before; digits 6 to 9 fall to default and show none filled.
			switch (i) {
			case 0:
				holder.iv_star1.setImageResource(R.drawable.star_empty);
				holder.iv_star2.setImageResource(R.drawable.star_empty);
				holder.iv_star3.setImageResource(R.drawable.star_empty);
				holder.iv_star4.setImageResource(R.drawable.star_empty);
				holder.iv_star5.setImageResource(R.drawable.star_empty);
				break;
			case 1:
				holder.iv_star1.setImageResource(R.drawable.star);
				holder.iv_star2.setImageResource(R.drawable.star_empty);
				holder.iv_star3.setImageResource(R.drawable.star_empty);
				holder.iv_star4.setImageResource(R.drawable.star_empty);
				holder.iv_star5.setImageResource(R.drawable.star_empty);
				break;
			case 2:
				holder.iv_star1.setImageResource(R.drawable.star);
				holder.iv_star2.setImageResource(R.drawable.star);
				holder.iv_star3.setImageResource(R.drawable.star_empty);
				holder.iv_star4.setImageResource(R.drawable.star_empty);
				holder.iv_star5.setImageResource(R.drawable.star_empty);
				break;
			case 3:
				holder.iv_star1.setImageResource(R.drawable.star);
				holder.iv_star2.setImageResource(R.drawable.star);
				holder.iv_star3.setImageResource(R.drawable.star);
				holder.iv_star4.setImageResource(R.drawable.star_empty);
				holder.iv_star5.setImageResource(R.drawable.star_empty);
				break;
			case 4:
				holder.iv_star1.setImageResource(R.drawable.star);
				holder.iv_star2.setImageResource(R.drawable.star);
				holder.iv_star3.setImageResource(R.drawable.star);
				holder.iv_star4.setImageResource(R.drawable.star);
				holder.iv_star5.setImageResource(R.drawable.star_empty);
				break;
			case 5:
				holder.iv_star1.setImageResource(R.drawable.star);
				holder.iv_star2.setImageResource(R.drawable.star);
				holder.iv_star3.setImageResource(R.drawable.star);
				holder.iv_star4.setImageResource(R.drawable.star);
				holder.iv_star5.setImageResource(R.drawable.star);
				break;
			default:
				holder.iv_star1.setImageResource(R.drawable.star_empty);
				holder.iv_star2.setImageResource(R.drawable.star_empty);
				holder.iv_star3.setImageResource(R.drawable.star_empty);
				holder.iv_star4.setImageResource(R.drawable.star_empty);
				holder.iv_star5.setImageResource(R.drawable.star_empty);
				break;
			}
		} else {
			// An empty score leaves all five stars empty; this row has no score text to reset.
			holder.iv_star1.setImageResource(R.drawable.star_empty);
			holder.iv_star2.setImageResource(R.drawable.star_empty);
			holder.iv_star3.setImageResource(R.drawable.star_empty);
			holder.iv_star4.setImageResource(R.drawable.star_empty);
			holder.iv_star5.setImageResource(R.drawable.star_empty);
		}

		// Each getter result is dereferenced with toString, so nickname, content and creation time
		// must each be non-null.
		holder.tv_name.setText(review.getNickname().toString());
		holder.tv_content.setText(review.getContent().toString());
		holder.tv_time.setText(review.getCreattime().toString());

		// 按url地址加载头像图片
		ImageLoader.getInstance().displayImage(urls, holder.iv, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}

			// Only out-of-memory and UNKNOWN failures reach the user as toasts, and out-of-memory
			// first requests System.gc(); other failure types are ignored.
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

			// Success needs no handling, because the loader has already set the bitmap on
			// holder.iv.
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});
		// Hands the fresh or recycled row back to the AdapterView.
		return convertView;
	}

}
