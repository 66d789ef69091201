/*
 * Carries one chat message between storage, XMPP properties and broadcasts, and flattens itself
 * into an Android Parcel. Every String setter passes its argument through text(), so text fields
 * keep "" in place of null; msgId is the one nullable reference, and the int fields start at 0.
 * writeToParcel and CREATOR.createFromParcel must move the same nineteen values in the same order,
 * since a Parcel carries no field names. CREATOR reads back through the setters, so the null rule
 * also holds for unparcelled copies.
 */
package cn.com.rensanex.ssl.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chat message, stored in the messageinfo table and passed in broadcasts as the Parcelable
 * extra "message". Text fields are never null: they start as "" and a null set becomes "", since
 * they go into XMPP message properties, which refuse null values.
 */
public class MessageInfo implements Parcelable {

	/**
	 * The sender's user ID (XMPP property "UserID").
	 */
	private String id = "";
	/**
	 * Boxed, so it may be null; that is why it is parcelled with writeValue rather than writeLong.
	 */
	private Long msgId;
	private String body = "";
	/**
	 * 0 status, 1 text, 2 image, 3 voice.
	 */
	private int msgType;
	/**
	 * Incoming: 1 unread, 2 read.
	 */
	private int msgStatus;
	/**
	 * Outgoing: 3 sending, 1 sent, 0 read by the peer.
	 */
	private int msgState;
	private String msgTime = "";
	private String audioName = "";
	private String from = "";
	private String to = "";
	private String nickName = "";
	private String avatar = "";
	/**
	 * "height*width" of an image message.
	 */
	private String imageSize = "";
	private String location = "";
	private String merchantname = "";
	private int merchantid;
	private String merchanturl = "";
	private String merchanttype = "";
	private String merchantdetail = "";

	public MessageInfo() {
	}

	/**
	 * Maps null to "" and returns any other string unchanged; each String setter uses it.
	 */
	private static String text(String s) {
		return s == null ? "" : s;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = text(id);
	}

	public Long getMsgId() {
		return msgId;
	}

	/**
	 * Stored as given, null included.
	 */
	public void setMsgId(Long msgId) {
		this.msgId = msgId;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = text(body);
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}

	public int getMsgState() {
		return msgState;
	}

	public void setMsgState(int msgState) {
		this.msgState = msgState;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = text(msgTime);
	}

	public String getAudioName() {
		return audioName;
	}

	public void setAudioName(String audioName) {
		this.audioName = text(audioName);
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = text(from);
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = text(to);
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = text(nickName);
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = text(avatar);
	}

	public String getImageSize() {
		return imageSize;
	}

	public void setImageSize(String imageSize) {
		this.imageSize = text(imageSize);
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = text(location);
	}

	public String getMerchantname() {
		return merchantname;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = text(merchantname);
	}

	public int getMerchantid() {
		return merchantid;
	}

	public void setMerchantid(int merchantid) {
		this.merchantid = merchantid;
	}

	public String getMerchanturl() {
		return merchanturl;
	}

	public void setMerchanturl(String merchanturl) {
		this.merchanturl = text(merchanturl);
	}

	public String getMerchanttype() {
		return merchanttype;
	}

	public void setMerchanttype(String merchanttype) {
		this.merchanttype = text(merchanttype);
	}

	public String getMerchantdetail() {
		return merchantdetail;
	}

	public void setMerchantdetail(String merchantdetail) {
		this.merchantdetail = text(merchantdetail);
	}

	@Override
	public int describeContents() {
		// 0 because the Parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the wire format: each write must match the read at the same position
		// in createFromParcel, e.g. msgType is the fourth value on both sides.
		dest.writeString(id);
		// writeValue tags the value's type, so a null msgId survives the round trip.
		dest.writeValue(msgId);
		dest.writeString(body);
		dest.writeInt(msgType);
		dest.writeInt(msgStatus);
		dest.writeInt(msgState);
		dest.writeString(msgTime);
		dest.writeString(audioName);
		dest.writeString(from);
		dest.writeString(to);
		dest.writeString(nickName);
		dest.writeString(avatar);
		dest.writeString(imageSize);
		dest.writeString(location);
		dest.writeString(merchantname);
		// merchantid is the only int among the trailing merchant fields; swapping it with a string
		// write would shift every later read.
		dest.writeInt(merchantid);
		dest.writeString(merchanturl);
		dest.writeString(merchanttype);
		dest.writeString(merchantdetail);
	}

	/**
	 * Required by Parcelable: the platform looks up this public static field named CREATOR to
	 * rebuild instances.
	 */
	public static final Parcelable.Creator<MessageInfo> CREATOR = new Parcelable.Creator<MessageInfo>() {

		@Override
		public MessageInfo createFromParcel(Parcel source) {
			// Starts from the defaults and fills through the setters, so a null string read from
			// the Parcel becomes "".
			MessageInfo info = new MessageInfo();
			info.setId(source.readString());
			// readValue returns Object; the cast gives back null or the Long that writeValue
			// wrote.
			info.setMsgId((Long) source.readValue(Long.class.getClassLoader()));
			info.setBody(source.readString());
			info.setMsgType(source.readInt());
			info.setMsgStatus(source.readInt());
			info.setMsgState(source.readInt());
			info.setMsgTime(source.readString());
			info.setAudioName(source.readString());
			info.setFrom(source.readString());
			info.setTo(source.readString());
			info.setNickName(source.readString());
			info.setAvatar(source.readString());
			info.setImageSize(source.readString());
			info.setLocation(source.readString());
			info.setMerchantname(source.readString());
			info.setMerchantid(source.readInt());
			info.setMerchanturl(source.readString());
			info.setMerchanttype(source.readString());
			info.setMerchantdetail(source.readString());
			return info;
		}

		@Override
		public MessageInfo[] newArray(int size) {
			// An array of nulls, as the Parcelable contract expects from newArray.
			return new MessageInfo[size];
		}
	};
}
