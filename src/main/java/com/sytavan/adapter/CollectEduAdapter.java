/*
 * Binds a list of Edu entries to rows inflated from item_collectedu_list, reusing recycled rows
 * through a CollectEduHolder kept in each row's tag. Each row shows the orgid and orgname as text
 * and toggles two labels on the iscard and islicense flags. It also loads an image from
 * Config.HTTP_GetImgUrl plus the entry's urlcode with the Universal Image Loader. Out-of-memory
 * and unknown load failures show a toast on the stored context.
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

public class CollectEduAdapter extends BaseAdapter {
	private CollectEduHolder holder = null;
	private List<Edu> list = null;
	private Context context = null;
	private Edu edu = null;

	/**
	 * Keeps the list by reference; getCount and getItem read it directly.
	 */
	public CollectEduAdapter(Context context, List<Edu> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		edu = new Edu();
		edu = list.get(position);
		// Views are inflated and looked up only for a new row; recycled rows get the holder back
		// from their tag.
		if (convertView == null) {
			holder = new CollectEduHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_collectedu_list, null);
			holder.tv_id = (TextView) convertView
					.findViewById(R.id.item_edu_id);
			holder.iv_image = (ImageView) convertView
					.findViewById(R.id.item_edu_img);
			holder.tv_orgname = (TextView) convertView
					.findViewById(R.id.item_edu_orgname);
			holder.tv_iscard = (TextView) convertView
					.findViewById(R.id.item_edu_iscard);
			holder.tv_islicense = (TextView) convertView
					.findViewById(R.id.item_edu_islicense);
			convertView.setTag(holder);
		} else {
			holder = (CollectEduHolder) convertView.getTag();
		}

		// A null orgid or orgname throws on toString.
		holder.tv_id.setText(edu.getOrgid().toString());
		holder.tv_orgname.setText(edu.getOrgname().toString());
		// Only the exact string "1" shows the label. Any other value hides it with INVISIBLE,
		// which keeps its space in the layout, and a null flag throws on toString.
		if (edu.getIscard().toString().equals("1")) {
			holder.tv_iscard.setVisibility(View.VISIBLE);
		} else {
			holder.tv_iscard.setVisibility(View.INVISIBLE);
		}
		// The same rule applies to the islicense flag.
		if (edu.getIslicense().toString().equals("1")) {
			holder.tv_islicense.setVisibility(View.VISIBLE);
		} else {
			holder.tv_islicense.setVisibility(View.INVISIBLE);
		}
		// For example, a urlcode of "a.png" gives Config.HTTP_GetImgUrl + "/a.png".
		String url = Config.HTTP_GetImgUrl + "/" + edu.getUrlcode().toString();
		
		ImageLoader.getInstance().displayImage(url,holder.iv_image,new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		    	String message = null;  
		    	// Only OUT_OF_MEMORY, which also requests garbage collection, and UNKNOWN show a
		    	// toast; other failure types are ignored.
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
		return convertView;
	}

}
