package tube42.lib.canvas;

/**
 * Screen settings: stored with the configuration and applied to the canvas when it is shown.
 */
public final class Options
{
    public static boolean fullScreen = false;
}
