/*
 * Startup splash that passes SplashBase the next screen id, a 3000 value, an image loaded from
 * /Splash.png, a title line and two footer lines, one showing the run count.
 */
package tube42.invasion.screens;

import javax.microedition.lcdui.Image;
import tube42.invasion.game.Config;
import tube42.lib.lcd.ui.SplashBase;
import tube42.lib.util.MessageListener;

/**
* Splash screen shown at startup
*/
public final class SplashScreen extends SplashBase
{
    public SplashScreen(MessageListener display, int nextScreenId)
  	{
        super(display, nextScreenId, 3000, true, loadSplashImage(), 
            new String[] {
                "Color Invasion", 
            }, 
            new String[] {
                "developer.example", 
                ":" + Config.runCount, 
            }
        );
    }
    
    //##################################################################
    
    private static Image loadSplashImage()
    {
        Image ret = null;
        try {
            // Any exception while loading leaves the image null, and that null is passed on to
            // SplashBase unchanged.
            ret = Image.createImage("/Splash.png");
        } catch(Exception e) {
        }
        return ret;
    }
    
}
