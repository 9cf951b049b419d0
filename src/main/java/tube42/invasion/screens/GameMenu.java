/*
 * Three-item in-game menu that turns a selection into a posted navigation message. Resume, return
 * to start page and give up each post the screen id given to the constructor. getItemText and
 * getItemCount describe the list, and onItemAction reacts to input.
 */
package tube42.invasion.screens;

import tube42.lib.util.MessageForwarder;
import tube42.lib.util.MessageListener;

public final class GameMenu extends TitledMenu
{
    private MessageListener navigator;
    private int giveUpScreenId;
    private int returnScreenId;
    private int resumeScreenId;

    public GameMenu(MessageListener navigator,
              int resume, int back, int giveUp)
    {
        super("Game menu");
          this.navigator = navigator;
        this.resumeScreenId = resume;
        this.returnScreenId = back;
        this.giveUpScreenId = giveUp;
    }

       protected String getItemText(int index)
       {
           switch(index) {
        case ITEM_RES : return "Resume game";
        case ITEM_RET : return "Return to start page";
        case ITEM_GVU : return "Give up";
        // Indexes outside 0..2 yield a fallback label that includes the number.
        default       : return "Unknwon menu: " + index;
        }
       }

       protected int getItemCount()
       {
           return ITEM_CNT;
       }

       protected boolean onItemAction(int index, int action)
    {
        // Only action 2 triggers navigation; any other action returns false and is left unhandled.
        if(action != 2) return false;

        switch(index) {
        case ITEM_RET:
            MessageForwarder.post(navigator, returnScreenId, this, null);
            return true;
        case ITEM_RES:
            MessageForwarder.post(navigator, resumeScreenId, this, null);
            return true;
        case ITEM_GVU:
            MessageForwarder.post(navigator, giveUpScreenId, this, null);
            return true;
        };
        return false;
    }

    /**
     * Item indexes in display order; ITEM_CNT must equal the number of items handled above.
     */
    private final static int ITEM_RES = 0;
    private final static int ITEM_RET  = 1;
    private final static int ITEM_GVU  = 2;
    private final static int ITEM_CNT  = 3;
}
