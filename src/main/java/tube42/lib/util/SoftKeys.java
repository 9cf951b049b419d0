package tube42.lib.util;

import javax.microedition.lcdui.Canvas;

/** 
 * 1. a few SoftKey constants.
 * 
 * 2. calls mapKeys(c) to quickly see if a keyCode is left, right or end soft key.
 * 
 **/


public final class SoftKeys {
	private static final String LEFT_LABELS[] = {"left action", "left softkey", "soft1" };
	private static final String RIGHT_LABELS[] = {"right action", "right softkey", "soft2" };	
	private static final String CLEAR_LABELS[] = {"c", "clear"};
	private static final String END_LABELS[] = {"end","back"};	
	
	/**
	 * -666 marks a key not found yet.
	 */
	private static int LEFT_KEY = -666;
	private static int RIGHT_KEY = -666;
	private static int END_KEY = -666;
	private static int CLEAR_KEY = -666;
	
	/** checks if the given keyCode is mapped as 'left soft key' */
	public static boolean isLeft(int code) {
		return code == LEFT_KEY;
	}
	
	/** checks if the given keyCode is mapped as 'right soft key' */	
	public static boolean isRight(int code) {
		return code == RIGHT_KEY;
	}
	
	/** checks if the given keyCode is mapped as 'end/back soft key' */		
	public static boolean isEnd(int code) {
		return code == END_KEY;
	}

	private static boolean matches(String ks, String[] t) {
		if(ks == null) return false;
		for(int i = 0; i < t.length; i++)
			if(ks.equals(t[i])) return true;
		return false;
	}
	
	private static String getKeyName(Canvas c, int keyCode)
	{
		try {
			// Key codes the canvas rejects give null, and mapKeys skips them.
			return c.getKeyName(keyCode).toLowerCase();
		} catch(Exception ex) {
			return null;
		}
	}
	
	/** 
	 * should be called once to map the standard keys to something sane
	 */
	
	public static void mapKeys(Canvas c)
	{
		RIGHT_KEY = LEFT_KEY = -666;
		// Tries every code from -127 to 126.
		for (int i = -127; i < 127; i++) {
			String ks = getKeyName(c, i);
			
			if (ks == null)
				continue;
			
			// An exact label sets a key only if it is still unmapped; a later match falls through
			// to the "soft" checks below.
			if (LEFT_KEY == -666 && matches(ks, LEFT_LABELS)) 
				LEFT_KEY = i;
			else if (RIGHT_KEY == -666 && matches(ks, RIGHT_LABELS))
				RIGHT_KEY = i;
			else if (END_KEY == -666 && matches(ks, END_LABELS)) 
				END_KEY = i;
			else if (CLEAR_KEY == -666 && matches(ks, CLEAR_LABELS))
				CLEAR_KEY = i;
			else {
				int b = ks.indexOf("soft");
				if (b != -1) {
					// A digit after "soft" sets the key even if it is already mapped, so the last
					// such code wins; "0" maps to right.
					if (ks.indexOf("1", b) != -1)
						LEFT_KEY = i;
					else if (ks.indexOf("2", b) != -1)
						RIGHT_KEY = i;
					else if (ks.indexOf("0", b) != -1)
						RIGHT_KEY = i;
					else if (ks.indexOf("a", b) != -1 && LEFT_KEY == -666)
						LEFT_KEY = i;
					else if (ks.indexOf("b", b) != -1 && RIGHT_KEY == -666)
						RIGHT_KEY = i;
				}
			}
		}
		
		// The -6 and 7 defaults apply only if neither soft key was found; END and CLEAR stay
		// unmapped then.
		if (LEFT_KEY == -666 && RIGHT_KEY == -666) {
			// wtf! we still cant see them. set a default
			LEFT_KEY = -6; 
			RIGHT_KEY = 7;
		} 
	}
}
