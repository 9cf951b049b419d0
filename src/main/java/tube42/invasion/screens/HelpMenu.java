/*
 * Help menu of five fixed rows, each posting a screen id to the display: back, how-to-play,
 * contact, getjar and about. Only action type 2 triggers a row, and the End key reuses row 0.
 */
package tube42.invasion.screens;

import tube42.lib.util.MessageForwarder;
import tube42.lib.util.MessageListener;

public final class HelpMenu extends TitledMenu
{
    //##################################################################
    
    public HelpMenu(MessageListener display, int backScreen, int rulesScreen, 
        int aboutScreen, int feedbackScreen, int getjarScreen)
  	{
  	    super("Help");
  	    
  	    this.display = display;
  	    backScreenId = backScreen;
  	    // The rulesScreen and feedbackScreen parameters become the how-to-play and contact
  	    // targets; the parameter order differs from the row order.
  	    howToPlayScreenId = rulesScreen;
  	    contactScreenId = feedbackScreen;
  	    aboutScreenId = aboutScreen;
  	    getjarScreenId = getjarScreen;
  	}
    
    //##################################################################

    protected String getItemText(int row)
    {
        switch(row) {
        case 0: return "Back";
        case 1: return "How to play";
        case 2: return "Contact author";
        case 3: return "Getjar page";
        case 4: return "About";
        default: return "Unknwon menu: " + row;
        }
    }
    
    protected int getItemCount()
    {
        // Must equal the rows handled in getItemText and onItemAction.
        return 5;
    }
    
    //##################################################################

    protected boolean onItemAction(int row, int type)
    {
        // Other action types return false and do nothing.
        if(type != 2)
            return false;
            
        switch(row) {
        case 0: 
            MessageForwarder.post(display, backScreenId,this, null);
            return true;
                
        case 1:
            MessageForwarder.post(display, howToPlayScreenId,this, null);
            return true;
            
        case 2:
            MessageForwarder.post(display, contactScreenId,this, null);
            return true;
            
        case 3:
            MessageForwarder.post(display, getjarScreenId,this, null);
            return true;
            
        case 4:
            MessageForwarder.post(display, aboutScreenId,this, null);
            return true;
        
        default:
            // Rows outside 0 to 4 are reported as unhandled.
            return false;
        }
    }
    
    protected boolean onEndKey()
    {
        // The End key always acts as Back, whichever row is highlighted.
        return onItemAction(0, 2);
    }
    
    //##################################################################
    
    private MessageListener display;
    private int backScreenId;
    private int howToPlayScreenId;
    private int contactScreenId;
    private int aboutScreenId;
    private int getjarScreenId;
}
