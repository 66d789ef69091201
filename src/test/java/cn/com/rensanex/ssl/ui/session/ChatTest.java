/*
 * Runs the chat end to end. setUp starts the servers and the app's chat service through
 * Chat.start, logs this phone in, and connects a Peer as the friend over XMPP; tearDown closes the
 * peer before Chat.stop. Tests drive SessionTabActivity and ChatListActivity, and check what the
 * friend receives with friend.next filtered by msgType: 0 for receipts, 1 for text, 2 for pictures
 * and 3 for voice. XMPP traffic arrives on other threads, so waits go through Chat.waitFor, which
 * polls while idling the main looper.
 */
package cn.com.rensanex.ssl.ui.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.model.MessageInfo;
import cn.com.rensanex.ssl.view.EmoteEditText;
import cn.com.rensanex.ssl.view.MyGridView;
import cn.com.rensanex.ssl.view.RecordButton;
import cn.com.rensanex.ssl.view.SmileImageSpan;
import cn.com.rensanex.ssl.view.ViewFlow;

/** The chat between two registered users: this phone (13800000001) and the friend's phone (13800000002). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	private static final String ME = "13800000001";
	private ZFApplication app;
	private Chat.Peer friend;

	@Before
	public void setUp() throws Exception {
		app = Chat.start();
		Chat.login(ME);
		// The friend connects only after this phone is logged in, with the resource "phone".
		friend = new Chat.Peer("13800000002", "phone");
	}

	@After
	public void tearDown() {
		// The friend disconnects first, while the servers are still up; Chat.stop takes them down.
		friend.close();
		Chat.stop();
	}

	/** The chat with the friend, opened from the friend list of the chat home. */
	private ChatListActivity openChat() {
		// The friend list loads asynchronously, so the test waits for its single row. It taps the
		// row with Chat.tap because that adapter handles its own touches, then builds the chat
		// from the intent that was started.
		SessionTabActivity home = Robolectric.buildActivity(SessionTabActivity.class).setup().get();
		home.findViewById(R.id.rb_friend).performClick();
		Chat.idle();
		final ListView friends = (ListView) home.findViewById(R.id.listview);
		Chat.waitFor("friend list", () -> friends.getAdapter().getCount() == 1);
		Chat.tap(friends.getAdapter().getView(0, null, friends));
		Intent next = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(ChatListActivity.class, next).setup().get();
	}

	/** The newest bubble of the chat, or null. */
	private static MessageInfo last(ChatListActivity chat) {
		// The message list is wrapped in a HeaderViewListAdapter; unwrapping it leaves only the
		// bubbles, whose last item is the newest.
		ListAdapter bubbles = ((HeaderViewListAdapter) ((ListView) chat.findViewById(R.id.message_list)).getAdapter())
				.getWrappedAdapter();
		return bubbles.isEmpty() ? null : (MessageInfo) bubbles.getItem(bubbles.getCount() - 1);
	}

	@Test
	public void textWithSmileyReachesTheFriendWhoseReadReceiptComesBack() throws Exception {
		ChatListActivity chat = openChat();
		// The title shows the friend's nickname, not the phone number.
		assertEquals("测试好友", ((TextView) chat.findViewById(R.id.base_title)).getText().toString());
		EmoteEditText input = (EmoteEditText) chat.findViewById(R.id.edContent);
		input.setText("你好");
		// With the cursor after the two characters, the smiley is inserted after "你好".
		input.setSelection(2);
		chat.findViewById(R.id.ivChatTool).performClick();
		chat.findViewById(R.id.tvSmile).performClick();
		MyGridView smileys = (MyGridView) ((ViewFlow) chat.findViewById(R.id.common_viewflow)).getChildAt(0);
		// Grid position 1 on the first smiley page becomes one SmileImageSpan in the input and
		// "[/1]" in the sent body.
		smileys.performItemClick(smileys.getAdapter().getView(1, null, smileys), 1, 1);
		assertEquals(1, input.getText().getSpans(0, input.length(), SmileImageSpan.class).length);
		chat.findViewById(R.id.sendBtn).performClick();

		Message got = friend.next(m -> Chat.ofType(m, 1));
		assertEquals("你好[/1]", got.getBody());
		assertEquals("测试用户", got.getProperty("nickName"));
		MessageInfo sent = last(chat);
		assertEquals("你好[/1]", sent.getBody());
		// Once sent, the bubble has msgState 1. A receipt with msgType 0, msgStatus 2 and the same
		// msgId must turn it to 0.
		assertEquals(1, sent.getMsgState());

		Message receipt = new Message();
		receipt.setProperty("msgId", got.getProperty("msgId"));
		receipt.setProperty("msgType", 0);
		receipt.setProperty("msgStatus", 2);
		friend.send(ME, receipt);
		Chat.waitFor("read receipt", () -> last(chat).getMsgState() == 0);
	}

	@Test
	public void friendsMessageArrivesInTheOpenChatWhichSaysItWasRead() throws Exception {
		ChatListActivity chat = openChat();
		// While the chat is open, the incoming message appears in it and the app answers with a
		// msgStatus 2 receipt for msgId 1001. The receipt's msgId arrives as a Long, hence
		// Long.valueOf.
		friend.send(ME, Chat.Peer.text(1001, "在吗"));
		Chat.waitFor("the message in the chat", () -> last(chat) != null && "在吗".equals(last(chat).getBody()));
		Message receipt = friend.next(m -> Chat.ofType(m, 0) && Long.valueOf(1001).equals(m.getProperty("msgId")));
		assertEquals(2, receipt.getProperty("msgStatus"));
	}

	@Test
	public void messageWhileAwayIsListedUnreadAndNotifiedAndTheNoticeOpensTheChat() throws Exception {
		// Only the chat home is open, so the message is listed with the name, the text and an
		// unread count of "1". The tab badge shows, and the receipt carries msgStatus 1, not 2.
		SessionTabActivity home = Robolectric.buildActivity(SessionTabActivity.class).setup().get();
		friend.send(ME, Chat.Peer.text(1002, "晚上一起吃饭"));
		final ListView sessions = (ListView) home.findViewById(R.id.listview);
		Chat.waitFor("the conversation", () -> sessions.getAdapter().getCount() == 1);
		View row = sessions.getAdapter().getView(0, null, sessions);
		assertEquals("测试好友", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("晚上一起吃饭", ((TextView) row.findViewById(R.id.msg)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.tvUnread)).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.tvUnread).getVisibility());
		assertEquals(1, friend.next(m -> Chat.ofType(m, 0)).getProperty("msgStatus"));

		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notice's intent opens SessionTabActivity, which starts ChatListActivity. Opening the
		// chat sends a msgStatus 2 receipt and clears every notification.
		Notification notice = shadowOf(notices).getAllNotifications().get(0);
		assertEquals("测试好友给你发来了新消息", shadowOf(notice).getContentTitle().toString());
		assertEquals("晚上一起吃饭", shadowOf(notice).getContentText().toString());
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		SessionTabActivity opened = Robolectric.buildActivity(SessionTabActivity.class, open).setup().get();
		Intent next = shadowOf(opened).getNextStartedActivity();
		ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, next).setup().get();
		assertEquals("晚上一起吃饭", last(chat).getBody());
		assertEquals(2, friend.next(m -> Chat.ofType(m, 0)).getProperty("msgStatus"));
		assertTrue(shadowOf(notices).getAllNotifications().isEmpty());

		// a message from someone else: its notice opens that sender's session
		Chat.Peer other = new Chat.Peer("13800000003", "phone");
		// A third user with UserID "3". The test waits because the notice is posted
		// asynchronously, then checks that its intent carries the sender's number as "userpin".
		Message hello = Chat.Peer.text(1003, "你好");
		hello.setProperty("UserID", "3");
		hello.setProperty("nickName", "附近的人");
		other.send(ME, hello);
		Chat.waitFor("the other notice", () -> !shadowOf(notices).getAllNotifications().isEmpty());
		other.close();
		assertEquals("13800000003", shadowOf(shadowOf(notices).getAllNotifications().get(0).contentIntent)
				.getSavedIntent().getStringExtra("userpin"));
	}

	@Test
	public void heldRecordButtonSendsAVoiceNote() throws Exception {
		ChatListActivity chat = openChat();
		chat.findViewById(R.id.ivSound).performClick();
		RecordButton talk = (RecordButton) chat.findViewById(R.id.soundBtn);
		assertEquals(View.VISIBLE, talk.getVisibility());
		// ACTION_DOWN starts recording. The recorder is read by reflection, and the test writes
		// the AMR file itself: a 6-byte header plus 100 frames of 32 bytes, 3206 bytes in all.
		talk.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// the microphone: 2 s of AMR (100 frames of 32 bytes) in the recorder's file
		MediaRecorder recorder = ReflectionHelpers.getField(talk, "mRecorder");
		File file = new File(shadowOf(recorder).getOutputPath());
		byte[] amr = new byte[6 + 100 * 32];
		System.arraycopy("#!AMR\n".getBytes("US-ASCII"), 0, amr, 0, 6);
		for (int frame = 0; frame < 100; frame++) {
			amr[6 + frame * 32] = 0x3C;
		}
		Files.write(file.toPath(), amr);
		// Advancing the main looper's clock by 2 s makes the hold last 2 s; ACTION_UP then stops
		// and sends.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		talk.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));

		Message got = friend.next(m -> Chat.ofType(m, 3));
		// The body is the recorded file in MIME Base64, byte for byte, named by audioName. The
		// bubble shows the length as "2'".
		assertArrayEquals(amr, Base64.getMimeDecoder().decode(got.getBody()));
		assertEquals(file.getName(), got.getProperty("audioName"));
		ListView list = (ListView) chat.findViewById(R.id.message_list);
		ListAdapter bubbles = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View bubble = bubbles.getView(bubbles.getCount() - 1, null, list);
		assertEquals("2'", ((TextView) bubble.findViewById(R.id.chat_text)).getText().toString());
	}

	@Test
	public void cameraPhotoIsSentAsAPicture() throws Exception {
		// The media store stub must be registered before the chat opens so the camera request can
		// get its file address.
		Robolectric.setupContentProvider(Chat.MediaStoreStub.class, MediaStore.AUTHORITY);
		ChatListActivity chat = openChat();
		chat.findViewById(R.id.ivChatTool).performClick();
		chat.findViewById(R.id.tvCamera).performClick();
		// The camera is started for a result, and its EXTRA_OUTPUT is the file the test writes the
		// picture to.
		ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the camera app: a 640x480 picture where it was asked to put it
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.RED);
		try (FileOutputStream stream = new FileOutputStream(out.getPath())) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		}
		// The result's data intent is empty, so the picture can only be found through the output
		// file.
		shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

		Message got = friend.next(m -> Chat.ofType(m, 2));
		// The 640x480 shot is sent 400 wide; at 4:3 that is 300 high, the two numbers in
		// ImageSize.
		assertEquals("300*400", got.getProperty("ImageSize"));
		byte[] jpeg = Base64.getMimeDecoder().decode(got.getBody());
		assertEquals(400, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
		assertEquals(2, last(chat).getMsgType());
	}
}
