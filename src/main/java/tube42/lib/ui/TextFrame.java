/*
 * Draws a bordered box two text lines tall, inset 5px on each side and centred vertically, and
 * paints centred text lines in it, counting negative line indices back from a footer count. Font
 * and colours are static and shared by every frame.
 */
package tube42.lib.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import tube42.lib.ui.Theme;

public final class TextFrame
{
    static private Font font;
    static private int fontHeight;

    static private int backgroundColor, borderColor;

    static
    {
        setFont(Theme.FONTS[0]);
        setColors(Theme.COLOR_BACKGROUND, Theme.COLOR_TEXT);
    }

    static public void setFont(Font font)
    {
        TextFrame.font = font;
        TextFrame.fontHeight = font.getHeight();
    }

    static public void setColors(int bg, int border)
    {
        backgroundColor = bg;
        borderColor     = border;
    }

    // =======================================================================

    private int frameX, frameY, width, height;
    private int centerX;
    // negative line indices are counted relative to this
    private int footerLines = 2;

    public TextFrame(int width, int height, int footerLines)
    {
        // Two font lines plus 2px padding top and bottom. The size is fixed here, so a later
        // setFont changes the text but not the size of frames already built.
        this.height = (fontHeight << 1) + 2 * 2;
        this.width = width - 10;

        this.frameX = (width - this.width) / 2;
        // Example: fontHeight 12 and a height of 300 give a 28px frame at y 136.
        this.frameY = (height - this.height) / 2;

        this.centerX = frameX + this.width / 2;
        this.footerLines = footerLines;
    }

    final public void paintFrame(Graphics g)
    {
        g.setColor(backgroundColor);
        g.fillRect(frameX, frameY, width, height);

        g.setColor(borderColor);
        g.drawRect(frameX, frameY, width, height);
    }

    /**
     * Example: with footerLines 2, index -1 becomes 1, the second line, drawn at frameY + 2 +
     * fontHeight.
     */
    final public void paintLine(Graphics g, int index, String line)
    {
        // negative index counts back from the footer lines
        if (index < 0) index += footerLines;

        // compute the y (border-dependent)
        int y = frameY + 2 + index * fontHeight;

        // and paint it
        g.setColor(borderColor);
        g.setFont(font);
        g.drawString(line, centerX, y, Graphics.HCENTER | Graphics.TOP);

    }
}
