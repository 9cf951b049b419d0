/*
 * Holds one queued call: the code and two arguments to pass to receive, and the listener to call;
 * the no-arg constructor leaves code 0 and all references null.
 */
package tube42.lib.util;

public class Message {

	private int code;
	private Object first, second;
	private MessageListener listener;
	
	public Message(int code, Object first, Object second, MessageListener listener) {
		this.code = code;
		this.first = first;
		this.second = second;
		this.listener = listener;
	}
	
	public final int getCode() {
		return code;
	}
	public final Object getFirst() {
		return first;
	}
	public final Object getSecond() {
		return second;
	}
	public final MessageListener getListener() {
		return listener;
	}

	public Message() {
	}
}
