/*
 * Describes one tile source chosen by an index into the MapLayerConstant tables: it resolves the
 * layer name and type, registers the server URL prefix with WebImageCache under that name, and
 * builds per-tile request suffixes with zoom counted from the type's minimum zoom.
 */
package com.alrelia.mapapi;

import android.graphics.RectF;

import com.alrelia.mapapi.utils.Point;

import java.util.List;

public class WtmsSourceInfo extends MapLayerConstant implements MapSourceInfo{

	private String name;
	private int mapType=0;
	private String urlPrefix;

	private static final String URL_REPLACE="*&style=_null&tilematrixset=EPSG:4326_*&tilematrix=EPSG:4326_*:";

	public WtmsSourceInfo(int mapType)
	{
		// Values above 100 pack a type and a part index: 305 selects partMapNames[5] with type 3.
		if(mapType>100){
			name=partMapNames[mapType%100];
			this.mapType=mapType/100;
		}else{
			this.mapType=mapType;
			name=mapNames[mapType];
		}
		urlPrefix=SERVER_HOST+"geowebcache/service/wmts?request=GetTile&layer="+URL_REPLACE.replace("*", name);
		WebImageCache.putUrlPrefix(name, urlPrefix);
	}
	
	public WtmsSourceInfo(int mapType,String host)
	{
		if(mapType>100){
			name=partMapNames[mapType%100];
			this.mapType=mapType/100;
		}else{
			this.mapType=mapType;
			name=mapNames[mapType];
		}
		urlPrefix=host+"geowebcache/service/wmts?request=GetTile&layer="+URL_REPLACE.replace("*", name);
		WebImageCache.putUrlPrefix(name, urlPrefix);
	}
	
	@Override
	public String getName() {
		return name;
	}

	public void setMapType(int mapType) {
		this.mapType=mapType;
	}

	@Override
	public String getTileUri(int x, int y, int zoom) {
		StringBuilder uriBuf=new StringBuilder(72);
		// Zoom is sent relative to the source's min zoom: zoom 10 with a min of 3 requests matrix
		// 7.
		int z=zoom-mapMinZooms[mapType];
		uriBuf.append(name+"@").append(z).append("&tilerow=");
		uriBuf.append(y).append("&tilecol=").append(x).append("&format=image%png");
		return uriBuf.toString();
	}

	@Override
	public int getMaxZoom() {
		return mapMaxZooms[mapType];
	}
	
	public String[] getFourTileUri(int x, int y, int zoom)
	{
		// Rounds x down to a multiple of 4 for non-negative x, so x=10 returns columns 8 to 11 of
		// the same row.
		int xx=x-x%4;
		
		String[] uris=new String[4];
		StringBuilder uriBuf=new StringBuilder(72);
		int z=zoom-mapMinZooms[mapType];
		uriBuf.append(name+"@").append(z).append("&tilerow=");
		uriBuf.append(y).append("&tilecol=").append("*").append("&format=image%png");
		String partTile=uriBuf.toString();
		for(int i=0;i<4;i++)
			uris[i]=partTile.replace("*", String.valueOf(xx+i));
		return uris;
	}

	@Override
	public int getMinZoom() {
		return mapMinZooms[mapType];
	}

	@Override
	public int getTileSize() {
		return 256;
	}
	
	@Override
	public RectF getGeoBounds()
	{
		return mapBoundsRects[mapType];
	}

	@Override
	public int getType() {
		return mapType;
	}
	
	@Override
	public double getRatio(int zoomLevel)
	{
		// The ratio halves with each zoom level.
		return 0.3519572078484874/(1<<zoomLevel);
	}

	@Override
	List<Point> getTileBounds() {
		return mapTileBounds.get(mapType);
	}
}
