package cn.com.rensanex.ssl.model;

/**
 * The reply every web-service operation returns: {"state":..,"data":..,"msg":..}. data keeps a
 * JSON array or object as its text, so callers parse it again with the type they expect.
 */
public class Bean {

	private int state;
	private String data;
	private String msg;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "Bean [state=" + state + ", data=" + data + ", msg=" + msg + "]";
	}
}
