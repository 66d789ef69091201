package com.alrelia.mapapi.utils;

import java.util.List;

/**
 * 几何算法。
 */
public class GeoAlgorithm {

	/**
	 * Whether (lat, lon) lies inside the polygon whose vertices are Points (x = lat, y = lon), by
	 * ray casting: a ray from the point toward growing longitude crosses the edges an odd number of
	 * times when the point is inside.
	 */
	public boolean InPolygon(List<Point> polygon, double lat, double lon) {
		boolean inside = false;
		int n = polygon.size();
		LineSegment edge = new LineSegment();
		for (int i = 0, j = n - 1; i < n; j = i++) {
			edge.pt1 = polygon.get(i);
			edge.pt2 = polygon.get(j);
			if (crosses(edge, lat, lon)) {
				inside = !inside;
			}
		}
		return inside;
	}

	/** Whether the edge straddles the latitude and meets it east of the point. */
	private boolean crosses(LineSegment edge, double lat, double lon) {
		Point a = edge.pt1;
		Point b = edge.pt2;
		if ((a.x > lat) == (b.x > lat)) {
			return false;
		}
		double lonAtLat = a.y + (lat - a.x) * (b.y - a.y) / (b.x - a.x);
		return lon < lonAtLat;
	}
}
