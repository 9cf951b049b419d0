/*
 * Lists the selected player's unlocked achievements. Each row shows the name centered over a
 * progress bar, with a value line below, under a header giving the overall percentage and rank.
 * All data is rebuilt in onFocusChanged when focus is gained: one pass counts unlocked stats, a
 * second fills parallel name, detail, progress and goal arrays, and then these are swapped in with
 * the count. Because getItemCount returns that count, paintRow is only asked for rows the arrays
 * hold.
 */
package tube42.invasion.screens;

import javax.microedition.lcdui.Graphics;
import tube42.invasion.game.Player;
import tube42.invasion.game.Scoreboard;
import tube42.lib.ui.ButtonBar;
import tube42.lib.ui.ScrollableMenu;
import tube42.lib.util.MessageForwarder;
import tube42.lib.util.MessageListener;

public final class AchievementsMenu extends ScrollableMenu
{
    //##################################################################
    
    public AchievementsMenu(MessageListener display, 
        Player player, int backScreenId)
    {
        // Arrays stay null and the count stays zero until focus is first gained, so the list has
        // no rows before then.
        this.display = display;
        this.player = player;
        this.backScreenId = backScreenId;
        
        achievementNames = null;
        achievementDetails = null;
        
        achievementProgress = null;
        achievementGoals = null;
        
        achievementCount = 0;
    }
    
    //##################################################################
    // bottom bar
    
    public ButtonBar getBottomBar(int width)
    { 
        return new ButtonBar(width, 0, 2); 
    }
    
    public void onBottomBarAction(int id)
    {
        // Only button 0 is painted, so it is the only id acted on.
        if(id == 0) {
            MessageForwarder.post(display, backScreenId, this, null);
        } 
    }

    public void paintBottomBar(Graphics g, ButtonBar bar)
    {
        bar.paintBackground(g);
        bar.paintButton(g, 0, "* Menu", 0);
  
    }

    //##################################################################
    
    public int getItemCount()
    {
        return achievementCount;
    }
    
    public int getRowContentHeight() 
    { 
        // The bar shares the small-font line with the details text but sits in the right half, so
        // the row needs only the medium name line, one small line and 8 px of padding.
        return mediumFontHeight + smallFontHeight + 8;
    }
    
    public void onItemActivated(int index)
    {
    
    }
    //##################################################################
     
    public void paintRow(Graphics g, int x, int y, 
        int rowWidth, int row)
    {
    	y += 2;
    
        // The bar takes the right half of the row: for rowWidth 200, xx = 106 and ww = max(10, 91)
        // = 91.
        int xx = 3 + (rowWidth / 2) + 3;
        int ww = Math.max( 10, rowWidth - 3 - xx);
        int yy = y + mediumFontHeight + 2 ;
        int hh = Math.max( 4, smallFontHeight - 2);
        
        // progress bar frame
        g.setColor(textColor);
        g.drawRect(xx - 1, yy - 1, ww + 1, hh + 1);
        
        int goal = achievementGoals[row];
        int progress = achievementProgress[row];
        if(goal > 0) {
            if(progress > 0) {
                // The fill scales by progress + 1 over goal. For example, ww 91, progress 1 and
                // goal 4 give 91*2/4 = 45 px; progress 0 or a goal of 0 leaves only the frame.
                ww = (ww * (progress + 1)) / goal;
                g.setColor(0xFFDF00);
                g.fillRect(xx, yy, ww, hh);
            }
        }
        
        //////////
        g.setFont(mediumFont);
        g.setColor(textColor);
        g.drawString(achievementNames[row], 
            3 + (rowWidth / 2), 
            y, 
            Graphics.TOP | Graphics.HCENTER);
            
        y += mediumFontHeight + 4 ;
        
        //////////
        g.setFont(smallFont);
        // MIDP treats anchor 0 as TOP|LEFT, so the details start at x=6 under the left part of the
        // row.
        g.drawString(achievementDetails[row], 
            6 , 
            y , 
             0);
    }
    
    //##################################################################
    
    public int getHeaderHeight()
    {
        // Matches paintHeader: a 4 px gap plus a 4 px offset, the title, two small lines and 2 px
        // spare.
        return 10 + largeFontHeight + 2 * smallFontHeight;
    }

    public void paintHeader(Graphics g, int y)
    {
    	y += 4;
    
        g.setFont(largeFont);
        g.setColor(textColor);
        g.drawString("Achievements", 
            width / 2, y + 4, 
             Graphics.TOP | Graphics.HCENTER);
             
        y += largeFontHeight;
        g.setFont(smallFont);
        
        g.drawString(summaryLine, 
            width / 2, y + 4, 
             Graphics.TOP | Graphics.HCENTER);
        y += smallFontHeight;
        
        g.drawString(rankLine, 
            width / 2, y + 4, 
             Graphics.TOP | Graphics.HCENTER);
             
    }
    

    protected boolean onEndKey()
    {
        // The End key posts back whichever row is selected.
        MessageForwarder.post(display, backScreenId,this, null);
        return true;
    }
    
    //##################################################################
    
    public void onFocusChanged(boolean has)
    {
    	super.onFocusChanged(has);
    	
    	if(has) {
    		// fetch stats
    		Scoreboard sb = player.getStats();

    		// count the elements
    		int i, n, j = 0;	
    		// The first pass only counts unlocked stats in j so the arrays can be sized exactly; n
    		// is reset here but not used until the fill pass.
    		int statCount = Scoreboard.getStatCount();
    		for(i = n = 0; i < statCount; i++) {
    			if(sb.isUnlocked(i)) {
    				++j;
    			}
    		}
    		
    		// handle trivial case
    		if(j == 0) {
    			// With nothing unlocked, the old arrays are kept but the count drops to zero, so
    			// no rows are painted.
    			achievementCount = 0;
    			summaryLine = "no achievements yet :(";
    			rankLine = "";
    			return;
    		}
    		
    		// allocate
    		int goals [] = new int[j];
    		int progress [] = new int[j];
    		String names [] = new String[j];
    		String details [] = new String[j];
    		
    		// fill 
    		for(i = n = 0; i < statCount; i++) {
    			if(sb.isUnlocked(i)) {
    				

    				// n advances only on unlocked stats, so row n maps to the n-th unlocked stat
    				// index i.
    				goals[n] = sb.getThresholdCount(i);
    				progress[n] = sb.getLevelNumber(i);
    				names[n] = Scoreboard.getStatName(i);
    				details[n] = "" + sb.getCurrentValue(i) + " (next=" +
    					sb.getNextValue(i) + ")";
    				
    				++n;
    				
    			}
    		}

			int perc = sb.getOverallPercent();

			
    		// put in place
    		summaryLine = "" + perc + "% completed --> +" +
    			sb.getOverallDecile() + " moves";
    		rankLine = "Your rank: " + sb.getRankName();

    		// Arrays and count are assigned together after filling, so no painted row index can
    		// exceed an array's length.
    		achievementNames = names;
    		achievementDetails = details;
    		achievementCount = j;
    		
    		achievementProgress = progress;
    		achievementGoals = goals;
			
    	}
    }
    
    //##################################################################
    
    private MessageListener display;
    private Player player;
    private int backScreenId;

    private String summaryLine, rankLine;
    private String [] achievementNames;
    private String [] achievementDetails;
    private int [] achievementProgress;
    private int [] achievementGoals;
    private int achievementCount;
    
    
    
}
