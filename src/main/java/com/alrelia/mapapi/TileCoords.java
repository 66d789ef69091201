/*
 * WtmsProjection.getTileCoords fills this from a point and the map zoom.
 */
package com.alrelia.mapapi;

/**
 * 图块坐标：列 x（向东增大）、行 y（向南增大）和地图级别。
 */
public class TileCoords {
	public int x;
	public int y;
	public int zoom;

	public TileCoords(int x, int y, int zoom) {
		this.x = x;
		this.y = y;
		this.zoom = zoom;
	}
}
