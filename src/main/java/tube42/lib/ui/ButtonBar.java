package tube42.lib.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import tube42.lib.util.SoftKeys;

/**
 * A row of equal slots across the screen at y, each holding a button or a label. A press arms a
 * button and its release fires it: handleKey and handlePointer return the slot index once, on the
 * release, and -1 otherwise.
 */
public final class ButtonBar
{
    static private Font font = Theme.FONTS[0];

    static private int backgroundColor = Theme.COLOR_ITEM;
    static private int textColor = Theme.COLOR_TEXT;
    static private int borderColor = Theme.COLOR_HIGHLIGHT;
    static private int buttonColor = Theme.COLOR_ITEM;

    static public void setColors(int background, int text, int border, int button)
    {
        backgroundColor = background;
        textColor = text;
        borderColor = border;
        buttonColor = button;
    }

    // =======================================================================

    private int width, y, height, slots, slotWidth;
    private int armed;

    public ButtonBar(int width, int y, int slots)
    {
        this.width = width;
        this.y = y;
        this.slots = slots;
        this.slotWidth = Math.max(1, width / slots);
        this.height = font.getHeight() + 6;
        this.armed = -1;
    }

    final public int getHeight()
    {
        return height;
    }

    final public void paintBackground(Graphics g)
    {
        g.setColor(backgroundColor);
        g.fillRect(0, y, width, height);
    }

    // the button is drawn pressed while id is armed
    final public void paintButton(Graphics g, int slot, String text, int id)
    {
        int x = slot * slotWidth;
        g.setColor(id == armed ? borderColor : buttonColor);
        g.fillRect(x + 2, y + 2, slotWidth - 4, height - 4);
        g.setColor(borderColor);
        g.drawRect(x + 2, y + 2, slotWidth - 5, height - 5);
        drawLabel(g, slot, text);
    }

    final public void drawLabel(Graphics g, int slot, String text)
    {
        g.setColor(textColor);
        g.setFont(font);
        g.drawString(text, slot * slotWidth + slotWidth / 2, y + 3,
            Graphics.TOP | Graphics.HCENTER);
    }

    // the left soft key or * is slot 0, the right soft key or # is slot 1
    final public int handleKey(int key, boolean down)
    {
        int slot = -1;
        if(SoftKeys.isLeft(key) || key == Canvas.KEY_STAR) slot = 0;
        else if(SoftKeys.isRight(key) || key == Canvas.KEY_POUND) slot = 1;
        return press(slot, down);
    }

    // the slot under the pointer; a drag neither arms nor fires
    final public int handlePointer(int px, int py, boolean down, boolean drag)
    {
        if(drag) return -1;
        int slot = -1;
        if(px >= 0 && px < width && py >= y && py < y + height)
            slot = Math.min(px / slotWidth, slots - 1);
        return press(slot, down);
    }

    final public void reset()
    {
        armed = -1;
    }

    private int press(int slot, boolean down)
    {
        if(down) {
            armed = slot;
            return -1;
        }
        int fired = (slot == armed) ? slot : -1;
        if(slot != -1) armed = -1;
        return fired;
    }
}
