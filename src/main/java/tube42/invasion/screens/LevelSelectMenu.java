/*
 * Offers the selected player's highest reached level and up to three levels below it. Every row
 * after the first shows five star boxes filled up to the stored best score. onFocusChanged
 * rebuilds the labels and star counts from the scoreboard, and onItemActivated posts the chosen
 * level number as an Integer to the play screen. The cancel button posts to the back screen.
 */
package tube42.invasion.screens;

import javax.microedition.lcdui.Graphics;
import tube42.invasion.persistence.GameData;
import tube42.invasion.game.Scoreboard;
import tube42.lib.ui.ButtonBar;
import tube42.lib.ui.ScrollableMenu;
import tube42.lib.util.MessageForwarder;
import tube42.lib.util.MessageListener;

/**
 * level select
 */
public final class LevelSelectMenu extends ScrollableMenu
{    
    //##################################################################
    
    public LevelSelectMenu(MessageListener display,
        int cancelID, int playId)
    {
        this.display = display;
        this.playScreenId = playId;
        this.backScreenId = cancelID;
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
        bar.paintButton(g, 0, "* cancel" ,  0);
    }
  
    public void onBottomBarAction(int id)
    {
        if(id == 0) {
            MessageForwarder.post(display, backScreenId, this, null); 
        }
    }
  
    //##################################################################
    // header
    
    public int getHeaderHeight()
    {
        return 4 + mediumFontHeight ;
    }

    public void paintHeader(Graphics g, int y)
    {
        g.setColor(textColor);
        g.setFont(mediumFont);
        g.drawString("Select level to play", width / 2, y + 2 , 
            Graphics.TOP | Graphics.HCENTER);
    }
    
    //##################################################################
    
    public int getItemCount()
    {
        return optionCount;
    }
    
    public int getRowContentHeight() 
    { 
        return 4 + 2 * largeFontHeight;
    }
    
    public void paintRow(Graphics g, int x, int y, 
        int rowWidth, int row)
    {
        if(row != 0) {
            // Star size scales with row height: for largeFontHeight 16 the row is 36 px, so h = 5
            // and each square is 10 px.
            int h = Math.max(3, (4 + 2 *largeFontHeight)/ 7);
            // The top is the row's vertical middle minus h, so a 2h square is centered in the row.
            int yy = (y - h) + ((4 + 2 *largeFontHeight) / 2);
           
           
            int n = optionStars[row];
            int w = 2 * h;
            int dx = w + 3;
            // Five squares at pitch dx end near the right edge: with rowWidth 200 and dx 13, xx
            // starts at 132 and the last square ends at 194.
            int xx = rowWidth + 3 - 5 * dx - 6;

            int i;
            g.setColor(0xFFDF00);
            for(i = 0; i < 5; i++) {
                // Boxes before index n are filled and the rest outlined, so a best score of 2
                // shows two solid and three empty; values above 5 fill all five.
                if(n > i) {
                    g.fillRect(xx, yy, w, w);
                } else {
                    g.drawRect(xx, yy, w, w);
                }
                xx += dx;
            }
            
            
        }
        
        g.setColor(textColor);
        g.setFont(mediumFont);

        int dy = (4 + 2 *largeFontHeight - mediumFontHeight) / 2;
        g.drawString(optionLabels[row], 
            6 , y + dy, 0);
            
    }
    
    //##################################################################
    
    public void onItemActivated(int index)
    {
        // currentLevel - index is the same level number that onFocusChanged used to label this
        // row.
        MessageForwarder.post(display, playScreenId, this, 
            new Integer(currentLevel - index)); 
    }
    
    //##################################################################
    
    public void onFocusChanged(boolean has)
    {
        super.onFocusChanged(has);

        // Runs on focus gain and loss alike, rebuilding from whichever player is currently
        // selected.
        Scoreboard sb = GameData.getSelectedPlayer().getStats();
        
        currentLevel = sb.getMaxLevel();
        // At most four rows: max level 2 yields levels 2, 1 and 0, and max level 10 yields 10 down
        // to 7.
        optionCount =  Math.min(4, currentLevel + 1);
        
        optionLabels = new String[optionCount];
        optionStars = new int[optionCount];
        
        for(int i = 0; i < optionLabels.length; i++) {
            final int lev = currentLevel - i;
            
            optionStars[i] = sb.getBestScore(lev) ;
            
             optionLabels[i] = 
                ((i == 0) ? "Try level " : "Replay level ") + lev;
        }
    }
    
    //##################################################################
    
    // private data
    private MessageListener display;
    private int playScreenId;
    private int backScreenId;
    private int currentLevel;
    private int optionCount;
    private String [] optionLabels;
    private int [] optionStars;

}
