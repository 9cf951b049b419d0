package tube42.lib.ui.ticker;

/**
 * A scene the Ticker advances while its canvas is visible.
 */
public interface Tickable
{
    /** Advances by elapsedMs; returns true when the canvas should be repainted. */
    public boolean tick(int elapsedMs);
}
