/*
 * Paints a splash scene and counts its time down through tick. The countdown starts at duration,
 * and each tick subtracts the elapsed milliseconds until it crosses zero. Painting does not depend
 * on the countdown. Keys and pointer events are declined by returning false. The colours are
 * static, so setColors changes every splash painted afterwards.
 */
package tube42.lib.lcd.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tube42.lib.ui.Component;
import tube42.lib.ui.Theme;
import tube42.lib.ui.ticker.Tickable;
import tube42.lib.util.MessageForwarder;
import tube42.lib.util.MessageListener;

/**
 * A splash scene: title lines above an optional image and footer lines at the bottom. Once the
 * ticker has run it for the duration it posts nextId to the listener, once.
 */
public abstract class SplashBase extends Component implements Tickable
{
    /**
     * These are shared by all splashes and default to the theme's background and text colours.
     */
    static private int backgroundColor = Theme.COLOR_BACKGROUND;
    static private int textColor = Theme.COLOR_TEXT;

    static public void setColors(int background, int text)
    {
        backgroundColor = background;
        textColor = text;
    }

    // =======================================================================

    private MessageListener listener;
    /**
     * remaining is the milliseconds left; at or below 0 the countdown is over and never restarts.
     */
    private int nextId, remaining;
    private Image image;
    private String[] titleLines, footerLines;

    // flag has no effect on this splash
    protected SplashBase(MessageListener listener, int nextId, int duration, boolean flag,
        Image image, String[] titleLines, String[] footerLines)
    {
        this.listener = listener;
        this.nextId = nextId;
        this.remaining = duration;
        this.image = image;
        this.titleLines = titleLines;
        this.footerLines = footerLines;
    }

    public boolean tick(int elapsedMs)
    {
        // The remaining > 0 guard makes the post happen once: with duration 2000 and ticks of 1500
        // and 600, 500 is left, then -100 posts, and later ticks skip it. A duration of 0 or less
        // never posts. Returning false means ticks never ask for a repaint.
        if(remaining > 0 && (remaining -= elapsedMs) <= 0)
            MessageForwarder.post(listener, nextId, this, null);
        return false;
    }

    public void paint(Graphics g, int w, int h)
    {
        g.setColor(backgroundColor);
        g.fillRect(0, 0, w, h);

        g.setColor(textColor);
        Font font = Theme.FONTS[2];
        g.setFont(font);
        // Title lines start 10 pixels from the top, one large-font height apart, each centred on w
        // / 2.
        int y = 10;
        for(int i = 0; i < titleLines.length; i++, y += font.getHeight())
            g.drawString(titleLines[i], w / 2, y, Graphics.TOP | Graphics.HCENTER);

        // The image is centred on the screen, so on a small screen it can overlap the text.
        if(image != null)
            g.drawImage(image, w / 2, h / 2, Graphics.VCENTER | Graphics.HCENTER);

        font = Theme.FONTS[0];
        g.setFont(font);
        y = h - 5 - footerLines.length * font.getHeight();
        for(int i = 0; i < footerLines.length; i++, y += font.getHeight())
            g.drawString(footerLines[i], w / 2, y, Graphics.TOP | Graphics.HCENTER);
    }

    public boolean handleKey(int key, int gameAction, boolean down, boolean repeat)
    {
        return false;
    }

    public boolean handlePointer(int x, int y, boolean down, boolean drag)
    {
        return false;
    }
}
