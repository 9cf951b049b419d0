/*
 * Top-level message hub for the game, acting as the MIDlet's display host. On construction it
 * builds the game controller and loads the settings and then the players from storage. Numeric
 * messages then select a View to show, open a URL on the platform, or shut the application down.
 * Messages reach it directly, or from GameController's default branch when that controller does
 * not handle a code. The name prompt, help screen and about screen are built on first request and
 * reused afterwards.
 */
package tube42.invasion;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.midlet.MIDlet;

import tube42.invasion.persistence.GameData;
import tube42.invasion.screens.AboutScreen;
import tube42.invasion.screens.HelpScreen;
import tube42.lib.canvas.TextInput;
import tube42.lib.ui.View;
import tube42.lib.util.DisplayHost;

public final class AppController extends DisplayHost
{
    // various screens
    private TextInput nameInput;    
    private HelpScreen helpScreen;
    private AboutScreen aboutScreen = null;

    /**
     * Owns the game screen flow; its canvas is the view shown for the start message and for
     * messages 5, 320 and 322.
     */
    private GameController gameController;
    
    /** Creates a new instance of AppController */
    public AppController(MIDlet midlet)
    {
        super(midlet, true);
        
        nameInput = null;
        helpScreen = null;
        aboutScreen = null;

        // controllers
        gameController = new GameController(this);
        
        // load the settings
        GameData.startup();
        // load the players
        GameData.loadPlayers();
   }
    
    /**
     * Each branch sets at most one next view, and setScreen runs only when one was set. Any
     * exception, such as a non-String data for 322, is caught and printed, so a failing message
     * leaves the current screen in place.
     */
    public final void receive(int msg, Object sender, Object data)
    {
        try {
        View next = null;                
        
        switch(msg) {
        // There is no break here: after the game controller puts up its splash screen, control
        // falls through to 5 so its canvas becomes the current screen.
        case MSG_START:
            gameController.receive(msg, sender, data);
            
        case 5:
            next = gameController.getDisplay();
            break;
            
        case MSG_ACTIVATE:
            if(null != screen)  
                screen.onFocusChanged(true);
            break;
            
        case MSG_DEACTIVATE:
            if(null != screen)                 
                screen.onFocusChanged(false);
            break;
            
        // exit application
        case 3:
            // The screen loses focus, then settings and players are written to storage, and only
            // then is the MIDlet destroyed, so saving finishes before notifyDestroyed.
            if(null != screen) screen.onFocusChanged(false);
            GameData.shutdown();
            GameData.savePlayers();
            midlet.notifyDestroyed();
            break;
            
        case 321:
            // The two codes given to the prompt are handled below: 322 carries the typed name as
            // data, and 320 returns to the game display without adding anyone.
            if(nameInput == null) { nameInput = new TextInput(this); }
            nameInput.setPrompt("Please enter a new player name", 
                "Player 1", 322, 320);
            next = nameInput;
            break;
            
        // user entered a newplayer
        case 322:
            // This falls through into 320, so the game display is shown again after the name is
            // added.
            GameData.addPlayer( (String) data);          
        case 320: 
            next = gameController.getDisplay();
            break;
            
        case 300:
            if(helpScreen == null) {
                helpScreen = new HelpScreen(this);
            }
            next = helpScreen;
            break;            
            
        case 9:
            if(aboutScreen == null) {
                aboutScreen = new AboutScreen(this);
            }
            next = aboutScreen;
            break;
            
        case 303:
            openUrl("http://blog.developer.example/?p=681");
            break;
            
        case 305:
            openUrl("http://m.getjar.com/mobile/40555/Color-Invasion");
            break;
            
            
        default:
            System.out.println("Unknown message: " + msg);
            break;
        }
        
        // change the screen?
        if(next != null) setScreen(next);
        } catch(Exception e) {
            System.out.println("[AppController.receive] ERROR: " + e);
        }
    }
    
    // try to open a url
    private void openUrl(String url)
    {
        try {
            // Under MIDP, platformRequest returns true when the MIDlet must exit before the
            // request can be served, so that case goes through message 3, which saves data before
            // the MIDlet is destroyed.
            boolean success = midlet.platformRequest(url);
            if(success) receive(3, this, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public final void showError(String error)
    {
        showAlert("ERROR", error, AlertType.ERROR, Alert.FOREVER);
    }
}
