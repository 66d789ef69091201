/*
 * Contract a tile layer meets so the map view can fetch, place and scale its tiles.
 */
package com.alrelia.mapapi;

import android.graphics.RectF;

interface MapSourceInfo {

	String getName();

	String getTileUri(int x, int y, int z);

	int getMaxZoom();

	int getMinZoom();

	int getTileSize();

	RectF getGeoBounds();

	double getRatio(int zoomLevel);

	int getType();
	
}
