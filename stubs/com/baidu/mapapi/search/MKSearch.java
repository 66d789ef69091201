/*
 * Stand-in for the Baidu map SDK's search service (the SDK is not served here): utils.MyPoiOverlay
 * only keeps a reference to one.
 */
package com.baidu.mapapi.search;

public class MKSearch {
}
