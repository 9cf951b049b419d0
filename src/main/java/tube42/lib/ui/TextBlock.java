/*
 * Wraps text for drawing: setText splits it into paragraphs at each newline and packs
 * space-separated words greedily into lines no wider than maxWidth. It also records the widest
 * line, which paint uses to centre every line inside that width. The font is only set in setText,
 * so paint needs a setText before it.
 */
package tube42.lib.ui;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text wrapped at spaces into lines that fit a width; a newline always starts a new line.
 */
public final class TextBlock
{
    private Font font;
    private Vector lines = new Vector();
    private int width;

    final public void setText(Font font, int maxWidth, String text)
    {
        this.font = font;
        lines.removeAllElements();
        // The width is reset so it measures only the lines of the new text.
        width = 0;

        int start = 0;
        // Using <= means empty text gives one empty line, and a trailing newline adds a final
        // empty line.
        while(start <= text.length()) {
            int end = text.indexOf('\n', start);
            if(end == -1) end = text.length();

            String line = "";
            // Using i <= end reads the last word, which runs up to end and not up to a space.
            for(int i = start; i <= end; ) {
                int j = text.indexOf(' ', i);
                // A space past this paragraph's newline is ignored, so words never cross a
                // newline.
                if(j == -1 || j > end) j = end;
                String word = text.substring(i, j);
                // Two spaces in a row give an empty word, so "a  b" keeps both spaces in its line.
                String longer = line.length() == 0 ? word : line + " " + word;
                // A word is moved down only when the line already holds something, so a word wider
                // than maxWidth gets a line of its own, unsplit.
                if(line.length() != 0 && font.stringWidth(longer) > maxWidth) {
                    addLine(line);
                    line = word;
                } else {
                    line = longer;
                }
                i = j + 1;
            }
            addLine(line);
            start = end + 1;
        }
    }

    private void addLine(String line)
    {
        lines.addElement(line);
        width = Math.max(width, font.stringWidth(line));
    }

    final public int getLineCount()
    {
        return lines.size();
    }

    // width of the widest line
    final public int getWidth()
    {
        return width;
    }

    // paints the lines from first on, as many as fit in height, each centred in the block
    final public void paint(Graphics g, int first, int x, int y, int height, int color)
    {
        int lineHeight = font.getHeight();
        g.setFont(font);
        g.setColor(color);
        // Drawing stops at the first line that would not fit whole; a height below one line draws
        // nothing.
        for(int i = first; i < lines.size() && lineHeight <= height; i++) {
            String line = (String) lines.elementAt(i);
            // The offset is measured against the widest line, so x is the block's left edge and
            // not its centre.
            g.drawString(line, x + (width - font.stringWidth(line)) / 2, y,
                Graphics.TOP | Graphics.LEFT);
            y += lineHeight;
            height -= lineHeight;
        }
    }
}
