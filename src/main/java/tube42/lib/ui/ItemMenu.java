/*
 * Draws a vertical list of fixed-height text rows and turns key and pointer input into selection
 * changes and calls to onItemAction. paint works out the row layout from the screen size, the
 * shared font and the margins, and keeps it until the size changes. handlePointer maps touches
 * through that stored layout, so hit tests match only what was last painted. Subclasses supply the
 * items and react to action code 0 or 1 (LEFT or RIGHT pressed) or 2 (FIRE released, or a tap
 * released on the armed row). All menus share the static colours and font.
 */
package tube42.lib.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import tube42.lib.ui.Component;
import tube42.lib.ui.Theme;
import tube42.lib.util.SoftKeys;

// simple menu-like item selection
public abstract class ItemMenu extends Component
{    
    // defaults
    static private int backgroundColor = Theme.COLOR_BACKGROUND;
    static protected int textColor = Theme.COLOR_TEXT;
    static private int itemColor = Theme.COLOR_ITEM;
    static private int highlightColor = Theme.COLOR_HIGHLIGHT;
    
    static private Font font = Theme.FONTS[1];
    /**
     * Row height is read once from the shared font, so every menu uses the same row spacing.
     */
    static protected int rowHeight = font.getHeight();

    /**
     * Changes the colours of every menu at once; they show on the next paint.
     */
    static public void setColors(
        int background, int text, int item, int highlight)
    {
        backgroundColor = background;
        textColor       = text;
        itemColor       = item;
        highlightColor  = highlight;
    }

    // ======================================================

    protected int width;
    /**
     * pendingIndex is the row armed by a FIRE or pointer press, or -1 when no row is armed.
     */
    private int height, selected;
    private int left, top, gap, itemWidth, pendingIndex;
    private int firstVisible, visibleRows;
    
    private int topMargin = 0, bottomMargin = 0;
    
    public ItemMenu()
    {
        // Width and height start at -1, so the first paint always computes the layout.
        reset();
    }

    // sets the top margin (the bottom margin is reset to 0) and resets the layout
    final public void setTopMargin(int t, int b)
    {
        topMargin = t;
        bottomMargin = 0;
        // Clearing the stored size makes the next paint redo the layout with the new margin; the
        // selection also goes back to the first item.
        reset();
    }
    
    final public void paint(Graphics g, int w, int h)
    {
        String txt;
        int i, x, y;
        
        // verify if we need to recal the params
        if(width != w || height != h) {
            width = w;
            height = h;
            
            left = 10;
            itemWidth = Math.max(1, width - 20);
            
            y = 5;
            top = y + topMargin;
            
            // relative to this font
            gap = rowHeight / 2;
            
            // Example: height 200, no margins and rowHeight 14, so gap is 7. y is 190 and (190 +
            // 7) / 21 gives 9 rows; one gap is added because the last row needs none after it.
            y = height - 10 - topMargin - bottomMargin;
            visibleRows = Math.max(1, Math.min((y + gap) / (rowHeight + gap), getItemCount()));

            h = visibleRows * rowHeight + (visibleRows - 1) * gap;
            // Centres the block of rows: 9 rows take 9*14 + 8*7 = 182 px, so top becomes 5 + (190
            // - 182) / 2 = 9.
            top += (y - h) / 2;

            firstVisible = 0;
        }
        
        // verify the first visible
        if(selected < firstVisible) {
            // Scrolls only as far as needed to keep the selection on screen: with 9 visible rows
            // and selected 12, firstVisible becomes 4, so row 12 is the last one shown.
            firstVisible = selected;
        } else if(selected >= firstVisible + visibleRows){
            firstVisible = selected - visibleRows + 1;
        }
        
        // paint visible rows
        fillBackground(g);
        
        y = top;
        for(i = 0; i < visibleRows; i++, y+= rowHeight + gap){

            int idx = i + firstVisible;
            int rowY = y;
            x = left; w = itemWidth; h = rowHeight;
            
            txt = getItemText(idx);
            boolean hasSelection = (idx == selected);
            boolean hasPressed = (idx == pendingIndex);
            
            if(hasSelection ) {
                // a pressed item is drawn slightly larger
                if(hasPressed) {
                    // Grows the box by 2px on every side.
                    x -= 2; rowY -= 2; w += 4; h += 4;
                }
        
                g.setColor(highlightColor);
                g.fillRect(x, rowY, w, h);
            
                g.setColor(itemColor);
                g.drawRect(x, rowY, w, h);
            } else {
                g.setColor(itemColor);
                g.fillRect(x, rowY, w, h);
            }
                    
            g.setFont(font);
            g.setColor(textColor);
            // Text is centred in the row box and placed 1px below its top, so a pressed row's text
            // moves with its enlarged box.
            g.drawString(txt, x + w / 2, rowY + 1, Graphics.TOP | Graphics.HCENTER);
        }
    }

