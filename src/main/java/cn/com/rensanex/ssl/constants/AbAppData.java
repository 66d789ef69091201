package cn.com.rensanex.ssl.constants;

/**
* description : AbApp级常量  用严格命名风格
*/
public class AbAppData {
	
	/** debug模式开关 */
	public static boolean DEBUG  = false;
	
	//是否开启捕获错误的日志信息,默认关闭
	public static boolean mMonitorOpened = false;

	/** 开始记录logcat日志时的时间 */
	public static  long startLogTimeInMillis = 0;
}
