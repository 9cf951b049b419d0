/*
 * Drives the game's screen flow as a message state machine on a single MainCanvas. Each screen is
 * given numeric codes when it is built and sends them back here; each case then builds the next
 * screen on first use and shows or replaces it. The flow runs from the splash screen to the player
 * list and the main menu, then to level selection, the board, the pause menu and result dialogs.
 * Codes not handled here go to the parent, which owns the help, about, name-entry and URL
 * handling. The player chosen in 323 and the entry index in selectedEntry carry state between
 * calls.
 */
package tube42.invasion;

import tube42.invasion.game.Player;
import tube42.invasion.game.Round;
import tube42.invasion.persistence.GameData;
import tube42.invasion.screens.AchievementsMenu;
import tube42.invasion.screens.BoardScreen;
import tube42.invasion.screens.ConfigMenu;
import tube42.invasion.screens.GameMenu;
import tube42.invasion.screens.HelpMenu;
import tube42.invasion.screens.LevelSelectMenu;
import tube42.invasion.screens.MainCanvas;
import tube42.invasion.screens.MainMenu;
import tube42.invasion.screens.PlayerMenu;
import tube42.invasion.screens.SplashScreen;
import tube42.invasion.screens.StatsScreen;
import tube42.lib.canvas.Options;
import tube42.lib.ui.View;
import tube42.lib.ui.MessageDialog;
import tube42.lib.util.DisplayHost;
import tube42.lib.util.MessageForwarder;
import tube42.lib.util.MessageListener;

public final class GameController implements MessageListener 
{ 
    
    /**
     * This receives every unmatched message. The error path also casts it to AppController, so it
     * must be one.
     */
    private MessageListener parent;
    private MainCanvas display;
    private PlayerMenu playerListScreen;
    private MainMenu mainMenu;
    private LevelSelectMenu levelSelectMenu;
    private HelpMenu helpMenu;
    private ConfigMenu settingsScreen;
    private MessageDialog dialog;
    private BoardScreen gameScreen;
    private GameMenu pauseScreen;    
    private StatsScreen statsScreen;
    private AchievementsMenu achievementsMenu;
    private Player player;
    /**
     * Player-list index taken from the data of message 325 and used by 324 once the removal is
     * confirmed.
     */
    private int selectedEntry;
    
    /** Creates a new instance of GameController */
    public GameController(MessageListener parent) 
    {
        this.parent = parent;
        this.display = new MainCanvas();
        
        // screens
        playerListScreen = null;
        mainMenu = null;
        settingsScreen = null;
        helpMenu = null;
        gameScreen = null;
        dialog = null;
        pauseScreen = null;
        statsScreen = null;
        achievementsMenu = null;
        player = null; 
    }
    
    public final View getDisplay() 
    { 
        return display; 
    }
    
