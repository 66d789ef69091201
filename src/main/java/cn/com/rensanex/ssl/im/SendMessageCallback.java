/*
 * Hooks that sendMessage calls: start before sending, then success or failed.
 */
package cn.com.rensanex.ssl.im;

import cn.com.rensanex.ssl.model.MessageInfo;

public interface SendMessageCallback {

	public void start(MessageInfo msgInfo);

	public void success(MessageInfo msgInfo);

	public void failed(MessageInfo msgInfo);

}
