/*
 * Holds shared keys, codes and server addresses as static fields. The address fields are plain
 * mutable statics built from HOST_URL, which starts as the extranet host when the class
 * initializes. setURL_INTRANET and setURL_EXTRANET reassign HOST_URL and then rebuild SERVER_URL,
 * WEB_SERVER_URL and UPDATE_VERSION_URL from it. Code reading these fields therefore sees
 * whichever host was chosen last.
 */
package cn.com.rensanex.ssl.constants;

public class Constant {

	/**最大间隔距离*/
	public static final String DISTANCE = "Distance";
	/**最大间隔的日期时间*/
	public static final String ADDTIME = "AddTime";
	/**最大间隔的浏览量*/
	public static final String CLICKS = "Clicks";
	/**名称空间*/
	public static final String NAMESPACE = "http://tempuri.org/";
	
	/**访问内网地址*/
	public static String HOST_URL_INTRANET="http://10.10.5.11";
	/**访问外网地址*/
	public static String HOST_URL_EXTRANET="http://203.0.113.187";
	/**访问服务器地址*/
	public static String HOST_URL=HOST_URL_EXTRANET;
	/**核心地址*/
	public static String SERVER_URL=HOST_URL+ "/Admin/Login.aspx";
	/**Web地址*/
	public static String WEB_SERVER_URL=HOST_URL+"/WebService.asmx";
	/**
	 * Matches the value that the comment on DEVICE_TYPE_COOKIE gives for Android.
	 */
	public static final String DEVICE_TYPE = "3";
	
	/**更新版本地址*/
	public static String UPDATE_VERSION_URL = HOST_URL+"/apk/version.xml";
	
	//用户登录信息
	public static final String USER_ID_COOKIE = "user_id";//会员编号
	/**
	 * Key strings for the logged-in user's fields; a key changed here no longer matches anything
	 * written under its old value.
	 */
	public static final String SIGNATURE_COOKIE = "Signature";//签名
	public static final String CHANNEL_ID_COOKIE = "channel_id";//推送通道编号
	public static final String DEVICE_TYPE_COOKIE = "device_type";//设备类型 3：安卓
	public static final String ID_COOKIE = "ID";//ID
	public static final String USER_NAME_COOKIE = "user_name";//用户名
	public static final String USER_MOBILE_COOKIE = "user_mobile";//用户手机号
	public static final String USER_SEX_COOKIE = "user_sex";//用户性别
	public static final String USER_COUNTY_COOKIE = "user_county";//区县
	public static final String USER_CITY_COOKIE = "user_city";//市
	public static final String USER_PROVINCE_COOKIE = "user_province";//省
	public static final String USER_ADDRESS_COOKIE = "user_address";//联系地址
	public static final String USER_PICTURE_COOKIE = "user_picture";//头像
	//经纬度
	public static final String LATITUDE_COOKIE = "latitude";//纬度
    public static final String LONGITUDE_COOKIE = "longitude";//经度
    
    //登录是否接受推送
    public static final String IS_PUSH = "is_push";
    
	/**数据库版本*/
	public final static int DB_VERSION = 5;
	/**数据库名称*/
	public final static String DB_NAME = "songsanlake.db";
	
	/**发送间隔*/
	public final static long SEND_TIME = 1000*60*5;
	/**退出时间*/
	public final static long EXIT_TIME = 2000;
	
	/**成功*/
	public final static int SUCCESS_CODE = 1;
	/**失败*/
	public final static int FAIL_CODE = 0;
	/**成功或失败*/
	public final static int FAIL_SUCCESS_CODE = 2;
	/**重复*/
	public final static int REPEAT_CODE = 204;
	
	/**评论*/
	public final static int COMMENT = 0;
	/**赞*/
	public final static int PRAISE = 1;
	/**分享*/
	public final static int SHARE = 2;
	
	/**是否能够接受聊天*/
	public final static String USER_NUMBER = "number";
	
	/**Wi-Fi名称*/
	public final static String WIFI_SSID = "无线松湖";
	//推送
	public final static String FIRSTSTART = "firstStart";
	public final static String PUSH_PREF = "push";//PUSH开关
	public final static String USER_PREF = "user_pref";//用户保存信息
	/**
	 * Code 100 is a different value from SUCCESS_CODE (1), so a check against one will not match
	 * the other.
	 */
	public final static int SUCCESS_LOGIN_CODE = 100;//登陆
	

	public static final String SIGN_DOWN="cn.com.rensanex.ssl.receiver.sign_down";
	
	/**
	 * 切换访问地址至内网
	 */
	public static void setURL_INTRANET(){
		// HOST_URL must be assigned before the next three lines because each of them concatenates
		// it; if it were moved after them, they would be rebuilt from the previous host. Example:
		// after this call WEB_SERVER_URL is HOST_URL_INTRANET plus "/WebService.asmx".
		Constant.HOST_URL=HOST_URL_INTRANET;
		Constant.SERVER_URL=Constant.HOST_URL+ "/Admin/Login.aspx";
		Constant.WEB_SERVER_URL=Constant.HOST_URL+"/WebService.asmx";
		Constant.UPDATE_VERSION_URL = Constant.HOST_URL+"/apk/version.xml";
	}
	
	/**
	 * 切换访问地址至外网
	 */
	public static void setURL_EXTRANET(){
		// Follows the same order as setURL_INTRANET: HOST_URL first, then the three derived URLs.
		// Calling this restores the values the fields had at class initialization, unless
		// HOST_URL_EXTRANET was reassigned in the meantime.
		Constant.HOST_URL=HOST_URL_EXTRANET;
		Constant.SERVER_URL=Constant.HOST_URL+ "/Admin/Login.aspx";
		Constant.WEB_SERVER_URL=Constant.HOST_URL+"/WebService.asmx";
		Constant.UPDATE_VERSION_URL = Constant.HOST_URL+"/apk/version.xml";
	}
	
}
