/*
 * Stand-in for the Baidu map SDK's map view (the SDK is not served here), written from its
 * callers: only utils.MyOverlay and utils.MyPoiOverlay name it, and nothing uses them.
 */
package com.baidu.mapapi.map;

public class MapView {
}
