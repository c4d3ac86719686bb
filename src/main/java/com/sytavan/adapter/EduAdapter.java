/*
 * Binds a list of Edu organisation entries to item_edu_list rows, each showing an id, a name, two
 * flag labels and a picture fetched from the image server. getView inflates a row and stores an
 * EduHolder in its tag only when no row is offered for reuse. It then overwrites every widget from
 * the entry at that position. The constructor's context both inflates rows and shows the toasts
 * for picture failures.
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
import com.sytavan.entity.Edu;

import java.util.List;

public class EduAdapter extends BaseAdapter {
	private EduHolder holder = null;
	private List<Edu> list = null;// 机构信息集合
	private Context context = null;// 应用的上下文
	private Edu edu = null;
	
	/*** 构造函数，保存传过来的机构信息列表以及当前应用的上下文 */
	public EduAdapter(Context context, List<Edu> list) {
		this.list = list;
		this.context = context;
	}

	/**
	 * 获取机构列表条目数量
	 */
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
		edu = new Edu();
		edu = list.get(position);
		// Recycled rows skip inflation and reuse the holder saved in their tag.
		if (convertView == null) {
			holder = new EduHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_edu_list,null);
			holder.tv_id = (TextView) convertView.findViewById(R.id.item_edu_id);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.item_edu_img);
			holder.tv_orgname = (TextView) convertView.findViewById(R.id.item_edu_orgname);
			holder.tv_iscard = (TextView) convertView.findViewById(R.id.item_edu_iscard);
			holder.tv_islicense = (TextView) convertView.findViewById(R.id.item_edu_islicense);
			convertView.setTag(holder);
		} else {
			holder = (EduHolder) convertView.getTag();
		}

		/* 填充内容 */
		holder.tv_id.setText(edu.getOrgid().toString());
		holder.tv_orgname.setText(edu.getOrgname().toString());
		// The card label shows only when iscard reads "1". Any other value hides it with
		// INVISIBLE, which keeps its space in the layout.
		if(edu.getIscard().toString().equals("1")){ holder.tv_iscard.setVisibility(View.VISIBLE);}else{holder.tv_iscard.setVisibility(View.INVISIBLE);}
		// The license label follows the same rule: "1" shows it, and anything else hides it while
		// keeping its space.
		if(edu.getIslicense().toString().equals("1")){ holder.tv_islicense.setVisibility(View.VISIBLE);}else{holder.tv_islicense.setVisibility(View.INVISIBLE);}
		// The picture address joins the configured image base, "/" and the entry's urlcode.
		String url = Config.HTTP_GetImgUrl + "/"+ edu.getUrlcode().toString();
		
		ImageLoader.getInstance().displayImage(url,holder.iv_image,new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}
					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
						String message = null;
						// Toasts appear only for out-of-memory or unknown failures; every other
						// failure type passes with no message.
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
						}
					}
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {

					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				}
		);

		return convertView;
	}
}
