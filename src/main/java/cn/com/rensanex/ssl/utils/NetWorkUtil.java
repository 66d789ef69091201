/*
 * Resolves a fixed public host name through DNS and returns its textual IP address, or null when
 * lookup throws UnknownHostException.
 */
package cn.com.rensanex.ssl.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetWorkUtil {

    public static String getIPAddress() {
        String address = null;
        try {
            InetAddress inetAddress = InetAddress.getByName("www.baidu.com");
            address = inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return address;
    }

}
