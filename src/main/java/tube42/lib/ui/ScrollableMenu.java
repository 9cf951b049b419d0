package tube42.lib.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import tube42.lib.ui.Component;
import tube42.lib.ui.Theme;
import tube42.lib.util.SoftKeys;

/**
 * A simple menu having one or more action items and an optional ButtonBar.
 * The subclass defines the each item's look by implementing the
 * appropriate, responsible method
 */
public abstract class ScrollableMenu extends Component {
    static protected Font  largeFont, mediumFont, smallFont;
    static protected int largeFontHeight, mediumFontHeight, smallFontHeight;

    static private int backgroundColor;
    static protected int textColor;
    static private int accentColor, selectionColor;

    static
    {
        largeFont = Theme.FONTS[2];
        mediumFont = Theme.FONTS[1];
        smallFont = Theme.FONTS[0];

        largeFontHeight = largeFont.getHeight();
        mediumFontHeight = mediumFont.getHeight();
        smallFontHeight = smallFont.getHeight();

        setColors(
            Theme.COLOR_BACKGROUND,
            Theme.COLOR_TEXT,
            Theme.COLOR_ITEM,
            Theme.COLOR_HIGHLIGHT);
    }

    static public void setColors(int bg, int text, int accent, int selection)
    {
        backgroundColor = bg;
        textColor = text;
        accentColor = accent;
        selectionColor = selection;
    }

    protected final int getSelected() {
        return selected;
    }

    // ---------------------------------------------------------------------

    private int selected = 0, scrollOffset;

    // list top, full row height and the cached item count
    private int listTop, rowHeight, itemCount;

    // ---------------------------------------------------------------------

    private ButtonBar bottomBar = null;

    private int bottomBarHeight, headerHeight, headerY;

    // ---------------------------------------------------------------------

    protected int width;
    private int height;
    private int dragStartSelected, dragStartY;
    private int armedRow, pointerRow, pressedRow;

    abstract public int getItemCount();

    /**
     * Returns the row content height in pixels (the 2px border is added
     * on top of it)
     */
    abstract public int getRowContentHeight();

    /** Paints a row (without the border, but including paddings +-2px) */
    abstract public void paintRow(Graphics g, int x, int y, int w, int index);

    abstract public void onItemActivated(int index);

    /** Returns the menu's button bar, or null if there is none */
    public ButtonBar getBottomBar(int w)
    {
        return null;
    }

    /** Paints the button bar */
    public void paintBottomBar(Graphics g, ButtonBar bar)
    {}

    // called when an action button is pressed/released
    public void onBottomBarAction(int buttonIndex)
    {}

    protected boolean onEndKey()
    {
    	return false;
    }
    
    /** Return the extra area for the app's header */   
    public int getHeaderHeight()
    {
        return 0;
    }

    /** Paints the header */
    public void paintHeader(Graphics g, int y)
    {}

    public final void paint(Graphics g, int w, int h)
    {
        int y, i, j;
        int itemCount = getItemCount();

        // Relayout when the size or the item count changes.
        if(this.width != w || this.height != h || this.itemCount != itemCount) {
            this.width = w;
            this.height = h;
            this.itemCount = itemCount;
            y = 0;

            // VERIFY THE BOTTOM BAR
            bottomBar = getBottomBar(width);
 
            if(bottomBar != null) {
                bottomBarHeight = bottomBar.getHeight();
                // Offsets for the header and the list start below the bar's height.
                y += bottomBarHeight;
            }

            // VERIFY THE EXTRA HEADER (CUSTOM DRAWN)
     
            headerHeight = getHeaderHeight();
            headerY = y;
            if(headerHeight > 0) y += headerHeight;

            // Each row is its content height plus a 2 px border.
            rowHeight = 2 + getRowContentHeight();
            listTop = y + 2;
            
            scrollOffset = 0;
            // Keeps the selection in range after the list shrinks. With zero items it becomes -1.
            if(selected >= itemCount) selected = itemCount - 1;
            armedRow = pressedRow = -1;
        }

        // PAINT BACKGROUND
        g.setColor(backgroundColor);
        g.fillRect(0, 0, width, height);

        // PAINT BOTTOM BAR
        if(bottomBar != null) paintBottomBar(g, bottomBar);

        // PAINT EXTRA HEADER
        if(headerHeight > 0) paintHeader(g, headerY);

        // PAINT MENU ELEMENTS
        if(itemCount <= 0) return;

        int rowRight = width - 6 - 2;
        y = listTop;
        int rowContentHeight = rowHeight - 2;
        // Number of whole rows that fit. Example: height 320, listTop 40, rowHeight 28 gives
        // 280/28 = 10.
        int visibleRows = (height - y) / rowHeight;

        // Scrolls so that a selection past the window becomes the last visible row. Example:
        // selected 14 with 10 rows gives offset 5.
        scrollOffset = Math.max(0, selected - visibleRows + 1);

        // Stops at the bottom edge, so the last row may be clipped.
        for(i = scrollOffset; i < itemCount && y < height; y += rowHeight, i++) {

            // paint the highlighted main rectangle if selected
            if(i == selected) {
                g.setColor(selectionColor);
                g.fillRect(0, y, width, rowContentHeight);
            }

            // paint the bounding rectangle (highlighted if armed or pressed)
            // over the row
            g.setColor(accentColor);

            // Inner frame while FIRE is held, or while the pointer is still over the pressed row.
            if(i == armedRow || (i == pressedRow && i == pointerRow)) {
                g.drawRect(3, y + 1, rowRight - 1, rowContentHeight - 4);
            }

            // bounding rectangle
            g.drawRect(2, y, rowRight + 1, rowContentHeight - 2);

            // paint the row contents
            paintRow(g, 3, y, rowRight, i);
        }

        // Paint the scroll bar based on the list view ratio and offset
        i = height - listTop;
        // Thumb start and length are proportional to offset/count and rows/count. Example: track
        // 280, offset 5, 10 rows, 20 items gives start listTop+70 and length 140.
        j = listTop + (i * scrollOffset) / itemCount;
        y = (i * visibleRows) / itemCount;
        g.setColor(selectionColor);
        g.fillRect(width - 3, listTop, 3, i);
        g.setColor(accentColor);
        g.fillRect(width - 3, j, 3, y);
    }

