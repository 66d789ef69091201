/*
 * Stand-in for the Baidu map SDK's overlay item (the SDK is not served here), written from its
 * callers: a type argument of utils.MyOverlay only.
 */
package com.baidu.mapapi.map;

public class OverlayItem {
}
