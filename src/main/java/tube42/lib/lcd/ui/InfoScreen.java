/*
 * Builds the whole form in its constructor: a heading item, then the text of a resource, then
 * whatever lines addInfo appends later. Items keep fixed places, with the heading at 0, the text
 * at 1 and added lines from 2 on.
 */
package tube42.lib.lcd.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import tube42.invasion.game.Round;
import tube42.lib.ui.Theme;
import tube42.lib.ui.View;
import tube42.lib.util.MessageForwarder;
import tube42.lib.util.MessageListener;

/**
 * The "About" form: a title, the text of a resource and the lines added by addInfo. Back posts 5
 * to the listener.
 */
public class InfoScreen extends Form implements CommandListener, View
{
    private MessageListener listener;

    public InfoScreen(MessageListener listener, String title, String resource)
    {
        // The form title is always "About"; the title argument becomes the heading item instead.
        super("About");
        this.listener = listener;

        StringItem heading = new StringItem(null, title);
        heading.setFont(Theme.FONTS[2]);
        append(heading);

        // A missing resource gives null, which becomes an empty item, so the text still takes
        // index 1.
        String text = Round.readResource(resource);
        append(new StringItem(null, text == null ? "" : text));

        addCommand(new Command("Back", Command.BACK, 0));
        setCommandListener(this);
    }

    public final void addInfo(String label, String value)
    {
        append(new StringItem(label, value));
    }

    public Displayable getDisplayable()
    {
        return this;
    }

    public void setVisible(boolean visible)
    {
    }

    public void onFocusChanged(boolean focused)
    {
    }

    /**
     * Back is the only command added, so every command posts 5 with no data.
     */
    public void commandAction(Command c, Displayable d)
    {
        MessageForwarder.post(listener, 5, this, null);
    }
}
