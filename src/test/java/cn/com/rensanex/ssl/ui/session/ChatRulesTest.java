/*
 * Tests DBUtils on the app's own database, using as() to switch the logged-in user so that
 * per-account behaviour shows. chat() stores a session for the current user and one message in it,
 * with the direction, status and time chosen by the caller. only() reads back that user's sessions
 * and insists there is exactly one. Each test then checks one storage rule: deletion per account,
 * unread counts, receipt states, conversation time, or replacing friend requests.
 */
package cn.com.rensanex.ssl.ui.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.db.DBUtils;
import cn.com.rensanex.ssl.model.AddFriendInfo;
import cn.com.rensanex.ssl.model.MessageInfo;
import cn.com.rensanex.ssl.model.SessionInfo;
import cn.com.rensanex.ssl.model.UserInfo;

/** The rules of the chat's storage on the phone, which may be shared by several accounts. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
	/**
	 * as() takes the user ID from the eleventh character onward, so A is user 1 and B is user 2.
	 */
	private static final String A = "13800000001";
	private static final String B = "13800000002";
	private DBUtils db;

	@Before
	public void setUp() {
		// DBUtils wraps the application's database handle and is shared by every helper below.
		db = new DBUtils(ZFApplication.getInstance().getDb());
		as(A);
	}

	private static void as(String mobile) {
		UserInfo user = new UserInfo();
		// "13800000001".substring(10) is "1", so the ID is the mobile number's last digit; this
		// only works for 11-character numbers.
		user.setID(Integer.parseInt(mobile.substring(10)));
		user.setUser_mobile(mobile);
		ZFApplication.getInstance().setUser(user);
	}

	/** The conversation of the logged-in user with peer, and a message in it. */
	private void chat(String peer, long msgId, boolean mine, int msgStatus, String msgTime) {
		// "me" is whichever user the last as() call set.
		String me = ZFApplication.getInstance().getUser_2().getUser_mobile();
		SessionInfo session = new SessionInfo();
		// The session always records the peer as fromUser and the current user as toUser, whoever
		// sent the message.
		session.setFromUser(peer);
		session.setToUser(me);
		db.addSession(session);
		MessageInfo message = new MessageInfo();
		message.setMsgId(msgId);
		message.setMsgType(1);
		message.setBody("第" + msgId + "条");
		// mine swaps from and to, and sets msgState to 3 for the user's own messages and 0 for the
		// peer's. The tests pass msgStatus 1 for incoming unread messages and 2 for their own.
		message.setFrom(mine ? me : peer);
		message.setTo(mine ? peer : me);
		message.setMsgStatus(msgStatus);
		message.setMsgState(mine ? 3 : 0);
		message.setMsgTime(msgTime);
		db.addMessageInfo(message);
	}

	private SessionInfo only() {
		// Integer.MAX_VALUE as the limit means no session is cut off before the count is checked.
		List<SessionInfo> sessions = db.querySession(Integer.MAX_VALUE);
		assertEquals(1, sessions.size());
		return sessions.get(0);
	}

	@Test
	public void deletingAConversationLeavesTheOtherAccountsCopyOfIt() {
		// A holds two messages with B; B holds one with A.
		chat(B, 1, true, 2, "");
		chat(B, 2, false, 1, "");
		as(B);
		chat(A, 1, false, 1, "");
		// Deleting as B removes only B's copy. A still has the session, both messages, and an
		// unread count of 1 for B's single incoming message.
		db.deteleSessionById(A, B);
		assertTrue(db.querySession(Integer.MAX_VALUE).isEmpty());
		as(A);
		assertTrue(db.checkSession(B));
		assertEquals(2, db.queryMessage(B, 20).size());
		assertEquals(1, only().getUnread());
	}

	@Test
	public void unreadCountsThePeersMessagesUntilTheyAreMarkedRead() {
		// Three incoming messages with status 1 and one outgoing message with status 2 give an
		// unread count of 3.
		chat(B, 1, false, 1, "");
		chat(B, 2, false, 1, "");
		chat(B, 3, false, 1, "");
		chat(B, 4, true, 2, "");
		assertEquals(3, only().getUnread());
		// The session's own count and the global queryUnread agree both before and after
		// updateMsgState("1", "2"), going from 3 to 1.
		assertEquals(3, db.queryUnread());
		db.updateMsgState("1", "2");
		assertEquals(1, only().getUnread());
		assertEquals(1, db.queryUnread());
	}

	@Test
	public void receiptsTakeTheLastSentMessageFromSendingToSentToRead() {
		// An outgoing message is stored with msgState 3, which the session reports as its last
		// status. updateMsgState by msgId then moves it to 1 and then to 0, and the message row
		// itself ends at 0 too.
		chat(B, 10, true, 2, "");
		assertEquals(3, only().getLastMsgStatus());
		db.updateMsgState(10L, 1);
		assertEquals(1, only().getLastMsgStatus());
		db.updateMsgState(10L, 0);
		assertEquals(0, only().getLastMsgStatus());
		assertEquals(0, db.queryMessage(B, 20).get(0).getMsgState());
	}

	@Test
	public void conversationTimeIsTheMessagesOrElseWhenItWasStored() {
		// A given msgTime is kept as the session's time. An empty one is replaced by the storage
		// time in yyyy/MM/dd HH:mm:ss form; the regex checks only that shape.
		chat(B, 1, false, 1, "2015/06/01 10:00:00");
		assertEquals("2015/06/01 10:00:00", only().getLastMsgTime());
		chat(B, 2, false, 1, "");
		assertTrue(only().getLastMsgTime().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void aRepeatedFriendRequestReplacesTheEarlierOneAndAcceptingMarksIt() {
		// Both requests share UID "1" and UserID "3", so the second replaces the first.
		// updateFriend, keyed by UserID "3", then sets isFriend to "1".
		for (String name : new String[] { "第一次", "第二次" }) {
			AddFriendInfo request = new AddFriendInfo();
			request.setUID("1");
			request.setUserID("3");
			request.setRealName(name);
			request.setIsFriend("0");
			db.addFriend(request);
		}
		List<AddFriendInfo> requests = db.queryFriend("1");
		assertEquals(1, requests.size());
		assertEquals("第二次", requests.get(0).getRealName());
		db.updateFriend("3", 1);
		assertEquals("1", db.queryFriend("1").get(0).getIsFriend());
	}
}
