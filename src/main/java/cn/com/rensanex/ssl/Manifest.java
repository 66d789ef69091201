/*
 * Holds permission name strings as constants: one for the location service and one app-scoped
 * permission for push messages.
 */
package cn.com.rensanex.ssl;

public final class Manifest { 
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        public static final String JPUSH_MESSAGE="cn.com.rensanex.ssl.permission.JPUSH_MESSAGE";
    }
}
