/*
 * Process-wide static settings and state for the chat connection: a fixed server domain and port,
 * reassignable host addresses, string keys for session events, and a shared map of open chats
 * alongside the current session.
 */
package cn.com.rensanex.ssl.im.core;

import cn.com.rensanex.ssl.model.SessionInfo;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.Chat;

public class XmppConfig {

	public final static String SERVER = "xmpp.example";
	/**
	 * Built by prefixing "@" to SERVER, so appending it to a bare user name yields a full account
	 * address.
	 */
	public final static String SERVER_NAME = "@" + SERVER;
	public static String HOST = "203.0.113.10";
	public static String HOST_XMPP_EXTRANET = "203.0.113.10";
	public static String HOST_XMPP_INTRANET = "10.10.5.11";

	public final static Integer PORT = 5222;
	public static final String XMPP_SESSION_CHANGE = "XMPP_SESSION_CHANGESSS";
	public static final String XMPP_CONNET = "XMPP_CONNETSSS";
	public static final String XMPP_CLOSE = "XMPP_CLOSESSS";
	public static final String XMPP_READ_MESSAGE_RECEIVER = "XMPP_READ_MESSAGE_RECEIVERSSS";
	public static final String XMPP_CURRENT_MESSAGE_RECEIVER = "XMPP_CURRENT_MESSAGE_RECEIVERSSS";
	public static final String XMPP_MESSAGE_RECEIVER = "XMPP_MESSAGE_RECEIVERSSS";

	public static Map<String, Chat> chats = new HashMap<String, Chat>();
	public static SessionInfo currentSession = null;

	public static final boolean ISDEBUG = false;

	public static boolean NET_STATE = false;

}
