package tube42.invasion.screens;

import tube42.invasion.game.Config;
import tube42.lib.lcd.ui.InfoScreen;
import tube42.lib.util.MessageListener;

/**
 * About screen
 */
public final class AboutScreen extends InfoScreen
{
    public AboutScreen(MessageListener display)
    {
        super(display, "ColorInvasion", "/About.txt");

        // Adds a "Runs" entry showing Config.runCount after a leading space.
        addInfo("Runs", " " + Config.runCount);
                
    }
}
