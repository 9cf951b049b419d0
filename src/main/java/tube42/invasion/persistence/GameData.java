package tube42.invasion.persistence;

import tube42.invasion.game.Config;
import tube42.invasion.game.Palettes;
import tube42.invasion.game.Player;
import tube42.invasion.game.SlotList;
import tube42.invasion.screens.BoardScreen;
import tube42.lib.lcd.ui.SplashBase;
import tube42.lib.ui.ButtonBar;
import tube42.lib.ui.Theme;
import tube42.lib.ui.ItemMenu;
import tube42.lib.ui.MessageDialog;
import tube42.lib.ui.ScrollableMenu;
import tube42.lib.ui.TextFrame;

/**
 * Static access to the player list, the stores and the colour theme shared by all screens.
 */
public final class GameData {
   
    private static SlotList playerList = new SlotList();

    // return a random color index
    public static int randomColor(int old) {        
        // Always in 0..5, whatever the argument.
        return RandomUtil.nextBelow(6);
    }
    
    public static SlotList getPlayerList()
    {
        return playerList;
    }
    
    public static Player getSelectedPlayer() 
    {
        // Returns whichever player the list currently has selected.
        return playerList.getSelected();
    }
    
    public static void addPlayer(String name)
    {
        playerList.add(name);
    }
    
// removes a player entry (slot) from the player list
    public static void removeEntry(int selected)
    {
        playerList.remove(selected);
    }
    
    // load data from storage
// called when the application starts
    public static void loadPlayers()
    {
        SlotList newList = PlayerStore.load();
        // Null means the stored list could not be read, so the current list is kept.
        if(newList != null) {
            playerList = newList;
        }
    }
    
// save data to storage
    public static void savePlayers()
    {
        PlayerStore.save(playerList);
    }

// called when the application starts    
    public static void startup()
    {
        // load settings
        ConfigStore.load();
        
        // The theme is applied after the settings load, so stored settings take effect at
        // start-up.
        applyTheme();
    }

    
// called when the application quits    
    public static void shutdown()
    {   
        // persist settings
        ConfigStore.save();
    }

    
    public static void applyTheme()
    {
        // menu
        ItemMenu.setColors(0xe0e1b3, 0x000000, 0xa6a779, 0x5f603f);
        SplashBase.setColors(0xe0e1b3, 0x000000);
        ScrollableMenu.setColors(0xe0e1b3, 0x000000, 0x000000, 0x5f603f);
        
        MessageDialog.setColors(0xe0e1b3, 0x441f1f);
        
        // set panel colors
        TextFrame.setColors(0xa6a779, 0x000000);
        
        // config colros
        ButtonBar.setColors(0xa6a779, 0x000000, 0x5f603f, 0xa6a779);
        
        // Config.colorMap indexes the palette table and must stay within its length.
        int[] pal = Palettes.palettes[Config.colorMap];
        BoardScreen.setPalette(pal);
        TextFrame.setFont(Theme.FONTS[2]);
    }
}
