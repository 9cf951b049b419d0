/*
 * Shows the help text loaded from the /Howto.txt resource in a form with a single Back command.
 * Any command posts message id 5 to the navigator. The View methods do nothing beyond returning
 * the form itself.
 */
package tube42.invasion.screens;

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

public final class HelpScreen extends Form implements CommandListener, View
{
    private StringItem textItem;
    private MessageListener navigator;

    public HelpScreen(MessageListener navigator)
    {
        super("How to play");
        this.navigator = navigator;

        String text = Round.readResource("/Howto.txt");
        // A missing resource still gives a visible placeholder instead of a null item text.
        if(text == null) text = "INTERNAL ERROR";

        textItem = new StringItem("", text);
        textItem.setFont(Theme.FONTS[0]);
        append(textItem);

        addCommand(new Command("Back", Command.EXIT, 0));
        setCommandListener(this);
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
        // no need to do anything
    }

    public void commandAction(Command c, Displayable d)
    {
        // Every command, whatever c is, sends the same message id.
        MessageForwarder.post(navigator, 5, this, null);
    }
}
