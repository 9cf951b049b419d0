package tube42.lib.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import tube42.lib.canvas.Options;

/**
 * A canvas that shows one scene at a time: it paints the scene at the canvas size and hands it
 * every key and pointer event, then repaints.
 */
public abstract class BaseCanvas extends Canvas implements View
{
    private Component scene = null;

    // show and replace both switch to the scene at once; n is passed on to setScene
    public final void show(Component next, int n)
    {
        setScene(next, n);
    }

    public final void replace(Component next, int n)
    {
        setScene(next, n);
    }

    // the old scene loses the focus before the new one gets it, and the new one is painted
    // only after it has the focus
    public void setScene(Component next, int n)
    {
        Component prev = scene;
        if(prev != null) prev.onFocusChanged(false);
        if(next != null) next.onFocusChanged(true);
        scene = next;
        repaint();
    }

    public final void refresh()
    {
        repaint();
    }

    public Displayable getDisplayable()
    {
        return this;
    }

    public void setVisible(boolean visible)
    {
        if(visible) setFullScreenMode(Options.fullScreen);
    }

    public void onFocusChanged(boolean focused)
    {
        Component s = scene;
        if(s != null) s.onFocusChanged(focused);
    }

    protected void paint(Graphics g)
    {
        Component s = scene;
        if(s != null) s.paint(g, getWidth(), getHeight());
    }

    protected void keyPressed(int key)
    {
        onKey(key, true, false);
    }

    protected void keyRepeated(int key)
    {
        onKey(key, true, true);
    }

    protected void keyReleased(int key)
    {
        onKey(key, false, false);
    }

    protected void pointerPressed(int x, int y)
    {
        onPointer(x, y, true, false);
    }

    protected void pointerDragged(int x, int y)
    {
        onPointer(x, y, true, true);
    }

    protected void pointerReleased(int x, int y)
    {
        onPointer(x, y, false, false);
    }

    private void onKey(int key, boolean down, boolean repeat)
    {
        Component s = scene;
        if(s == null) return;
        int gameAction = 0;
        try {
            gameAction = getGameAction(key);
        } catch(IllegalArgumentException e) {
            // a key without a game action, such as a soft key on some devices
        }
        s.handleKey(key, gameAction, down, repeat);
        repaint();
    }

    private void onPointer(int x, int y, boolean down, boolean drag)
    {
        Component s = scene;
        if(s == null) return;
        s.handlePointer(x, y, down, drag);
        repaint();
    }
}
