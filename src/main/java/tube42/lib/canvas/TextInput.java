/*
 * Shows a one-field text box whose result goes back through MessageForwarder, so the listener gets
 * it as a message and not as a call from the box. setPrompt is called before each showing and sets
 * the title, the starting text and the two ids, so one box can serve several prompts. Until
 * setPrompt runs, both ids are 0.
 */
package tube42.lib.canvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import tube42.lib.ui.View;
import tube42.lib.util.MessageForwarder;
import tube42.lib.util.MessageListener;

/**
 * A text entry: OK posts okId with the typed String, Cancel posts cancelId.
 */
public final class TextInput extends TextBox implements CommandListener, View
{
    private MessageListener listener;
    private Command ok, cancel;
    private int okId, cancelId;

    public TextInput(MessageListener listener)
    {
        // The text starts empty with room for 32 characters; under MIDP, setString throws
        // IllegalArgumentException for a longer prompt text.
        super("", "", 32, TextField.ANY);
        this.listener = listener;

        ok = new Command("OK", Command.OK, 0);
        cancel = new Command("Cancel", Command.CANCEL, 0);
        addCommand(ok);
        addCommand(cancel);
        setCommandListener(this);
    }

    public void setPrompt(String title, String text, int okId, int cancelId)
    {
        setTitle(title);
        setString(text);
        this.okId = okId;
        this.cancelId = cancelId;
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

    public void commandAction(Command c, Displayable d)
    {
        // Commands are matched by identity with the one made in the constructor, so any other
        // command counts as cancel.
        if(c == ok)
            MessageForwarder.post(listener, okId, this, getString());
        else
            MessageForwarder.post(listener, cancelId, this, null);
    }
}
