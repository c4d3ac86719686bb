/*
 * Lists Store goods, each row with text fields, an exchange button and an image loaded through
 * Universal Image Loader. The caller's list backs the count, item and id methods. The point string
 * given at construction is parsed into an int for every row's button. getView recycles rows
 * through a PointStoreHolder in the view tag, writes the text, and attaches a MyExchangeBtn
 * listener built from the row's shown id and score. It then starts the image load, whose failures
 * may raise a toast.
 */
package com.sytavan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sytavan.anio2o.R;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Store;

import java.util.List;

public class PointStoreAdapter extends BaseAdapter
{
	private List<Store> list = null;
	private Context context = null;
	/**
	 * Scratch fields reused across getView calls.
	 */
	Store store = null;
	PointStoreHolder holder = null;
	/**
	 * Point string from the constructor. Empty means 0; otherwise it must parse as an int, or
	 * Integer.valueOf throws NumberFormatException.
	 */
	String point = "";

	public PointStoreAdapter(Context con, List<Store> list, String point)
	{
		this.context = con;
		this.list = list;
		this.point = point;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		store = new Store();
		store = list.get(position);
		if (convertView == null)
		{
			holder = new PointStoreHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pointstore_list, null);
			holder.tv_id = (TextView) convertView
					.findViewById(R.id.item_pointstore_id);
			holder.tv_introduction = (TextView) convertView
					.findViewById(R.id.item_pointstore_introduction);
			holder.tv_status = (TextView) convertView
					.findViewById(R.id.item_pointstore_status);
			holder.tv_validitydate = (TextView) convertView
					.findViewById(R.id.item_pointstore_validitydate);
			holder.tv_goodname = (TextView) convertView
					.findViewById(R.id.item_pointstore_goodname);
			holder.tv_needscore = (TextView) convertView
					.findViewById(R.id.item_pointstore_needscore);
			holder.btn_exchange = (Button) convertView
					.findViewById(R.id.item_pointstore_exchange);
			holder.iv_img = (ImageView) convertView
					.findViewById(R.id.item_pointstore_img);

			convertView.setTag(holder);// 绑定ViewHolder对象
		}
		else
		{
			holder = (PointStoreHolder) convertView.getTag();// 取出ViewHolder对象
		}

		// 根据position参数，设置序号、简介、状态、过期时间、商品名称、所需积分
		holder.tv_id.setText(store.getId());
		holder.tv_introduction.setText(store.getIntroduction());
		holder.tv_status.setText(store.getStatus());
		holder.tv_validitydate.setText(store.getValiditydate());
		holder.tv_goodname.setText(store.getGoodname());
		holder.tv_needscore.setText(store.getNeedscore());

		// Parsed again on every bind, e.g. point "120" gives p = 120.
		int p = 0;
		if (point.length() > 0)
		{
			p = Integer.valueOf(point);
		}

		// Each bind replaces the old listener with a new one. A recycled button therefore carries
		// this row's user name, id and score, read back from the TextViews just filled, not the
		// previous row's.
		holder.btn_exchange
				.setOnClickListener(new MyExchangeBtn(
						Config.user.getUserName(), holder.tv_id.getText()
								.toString(),
						holder.tv_needscore.getText().toString(), this.context,
						p));
		// 显示图片
		String url = Config.HTTP_GetImgUrl + "/" + store.getUrl().toString();
		print.out("文件名为==" + store.getUrl().toString());
		print.out("url==" + url);
		// The URL is Config.HTTP_GetImgUrl, a slash and the store's file name, so a.jpg is
		// appended as /a.jpg. The listener only reacts to failures.
		ImageLoader.getInstance().displayImage(url, holder.iv_img,
				new ImageLoadingListener()
				{
					@Override
					public void onLoadingStarted(String imageUri,
							View view)
					{
					}

					@Override
					public void onLoadingFailed(String imageUri,
							View view, FailReason failReason)
					{
						String str = null;
						// Only UNKNOWN and OUT_OF_MEMORY show a toast, with duration 0, the value
						// of Toast.LENGTH_SHORT; other failure types stay silent.
						switch (failReason.getType())
						{
						case UNKNOWN:
							str = "Unknown error";
							Toast.makeText(PointStoreAdapter.this.context, str,
									0).show();
							break;
						case OUT_OF_MEMORY:
							str = "内存不足";
							// Asks the VM to collect garbage before reporting the memory failure.
							System.gc();
							Toast.makeText(PointStoreAdapter.this.context, str,
									0).show();

							break;

						default:
							break;
						}
					}

					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage)
					{
					}

					@Override
					public void onLoadingCancelled(String imageUri,
							View view)
					{
					}
				});
		return convertView;
	}

}
