/*
 * Game canvas that, on construction, sets the shared color palette for menus, splash, dialogs,
 * text frames and button bars and maps the soft keys. It then paints through its TickerCanvas base
 * under a private lock.
 */
package tube42.invasion.screens;

import javax.microedition.lcdui.Graphics;
import tube42.lib.ui.ticker.TickerCanvas;
import tube42.lib.ui.ButtonBar;
import tube42.lib.ui.ItemMenu;
import tube42.lib.ui.MessageDialog;
import tube42.lib.lcd.ui.SplashBase;
import tube42.lib.ui.TextFrame;
import tube42.lib.util.SoftKeys;

public final class MainCanvas extends TickerCanvas
{
    //##################################################################
    
    public MainCanvas()
    {
        // add themes for standard screens
        ItemMenu.setColors(0xE0E1B3, 0x0, 0xA6A779, 0x5F603F);
        SplashBase.setColors( 0xE0E1B3, 0x0 );
        MessageDialog.setColors(0xE0E1B3, 0x441F1F);
        TextFrame.setColors(0xA6A779, 0x0);
        ButtonBar.setColors(0xA6A779, 0x0, 0x5F603F, 0xA6A779);

        // map keys
        SoftKeys.mapKeys(this);
    }

    //##################################################################
    
    public void paint(Graphics g)
    {
        // Only paint takes this lock in the shown code, so it keeps paint calls from overlapping
        // each other.
        synchronized(paintLock) {
            super.paint(g);
        }
    }

    //##################################################################

    private Object paintLock = new Object();

}
