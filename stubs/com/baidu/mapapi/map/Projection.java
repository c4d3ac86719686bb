package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Projection: a map renderer, not rebuilt.
 * Places a point on the map view: the centre of the view is the map's centre, and a degree is
 * 256 * 2^zoom / 360 pixels each way.
 */
public class Projection {
	private final MapView mapView;
	private final LatLng target;
	private final float zoom;

	Projection(MapView mapView, LatLng target, float zoom) {
		this.mapView = mapView;
		this.target = target;
		this.zoom = zoom;
	}

	public Point toScreenLocation(LatLng latLng) {
		double scale = 256 * Math.pow(2, zoom) / 360;
		int x = mapView.getWidth() / 2 + (int) Math.round((latLng.longitude - target.longitude) * scale);
		int y = mapView.getHeight() / 2 - (int) Math.round((latLng.latitude - target.latitude) * scale);
		return new Point(x, y);
	}
}
