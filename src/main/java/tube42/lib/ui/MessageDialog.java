/*
 * Shows a centred title between two horizontal rules above a two-button bar, and posts the owner's
 * chosen action codes when a button is picked. setContent stores the texts and codes and drops the
 * text block. The next paint rebuilds the layout, so paint has to run before any key or pointer
 * input reaches the ButtonBar it creates. Button 0 posts the left action and button 1 the right
 * one, through MessageForwarder.post with this dialog as the sender.
 */
package tube42.lib.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import tube42.lib.ui.Component;
import tube42.lib.ui.TextBlock;
import tube42.lib.ui.Theme;
import tube42.lib.util.MessageForwarder;
import tube42.lib.util.MessageListener;
import tube42.lib.util.SoftKeys;

// Message dialog useful to ask simple questions to the user
public final class MessageDialog extends Component
{
    static private Font font;
    static private int fontHeight;

    static private int backgroundColor,  lineColor;

    /**
     * The shared font and colours are set from the theme when the class loads; setColors later
     * changes them for every dialog.
     */
    static
    {
        font = Theme.FONTS[1];
        fontHeight = font.getHeight();

        setColors(
            Theme.COLOR_BACKGROUND,
            Theme.COLOR_TEXT);
    }

    static public void setColors(int bg, int line)
    {
        backgroundColor = bg;
        lineColor       = line;
    }

    // ====================================================
    private MessageListener owner;

    private ButtonBar buttons;

    private String title;
    private int width, height, blockHeight;
    private int blockX, blockY, textWidth;

    private int firstAction, secondAction, clickAction;
    private String firstLine, secondLine;
    private TextBlock textBlock;

    public MessageDialog(MessageListener owner)
    {
        this.owner = owner;
        textBlock = null;

        buttons = null;

        // Placeholders shown until setContent is called.
        title = secondLine = firstLine = "?";
        secondAction = firstAction = 5;
    }

    // Inits the message dialog
    final public void setContent(String title,
                           String leftText, String rightText,
                           int leftAction, int rightAction)
    {
        this.title         = title;
        this.firstLine     = "* " + leftText;
        this.secondLine    = "# " + rightText;

        this.firstAction   = leftAction;
        this.secondAction  = rightAction;

        // At -1 the End key posts nothing, because handleKey forwards End only when this is not
        // -1.
        this.clickAction   = -1;

        // Makes the next paint lay out the new title.
        textBlock = null;
    }

    // ==> Component methods

    final public void paint(Graphics g, int w, int h)
    {
        // With a null title, textBlock stays null, so this branch runs on every paint; the bar is
        // still kept while the size stays the same.
        if(width != w || height != h || textBlock == null) {
            // The bar is rebuilt for a new size only, so a pressed button stays armed. It exists
            // only after the first paint.
            if(buttons == null || width != w || height != h) buttons = new ButtonBar(w, 0, 2);
            width = w; height = h;
            textBlock = null;

            int barHeight = buttons.getHeight();

            blockX = 5;
            blockY = 20;
            // Text wraps to the full width minus 5px on each side.
            textWidth = width - 10;
            blockHeight = 1;

            if(title != null) {
                textBlock = new TextBlock();
                textBlock.setText(font, textWidth, title);
                blockHeight = fontHeight * textBlock.getLineCount();
                // Centres the text vertically above the bar: a height of 200, a bar of 30 and two
                // 16px lines give blockY = (200 - 30 - 32) / 2 = 69.
                blockY = (height - barHeight - blockHeight)/2;

                // Centres narrow text horizontally but never starts it left of 5px.
                blockX = Math.max(blockX, (width - textBlock.getWidth()) / 2);
            }
        }

        g.setColor(backgroundColor);
        g.fillRect(0, 0, w, h);

        buttons.paintBackground(g);

        buttons.paintButton(g, 0, firstLine, 0);
        buttons.paintButton(g, 1, secondLine, 1);

        if (textBlock != null) {
            textBlock.paint(g, 0, blockX, blockY, blockHeight, 0);
            g.setColor(lineColor);
            // The rules run from a quarter to three quarters of the width, 20px above and below
            // the text; in the example above they fall at y 49 and 121.
            int y = blockY - 20;
            g.drawLine(w / 4, y, w / 4 + w / 2, y);

            y = blockY + 20 + blockHeight;
            g.drawLine(w / 4, y, w / 4 + w / 2, y);
        }
    }

    final public boolean handleKey(int k, int ga, boolean down, boolean repeat)
    {
        // The bar gets every key first; the End key counts only when the bar reports no button
        // (-1).
        int action = buttons.handleKey(k, down);
        if (action != -1) {
            performAction(action);
        } else if (SoftKeys.isEnd(k) && clickAction != -1) {
            MessageForwarder.post(owner, clickAction, this, null);
        }
        // All input is consumed, so keys never reach anything behind the dialog.
        return true;
    }

    final public boolean handlePointer(int x, int y, boolean down, boolean drag)
    {
        int action = buttons.handlePointer(x, y, down, drag);
        if (action != -1) {
            performAction(action);
        }
        return true;
    }

    final public void onFocusChanged(boolean isFocused)
    {
        if (buttons != null) {
            // Clears any pressed state in the bar when focus changes; before the first paint there
            // is no bar to reset.
            buttons.reset();
        }
    }

    private void performAction(int ba)
    {
        // Button indices other than 0 and 1 post nothing.
        if (ba == 0) {
            MessageForwarder.post(owner, firstAction, this, null);
        } else if (ba == 1) {
            MessageForwarder.post(owner, secondAction, this, null);
        }
    }
}
