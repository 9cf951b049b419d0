/*
 * Shows statistics for the current round. For each of the six palette colors it draws a swatch
 * with a bar above for the board's group size and a bar below for its unfilled count, plus two
 * horizontal bars for moves used and target cells. draw computes all geometry and bar lengths
 * once, while palette is null, and reuses them until setActive clears palette on the next
 * activation. Both vertical bar sets are scaled to the largest value among the six colors.
 * Button-bar command 0 posts the back id, and all other input is consumed.
 */
package tube42.invasion.screens;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import tube42.invasion.game.Board;
import tube42.invasion.game.Player;
import tube42.invasion.game.Round;
import tube42.lib.ui.CanvasScreen;
import tube42.lib.ui.Theme;
import tube42.lib.ui.ButtonBar;
import tube42.lib.util.MessageForwarder;
import tube42.lib.util.MessageListener;

public final class StatsScreen extends CanvasScreen
{
    private MessageListener navigator;
    private Player player;
    private ButtonBar buttonBar;
    private int width, height;
    private int buttonBarHeight;

    private int backScreenId;
    /**
     * Bar heights in pixels for each color, filled in by draw; null until the first draw.
     */
    private int[] nextHeights, remainingHeights;
    /**
     * Also marks whether the stats are computed: null means the next draw recomputes everything
     * from the board.
     */
    private int[] palette;
    private int boardX, boardY;
    private int cellWidth, cellHeight;
    private int barTop, barBottom;
    private int nextLabelY, remainingLabelY;
    private int maxBarHeight;
    private int movesLabelX, movesLabelY, movesBarX, movesBarHeight, movesBarWidth, movesMaxWidth;
    private int placesLabelX, placesLabelY, placesBarX, placesBarHeight, placesBarWidth, placesMaxWidth;
    private int fontHeight;
    private Font font;

    public StatsScreen(MessageListener navigator,
              Player player, int ret)
    {
        this.navigator = navigator;
        this.player = player;
        this.backScreenId = ret;

        this.width = -1;
        this.nextHeights = this.remainingHeights = null;
        this.palette = null;
        this.font = Theme.FONTS[1];
        fontHeight = font.getHeight();
    }

