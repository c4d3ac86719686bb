/*
 * Supplies a list of Ad entries to an Android adapter view. Each row is a bare ImageView stretched
 * with FIT_XY and filled asynchronously by the Universal Image Loader singleton. The image address
 * joins Config.HTTP_GetImgUrl, a slash and the entry's getUrl() value. Memory shortage and unknown
 * load failures are reported with a short toast on the stored context, while other failures and
 * the remaining loader callbacks do nothing.
 */
package com.sytavan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sytavan.config.Config;
import com.sytavan.entity.Ad;

import java.util.List;

public class AdAdapter extends BaseAdapter {
	private AdHolder holder = null;
	private List<Ad> list = null;
	private Context context;
	private Ad ad = null;

	public Context getContext() {
		return context;
	}

	/**
	 * Keeps the given list by reference, so later changes to it show up in getCount and getView.
	 */
	public AdAdapter(Context context, List<Ad> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return this.list.get(position);
	}

	public long getItemId(int position) {
		// The position itself serves as the row id.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {
		ad = new Ad();
		ad = this.list.get(position);
		ImageView image = null;

		// An ImageView is created only when no recycled row is offered; a recycled row is reused
		// as is and cast to ImageView below.
		if (convertView == null) {
			image = new ImageView(this.context);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView = image;
		}

		if(this.list.size()>0){
			// For position 2 in a list of 5, the index is 2 % 5 = 2.
			String url=Config.HTTP_GetImgUrl+"/"+this.list.get((position)%(this.list.size())).getUrl();
			ImageLoader.getInstance().displayImage(url,(ImageView)convertView,new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			    	String message = null;  
			    	// Only OUT_OF_MEMORY, which also requests garbage collection, and UNKNOWN
			    	// produce a toast.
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
		}
		
		return convertView;
	}

}