    final public boolean handleKey(int code, int gameAction, boolean isDown,
        boolean isRepeat)
    {
        int action;

        // The bottom bar gets the first claim on every key.
        if (bottomBar != null) {
            action = bottomBar.handleKey(code, isDown);
            if (action != -1) {
                onBottomBarAction(action);
                return true;
            }
        }
        if (isDown) {
            // MENU SELECTION ACTION
            int itemCount = getItemCount();

            if (itemCount != 0 && gameAction == Canvas.UP) {
                // UP and DOWN clamp at the ends instead of wrapping.
                selected = Math.max(0, selected - 1);
            } else if (itemCount != 0 && gameAction == Canvas.DOWN) {
                selected = Math.min(selected + 1, itemCount - 1);
            } else if (gameAction == Canvas.FIRE) {
                // FIRE press only arms the row. Activation happens on release.
                armedRow = selected;
            }
        } else {
            if (gameAction == Canvas.FIRE) {
                armedRow = -1;
                // An empty list has no row to activate.
                if (selected >= 0 && selected < getItemCount()) onItemActivated(selected);
            } else if (SoftKeys.isEnd(code)) {
                return onEndKey();
            }
        }
        // All keys are consumed except the End key, which returns onEndKey's result.
        return true;
    }

    final public boolean handlePointer(int x, int y, boolean down, boolean drag)
    {
        int action, row = -1, itemCount;

        if (bottomBar != null) {
            action = bottomBar.handlePointer(x, y, down, drag);
            if (action != -1) {
                onBottomBarAction(action);
                return true;
            }
        }

        // check if we are in the scrollable area
        int offset = y - listTop;

        if (offset < 0) {
            row = -1;
        } else {
            // Uses scrollOffset from the last paint to map the pointer to an item.
            row = scrollOffset + offset / rowHeight;
            if(row < 0 || row >= getItemCount()) row = -1;
        }

        if (down && !drag) { // pressed once
            // A press outside the list stores -1, so the release cannot activate anything.
            pointerRow = pressedRow = row;
            dragStartSelected = selected;
            dragStartY = y;
        } else {
            // Each row height of movement shifts the selection by 3 items, opposite to the drag.
            // Example: rowHeight 28 and 56 px down gives 6, so selected drops by 6. Release events
            // pass here too.
            action = 3 * (y - dragStartY) / rowHeight;
            itemCount = getItemCount();
            pointerRow = row;
            selected = dragStartSelected - action;
            if (selected < 0) selected = 0;
            // With zero items the selection ends at -1.
            if (selected >= itemCount) selected = itemCount - 1;
        }

        if (!down) { // simulate an user click
            // A click activates only when released on the same row it was pressed on.
            if (pressedRow == pointerRow && pressedRow != -1) {
                onItemActivated(pressedRow);
            }
            pointerRow = pressedRow = -1;
        }
        return true;
    }

    public void onFocusChanged(boolean g)
    {
        if (bottomBar != null) bottomBar.reset();
    }
}
