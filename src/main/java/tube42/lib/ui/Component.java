package tube42.lib.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A scene of a BaseCanvas: painted at the canvas size and handed the canvas' key and pointer
 * events.
 */
public abstract class Component
{
    abstract public void paint(Graphics g, int w, int h);

    // down is false on release, repeat is true while a key is held
    abstract public boolean handleKey(int key, int gameAction, boolean down, boolean repeat);

    // down is false on release, drag is true while the pressed pointer moves
    abstract public boolean handlePointer(int x, int y, boolean down, boolean drag);

    // called when this scene gets (true) or loses (false) the canvas
    public void onFocusChanged(boolean focused)
    {
    }
}
