package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's OverlayOptions: a map renderer, not rebuilt.
 * What BaiduMap.addOverlay is given to make an overlay from.
 */
public abstract class OverlayOptions {

	abstract Marker newOverlay();
}
