/*
 * Callback that MessageForwarder invokes with a message's code and two objects.
 */
package tube42.lib.util;

public interface MessageListener {
	public void receive(int event, Object source, Object param);
}
