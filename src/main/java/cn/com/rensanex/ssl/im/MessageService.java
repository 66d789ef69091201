/*
 * Keeps one shared XMPP connection for the app's chat inside a bound Android service, and turns
 * incoming chat packets into stored records, broadcasts and alerts. Binding starts a chain on
 * worker threads: connXMPP connects when a user ID is set, register sends an account registration,
 * and success or an existing-account conflict leads to connect, which logs in and adds the
 * connection listener. The static connection and XmppConfig.chats, a map from bare user name to
 * Chat, are shared by the binder, the connection listener and the chat listener. Incoming packets
 * with msgType 0 are read receipts; any other type is chat content that is saved, broadcast and
 * acknowledged.
 */
package cn.com.rensanex.ssl.im;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.constants.Method;
import cn.com.rensanex.ssl.db.DBUtils;
import cn.com.rensanex.ssl.im.core.ConfigureProviderManager;
import cn.com.rensanex.ssl.im.core.SharedUtils;
import cn.com.rensanex.ssl.im.core.XmppConfig;
import cn.com.rensanex.ssl.model.MessageInfo;
import cn.com.rensanex.ssl.model.SessionInfo;
import cn.com.rensanex.ssl.ui.session.ChatListActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Registration;

/**
 * 
 * @Description:与服务器进行通讯
 */
public class MessageService extends Service {
	private final String subTAG = "xmpp";// 标记
	/**
	 * Length in milliseconds passed to Vibrator.vibrate for each incoming chat message.
	 */
	private final long VIBRATORDELAY = 700;// 震动时间
	// 控制
	public static boolean VIBRATE = true;
	/**
	 * These flags start as true or false here and are overwritten from stored settings by
	 * readMessageConfig on every bind; SOUND and MUTE gate playSound, and VIBRATE gates vibration.
	 */
	public static boolean NOTIFY = true;
	public static boolean SOUND = true;
	public static boolean MUTE = false;

	/**
	 * Set true in onBind and false in onUnbind.
	 */
	public static boolean runnning = false;
	/**
	 * Public and static, so every instance and caller shares it; connXMPP replaces it with a new
	 * connection whenever no connected one exists.
	 */
	public static XMPPConnection xmppConnection;// 一次聊天连接
	private ZFApplication application;
	private Vibrator mVibrator;
	private ConnectionListener connectionListener;
	/**
	 * Created by registerListener for the current connection; it keeps the ChatManager it joined
	 * so remove can detach from that same manager.
	 */
	private XmppMessageManager xmppMessageManager;
	private KBBinder mBinder;
	private SharedUtils sharedUtils;
	private SQLiteDatabase sdb;
	private DBUtils dbUtils;
	// 声音池
	private static SoundPool soundPool;
	// 声音池中声音的id
	private static Map<Integer, Integer> soundMap;// 声音Id
	// 系统音量
	private static float volume = 0.0F;