    protected void fillBackground(Graphics g)
    {
        g.setColor(backgroundColor);
        g.fillRect(0, 0, width, height);
    }
    
    /**
     * Consumes UP, DOWN and FIRE presses. LEFT and RIGHT presses and the FIRE release return
     * onItemAction's result, an End release returns onEndKey's, and any other key returns false.
     */
    final public boolean handleKey(int k, int ga, boolean down, boolean repeat)
    {
        if(down) {
            switch(ga) {
                case Canvas.UP:
                    // UP on the first item wraps to the last one, and DOWN on the last wraps to 0.
                    if(selected <= 0) selected = getItemCount();
                    selected--;
                    return true;
                case Canvas.DOWN:
                    selected++;
                    if(selected >= getItemCount()) selected = 0;
                    return true;
                case Canvas.FIRE:
                    // A FIRE press only arms the row; the action fires with code 2 when the key is
                    // released.
                    pendingIndex = selected;
                    return true;
                case Canvas.LEFT:
                    return onItemAction(selected, 0);
                case Canvas.RIGHT:
                    return onItemAction(selected, 1);
            }
        } else {
            switch(ga) {
                case Canvas.FIRE:
                    pendingIndex = -1;
                    return onItemAction(selected, 2);
            }
            // Only the End soft key release reaches onEndKey.
            if(SoftKeys.isEnd(k)) return onEndKey();
        }
        return false;
    }

    final public boolean handlePointer(int x, int y, boolean down, boolean drag)
    {
        int index = -1;
        
        // Hit tests use the layout stored by the last paint; before any paint, the reset values
        // (one row 1px wide) make almost every touch miss.
        x -= left; y -= top;
        if(x >= 0 && x <= itemWidth && y >= 0) {
            index = y / (rowHeight + gap);
            y -= index * (rowHeight + gap);
            // Example with rowHeight 14 and gap 7: an offset of 30 gives row 1 with 9 left over, a
            // hit; an offset of 38 leaves 17, which falls in the gap and misses.
            if(index >= visibleRows || y >= rowHeight) index = -1;
            else index += firstVisible;
        }
        
        if(index == -1) return false;
        
        // Any hit moves the selection, including during a drag.
        selected = index;
        
        if(down) {
            // Only the first press arms a row, so dragging onto another row and releasing there
            // fires nothing.
            if(!drag) pendingIndex = index;
            return true;
        }
        
        // A release on the armed row fires code 2. A release on another row only disarms it and
        // returns false, while a release that misses every row returns earlier and leaves it
        // armed.
        if(index == pendingIndex){
            onItemAction(selected, 2);
            pendingIndex = -1;
            return true;
        }
        
        pendingIndex = -1;
        return false;
    }
    
    private void reset()
    {
        width = -1;
        height = -1;
        selected = 0;
        pendingIndex = -1;
        left = top = 0;
        gap = itemWidth = 1;
        firstVisible = 0;
        visibleRows = 1;
    }
    
    // rest of the api that needs to be implemented
    
    // return the text for the given item
    abstract protected String getItemText(int index);    

    // return how many items we have in total
    abstract protected int getItemCount();
    
    // called when user "activates" current selected element
    abstract protected boolean onItemAction(int index, int code);
    
    /**
     * By default the End key is ignored and left unconsumed.
     */
    protected boolean onEndKey()
    {
        return false;
    }
}
