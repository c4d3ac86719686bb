/*
 * Shows a map centred on the configured location, with one marker for each parsable entry of
 * Config.list_need. onCreate wires the header buttons, sets the location layer, pans and zooms,
 * then calls initOverlay to add the markers. Tapping a marker draws its title into a bitmap info
 * window, and tapping that window opens NeedDetailActivity with the marker's stored ids. The
 * lifecycle callbacks forward to MapView and to the Umeng page tracker.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Need;
import com.sytavan.util.Loading;

import java.util.ArrayList;
import java.util.List;

public class NeedMapActivity extends Activity {
	private LinearLayout layout_list, layout_back;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;
    private Dialog dialog = null;
	private Loading loading = null;
	private BitmapDescriptor mDescriptor = null;
	List<Need> list=new ArrayList<Need>();
	LatLng latLng=null;
	boolean isok=false;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_needmap);
		// Must come after setContentView, because findViewById returns views only from the
		// inflated layout.
		initNeedMap();
		mMapView = (MapView) findViewById(R.id.bd_map);
		mBaiduMap = mMapView.getMap();
		
		// 开启定位图层
		 mBaiduMap.setMyLocationEnabled(true);
		// 构造定位数据
		 MyLocationData locData = new MyLocationData.Builder()
				.direction(100).latitude(Config.lcoLatitude)
		         .longitude(Config.lcoLongitude).build();
		 // 设置定位数据
	    mBaiduMap.setMyLocationData(locData);  
        
        // initOverlay animates again to each marker it adds, so the camera finally rests on the
        // last valid marker and not here.
        MapStatusUpdate u =
        	    MapStatusUpdateFactory.newLatLng(new LatLng(Config.lcoLatitude,Config.lcoLongitude));//移动到指定位置，改变所传递过来的位置经纬度值即可
         mBaiduMap.animateMapStatus(u);
        
        MapStatusUpdate msu =
        	    MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.setMapStatus(msu);
        
        initOverlay();
	}
	
	/**
	 * 添加需求地图坐标
	 */
	public void initOverlay() {
		mDescriptor = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_mark);
		// Entries are read in list order; the first unparsable coordinate ends the loop, so later
		// entries get no marker even if they are valid.
		for (int i = 0; i < Config.list_need.size(); i++) {
			
			String str_lat =Config.list_need.get(i).getY();
			String str_lng =Config.list_need.get(i).getX();
			// Y is read as latitude and X as longitude. A null or non-numeric string stops adding
			// the remaining markers.
			double lat, lng;
			try {
				lat = Double.valueOf(str_lat);
				lng = Double.valueOf(str_lng);
			} catch (NumberFormatException | NullPointerException e) {
				break;
			}
			final String Theme =Config.list_need.get(i).getTheme();
			String Pubtime =Config.list_need.get(i).getPubtime();
			 // The field is overwritten on each pass and ends holding the last added marker's
			 // position.
			 latLng = new LatLng(lat, lng);

			OverlayOptions options = new MarkerOptions().position(latLng)
					.icon(mDescriptor).zIndex(9).title("需求名称："+Theme+"\n"+"发布时间："+Pubtime);
			Marker needMarker = (Marker) mBaiduMap.addOverlay(options);
			final String Needid =Config.list_need.get(i).getNeedid();
			final String Isown =Config.list_need.get(i).getIsown();
			// 每个标记保存自己的需求信息，供点击时使用
			Bundle extra = new Bundle();
			extra.putString("nid", Needid);
			extra.putString("isown", Isown);
			needMarker.setExtraInfo(extra);
			
			MapStatusUpdate u =
	        	    MapStatusUpdateFactory.newLatLng(new LatLng(lat,lng));//移动到指定位置，改变所传递过来的位置经纬度值即可
	         mBaiduMap.animateMapStatus(u);
			  // A new listener replaces the previous one on every pass. Each reads the title and
			  // extras from the clicked marker, so the last one registered serves all markers.
			  // Returning true consumes the click.
			  mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				  public boolean onMarkerClick(final Marker marker) {
					 
					  //创建InfoWindow展示的view
					  final LatLng latlng = marker.getPosition();
					  Point p = mBaiduMap.getProjection().toScreenLocation(latlng); 
					  p.y -= 30; 
					  TextView tvTextView= new TextView(NeedMapActivity.this);
					  tvTextView.setBackgroundResource(R.drawable.location_tips);
					  tvTextView.setPadding(30, 20, 30, 50);
					  tvTextView.setText(marker.getTitle());
					  // With UNSPECIFIED on both axes the TextView takes the natural size of its
					  // text and padding; measure and layout are needed because the view is never
					  // attached to a window.
					  tvTextView.measure( View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

					   				   tvTextView.layout(0, 0, tvTextView.getMeasuredWidth(), tvTextView.getMeasuredHeight());
					  // The drawing cache supplies the bitmap that the InfoWindow displays in
					  // place of a live view.
					  tvTextView.buildDrawingCache();
					  
				  Bitmap bmp =tvTextView.getDrawingCache();
				  InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					  public void onInfoWindowClick() {
						  // The detail screen receives the "nid" and "isown" strings that
						  // initOverlay stored on this marker.
						  Intent it=new Intent(NeedMapActivity.this, NeedDetailActivity.class);
						  
							Bundle b=marker.getExtraInfo();
							it.putExtras(b);
						  startActivity(it);
					    mBaiduMap.hideInfoWindow();
					   }
				 };
				  // A y offset of 0 anchors the window at the marker's position.
				  InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromBitmap(bmp), latlng, 0,listener);
				  mBaiduMap.showInfoWindow(infoWindow);
				  return true;
				 }
				});
		}

	}

	/**
	 * 清除覆盖物
	 */
	public void clearOverlay(View view) {
		// Clearing removes every overlay added to this map, so all markers disappear until
		// initOverlay runs again.
		mBaiduMap.clear();
	}

	/**
	 * 重新添加覆盖物
	 */
	public void resetOverlay(View view) {
		// clearOverlay ignores its View argument, so passing null is accepted.
		clearOverlay(null);
		// Markers are rebuilt from the current contents of Config.list_need, so any change to the
		// list since onCreate shows up here.
		initOverlay();
	}
	private void initNeedMap(){
		layout_list = (LinearLayout)findViewById(R.id.needmap_layout_list);
    	layout_back = (LinearLayout)findViewById(R.id.needmap_layout_back);
    	layout_list.setOnClickListener(ocl_tolist);
    	layout_back.setOnClickListener(ocl_back);
	}
	View.OnClickListener ocl_tolist = new View.OnClickListener(){
		public void onClick(View v) {
			finish();
		}
	};
	View.OnClickListener ocl_back = new View.OnClickListener(){
		public void onClick(View v){
			// Unlike ocl_tolist, this also drops pending handler messages, so none are handled
			// after the activity finishes.
			finish();
			mNeedMapHandler.removeCallbacksAndMessages(null);
		}
	};
	Handler mNeedMapHandler = new Handler(){
        public void handleMessage(android.os.Message msg){
        	// Each known code only logs a message; any other code logs nothing but still reaches
        	// the dismiss step below.
        	switch(msg.what){
        	case 212001:
        		print.out("获取数据失败");
        		break;
        	case 212002:
        		print.out("获取数据成功！");
        		break;
        	case 212003:
        		print.out("获取更多数据失败");
        		break;
        	case 212004:
        		print.out("获取更多数据成功！");
        		break;
        	}
        	// The dialog is dismissed after every message, whatever its code, as long as it is
        	// showing.
        	if(dialog != null && dialog.isShowing()){
        		dialog.dismiss();
        	}
        };
     };
	 @Override
	  public void onResume() {
	      super.onResume();
	      //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
	      mMapView.onResume();
	      // The page name must match the one given to onPageEnd in onPause for the visit to be
	      // paired.
	      MobclickAgent.onPageStart( "NeedMapActivity" ); 
	      MobclickAgent. onResume( this ) ;     
	  }
	  @Override
	  public void onPause() {
	      super.onPause();
	      //在activity执行onPause时执行mMapView. onPause (),实现地图生命周期管理
	      mMapView.onPause();
	      MobclickAgent.onPageEnd("NeedMapActivity"); 
	      MobclickAgent.onPause( this ) ;     
	  }
	@Override
	protected void onDestroy() {
		print.out("NeedMapActivity.onDestroy()");
		// The map is released before the activity's own teardown runs.
		mMapView.onDestroy();
		super.onDestroy();
	}
	
}
