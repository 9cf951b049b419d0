/*
 * Re-posts each message it receives to its target through MessageForwarder, so the target gets it
 * later on the forwarder thread.
 */
package tube42.lib.util;

public final class ListenerRelay implements MessageListener {
	
	private MessageListener target;

	public ListenerRelay(MessageListener target)
	{
		this.target = target;
	}
	
	public final void receive(int code, Object first, Object second)
	{
		MessageForwarder.post(target, code, first, second);
	}
}
