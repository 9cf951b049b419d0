package tube42.lib.ui;

import javax.microedition.lcdui.Font;

/**
 * Default fonts and colours of the shared screen classes.
 */
public final class Theme
{
    /** small, medium and large */
    public static final Font[] FONTS = {
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL),
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE),
    };

    public static final int COLOR_BACKGROUND = 0xE0E1B3;
    public static final int COLOR_TEXT = 0x000000;
    public static final int COLOR_ITEM = 0xA6A779;
    public static final int COLOR_HIGHLIGHT = 0x5F603F;
}
