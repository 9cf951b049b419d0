/*
 * Ties a Ticker to the canvas: it starts paused, runs only while visible, and ticks the scene when
 * the scene is Tickable.
 */
package tube42.lib.ui.ticker;

import tube42.lib.ui.BaseCanvas;
import tube42.lib.ui.Component;

public class TickerCanvas extends BaseCanvas {

	private Ticker ticker;

	public TickerCanvas() {
		super();
		ticker = new Ticker(this);
		setPaused(true);
	}
	
	public final void setVisible(boolean b) {
		super.setVisible(b);
		setPaused(!b);
	}

	private void setPaused(boolean b) {
		ticker.setPaused(b);
	}

	public final void setScene(Component t, int n) {
		super.setScene(t, n);
		try {
			ticker.setTask((Tickable)t, null);
		} catch (Exception ex) {
			ticker.setTask(null, null);
		}
	}
}
