/*
 * MapSourceManager builds this source for the TMS service. The constructor turns a code into a
 * name and a table index and registers a URL prefix with WebImageCache. The getters then read
 * zooms, bounds and outline from the MapLayerConstant tables by that index.
 */
package com.alrelia.mapapi;

import android.graphics.RectF;

import com.alrelia.mapapi.utils.Point;

import java.util.List;

/**
 * 配合MapSourceManager来管理服务源
 * 
 */
class MapZkSourceInfo extends MapLayerConstant implements MapSourceInfo {
	private String name;

	private static final String URL_REPLACE = "geowebcache/service/tms/1.0.0/*@EPSG%3A4326_*@png/";

	private int mapType = 0;

	private String urlPrefix;

	public MapZkSourceInfo(final int mapType) {
		// 大于100的类型为分图层：百位以上为所属地图，余数为分图层序号
		if (mapType > 100) {
			// For code 1207, this takes name entry 7 and table index 12.
			name = partMapNames[mapType % 100];
			this.mapType = mapType / 100;
		} else {
			this.mapType = mapType;
			name = mapNames[mapType];
		}
		// Both asterisks are replaced, and SERVER_HOST is read only at this point, so a later host
		// change leaves this instance's prefix unchanged.
		urlPrefix = SERVER_HOST + URL_REPLACE.replace("*", name);
		WebImageCache.putUrlPrefix(getName(), urlPrefix);
	}

	@Override
	public String getName() {
		return name;
	}

	public void setMapType(final int mapType) {
		this.mapType = mapType;
	}

	@Override
	public String getTileUri(final int x, final int y, final int zoom) {
		final StringBuilder urlBuilder = new StringBuilder(64);
		// For mapType 1 at zoom 7 with x 3 and y 4, this yields "mv_guangdong@2%3%4.png".
		final int z = zoom - mapMinZooms[mapType];
		urlBuilder.append(name + "@").append(z).append("%");
		urlBuilder.append(x).append("%").append(y).append(".png");
		return urlBuilder.toString();
	}

	
	@Override
	public int getMaxZoom() {
		return mapMaxZooms[mapType];
	}

	
	@Override
	public int getMinZoom() {
		return mapMinZooms[mapType];
	}

	
	@Override
	public int getTileSize() {
		return tileSize;
	}

	
	@Override
	public RectF getGeoBounds() {
		return mapBoundsRects[mapType];
	}

	
	@Override
	public double getRatio(final int zoomLevel) {
		return MIM_RATIOS / (1 << zoomLevel);
	}
	
	@Override
	public int getType() {
		return mapType;
	}

	@Override
	List<Point> getTileBounds() {
		return mapTileBounds.get(mapType);
	}
}
