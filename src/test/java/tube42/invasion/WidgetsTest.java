/*
 * Tests ButtonBar and TextBlock directly, after Phone.start has set up the device. For the bar, a
 * slot's index comes back only when a press is released on that same slot, and reset drops a press
 * that is still held. For the text, the line count and width are checked against the width given
 * for wrapping.
 */
package tube42.invasion;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.Test;

import tube42.lib.ui.ButtonBar;
import tube42.lib.ui.TextBlock;
import tube42.lib.ui.Theme;

/** The button bar every dialog and menu answers through, and the wrapping of dialog text. */
public class WidgetsTest
{
    @Before
    public void device() throws Exception
    {
        Phone.start();
    }

    @Test
    public void aButtonFiresOnceOnTheReleaseOfItsPress()
    {
        ButtonBar bar = new ButtonBar(180, 0, 3);
        // A release with no press before it returns -1, as does the press itself; only the
        // following release returns slot 1, and a second release returns -1 again.
        assertEquals(-1, bar.handleKey(Canvas.KEY_POUND, false));
        assertEquals(-1, bar.handleKey(Canvas.KEY_POUND, true));
        assertEquals(1, bar.handleKey(Canvas.KEY_POUND, false));
        assertEquals(-1, bar.handleKey(Canvas.KEY_POUND, false));

        bar.handleKey(Canvas.KEY_STAR, true);
        // reset clears the held star press, so its release fires nothing.
        bar.reset();
        assertEquals(-1, bar.handleKey(Canvas.KEY_STAR, false));

        int y = bar.getHeight() / 2;
        assertEquals(-1, bar.handlePointer(150, y, true, false));
        assertEquals(-1, bar.handlePointer(10, y, true, true));
        // A bar 180 wide with three slots gives slots 60 wide, so x = 150 falls in slot 2 (120 to
        // 179).
        assertEquals(2, bar.handlePointer(150, y, false, false));
        bar.handlePointer(150, y, true, false);
        assertEquals("released on another slot", -1, bar.handlePointer(10, y, false, false));
        assertEquals("below the bar", -1, bar.handlePointer(10, bar.getHeight(), true, false));
    }

    @Test
    public void textWrapsAtSpacesAndNewlines()
    {
        Font font = Theme.FONTS[1];
        TextBlock block = new TextBlock();
        String line = "Would you like to continue??";
        block.setText(font, font.stringWidth(line), "This will direct you there\n\n" + line);
        // The double newline leaves an empty line between the two lines, and the block is as wide
        // as its widest line.
        assertEquals("a line, an empty line, a line", 3, block.getLineCount());
        assertEquals(font.stringWidth(line), block.getWidth());

        // One pixel short of "word word", so no two words fit on a line and each of the three
        // words gets its own line.
        block.setText(font, font.stringWidth("word word") - 1, "word word word");
        assertEquals(3, block.getLineCount());
    }
}
