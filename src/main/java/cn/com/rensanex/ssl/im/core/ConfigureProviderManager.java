package cn.com.rensanex.ssl.im.core;

import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.provider.DelayInfoProvider;
import org.jivesoftware.smackx.provider.DelayInformationProvider;

/**
 * Registers with smack the packet-extension providers the chat needs beyond what smack parses
 * itself: the delay stamps (legacy jabber:x:delay and urn:xmpp:delay) the server puts on
 * messages kept for an offline user.
 */
public class ConfigureProviderManager {

	public static void configureProviderManager() {
		ProviderManager pm = ProviderManager.getInstance();
		pm.addExtensionProvider("x", "jabber:x:delay", new DelayInformationProvider());
		pm.addExtensionProvider("delay", "urn:xmpp:delay", new DelayInfoProvider());
	}
}
