/*
 * Lists the roster's players plus a final "Add new player..." row, showing each name with its max
 * level and, when nonzero, its achievement percentage. Activating a player row selects that slot
 * and posts to the play screen, and the last row posts to the add-player screen. The Remove button
 * posts the row index to the remove screen. The roster reference is taken once in the constructor
 * and read by every count, row and action.
 */
package tube42.invasion.screens;

import javax.microedition.lcdui.Graphics;
import tube42.invasion.game.Player;
import tube42.invasion.game.Scoreboard;
import tube42.invasion.game.SlotList;
import tube42.invasion.persistence.GameData;
import tube42.lib.ui.ButtonBar;
import tube42.lib.ui.ScrollableMenu;
import tube42.lib.util.MessageForwarder;
import tube42.lib.util.MessageListener;

/**
 * Player select menu
 */
public final class PlayerMenu extends ScrollableMenu
{    
    //##################################################################
    
    public PlayerMenu(
        MessageListener display, 
        int exitScreen, 
        int removePlayerScreen,
        int addPlayerScreen,
        int playScreen)
    {
        this.display = display;
        
        this.playScreenId = playScreen;
        this.addPlayerScreenId = addPlayerScreen;
        this.removePlayerScreenId = removePlayerScreen;
        this.exitScreenId = exitScreen;
        
        // Only the reference is held; getItemCount asks it for its count each time, so roster
        // changes alter the row count.
        roster = GameData.getPlayerList();
    }
    
    //##################################################################
    // bottom bar
    
    public ButtonBar getBottomBar(int maxWidth)
    { 
        return new ButtonBar(maxWidth, 0, 2); 
    }
    
    public void paintBottomBar(Graphics g, ButtonBar bar)
    {
        bar.paintBackground(g);
        bar.paintButton(g, 0, "* Exit"  , 0);
        
        // The Remove button is hidden on the add row, and onBottomBarAction checks the same
        // condition because the selection can still point there.
        if(!isAddNewItem(getSelected()))
            bar.paintButton(g, 1, "# Remove", 1);
    }
  
    public void onBottomBarAction(int id)
    {
        int index = getSelected();
        if(id == 0) {
            MessageForwarder.post(display, exitScreenId, this, null); 
        } else if(id == 1) {
            if(!isAddNewItem(index))
            MessageForwarder.post(display, removePlayerScreenId, this, 
                new Integer(index));
        }  
    }
  
    //##################################################################
    // header
    
    public int getHeaderHeight()
    {
        return 4 + largeFontHeight ;
    }
    
    //##################################################################
    // row    
    
    public int getItemCount()
    {
        // One extra row for the add entry, so an empty roster still shows one row at index 0.
        return roster.count() + 1;
    }
    
    public int getRowContentHeight() 
    { 
        // Two medium-height lines plus 5 px: the name is drawn 2 px down, and the small-font stats
        // line a further medium height plus 1 below it.
        return 5 + mediumFontHeight + mediumFontHeight;
    }
    
    public void paintHeader(Graphics g, int y)
    {
        g.setColor(textColor);
        g.setFont(largeFont);
        g.drawString("Player database", width / 2, y + 2 , 
            Graphics.TOP | Graphics.HCENTER);
    }
    
    public void paintRow(Graphics g, int x, int y, 
        int rowWidth, int row)
    {
        if(isAddNewItem(row)) {
            // last item
            g.setColor(textColor);
            g.setFont(mediumFont);
            
            g.drawString("Add new player...", 
                6 , y  + (getRowContentHeight() - mediumFontHeight) / 2, 
                0);
            return;
        }
        
        Player player;
        // A slot with no player paints nothing, leaving the row blank.
        if((player = roster.getSlot(row)) == null)
            return;

        Scoreboard sb;
        sb = player.getStats();
        int perc = sb.getOverallPercent();
        int level = sb.getMaxLevel();
        
        String statsLine;
        
        // The percentage is left out while it is zero, so a new player shows only the level.
        if(perc == 0) {
            statsLine = "Level=" + level;
        } else {
            statsLine = "Level=" + level + " -- Achievements=" + perc + "%"; 
        }
          
        int vgap = 1 + mediumFontHeight;
        y += 2;
        
        g.setColor(textColor);
        g.setFont(mediumFont);
        g.drawString(player.getName(), 
            6, y, 0);
            
        g.setFont(smallFont);
        g.drawString(statsLine, 
            6, y + vgap, 0);

    }
    
    //##################################################################
    
    public void onItemActivated(int index)
    {
        if(isAddNewItem(index)) {
            // last item
            MessageForwarder.post(display, addPlayerScreenId, this, null); 
            return;
        }

        // Play is posted only if the roster reports a selection after select, so an empty slot
        // does nothing.
        roster.select(index);
        if(roster.getSelected() != null) {
            MessageForwarder.post(display, playScreenId, this, null); 
        }
    }
        
    //##################################################################
    // private
    private boolean isAddNewItem(int index)
    {
        // The add row is the index equal to the player count, one past the last player.
        if(index == roster.count()) {
            return true;
        } else {
            return false;
        }
    }
    
    //##################################################################
    // private data
    private MessageListener display;
    private SlotList roster;
    private int playScreenId, addPlayerScreenId, removePlayerScreenId, exitScreenId;
    
    

}
