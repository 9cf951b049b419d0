/*
 * Start menu with five items whose selection posts a navigation message: play uses the id passed
 * to the constructor, the others use fixed ids. The play label is read from the selected player
 * each time it is requested, so it switches between continuing and starting a game.
 */
package tube42.invasion.screens;

import tube42.invasion.persistence.GameData;
import tube42.lib.util.MessageForwarder;
import tube42.lib.util.MessageListener;

public final class MainMenu extends TitledMenu
{
    private MessageListener navigator;
    private int playScreenId;

    public MainMenu(MessageListener navigator, int st)
    {
        super("Color Invasion");
        this.navigator = navigator;
        this.playScreenId = st;
    }

    protected String getItemText(int index)
    {
        switch(index) {
        case ITEM_PLAY:
            // Queried on each call, so the label follows the player's state without rebuilding the
            // menu.
            return GameData.getSelectedPlayer().isPlaying() ? "Continue game" : "New game";
        case ITEM_CNF : return "Configuration";
        case ITEM_STA : return "Achievements";
        case ITEM_HELP: return "Help";
        case ITEM_EXIT: return "Exit";

        default: return "Unknwon menu: " + index;
        }
    }

    protected int getItemCount()
    {
        return ITEM_CNT;
    }

    protected boolean onItemAction(int index, int action)
    {
        // As in the game menu, only action 2 activates an item.
        if(action != 2) return false;

        switch(index) {
        case ITEM_PLAY:
            MessageForwarder.post(navigator, playScreenId, this, null);
            return true;

        case ITEM_CNF:
            // These ids are literals, not constructor arguments, so the receiver must use the same
            // values.
            MessageForwarder.post(navigator, 10, this, null);
            return true;

        case ITEM_STA:
            MessageForwarder.post(navigator, 302, this, null);
            return true;

        case ITEM_HELP:
            MessageForwarder.post(navigator, 301, this, null);
            return true;

        case ITEM_EXIT:
            MessageForwarder.post(navigator, 3, this, null);
            return true;


        };
        return false;
    }

    private final static int ITEM_PLAY = 0;
    private final static int ITEM_CNF  = 1;
    private final static int ITEM_STA  = 2;
    private final static int ITEM_HELP = 3;
    private final static int ITEM_EXIT = 4;
    private final static int ITEM_CNT  = 5;
}