    public void draw(Graphics g, int w, int h)
    {
        // Runs before the stats block because that block uses buttonBarHeight.
        if(width != w || height != h || buttonBar == null) {
            width = w;
            height = h;
            buttonBar = new ButtonBar(width, 0, 2);
            buttonBarHeight = buttonBar.getHeight();
        }

        // The stats are a snapshot: a resize alone does not recompute them, only a new activation
        // does.
        if(palette == null) {

            Round round = player.getRound();
            Board board = round.getBoard();
            int contentHeight = height - buttonBarHeight;

            int cellCount = board.getCellCount();
            int targetCells = board.countTargetCells();
            int allMoves = board.getMaxMoves();
            int usedMoves = board.getMoves();

            // Both horizontal bars are one font height tall at the bottom, the moves row above the
            // places row with 3 px gaps. Fill width is proportional: 114 px maximum and 5 of 20
            // moves gives 28.
            movesBarHeight = placesBarHeight = fontHeight;
            movesMaxWidth = placesMaxWidth = (width-6)/2;

            movesLabelX = placesLabelX = 3;
            movesBarX = placesBarX = width / 2;
            movesLabelY = (height - 3 - movesBarHeight) - movesBarHeight - 3;
            placesLabelY = height - 3 - placesBarHeight;
            movesBarWidth = movesMaxWidth * usedMoves / allMoves;
            placesBarWidth = placesMaxWidth * targetCells / cellCount;

            // This works out to movesLabelY - buttonBarHeight - 3, the space between the button
            // bar and the moves row.
            int chartHeight = contentHeight - (height - movesLabelY + 3);

            // Six square swatches span the width and are centered vertically in the chart area.
            cellWidth = (width - 6) / 6;
            cellHeight = cellWidth;
            boardX = (width - cellWidth * 6) / 2;
            boardY = buttonBarHeight + (chartHeight - cellHeight) / 2;

            palette = BoardScreen.getPalette();

            // Each bar set gets half of what remains after the swatch, 2 px of frame and two 6 px
            // label gaps, and at least 1 px.
            maxBarHeight = Math.max(1, (chartHeight - cellHeight - 2 - 2*6)/2);
            barTop = boardY - 1;
            barBottom = boardY + cellHeight + 1;

            nextLabelY = barTop - 6 - fontHeight;
            remainingLabelY = barBottom + 6 + fontHeight;

            // Compute stats for maximal value
            int nextStat = 0;
            int remainingStat = 0;

            for (int i = 0; i < 6; i++) {
                nextStat = Math.max(nextStat, board.getGroupSize(i));
                remainingStat = Math.max(remainingStat, board.getUnfilledCount(i));
            }
            // A floor of 1 keeps the divisions below from dividing by zero when every color counts
            // 0, leaving all bars at height 0.
            if (nextStat <= 0)
                nextStat = 1;
            if (remainingStat <= 0)
                remainingStat = 1;

            // Compute relative values, so the higher value will have maxBarHeight
            nextHeights = new int[6];
            remainingHeights = new int[6];

            for (int i = 0; i < 6; i++) {

                // Integer scaling gives the largest value maxBarHeight: with a maximum of 40 px, a
                // group size of 3 against a largest of 8 gives 15.
                nextHeights[i] = maxBarHeight * board.getGroupSize(i) / nextStat;
                remainingHeights[i] = maxBarHeight * board.getUnfilledCount(i) / remainingStat;
            }
        }

        // Draw a nice background
        g.setColor(0xe0e1b3);
        g.fillRect(0, 0,  width, height);

        buttonBar.paintBackground(g);
        buttonBar.paintButton(g, 0, "* Back", 0);

        int x = boardX;
        int y = boardY;
        // Bars are half a swatch wide and centered in it, inset a quarter on each side.
        final int barOffset = cellWidth / 4;
        final int barWidth = 2 * barOffset;
        for (int i = 0; i < 6; i++) {

            // Draw a color swatch
            g.setColor(palette[i]);
            g.fillRect(x, y, cellWidth, cellHeight);

            // Frame it with black
            g.setColor(0x000000);
            g.drawRect(x, y, cellWidth - 1, cellHeight - 1);

            // paint the bars
            g.setColor(0xa6a779);
            // Next-move bars grow upward from barTop, remaining bars downward from barBottom.
            g.fillRect(x + barOffset, barTop - nextHeights[i], barWidth, nextHeights[i]);
            g.fillRect(x + barOffset, barBottom, barWidth, remainingHeights[i]);

            g.setColor(0x000000);
            g.drawRect(x + barOffset, barTop - nextHeights[i], barWidth -1, nextHeights[i]-1);
            g.drawRect(x + barOffset, barBottom, barWidth - 1, remainingHeights[i] - 1);


            x += cellWidth;
        }

        // Generate the labels
        g.setColor(0x000000);
        g.setFont(font);
        g.drawString("Next move", width / 2, nextLabelY, Graphics.HCENTER | Graphics.TOP);
        g.drawString("All remaining moves", width / 2, remainingLabelY, Graphics.HCENTER | Graphics.TOP);

        // draw extra stuff
        g.setColor(0x000000);
        g.setFont(font);
        g.drawString("Moves", movesLabelX, movesLabelY, 0);
        g.drawString("Places", placesLabelX, placesLabelY, 0);

        g.setColor(0xa6a779);
        g.drawRect(movesBarX-1, movesLabelY- 1, movesMaxWidth+1, movesBarHeight + 1);
        g.drawRect(placesBarX-1, placesLabelY-1, placesMaxWidth+1, placesBarHeight + 1);

        g.setColor(0x000000);
        g.fillRect(movesBarX, movesLabelY, movesBarWidth, movesBarHeight);
        g.fillRect(placesBarX, placesLabelY, placesBarWidth, placesBarHeight);
    }

    private void navigate(int cmd)
    {
        if(cmd == 0)
            MessageForwarder.post(navigator, backScreenId, this, null);
    }

    /**
     * Returns true in every case, so each key counts as consumed.
     */
    public boolean handleKey(int keyCode, int gameAction, boolean down, boolean repeat)
    {
        int cmd = buttonBar.handleKey(keyCode, down);
        if(cmd != -1) {
            navigate(cmd);
            return true;
        }
        return true;
    }

    public boolean handlePointer(int x, int y, boolean down, boolean drag)
    {
        int r = buttonBar.handlePointer(x, y, down, drag);
        if(r != -1) {
            navigate(r);
            return true;
        }
        return true;
    }

    /**
     * Resets the button bar. Clearing palette on activation makes the next draw reread the shared
     * palette and the board.
     */
    public void setActive(boolean inForeground)
    {
        super.setActive(inForeground);

        if(buttonBar != null) buttonBar.reset();

        // kill the pallette because the color might change
        if(inForeground) palette = null;
    }
}
