package tube42.lib.util;

import javax.microedition.midlet.MIDlet;

public abstract class MidletBase extends MIDlet {

	private DisplayHost host = null;
	
	public void startApp() {
		
		// The first start creates the host and posts MSG_START; later starts call
		// setActive(true).
		if (host == null) {			
			host = createHost();
			MessageForwarder.post(host, DisplayHost.MSG_START, this, null);
		}
		else 
			host.setActive(true);
	}
	
	/**
	 * Posts MSG_DEACTIVATE through the host.
	 */
	public void pauseApp() {
		host.setActive(false);
	}
	
	public void destroyApp(boolean b) {
	}

	
	protected abstract DisplayHost createHost(); 
}
