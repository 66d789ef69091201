/*
 * Holds a segment's two endpoints, each starting as a new Point.
 */
package com.alrelia.mapapi.utils;

class LineSegment {
	public Point pt1 = new Point();
	public Point pt2 = new Point();

	public LineSegment() {
	}
}
