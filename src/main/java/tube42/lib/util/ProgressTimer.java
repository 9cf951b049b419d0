/*
 * A background thread waits until configure wakes it, then waits delay ms. After that, every
 * interval ms it sets progress from 0 to 0xffff by the fraction of duration elapsed, and calls the
 * listener with start, tick and end events on that thread. stop sets stopRequested and keeps
 * notifying until waiting drops, so configure ends any running cycle before starting the next.
 */
package tube42.lib.util;

public final class ProgressTimer implements Runnable {

	/** time to lapse before the progress starts */
	private long delay;

	/** the time to complete the progress */
	private long duration;

	/** the time between two steps */
	private long interval;

	private int progress;

	private Object lock;

	private boolean cancelled;

	private boolean waiting;

	private boolean stopRequested;

	private MessageListener listener;

	private int startEvent, endEvent, tickEvent;

	public ProgressTimer() {
		lock = new Object();
		cancelled = false;
		listener = null;
		progress = -1;
		waiting = false;
		stopRequested = false;
		
		Thread th = new Thread(this);
		th.start();
	}

	public final void run() {
		long prevTime, start;
		while (true) {
			try {
				// wait for the startup signal
				synchronized (lock) {
					stopRequested = false;
					waiting = false;
					lock.wait();
					// waiting stays true from this signal until the loop returns here, which is
					// what stop waits on.
					waiting = true;
					stopRequested = false;
				}
				progress = 0;

				if (delay > 0) {
					synchronized (lock) {
						lock.wait(delay);
					}
				}

				prevTime = start = System.currentTimeMillis();
				long endTime = prevTime + duration;
				
				if(listener != null)
					listener.receive(startEvent, this, null);
				
				while (!stopRequested) {
					prevTime = System.currentTimeMillis();
					// Example: with duration 1000 and 250 ms gone, 65535*750/1000 is 49151, so
					// progress is 16384.
					progress = 0xffff - (int) (0xffff * (endTime - prevTime) / duration);
					
					// Past endTime the remaining time is negative, giving values above 0xffff, so
					// the value is clamped.
					if (progress >= 0xffff)
						progress = 0xffff;

					if(listener != null)
						listener.receive(tickEvent, this, null);
					
					// The final tick reports 0xffff; then the end event is sent.
					if (progress == 0xffff)
						break;

					synchronized (lock) {
						lock.wait(interval);
					}
				}
				if(listener != null)
					listener.receive(endEvent, this, null);				
			} catch (Exception ex) {
			}
		}
	}

	public final synchronized void setListener(MessageListener listener, int startEvent, int endEvent, int tickEvent) {
		this.listener = listener;
		this.startEvent = startEvent;
		this.endEvent = endEvent;
		this.tickEvent = tickEvent;
	}

	public final synchronized void configure(int delay, int duration, int interval) {
		stop();
		this.delay = delay;
		this.duration = duration;
		this.interval = interval;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	public final synchronized void stop() {
		while (waiting) {
			stopRequested = true;
			synchronized (lock) {
				if (waiting)
					lock.notifyAll();
			}
		}
	}
	
	public final int getProgress() {
		return progress;
	}	

	public final boolean isWaiting() {
		return waiting;
	}	
}
