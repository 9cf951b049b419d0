/*
 * Settings menu whose rows show the current difficulty, color map, animation speed and screen mode
 * from Config and Options. Rows 1 to 3 cycle their Config index through cycleOption, and a color
 * map change is followed by GameData.applyTheme. Row 4 flips full-screen mode and posts to the
 * refresh screen. Row 0, only for type 2, calls GameData.shutdown before posting to the back
 * screen.
 */
package tube42.invasion.screens;

import tube42.invasion.game.Config;
import tube42.invasion.persistence.GameData;
import tube42.lib.canvas.Options;
import tube42.lib.util.MessageForwarder;
import tube42.lib.util.MessageListener;

/**
* Configuration menu
*/
public final class ConfigMenu extends TitledMenu
{
    //##################################################################

    public ConfigMenu(MessageListener display, 
        int backScreen, int refreshScreen)
  	{
  	    super("Configuration");
  	    
  	    this.display = display;
  	    backScreenId = backScreen;
  	    refreshScreenId = refreshScreen;
  	}
    

    //##################################################################

    protected String getItemText(int row)
    {
        switch(row) {
        case 0: return "Back";
        case 1: return "Difficulty: " + Config.difficultyNames[Config.difficulty];
        case 2: return "Colormap: " + Config.colorMapNames[Config.colorMap];
        case 3: return "Animation: " + Config.speedNames[Config.speed];
        case 4: 
            {
                if(Options.fullScreen) {
                    return "Screen: full";
                } else {
                    return "Screen: partial";
                }
            }
        default: return "Unknwon menu: " + row;
        }
    }
    
    //##################################################################

    protected int getItemCount()
    {
        // Must match rows 0 to 4 handled in getItemText and onItemAction.
        return 5;
    }
    
    //##################################################################

    protected boolean onItemAction(int row, int type)
    {
        switch(row) {
        case 1: {
                Config.difficulty = cycleOption(Config.difficulty, type,
                    Config.difficultyModes.length);
                return true;
            }
        case 2: {
                Config.colorMap = cycleOption(Config.colorMap, type,
                    Config.colorMapNames.length);
                // Called right after the index changes so the theme follows the new color map.
                GameData.applyTheme();
                return true;
            }
        case 3: {
                Config.speed = cycleOption(Config.speed, type,
                        Config.speedDelays.length);
                return true;
            }
        case 4:
            {
                // Toggles for any action type, type 0 included, since two states need no
                // direction.
                Options.fullScreen = !Options.fullScreen;
                MessageForwarder.post(display, refreshScreenId,this, null);
                return true;
            }
        default: break;
        }
        
        // Rows 1 to 4 have already returned; past here only row 0 with type 2 acts, and other
        // types report unhandled.
        if(type != 2)
            return false;
        
        boolean ret = false;
        
        switch(row) {
        case 0: {
                // Shutdown runs before posting back, so it completes ahead of the screen change.
                GameData.shutdown();
                MessageForwarder.post(display, backScreenId,this, null);
                ret = true;
            }
        }
        return ret;
    }
    
    //##################################################################

    protected boolean onEndKey()
    {
        // The End key always acts as Back, whichever row is highlighted.
        return onItemAction(0, 2);
    }
    
    //##################################################################
    
    // types 1 and 2 step forward, type 0 steps back, others leave the value
    private static int cycleOption(int val, int type, int size)
    {
        // Example with size 3: val 2 stepping forward wraps to 0, and val 0 stepping back wraps to
        // 2.
        if(type == 1 || type == 2) {
            if(++val >= size)
                val = 0;
        } else if(type == 0) {
            if(--val < 0)
                val = size - 1;
        }
         
        return val;
    }
    
    //##################################################################
    
    private MessageListener display;
    private int backScreenId;
    private int refreshScreenId;
    
}
