package cn.com.rensanex.ssl.ui.session;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import cn.com.rensanex.ssl.Servers;
import cn.com.rensanex.ssl.SplashActivity;
import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.constants.Method;
import cn.com.rensanex.ssl.im.MessageService;
import cn.com.rensanex.ssl.im.core.XmppConfig;

/** What the chat tests share: the host's part in binding the chat service, the app's login, and the other phone. */
final class Chat {

	private Chat() {
	}

	/**
	 * Servers up; the app's binding gets its MessageService, created and connected as the host would;
	 * then the launch (splash screen, which turns the message notifications on, to its next screen).
	 */
	static ZFApplication start() throws Exception {
		Servers.start();
		XmppConfig.currentSession = null;
		ChatListActivity.isShown = false;
		ZFApplication app = ZFApplication.getInstance();
		IBinder binder = Robolectric.buildService(MessageService.class).create().get().onBind(null);
		for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
			connection.onServiceConnected(new ComponentName(app, MessageService.class), binder);
		}
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		shadowOf(splash).getNextStartedActivity();
		return app;
	}

	static void stop() {
		// smack 3.2.1's disconnect can lose the wake-up of its packet writer, which then never ends the
		// stream, and the disconnect waits for ever on the reader: the writer's queue is woken again.
		Object queue = MessageService.xmppConnection == null ? null
				: ReflectionHelpers.getField(ReflectionHelpers.getField(MessageService.xmppConnection, "packetWriter"), "queue");
		Thread wake = new Thread(() -> {
			try {
				while (queue != null) {
					Thread.sleep(500);
					synchronized (queue) {
						queue.notifyAll();
					}
				}
			} catch (InterruptedException stopped) {
				// the disconnect is over
			}
		});
		wake.start();
		ZFApplication.getInstance().sendBroadcast(new Intent(ZFApplication.ACTION_UNLOGIN));
		idle();
		wake.interrupt();
		Servers.stop();
	}

	/** Logs in as the app does, and waits until the chat service says it is logged in to the XMPP server too. */
	static void login(String mobile) {
		ZFApplication app = ZFApplication.getInstance();
		final boolean[] connected = new boolean[1];
		BroadcastReceiver listener = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				connected[0] = true;
			}
		};
		app.registerReceiver(listener, new IntentFilter(XmppConfig.XMPP_CONNET));
		Intent login = new Intent(ZFApplication.ACTION_LOGIN);
		login.putExtra("username", mobile);
		login.putExtra("password", "123456");
		app.sendBroadcast(login);
		waitFor("XMPP login", () -> connected[0]);
		app.unregisterReceiver(listener);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			idle();
			SystemClock.sleep(20);
		}
	}

	/** A tap on a list row whose adapter takes its own touches (press and release in place). */
	static void tap(View row) {
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		idle();
	}

	/** A sideways swipe over a row (shows its delete button). */
	static void swipe(View row) {
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 10, 0));
		idle();
	}

	/** The other phone: a plain XMPP client logged in as another registered user. */
	static class Peer {
		final XMPPConnection connection;
		private final BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();

		Peer(String mobile, String resource) throws XMPPException {
			ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", XmppConfig.PORT);
			config.setServiceName(XmppConfig.SERVER);
			config.setReconnectionAllowed(false);
			connection = new XMPPConnection(config);
			connection.connect();
			try {
				connection.getAccountManager().createAccount(mobile, Method.XMPP_PASSWORD);
			} catch (XMPPException exists) {
				// registered before
			}
			connection.addPacketListener(packet -> inbox.add((Message) packet),
					new PacketTypeFilter(Message.class));
			connection.login(mobile, Method.XMPP_PASSWORD, resource);
		}

		/** The next message that passes the test (others are skipped); fails after 15 s. */
		Message next(Predicate<Message> test) throws InterruptedException {
			long end = System.currentTimeMillis() + 15000;
			while (System.currentTimeMillis() < end) {
				Message message = inbox.poll(50, TimeUnit.MILLISECONDS);
				idle();
				if (message != null && test.test(message)) {
					return message;
				}
			}
			fail("the other phone got no such message");
			return null;
		}

		/** Sends as the app's chat does: body plus its message properties. */
		void send(String toMobile, Message message) {
			message.setTo(toMobile + XmppConfig.SERVER_NAME);
			message.setType(Message.Type.chat);
			connection.sendPacket(message);
		}

		void close() {
			connection.disconnect();
		}

		static Message text(long msgId, String body) {
			Message message = new Message();
			message.setBody(body);
			message.setProperty("msgId", msgId);
			message.setProperty("msgType", 1);
			message.setProperty("UserID", "2");
			message.setProperty("msgTime", "");
			message.setProperty("nickName", "测试好友");
			message.setProperty("ImageSize", "");
			message.setProperty("avatar", "/upload/head/default.png");
			message.setProperty("audioName", "");
			return message;
		}
	}

	/**
	 * The device's media store, as far as a camera request needs it: Android hands the picture's
	 * file to it ("scan_file") before the camera starts, and keeps the file's address.
	 */
	public static class MediaStoreStub extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static boolean ofType(Packet message, int msgType) {
		return Integer.valueOf(msgType).equals(message.getProperty("msgType"));
	}
}
