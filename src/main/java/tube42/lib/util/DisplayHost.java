/*
 * Switches the MIDlet's Display between View screens and posts activate and deactivate codes to
 * itself through MessageForwarder, so a subclass handles them on the forwarder thread.
 */
package tube42.lib.util;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import tube42.lib.ui.View;

public abstract class DisplayHost implements MessageListener {
	
	protected MIDlet midlet;
	protected View screen;
	
	public static final int MSG_START = 0;
	public static final int MSG_ACTIVATE = 1;
	public static final int MSG_DEACTIVATE = 2;
	
	public DisplayHost(MIDlet midlet, boolean enableUncaughtExceptionDialog) {
		this.midlet = midlet;
		
		new ListenerRelay(this);
				
		screen = null; // assure that all is (re)-initialized;
	}
	
	public final void setActive(boolean b) {
		if (!b)
			MessageForwarder.post(this, MSG_DEACTIVATE, this, null);
		else {
			// simple hack to force screen refresh
			View prev = screen;
			// Clearing the field makes setScreen see a change, so the same view is set current
			// again and made visible.
			screen = null;
			setScreen(prev); 
			MessageForwarder.post(this, MSG_ACTIVATE, this, null);
		}
	}
		
	protected final void setScreen(View s) {
		// Setting the same view does nothing; otherwise the old view is hidden before the new one
		// is set current and shown.
		if (s != screen) {
			if (screen != null)
				screen.setVisible(false);
			screen = s;
			Display.getDisplay(midlet).setCurrent(
					screen == null ? null : screen.getDisplayable());
			if (screen != null)
				screen.setVisible(true);
		}
	}

	
	protected final void showAlert(String title, String text, AlertType alertType, int timeout) 
	{
	    // Construct an Alert.
	    Alert alert = new Alert(title, text, null, alertType);
	    alert.setTimeout(timeout);	
	    if(screen == null)
	    	Display.getDisplay(midlet).setCurrent(alert);                            
	    else
	    	Display.getDisplay(midlet).setCurrent(alert, screen.getDisplayable());
	}
}
