/*
 * Stand-in for the Baidu map SDK's geo point (the SDK is not served here): a parameter type of
 * utils.MyOverlay only.
 */
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
}