	/**
	 * 
	 * @Description:初始化
	 */
	private void init() {
		// onCreate runs init before any onBind, so mBinder is ready when onBind calls connXMPP on
		// it.
		mBinder = new KBBinder();
		application = (ZFApplication) getApplication();
		sdb = application.getDb();
		dbUtils = new DBUtils(sdb);
		sharedUtils = new SharedUtils(application);
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// 加载网络
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// With no active network this is null, which counts as offline, the same as a network that
		// exists but is not connected.
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			if (activeNetInfo.isConnected()) {
				XmppConfig.NET_STATE = true;
			} else {
				XmppConfig.NET_STATE = false;
			}
		} else {
			XmppConfig.NET_STATE = false;
		}
	}

	/**
	 * 
	 * @Description:读取消息配置信息
	 */
	private void readMessageConfig() {
		// The stored keys do not match the field names: NewMessage sets NOTIFY, Notification sets
		// SOUND, Vibrator sets VIBRATE and Silence sets MUTE.
		NOTIFY = sharedUtils.readBoolean("NewMessage");
		SOUND = sharedUtils.readBoolean("Notification");
		VIBRATE = sharedUtils.readBoolean("Vibrator");
		MUTE = sharedUtils.readBoolean("Silence");
	}

	@SuppressLint("UseSparseArrays")
	private void initSounds() {
		// Allows up to 100 streams on the music stream; a new pool is built on every bind.
		soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);

		soundMap = new HashMap<Integer, Integer>();

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		float volumnCurrent = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		float audioMaxVolumn = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Gives a 0 to 1 ratio, for example 5 of a maximum 15 gives about 0.33, used for both
		// channels; it is read once per bind, so later volume changes apply only after the next
		// bind.
		volume = volumnCurrent / audioMaxVolumn;

		// Key 1 holds the sample ID of the message tone; playSound looks up this same key.
		soundMap.put(1, soundPool.load(this, R.raw.msg, 100));
	}

	public static void playSound() {
		try {
			// Before the first bind soundPool is null and nothing plays; any exception is
			// swallowed so a failed tone never stops message handling.
			if (soundPool != null && SOUND && !MUTE)
				soundPool.play(soundMap.get(1), volume, volume, 100, 0, 1);
		} catch (Exception e) {
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// connXMPP only starts a thread, so onBind returns the binder before the connection
		// exists; settings and sounds load meanwhile on the calling thread.
		runnning = true;
		mBinder.connXMPP();
		readMessageConfig();
		initSounds();
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		runnning = false;
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	public boolean isConnected() {
		return xmppConnection != null && xmppConnection.isConnected();
	}

	public boolean isAuthenticated() {
		// Authentication is checked only on a live connection, so a closed one reports false even
		// if it had logged in.
		return xmppConnection != null && xmppConnection.isConnected()
				&& xmppConnection.isAuthenticated();
	}

	public void registerListener() {
		// Guarded because the XmppMessageManager constructor reads
		// xmppConnection.getChatManager(); each call replaces the stored manager, so callers
		// unregister first to avoid a second listener on the same ChatManager.
		if (isConnected()) {
			xmppMessageManager = new XmppMessageManager();
		}
	}

	public void unregisterListener() {
		if (xmppMessageManager != null)
			xmppMessageManager.remove();
	}

	private static String propertyString(Message msg, String name) {
		// Returns null for an absent property, and Long.parseLong or Integer.parseInt on null
		// throws NumberFormatException, which the receive handler catches.
		Object value = msg.getProperty(name);
		return value != null ? value.toString() : null;
	}

	/**
	 * Builds a receipt: msgType 0 sends it down the status branch of the receiver's listener, and
	 * status 1 or 2 tells whether the message was only stored or shown in an open chat.
	 */
	private Message getStatusMsg(Long msgId, int status, String jid) {
		Message msg = new Message();
		msg.setProperty("msgId", msgId);
		msg.setProperty("msgType", 0);
		msg.setProperty("msgStatus", status);
		// The jid is a bare user name and the server suffix is appended here.
		msg.setTo(jid + XmppConfig.SERVER_NAME);
		return msg;
	}

	/**
	 * Added to the connection only after a successful login in connect.
	 */
	private class ConnectionManager implements ConnectionListener {

		@Override
		public void connectionClosed() {
			Log.d(subTAG, "xmpp断开连接");
			// Chat objects belong to the closed connection, so the map is emptied to make later
			// sends create new chats.
			XmppConfig.chats.clear();// 清除之前用户的会话列表
			unregisterListener();// 取消聊天监听
			sendBroadcast(new Intent("XMPP_CLOSESSS"));
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			Log.e(subTAG, "xmpp异常断开连接:" + e.getMessage());
			// 账号在别处登录：通知应用下线，不再重连；其它错误由smack自动重连
			if (String.valueOf(e.getMessage()).contains("conflict")) {
				Intent sendIntent = new Intent(
						"cn.com.rensanex.ssl.receiver.sign_down");
				sendBroadcast(sendIntent);
			}
			XmppConfig.chats.clear();// 清除之前用户的会话列表
			unregisterListener();
			sendBroadcast(new Intent("XMPP_CLOSESSS"));
		}

		@Override
		public void reconnectingIn(int seconds) {
		}

		@Override
		public void reconnectionFailed(Exception e) {
			Log.e(subTAG, "重连失败:" + e.getMessage());
			unregisterListener();
			sendBroadcast(new Intent("XMPP_CLOSESSS"));
		}

		@Override
		public void reconnectionSuccessful() {
			Log.e(subTAG, "重连成功");
			// The chat listener was removed when the connection dropped, so it is added again here
			// before announcing the reconnect.
			registerListener();
			sendBroadcast(new Intent("XMPP_CONNETSSS"));
		}
	}

	/**
	 * Each connect-related method starts its own thread, so callers never block on network work.
	 */
	public class KBBinder extends Binder {

		/**
		 * 连接XMPP服务器
		 */
		public void connXMPP() {
			new Thread() {
				@Override
				public void run() {
					// 登录后才连接：连接后注册（账号已存在也接着登录）
					synchronized (KBBinder.this) {
						// The check runs inside the lock on the binder, so connXMPP and connect
						// threads that run together cannot both build a connection; a user ID of 0
						// means no logged-in user and nothing is done.
						if (!isConnected() && application.getUser_2().getID() != 0) {
							// 设置回复超时时间
							SmackConfiguration.setPacketReplyTimeout(20000);
							// 连接服务器设置
							ConnectionConfiguration configuration = new ConnectionConfiguration(
									XmppConfig.HOST, XmppConfig.PORT);
							configuration.setServiceName(XmppConfig.SERVER);
							// 需要验证为true
							configuration
									.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
							configuration
									.setSASLAuthenticationEnabled(true);
							// 不进行压缩
							configuration.setCompressionEnabled(false);
							// 允许重连
							configuration.setReconnectionAllowed(true);
							// 登录后发送在线状态
							configuration.setSendPresence(true);
							configuration.setRosterLoadedAtLogin(true);
							// Manual mode leaves incoming subscription requests for the app to
							// accept or reject.
							Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
							xmppConnection = new XMPPConnection(configuration);
							// Providers are registered before connect so packets arriving during
							// and after connect are parsed with them.
							ConfigureProviderManager.configureProviderManager();
							try {
								// 连接服务器
								xmppConnection.connect();
								Log.d(subTAG, "Xmpp Connect SUCCESS");
								// Runs on yet another thread; its connect call waits for this lock
								// to be released.
								register();
							} catch (Exception e) {
								e.printStackTrace();
								Log.e(subTAG, "Xmpp Connect FAILED:" + e.getMessage());
							}
						}
					}
				}
			}.start();
		}

		/**
		 * 
		 * @Description:注册账号
		 */
		public void register() {
			new Thread() {
				@Override
				public synchronized void run() {
					try {
						Registration registration = new Registration();
						registration.setType(IQ.Type.SET);
						registration.setTo(XmppConfig.SERVER);
						Map<String, String> attributes = new HashMap<String, String>();
						attributes.put("username", application.getUser_2()
								.getUser_mobile());
						attributes.put("password", Method.XMPP_PASSWORD);
						registration.setAttributes(attributes);
						System.out.println("reg:" + registration);
						// The collector matches only the IQ reply carrying this request's packet
						// ID, and it is created before sending so the reply cannot arrive unseen.
						PacketFilter filter = new AndFilter(new PacketIDFilter(
								registration.getPacketID()),
								new PacketTypeFilter(IQ.class));
						PacketCollector collector = xmppConnection
								.createPacketCollector(filter);
						xmppConnection.sendPacket(registration);
						// Waits at most the reply timeout, 20000 ms as set in connXMPP, and yields
						// null on timeout.
						IQ result = (IQ) collector.nextResult(SmackConfiguration
								.getPacketReplyTimeout());
						// Stop queuing results
						collector.cancel();// 停止请求results（是否成功的结果）
						if (result == null) {
							Log.i("info", "服务器没有返回结果");
						} else if (result.getType() == IQ.Type.ERROR) {
							// A conflict means the account already exists, which is treated like
							// success and leads on to login; any other error ends the chain
							// without logging in.
							if ("conflict".equals(result.getError().getCondition())) {
								Log.i("info", "这个账号已经存在");
								connect();
							} else {
								Log.i("info", "注册失败");

							}
						} else if (result.getType() == IQ.Type.RESULT) {
							Log.i("info", "恭喜你注册成功");
							connect();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}

		/**
		 * 连接到XMPP
		 */
		public void connect() {
			new Thread() {
				@SuppressWarnings("static-access")
				@Override
				public void run() {
					synchronized (KBBinder.this) {
						// When not connected, connXMPP is started and its register step calls
						// connect again; an already authenticated connection does nothing.
						if (application.getUser_2().getID() != 0) {
							if (!isConnected()) {
								connXMPP();// 连接、注册后再回到这里登录
							} else if (!isAuthenticated()) {
								try {
									// 先注册聊天监听：登录时服务器就会送来离线消息
									unregisterListener();
									registerListener();
									xmppConnection.login(application.getUser_2()
											.getUser_mobile(),
											Method.XMPP_PASSWORD,
											"Smark");
									Log.d(subTAG, "XMPP登录成功");
									// Available presence is sent again after login.
									Presence presence = new Presence(Presence.Type.available);
									xmppConnection.sendPacket(presence);
									// A new listener is added on each successful login.
									connectionListener = new ConnectionManager();
									xmppConnection.addConnectionListener(connectionListener);// 注册连接监听
									sendBroadcast(new Intent(XmppConfig.XMPP_CONNET));
								} catch (XMPPException e) {
									e.printStackTrace();
									Log.e(subTAG, "XMPP登录失败:" + e.getMessage());
								} catch (Exception e) {
									e.printStackTrace();
									Log.e(subTAG, "MessageService.connect出错:"
											+ e.getMessage());
								}
							}
						}
					}
				}
			}.start();
		}

		/**
		 * 断开XMPP服务器 
		 */
		public void disConnect() {
			try {
				if (isConnected()) {
					// Chats are cleared only when a live connection is closed; the chat listener
					// is removed in either case.
					XmppConfig.chats.clear();// 清楚之前用户的会话列表
					xmppConnection.disconnect();
				}
				unregisterListener();// 取消聊天监听
			} catch (Exception e) {
				Log.e(subTAG, "断开连接失败:" + e.getMessage());
			}
		}

		/**
		 * 创建聊天
		 * 
		 * @param jid
		 * @return 创建状态
		 */
		public boolean createChat(String jid) {
			// Only an authenticated connection and a non-empty name create a chat; the map is
			// keyed by the bare name while the chat itself is addressed with the server suffix,
			// and a chat for the same name is replaced.
			boolean b = false;
			if (isAuthenticated()) {
				if (!TextUtils.isEmpty(jid)) {
					Chat chat = xmppConnection.getChatManager().createChat(
							jid + XmppConfig.SERVER_NAME, null);
					XmppConfig.chats.put(jid, chat);// 保存创建的聊天
					b = true;
				}
			}
			return b;
		}

		/**
		 * 发送状态消息
		 * 
		 * @param me
		 * @return 发送状态
		 */
		public boolean sendStatusMessage(MessageInfo me) {
			boolean b = false;
			try {
				String fromUser = me.getFrom();
				// Status 2 is sent back to the message's sender.
				Message msg = getStatusMsg(me.getMsgId(), 2, fromUser);
				// connXMPP returns at once, so this send does not wait for it; if login has not
				// finished, createChat below returns false and so does this method.
				if (!isConnected()) {
					connXMPP();
				}
				// Short-circuit: an existing chat is reused, and a new one is created only when
				// none is stored.
				if (XmppConfig.chats.containsKey(fromUser) || createChat(fromUser)) {
					Chat chat = XmppConfig.chats.get(fromUser);
					chat.sendMessage(msg);
					b = true;
				}
			} catch (XMPPException e) {
				Log.e(subTAG, "发送状态消息失败:" + e.getMessage());
			}
			return b;
		}

		/**
		 * 
		 * @Description:发送消息
		 */
		public boolean sendMessage(MessageInfo messageInfo,
				SendMessageCallback sendCallback) {
			boolean b = false;
			// The status is set to 2 before sending, whatever the outcome.
			messageInfo.setMsgStatus(2);
			String toUser = messageInfo.getTo();
			// An empty recipient sends nothing, calls no callback and returns false.
			if (!TextUtils.isEmpty(toUser)) {
				Message message = new Message();
				message.setBody(messageInfo.getBody());
				message.setTo(toUser);
				// These properties are the ones the receive handler reads back by the same names.
				message.setProperty("msgId", messageInfo.getMsgId());
				message.setProperty("UserID", messageInfo.getId());
				message.setProperty("msgTime", messageInfo.getMsgTime());
				message.setProperty("msgType", messageInfo.getMsgType());
				message.setProperty("nickName", messageInfo.getNickName());
				message.setProperty("ImageSize", messageInfo.getImageSize());
				message.setProperty("avatar", messageInfo.getAvatar());
				message.setProperty("audioName", messageInfo.getAudioName());
				Log.i(subTAG, "-------" + message.toXML());
				try {
					// The callback gets start first, then success after the chat send or failed
					// when no chat can be had or any exception is thrown.
					if (sendCallback != null)
						sendCallback.start(messageInfo);
					if (!isConnected()) {
						connXMPP();
					}
					if (XmppConfig.chats.containsKey(toUser)
							|| createChat(toUser)) {
						Chat chat = XmppConfig.chats.get(toUser);
						chat.sendMessage(message);
						if (sendCallback != null)
							sendCallback.success(messageInfo);
						b = true;
					} else if (sendCallback != null) {
						sendCallback.failed(messageInfo);
					}
				} catch (Exception e) {
					Log.e(subTAG, "消息发送失败," + e.getMessage());
					if (sendCallback != null)
						sendCallback.failed(messageInfo);
				}
			}
			return b;
		}
	}

	/**
	 * Listens on the connection's ChatManager and gives each new chat a listener that handles all
	 * of its incoming packets.
	 */
	private class XmppMessageManager implements ChatManagerListener {
		private ChatManager chatManager;

		public XmppMessageManager() {
			chatManager = xmppConnection.getChatManager();
			chatManager.addChatListener(this);
		}

		public void remove() {
			if (chatManager != null)
				chatManager.removeChatListener(this);
		}

		@Override
		public void chatCreated(final Chat chat, boolean createdLocally) {
			// One message listener is added per chat, so every packet of that chat goes through
			// the handler below.
			chat.addMessageListener(new MessageListener() {
				@Override
				public void processMessage(Chat newChat, Message msg) {
					Log.i(subTAG, "++++++++" + msg.toXML());
					MessageInfo me = new MessageInfo();
					// Keeps the part before the first "@", turning a full address into the bare
					// user name used for keys and sessions.
					String fromUser = msg.getFrom().split("@")[0];
					Long msgId;
					Integer msgType;
					try {
						// A missing or non-numeric msgId or msgType drops the packet before
						// anything is stored or sent.
						msgId = Long.parseLong(propertyString(msg, "msgId"));// ID
						msgType = Integer.parseInt(propertyString(msg,
								"msgType"));// 消息类型
					} catch (NumberFormatException e) {
						Log.e(subTAG, "收到格式错误的消息:" + e.getMessage());
						return;
					}
					String avatar = propertyString(msg, "avatar");// 头像
																			// 标识
					String userId = propertyString(msg, "UserID");// 用户ID
					String audioName = propertyString(msg, "audioName");// 音频名称
					Log.i("info", "接收后的音频名称:" + audioName);
					// Error packets are only logged; nothing is stored, broadcast or acknowledged.
					if (msg.getError() != null) {
						Log.e(subTAG, "收到异常消息:  code:" + msg.getError().getCode()
								+ "  message:" + msg.getError().getMessage());
					} else {
						me.setBody(msg.getBody());
						me.setFrom(fromUser);
						me.setTo(msg.getTo().split("@")[0]);
						me.setMsgId(msgId);
						me.setAvatar(avatar);
						me.setAudioName(audioName);
						me.setId(userId);
						me.setMsgType(msgType);
						if (msgType != 0) {
							// 昵称和时间
							me.setNickName(propertyString(msg, "nickName"));
							me.setMsgTime(propertyString(msg, "msgTime"));
							// Unread by default; the known-session branch below may change this.
							me.setMsgStatus(1);// 标记消息为未读状态
							// For a sender with no session yet, the session row is created with
							// the local time, the message is stored, the list update is broadcast
							// and receipt 1 goes back.
							if (!dbUtils.checkSession(fromUser)) {// 判断这个会话是否存在
								SessionInfo session = new SessionInfo();
								session.setAvatar(me.getAvatar());
								session.setFromUser(fromUser);
								session.setFriendID(me.getId());
								session.setToUser(ZFApplication.getInstance()
										.getUser_2().getUser_mobile());
								Log.i("info", "NickName=================>>>>>" + me.getNickName());
								session.setNickName(me.getNickName());
								session.setLastMsg(me.getBody());
								String date = new SimpleDateFormat(
										"yyyy/MM/dd HH:mm:ss")
										.format(new Date(System
												.currentTimeMillis()));
								session.setLastMsgTime(date);
								session.setLastMsgType(me.getMsgType());
								if (!dbUtils.addSession(session)) {
									Log.e(subTAG, "添加会话列表失败");
								}
								if (!dbUtils.addMessageInfo(me)) {
									Log.e(subTAG, "接收到消息,添加到数据库失败");
								}
								Intent intent = new Intent(
										"XMPP_MESSAGE_RECEIVERSSS");
								intent.putExtra("message", me);
								sendBroadcast(intent);// 发送会话更新广播
								if (chat != null) {
									Message m = getStatusMsg(msgId, 1,
											fromUser);
									try {
										chat.sendMessage(m);
									} catch (XMPPException e) {
										Log.e(subTAG,
												"发送状态消息失败:" + e.getMessage());
									}
								}
							} else {
								// Status 2 only when this sender's session is the current one and
								// ChatListActivity is shown; otherwise 1.
								if (XmppConfig.currentSession != null
										&& XmppConfig.currentSession
												.getFromUser().equals(fromUser)) {
									if (ChatListActivity.isShown) {
										me.setMsgStatus(2);// 标记消息本机已读状态
									} else {
										me.setMsgStatus(1);
									}
								} else {
									me.setMsgStatus(1);
								}
								if (!dbUtils.addMessageInfo(me)) {
									Log.e(subTAG, "接收到消息,添加到数据库失败!");
								}
								if (XmppConfig.currentSession != null
										&& XmppConfig.currentSession
												.getFromUser().equals(fromUser)) {
									// When the open chat is not shown, the list update broadcast
									// is also sent; the current-session broadcast goes out in
									// either case.
									if (!ChatListActivity.isShown) {
										Intent intent = new Intent(
												"XMPP_MESSAGE_RECEIVERSSS");
										intent.putExtra("message", me);
										sendBroadcast(intent);// 发送会话更新广播
									}
									Intent intent2 = new Intent(
											"XMPP_CURRENT_MESSAGE_RECEIVERSSS");
									intent2.putExtra("message", me);
									sendBroadcast(intent2);// 发送当前会话消息广播
									// Receipt 2 when the open chat is shown, otherwise 1.
									if (chat != null
											&& ChatListActivity.isShown) {
										Message m = getStatusMsg(msgId, 2,
												fromUser);
										try {
											chat.sendMessage(m);
										} catch (XMPPException e) {
											Log.e(subTAG, "发送状态消息失败:"
													+ e.getMessage());
										}
									} else {
										Message m = getStatusMsg(msgId, 1,
												fromUser);
										try {
											chat.sendMessage(m);
										} catch (XMPPException e) {
											Log.e(subTAG, "发送状态消息失败:"
													+ e.getMessage());
										}
									}
								} else {
									// A message for a session other than the open one updates the
									// list and gets receipt 1.
									Intent intent = new Intent(
											"XMPP_MESSAGE_RECEIVERSSS");
									intent.putExtra("message", me);
									sendBroadcast(intent);// 发送会话更新广播
									if (chat != null) {
										Message m = getStatusMsg(msgId, 1,
												fromUser);
										try {
											chat.sendMessage(m);
										} catch (XMPPException e) {
											Log.e(subTAG, "发送状态消息失败:"
													+ e.getMessage());
										}
									}
								}
							}
							// Every non-status message reaches this point, including those for the
							// open chat, so each one vibrates and plays a tone if enabled.
							if (VIBRATE) {
								mVibrator.vibrate(VIBRATORDELAY);// 震动
							}
							playSound();
						} else {// 状态消息
							Intent intent = new Intent(
									"XMPP_READ_MESSAGE_RECEIVERSSS");
							intent.putExtra("msgId", msgId);
							int state;
							try {
								// A missing or invalid status becomes 0, which falls to default:
								// no database change and no state extra.
								state = Integer.parseInt(propertyString(msg,
										"msgStatus"));// 读取状态
							} catch (NumberFormatException e) {
								state = 0;
							}
							switch (state) {
							case 1:
								dbUtils.updateMsgState(msgId, 1);
								intent.putExtra("state", 1);
								break;
							case 2:
								// Incoming status 2 is stored as 0, while status 1 is stored as 1.
								dbUtils.updateMsgState(msgId, 0);
								intent.putExtra("state", 0);
								break;
							default:
								break;
							}
							// The database is updated for any sender, but the broadcast goes out
							// only when the receipt comes from the open session's user.
							if (XmppConfig.currentSession != null
									&& XmppConfig.currentSession.getFromUser()
											.equals(fromUser)) {
								sendBroadcast(intent);
							}
						}
					}
				}
			});
		}
	}

}
