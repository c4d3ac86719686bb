/*
 * Shows Need objects in item_need_list rows, reusing a NeedHolder stored as each row's tag. Text
 * fields are copied from the Need, with the price and publish time given fixed wording. Each row's
 * image is loaded asynchronously from the Need's urlcode by Universal Image Loader's shared
 * ImageLoader. The loading listener only acts on failure, showing a toast for out-of-memory and
 * unknown errors.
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
import com.sytavan.entity.Need;

import java.util.List;

public class NeedAdapter extends BaseAdapter{
	private List<Need> list=null;
	NeedHolder holder = null;
	private Context context=null;
	Need need=null;
	public NeedAdapter(Context ctx,List<Need> needs) {
		list=needs;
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
		// The Need is read first so that both the new-row and recycled-row branches bind the same
		// object.
		need=list.get(position);
		if(convertView==null){
			holder = new NeedHolder();
			convertView = (LayoutInflater.from(context).inflate(R.layout.item_need_list, null));
			holder.tv_id = (TextView)convertView.findViewById(R.id.item_need_id);
			holder.tv_content = (TextView)convertView.findViewById(R.id.item_need_content);
			holder.tv_x = (TextView)convertView.findViewById(R.id.item_need_x);
			holder.tv_y = (TextView)convertView.findViewById(R.id.item_need_y);
			holder.tv_theme = (TextView)convertView.findViewById(R.id.item_need_theme);
			holder.tv_isown = (TextView)convertView.findViewById(R.id.item_need_isown);
			holder.tv_price = (TextView)convertView.findViewById(R.id.item_need_price);
			holder.iv_img  = (ImageView) convertView.findViewById(R.id.item_need_img);
			holder.tv_distance = (TextView)convertView.findViewById(R.id.item_need_distance);
			holder.tv_time = (TextView)convertView.findViewById(R.id.item_need_time);
			convertView.setTag(holder);
		}else{
			holder=(NeedHolder) convertView.getTag();
		}
		holder.tv_id.setText(need.getNeedid().toString());
		holder.tv_content.setText(need.getContent().toString());
		holder.tv_x.setText(need.getX().toString());
		holder.tv_y.setText(need.getY().toString());
		holder.tv_theme.setText(need.getTheme().toString());
		// The price gets a currency suffix, so "30" shows as "30 元". The distance on the next line
		// is shown exactly as getLength returns it.
		holder.tv_price.setText(need.getPrice().toString() + " 元");
		holder.tv_distance.setText(need.getLength().toString());
		holder.tv_time.setText("发布时间  " + need.getPubtime().toString());
		holder.tv_isown.setText(need.getIsown().toString());
		// displayImage needs ImageLoader to have been initialised with a configuration first. It
		// returns at once and fills iv_img when loading finishes.
		ImageLoader.getInstance().displayImage(need.getUrlcode(), holder.iv_img,new ImageLoadingListener() {
            
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				String message = null;
				// OUT_OF_MEMORY sets a message and requests a garbage collection, and UNKNOWN sets
				// an English message. Other failure types, such as IO or decoding errors, leave
				// message null.
				switch (failReason.getType()) {
				case OUT_OF_MEMORY:
					message = "内存不足";
					System.gc();
					break;
				case UNKNOWN:
					message = "Unknown error";
					break;
				default:
					break;

				}
				// Because message stays null for those other failure types, only out-of-memory and
				// unknown failures produce a toast.
				if (message != null) {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				
			}
		});

		return convertView;
	}
	
}
