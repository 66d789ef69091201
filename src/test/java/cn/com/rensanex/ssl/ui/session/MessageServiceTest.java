/*
 * Checks the chat service's XMPP login against the test servers, read through the static
 * MessageService.xmppConnection. One test logs in a user added to the server store just for that
 * test, logs out with the ACTION_UNLOGIN broadcast and logs in again. The other opens a second
 * connection for the same account and expects this phone to be signed out.
 */
package cn.com.rensanex.ssl.ui.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;

import cn.com.rensanex.ssl.Servers;
import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.im.MessageService;
import cn.com.rensanex.ssl.im.core.XmppConfig;

/** The chat service: logged in to the XMPP server after the app's login, out at logout or when signed in elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {
	private ZFApplication app;

	@Before
	public void setUp() throws Exception {
		app = Chat.start();
	}

	@After
	public void tearDown() {
		Chat.stop();
	}

	@Test
	public void firstLoginRegistersTheChatAccountLaterLoginsFindItLogoutDisconnects() {
		// A mobile number built from the clock so that each run uses a fresh chat account.
		String mobile = "139" + System.nanoTime() % 100000000;
		// Copies user 1's fields into a new user with ID 90 and the new mobile.
		JSONObject user = Servers.city.store().find("users", "ID", 1).clone();
		user.put("ID", 90);
		user.put("user_mobile", mobile);
		Servers.city.store().list("users").add(user);

		Chat.login(mobile);
		// The connection's user is the mobile, the server name and the Smark resource.
		assertEquals(mobile + XmppConfig.SERVER_NAME + "/Smark", MessageService.xmppConnection.getUser());
		app.sendBroadcast(new Intent(ZFApplication.ACTION_UNLOGIN));
		Chat.idle();
		assertFalse(MessageService.xmppConnection.isConnected());

		Chat.login(mobile);
		assertTrue(MessageService.xmppConnection.isAuthenticated());
	}

	@Test
	public void loginElsewhereSignsThisPhoneOut() throws Exception {
		Chat.login("13800000001");
		// Peer opens a second connection with the same account and the same Smark resource as this
		// phone.
		Chat.Peer elsewhere = new Chat.Peer("13800000001", "Smark");
		Chat.waitFor("sign-out", () -> !app.isLoad);
		assertEquals("你的账号已在别处登录", ShadowToast.getTextOfLatestToast());
		// After sign-out, the app's user reads ID 0.
		assertEquals(0, app.getUser_2().getID());
		assertFalse(MessageService.xmppConnection.isConnected());
		elsewhere.close();
	}
}
