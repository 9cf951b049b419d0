package tube42.lib.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A scene that draws itself with draw() and is told by setActive() when it is shown or hidden.
 */
public abstract class CanvasScreen extends Component
{
    final public void paint(Graphics g, int w, int h)
    {
        draw(g, w, h);
    }

    final public void onFocusChanged(boolean focused)
    {
        setActive(focused);
    }

    abstract public void draw(Graphics g, int w, int h);

    public void setActive(boolean focused)
    {
    }
}
