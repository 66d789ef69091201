package com.alrelia.mapapi;

/**
 * 定位数据。The app only creates one and never reads it, so it holds nothing.
 */
public class LocationData {
}