    /**
     * Every handled case ends in a return, except 402, which runs on into 312. Exceptions are
     * printed and then shown as an error alert through the parent.
     */
    public final void receive(int msg, Object sender, Object data)
    {
        try {
        switch(msg) {
        case DisplayHost.MSG_START:
            // The splash screen is given code 200, which leads on to the player list.
            display.replace(new SplashScreen(this, 200), 0);
            return;
            
        case 200:
            receive(320, this, null);
            return;
            
        case 320:
            // The menu's codes map to cases here: 203 exits, 325 asks to remove an entry, 321 goes
            // to the parent's name prompt and 323 selects the player.
            if(playerListScreen == null) {
                playerListScreen = new PlayerMenu(this, 
                    203,
                    325,
                    321,
                    323);
            }
            display.show(playerListScreen, 0);
            return;            
            
        // go to the main menu (user selected a player)
        case 323:
            // This is the only place the player is set. Cases 309, 311, 319, 403 and 404 use it, so
            // a player must be chosen first.
            this.player = GameData.getSelectedPlayer();
            receive(312, this, null);
            return;

        // start/levelselect
        case 309:
            // Level selection is offered only when the round is idle and a level above 0 has
            // been reached. Otherwise play starts directly.
            int max = this.player.getStats().getMaxLevel();
            // For example, a player whose max level is 0 goes straight to 311, while a player with
            // max level 3 and an idle round sees the level menu.
            if(this.player.getRound().getState() == Round.STATE_IDLE && max > 0) {
                if(levelSelectMenu == null) {
                    levelSelectMenu = new LevelSelectMenu(this, 
                        202, 310);
                }
                display.replace(levelSelectMenu, 0);
            } else {
                receive(311, this, null);
            }
            return;
            
        // start game
        case 310:
            // data must be an Integer from the level menu. A null or any other type throws, and
            // the error alert is shown.
            Integer val = (Integer) data;
            this.player.setLevel(val.intValue());
            this.player.startRound();
            receive(311, this, null);
            return;
            
        case 311:
            if(gameScreen == null) {
                gameScreen = new BoardScreen(this, this.player,
                    307, 319,
                    403, 404);
            }
            // resume a game ?
            if(player.getRound().getState() == Round.STATE_IDLE) {
                player.startRound();
            }
            display.replace(gameScreen, 0);
            return;

        // game to pause
        case 307:
            if(pauseScreen == null) {
                // In the pause menu, 311 returns to the board, 312 goes to the main menu without
                // abandoning the round, and 401 asks to give up.
                pauseScreen = new GameMenu(this, 311, 
                                312, 401);
            }
            display.replace(pauseScreen, 1);
            return;
            
        // quit game
        case 401:            
            if(dialog == null) { dialog = new MessageDialog(this); }
            // Yes sends 402, which abandons the round; No sends 307, which reopens the pause menu.
            dialog.setContent("Are you sure you want to give up this game?", "Yes", "No",
                402, 307);
            display.show(dialog, 1);            
            return;
            
        // play cell
        case 403:
            // Only the first element of the coordinate array is passed to playCell, and the canvas
            // is repainted so the move shows at once.
            int [] xy = (int[])data;
            player.playCell(xy[0]);
            display.repaint();
            return;
            
        // go back to the main menu
        case 402:
            // Control falls through to 312 after the round is abandoned, so giving up ends at the
            // main menu.
            this.player.abandon();
        case 312:
            if(mainMenu == null) {
                mainMenu = new MainMenu(this, 309);
            }
            display.replace(mainMenu, 0);
            return;
            
        case 202:
            display.replace(mainMenu, 0);
            return;

        // set options
        case 400:
            // Colours and palette are applied again, then the canvas full-screen mode is set to
            // match the option chosen in the config menu.
            GameData.applyTheme();
            display.setFullScreenMode(Options.fullScreen);
            display.repaint();            
            return;
            
        // try again ?
        case 404:
            if(dialog == null) { dialog = new MessageDialog(this); }
            
            // A round that is not game over moves the level up first; for example, level 3 becomes
            // 4 before the Continue prompt. Both prompts use 311 to play and 202 for the main
            // menu.
            if(!player.getRound().isGameOver()) {
                player.setLevel(player.getLevel() + 1);
                dialog.setContent("Continue to the next level??", "Yes", "No", 
                    311, 202);                                        
            } else {
                dialog.setContent("Would you like to try again?", "Yes", "No", 
                    311, 202);
            }
            display.show(dialog, 1);
            // save the player data
            GameData.savePlayers();
            return;
            
        // show result/stats screen
        case 319:
            if(statsScreen == null) {
                statsScreen = new StatsScreen(this, this.player, 311);
            }
            display.show(statsScreen, 0);
            return;
            
        // go to the settings/configuration screen
        case 10:
            if(settingsScreen == null) {
                settingsScreen = new ConfigMenu(
                this, 312, 400);
            }
            display.show(settingsScreen, 2);
            return;
            
        // ask before exiting
        case 3:            
            // Exit is confirmed here before it reaches the parent: Exit sends 203 and Cancel sends
            // 202.
            if(dialog == null) { dialog = new MessageDialog(this); }
            dialog.setContent("Really exit?", "Exit", "Cancel", 
                203, 202);
            display.show(dialog, 1);
            return;
            
        // exit confirmed
        case 203:
            // Message 3 sent from here reaches the parent's shutdown path, which saves data and
            // destroys the MIDlet.
            parent.receive(3, this, null);
            return;
            
        // main to help menu
        case 301:
            if(helpMenu == null) {
                // In the help menu, 312 goes back, 300 and 9 are handled by the parent, and 304
                // and 306 open the link confirmations.
                helpMenu = new HelpMenu(this, 
                    312, 300, 
                    9, 304, 
                    306);
            }
            display.replace(helpMenu, 2);
            return;
            
        // go to the achievements screen
        case 302:
            if(achievementsMenu == null) {
                achievementsMenu = 
                    new AchievementsMenu(this, player, 312);
            }
            display.replace(achievementsMenu, 2);
            return;
            
        // show selected item            
        case 303:
        case 305:            
            // The help menu is shown again before the parent opens the link, so it is the current
            // screen if the platform does not require an exit.
            receive(301, this, null);
            MessageForwarder.post(parent, msg, this, data);
            return;
            
        case 304:
        case 306:
            if(dialog == null) { dialog = new MessageDialog(this); }
            String s1 ="This will direct you to the authors blog where you can "
                 + "report bugs and suggest improvements and more.\n\n"
                 + "Would you like to continue??";
            
            String s2 = "This will direct you to the homepage of this game at getjar.com\n"
                + "At getjar you can check if you have the latest version of this game.\n\n"
                + "Would you like to continue??";
            
            // For 306 the dialog uses the second text and confirms with 305; for 304 it uses the
            // first text and confirms with 303. No returns to the help menu through 301.
            dialog.setContent((msg == 306 ? s2 : s1), 
                "Yes", "No", (msg == 306 ? 305 : 303), 301);
            display.show(dialog, 3);
            return;
            
        case 325:
            if(dialog == null) { dialog = new MessageDialog(this); }
            dialog.setContent("Do you really want to remove this entry?", "Yes", "No",
                 324, 320);
            // The index from data is stored because 324 arrives without it.
            selectedEntry = ((Integer)data).intValue();
            display.replace(dialog, 1);
            return;            
            
        case 324:
            // The stored entry is removed, then the list is shown again through 320.
            GameData.removeEntry(selectedEntry);
            receive(320, this, null);
            return;            
            
        default:
            // Unmatched codes go to the parent, which handles, for example, 300, 9 and 321.
            parent.receive(msg, sender, data);
        }
        } catch (Exception e) {
            // The parent cast that follows throws a ClassCastException out of receive if the
            // parent is not an AppController.
            e.printStackTrace();
            ((AppController)parent).showError(e.toString());
        }        
    }
}
