/*
 * A thread started by the constructor calls the current Tickable about every 22 ms with the
 * elapsed milliseconds, and refreshes the canvas when tick returns true. setTask and setPaused
 * change the shared state under lock and wake that thread.
 */
package tube42.lib.ui.ticker;

import tube42.lib.ui.BaseCanvas;

public final class Ticker implements Runnable {

	private Tickable task;
	private int lastDelay;

	private Object payload;
	private BaseCanvas target;
	private Object lock;
	private boolean paused;
	private boolean stopped;

	public Ticker(BaseCanvas t) {
		target = t;
		stopped = false;
		paused = false;
		task = null;
		payload = null;
		lastDelay = 0;
		lock = new Object();
		final Thread td = new Thread(this);
		td.start();
	}

	public final void setPaused(boolean b) {
		synchronized (lock) {
			paused = b;
			lock.notifyAll();
		}
	}

	public final void setTask(Tickable newTask, Object _payload) {
		synchronized (lock) {
			task = newTask;
			payload = null;
			lock.notifyAll();
		}
	}

	public final void run() {
		long lastNow = System.currentTimeMillis();

		while (true) {
			try {
				int toWait, delay;
				Tickable t;

				synchronized (lock) {
					while (true) {
						// 22 ms between ticks while a task is set
						int n = task == null ? 0 : 22;
						int o = lastDelay;
						lastDelay = n;
						// Taking the larger of the last and new delay lets one more round run
						// after the task is cleared. For example, 22 then 0 gives 22, t is null,
						// and the canvas refreshes once.
						delay = Math.max(o, n);
						t = task;

						if (delay > 0 && !paused)
							break;
						lock.wait();
						// Resets timing after a wait so paused time never counts as elapsed.
						lastNow = System.currentTimeMillis();
					}
				} 
				
				if (delay > 0) {
					long now = System.currentTimeMillis();
					toWait = (int) (now - lastNow);
					toWait = delay - toWait;
					if (toWait < 10)
						toWait = 10;
					Thread.sleep(toWait);
					now = System.currentTimeMillis();
					
					int elapsed = (int) (now - lastNow);
					if (elapsed < 1)
						elapsed = 1;

					if (target != null && (t == null || t.tick(elapsed)))
						target.refresh();

					lastNow = now;
				}
			} catch (Exception ex) {
			}
		}
	}
}
