package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap: a map renderer, not rebuilt.
 * Draws nothing: it keeps the markers, location data, centre, zoom and info window it is given,
 * and hands a marker tap or an info-window tap (performMarkerClick, performInfoWindowClick) to
 * the listeners the screen set.
 */
public class BaiduMap {

	/**
	 * Told when a marker is tapped.
	 */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	private final List<Marker> markers = new ArrayList<Marker>();
	private boolean myLocationEnabled = false;
	private MyLocationData myLocationData = null;
	private LatLng target = new LatLng(0, 0);
	private float zoom = 12.0f;
	private InfoWindow infoWindow = null;
	private OnMarkerClickListener markerClickListener = null;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}

	/** Applies the change at once: nothing is drawn to animate. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
	}

	public LatLng getTarget() {
		return target;
	}

	public float getZoom() {
		return zoom;
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = options.newOverlay();
		markers.add(marker);
		return marker;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	/** Removes every marker and the info window. */
	public void clear() {
		markers.clear();
		infoWindow = null;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** A tap on the marker: hands it to the marker listener, if any. */
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	/** A tap on the info window shown: hands it to that window's listener, if any. */
	public void performInfoWindowClick() {
		if (infoWindow != null && infoWindow.getListener() != null) {
			infoWindow.getListener().onInfoWindowClick();
		}
	}

	public Projection getProjection() {
		return new Projection(mapView, target, zoom);
	}
}
