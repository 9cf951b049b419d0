package tube42.lib.ui;

import javax.microedition.lcdui.Displayable;

/**
 * Anything the DisplayHost can put on the display: the game canvas and the forms.
 */
public interface View
{
    public Displayable getDisplayable();

    /** Called after the view is put on the display (true) or before it is taken off (false). */
    public void setVisible(boolean visible);

    /** The MIDlet was paused (false) or resumed (true) while this view was shown. */
    public void onFocusChanged(boolean focused);
}
