/*
 * The first post creates the single instance. Post appends to a shared Vector and notifies, and
 * the worker thread takes messages from the front, so they are delivered in posting order.
 */
package tube42.lib.util;

import java.util.Vector;

// queues messages and delivers them to their listeners on its own thread
public final class MessageForwarder implements Runnable {

	private static MessageForwarder instance = null;

	private Vector queue;
	private boolean running;

	private MessageForwarder() {
		queue = new Vector();
		running = false;
		Thread th = new Thread(this);
		th.start();
	}

	public static void post(MessageListener listener, int code, Object first, Object second) {
		if(instance == null)
			instance = new MessageForwarder();
		Message m = new Message(code, first, second, listener);
		synchronized (instance.queue) {
			instance.queue.addElement(m);
			instance.queue.notifyAll();
		}
	}

	public final void run() {
		while (true) {
			try {
				Message msg = null;

				synchronized (queue) {
					// After a wake-up the queue is checked again, so an empty wake-up just goes
					// round the loop.
					if (queue.size() == 0) {
						try {
							queue.wait();
						} catch (InterruptedException ex) {
						}
					}
					if (queue.size() != 0) {
						msg = (Message) queue.elementAt(0);
						queue.removeElementAt(0);
					}
				}

				if(msg != null) {
					MessageListener ml = msg.getListener(); 
					// A message posted with a null listener is dropped.
					if(ml!= null)
						ml.receive(msg.getCode(), msg.getFirst(), msg.getSecond());
				}
			} catch (Exception ex) {
				System.out.println("[MessageForwarder] " + ex);
			}
		}
	}
}
