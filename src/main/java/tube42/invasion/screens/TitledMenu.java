/*
 * Base for simple menus that draws a centered title between two horizontal rules above the item
 * list. The constructor sets the top margin to 16 + titleHeight so the items start just below the
 * block that fillBackground draws.
 */
package tube42.invasion.screens;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import tube42.lib.ui.Theme;
import tube42.lib.ui.ItemMenu;

public abstract class TitledMenu extends ItemMenu
{
    //##################################################################
    
    protected TitledMenu(String title)
    {
        this.title = title;  
        super.setTopMargin(16 + titleHeight, 0);  
    }
    
    //##################################################################
    // fill background and draw the title block
    protected void fillBackground(Graphics g)
    {
        super.fillBackground(g);
    
        int y = 15 ;
        // The lower rule sits titleHeight + 2 px below the upper one.
        int y1 = y + titleHeight + 2;
    
        g.setFont(titleFont);
        g.setColor(textColor);
        
        g.drawLine(0, y, width, y);
        g.drawLine(0, y1, width, y1);
        
        
        g.drawString(title, width / 2, y, 
            Graphics.TOP | Graphics.HCENTER);
    }
    
    //##################################################################
    
    private String title;
    
    //##################################################################
    
    private static Font titleFont = Theme.FONTS[2];
    /**
     * Declared after titleFont so static initialization has the font ready; the height is read
     * once and shared by all menus.
     */
    private static int titleHeight = titleFont.getHeight();
    
}
