/*
 * Delivers message-send progress to a SendMessageCallback on the handler's thread. Senders post a
 * Message whose what is SEND_START, SEND_SUCCESS or SEND_FAILED and whose obj carries the
 * MessageInfo, and handleMessage forwards it to start, success or failed.
 */
package cn.com.rensanex.ssl.im;

import android.os.Handler;
import android.os.Message;

import cn.com.rensanex.ssl.model.MessageInfo;

/**
 * 发送消息接收返回
 */
public class IMHandler extends Handler {
	private SendMessageCallback callback;
	public final static int SEND_START = 0x00;
	public final static int SEND_SUCCESS = 0x01;
	public final static int SEND_FAILED = 0x02;

	public IMHandler(SendMessageCallback callback) {
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any other what value is ignored; obj is cast to MessageInfo, so it must be one or null.
		switch (msg.what) {
		case SEND_START:
			callback.start((MessageInfo) msg.obj);
			break;
		case SEND_SUCCESS:
			callback.success((MessageInfo) msg.obj);
			break;
		case SEND_FAILED:
			callback.failed((MessageInfo) msg.obj);
			break;
		}
	}
}
