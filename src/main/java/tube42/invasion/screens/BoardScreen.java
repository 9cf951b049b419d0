/*
 * Renders and drives the in-game board view: a header button bar, a moves progress bar, the grid
 * of cells and a six-swatch color palette. tick advances the player's current Round and reports
 * whether a redraw is due. draw recomputes the layout whenever the canvas size or the Round's
 * Board object changes, then paints everything from that cached geometry. Key and pointer handlers
 * change selectedColumn and post pause, stats, move and round-over messages to the navigator,
 * using ids given to the constructor. Palette, background and selection colors are static and
 * shared by every instance, so setPalette must run before the first draw.
 */
package tube42.invasion.screens;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import tube42.invasion.game.Board;
import tube42.invasion.game.Player;
import tube42.invasion.game.Round;
import tube42.lib.ui.CanvasScreen;
import tube42.lib.ui.Theme;
import tube42.lib.ui.ButtonBar;
import tube42.lib.ui.TextFrame;
import tube42.lib.ui.ticker.Tickable;
import tube42.lib.util.MessageForwarder;
import tube42.lib.util.MessageListener;

public final class BoardScreen extends CanvasScreen implements Tickable
{
    /**
     * Last canvas size seen by draw; -1 forces the first layout pass.
     */
    private int width, height;
    /**
     * Index 0..5 of the highlighted palette swatch; key navigation wraps it around, and it is sent
     * as the only element of the move message.
     */
    private int selectedColumn;
    /**
     * Side in pixels of one square board cell, never below 3; boardX and boardY are the grid's
     * top-left corner.
     */
    private int cellSize;
    private int boardX;
    private int boardY;
    /**
     * Size of one palette swatch; paletteX and paletteY are the top-left of the six-swatch row.
     */
    private int swatchWidth;
    private int swatchHeight;
    private int paletteX;
    private int paletteY;
    private int fontHeight;

    /**
     * Swatch index and cell color index under the pointer at the initial press, -1 when nothing
     * was hit; a release submits a move only when it lands on the same target.
     */
    private int pressedColumn;
    private int pressedCell;

    /**
     * Rectangle of the moves progress bar, placed 3 px below the button bar.
     */
    private int barX;
    private int barY;
    private int barWidth;
    private int barHeight;

    /**
     * Round state seen by the previous tick; -1 forces a repaint after construction or activation.
     */
    private int lastState;
    /**
     * Milliseconds not yet turned into animation frames of ANIM_TICKS each.
     */
    private int tickAccumulator;
    /**
     * Score currently held in scoreText, so the string is rebuilt only when the board total
     * changes.
     */
    private int shownScore;
    private String scoreText;

    private Font font;
    private ButtonBar buttonBar;
    private TextFrame resultPanel;

    /**
     * Message ids posted to the navigator for pause, stats, a move and round over.
     */
    private int pauseId, statsId, moveId, roundOverId;

    private Board board;
    private Player player;
    private MessageListener navigator;

    /**
     * Entries 0..5 are drawn as palette swatches, 6 becomes the background and 7 the selection
     * frame, so the array needs at least eight entries.
     */
    public static void setPalette(int [] p)
    {
        palette = p;
        backgroundColor = palette[6];
        selectionColor = palette[7];
    }

    public static int[] getPalette()
    {
        return palette;
    }

    /**
     * Width and height of -1 plus a null board make the first draw compute the whole layout.
     */
    public BoardScreen(MessageListener navigator, Player player,
               int pause, int stats, int move, int roundOver)
    {
        this.navigator = navigator;
        this.player = player;
        this.pauseId = pause;
        this.statsId = stats;

        this.moveId = move;
        this.roundOverId = roundOver;

        this.selectedColumn = 0;
        this.width = this.height = -1;

        this.tickAccumulator = 0;
        this.buttonBar = null;
        this.resultPanel = null;
        this.board = null;
        this.font = Theme.FONTS[0];
        fontHeight = font.getHeight();

        this.lastState = -1;
    }

    public boolean tick(int delta)
    {
        // this helps if the game paused for too long..
        if(delta > 132) delta  = 132;

        // delta was clamped to 132 = 6 × 22, so with at most 21 ms left over one call yields at
        // most six frames. Example: 10 left over plus delta 40 gives 50, two frames are consumed,
        // 6 remains and true is returned.
        tickAccumulator += delta;
        player.getRound().tick(delta);

        final int state = player.getRound().getState();
        // A repaint is wanted on any state change, and on every tick in every state except LOCKED
        // and IDLE, which stay static after their first frame.
        boolean canRepaint =
            (state != lastState) ||
            (state != Round.STATE_LOCKED &&
             state != Round.STATE_IDLE);

        // Dropping the accumulator keeps time spent in a static state from being replayed as
        // frames later.
        if(!canRepaint) {
            tickAccumulator = 0;
            return false;
        }

        lastState = state;

        boolean ret = false;
        // Only whole frames are consumed; the remainder carries over to the next tick.
        while(tickAccumulator >= ANIM_TICKS) {

            tickAccumulator -= ANIM_TICKS;
            ret = true;
        }

        return ret;
    }

    /**
     * Rebuilds the layout when needed, then paints background, header, moves bar, markers, cells,
     * palette and, when the round is idle, the result panel on top.
     */
    public void draw(Graphics g, int w, int h)
    {
        // fix sizes if needed
        Board t = player.getRound().getBoard();
        // setActive nulls board, which forces this rebuild on return to the foreground.
        if(width != w || height != h || board != t) {

            this.width = w;
            this.height = h;
            this.board = t;

            // The result panel and the button bar depend on the canvas size, so they are recreated
            // together with the rest of the layout.
            this.resultPanel = new TextFrame(width, height, 2);

            buttonBar = new ButtonBar(width, 0, 3);
            int y = buttonBar.getHeight();

            // Bar height is at least the font height + 2 and a tenth of the screen, then kept
            // within 8..20. Example: font 14, height 320 gives max(16, 32) = 32, clamped to 20. fy
            // is the first free row below the bar.
            barHeight = fontHeight + 2;
            barHeight = Math.max(barHeight, height / 10);
            barHeight = Math.max(barHeight, 8);
            barHeight = Math.min(barHeight, 20);
            barWidth = width - 6;
            barX = 3;
            barY = y + 3;
            int fy = y + 3 + barHeight + 3;

            // put the palette
            swatchWidth = Math.min((width - 6) / 6, height / 6);
            // Six square swatches must fit in width - 6 and none may exceed a sixth of the height;
            // 240x320 gives min(39, 53) = 39.
            swatchHeight = swatchWidth;

            // The row is centered horizontally and sits 3 px above the bottom edge.
            paletteX = (width - swatchWidth * 6 ) /2;
            paletteY = height - swatchHeight - 3;

            if(board != null) {
                // place the different elements
                int sh = fy;                         // starting height
                int eh = height - swatchHeight - 6;  // end height
                int ah = eh - sh;                    // available height

                // Largest square cell that fits both the width and the height between fy and the
                // palette, with margins. Example: width 240 with 10 columns gives 23 before the
                // height limit applies.
                int cs1 = (width - 6) / board.getWidth();
                int cs2 = (ah - 6) / board.getHeight();
                int cs  = Math.min(cs1, cs2);
                if(cs < 3) cs = 3;
                cellSize = cs;

                // The grid is centered horizontally and within the available height.
                boardX = ( width - cellSize * board.getWidth())/2;
                boardY = fy + (ah - cellSize * board.getHeight())/2;
            }
        }

        // Rows above imageTop use the header color; the rest uses the palette background.
        int imageTop = barY + barHeight + 1;

        // a single fill is enough when the background matches the header color
        if(0xe0e1b3 == backgroundColor) {
            g.setColor(0xe0e1b3);
            g.fillRect(0, 0,  width, height);
        } else {
            g.setColor(0xe0e1b3);
            g.fillRect(0, 0,  width, imageTop);
            g.setColor(backgroundColor);
            g.fillRect(0, imageTop,  width, height - imageTop);
        }

        buttonBar.paintBackground(g);

        Round round = player.getRound();
        final int state = round.getState();

        // Score and menu buttons appear only while the round is running; in IDLE the header stays
        // blank behind the result panel.
        if(state != Round.STATE_IDLE) {
            if(shownScore != board.getTotalScore()) {
                shownScore = board.getTotalScore();
                scoreText = "" + shownScore;
            }

            buttonBar.paintButton(g, 0, "* Menu", 0);
            buttonBar.drawLabel(g, 1, scoreText);
            buttonBar.paintButton(g, 2, "# Stats", 2);
        }

        // The difficulty value is drawn as a half-height strip in the moves bar.
        final int moves = board.getMoves();
        final int max_moves = board.getMaxMoves();
        final int mod_moves = board.getDifficulty();

        // draw the bar itself
        g.setColor(0xa6a779);
        g.fillRect(barX, barY, barWidth, barHeight);

        // draw the used moves
        if(moves < max_moves) {
            // used this color to fill the consumed moves
            final int markerWidth = Math.max(2, barWidth / max_moves);
            // mw shrinks from the full bar as moves grow: bar 100 px, 20 max moves and 5 used
            // gives 100 - 25 = 75. markerWidth is one move's share, at least 2 px, outlined at the
            // right end of the filled part.
            final int mw = barWidth - (moves * barWidth)/ max_moves;
            g.setColor(0x5f603f);
            g.fillRect(barX, barY, mw, barHeight);

            // also fill the forbiden moves
            if(mod_moves != 0 && mod_moves > moves) {
                // lw scales the difficulty value to bar pixels; the strip is painted leftward from
                // the bar's right end.
                final int lw = (mod_moves * barWidth) / max_moves;
                final int lx = barWidth - lw + 2;

                g.setColor(0xa6a779);
                g.fillRect(lx, barY, lw, barHeight/2);
            }

            // show the maximal moves
            g.setColor(0xa6a779);
            // The outline color matches the empty bar, so it shows only over the darker filled
            // part.
            g.drawRect(barX + mw - markerWidth - 1, barY, markerWidth, barHeight - 1);
        } else {

            // no more moves - put message
            g.setColor(0x000000);
            // Once moves reach the maximum, the bar shows a centered message instead of progress.
            g.setFont(font);
            g.drawString("NO MORE MOVES",
                         barX + barWidth/2, barY + (barHeight - fontHeight)/2,
                         Graphics.HCENTER | Graphics.TOP);
        }

        // Markers are painted before the cells, so cell fills drawn afterwards cover any part of a
        // marker outline that falls inside a neighboring cell.
        drawMarkers(g);
        drawCells(g);
        drawPalette(g);

        // The panel is drawn last so it overlays the board.
        if(board != null && round.getState() == Round.STATE_IDLE) {

            resultPanel.paintFrame(g);
            if(!round.isGameOver()) {
                resultPanel.paintLine(g, 0, "Invasion complete!");
                resultPanel.paintLine(g, 1, "Level cleared");
            } else {
                resultPanel.paintLine(g, 0, "Invasion failed!");
                resultPanel.paintLine(g, 1, "You lost");
            }
        }
    }

    /**
     * Outlines, one pixel outside the cell, each targeted cell with at least one of the four
     * border bits 0x200, 0x400, 0x800 or 0x1000, which together make 0x1e00.
     */
    private void drawMarkers(Graphics g)
    {
        if(board == null) return ;

        final int w = board.getWidth();
        final int h = board.getHeight();

        g.setColor(selectionColor);
        int py = boardY;
        for(int y = 0; y < h; y++) {
            int px = boardX;

            for(int x = 0; x < w; x++) {

                final int v = board.getCell(x, y);
                // targeted cells with any border flag set
                final boolean isMarked =
                    Board.isTargeted(v) &&
                    (v & 0x1e00) != 0;

                if(isMarked) g.drawRect(px-1, py-1, cellSize+1, cellSize+1);

                px += cellSize;
            }
            py += cellSize;
        }
    }

    /**
     * Non-targeted cells use palette[v & 0xff], shrunk by a pixel on each flagged side; all
     * targeted cells share one color, which during STATE_DELAY is blended toward the selected
     * color.
     */
    private void drawCells(Graphics g)
    {
        if(board == null) return ;

        final int w = board.getWidth();
        final int h = board.getHeight();

        final Round round = player.getRound();

        int targetColor = palette[board.getTargetColor()];

        // while capturing, blend the target color towards the selected color
        if(round.getState() == Round.STATE_DELAY) {
            // level 0..255 is the weight of the selected color, and 255 - level the weight of the
            // current target color.
            final int level = round.getColorIndex(255);
            final int c1 = palette[board.getSelectedColor()];
            final int c0 = targetColor;

            final int AR = level & 0xff;
            final int BR = 255 - AR;

            // Blends two channels per multiply: red and blue through the 0xff00ff mask, green
            // after shifting down by 8. Each weighted sum stays within 16 bits per channel, so >>
            // 8 or the inverse mask picks out the result. Example: level 128 from 0x000000 toward
            // 0xff0000 gives 0x7f0000.
            targetColor =
                (((c1 & 0xff00ff) * AR + (c0 & 0xff00ff) * BR) >> 8 & 0xff00ff) |
                (((c1 >>> 8) & 0xff00ff) * AR + ((c0 >>> 8) & 0xff00ff) * BR & ~0xff00ff);
        }

        int py = boardY;
        for(int y = 0; y < h; y++) {
            int px = boardX;

            for(int x = 0; x < w; x++) {

                final int v = board.getCell(x, y);
                final boolean isTargeted = Board.isTargeted(v);

                // The rectangle starts as the full cell and is trimmed by the border flags.
                int cx = px, cy = py, cw = cellSize, ch = cellSize;
                int fg;

                if(!isTargeted) {
                    // shrink the cell on each side that has a border flag
                    final boolean d1 = (v & 0x200) != 0;
                    final boolean d2 = (v & 0x400) != 0;
                    final boolean d3 = (v & 0x800) != 0;
                    final boolean d4 = (v & 0x1000) != 0;

                    // Bits 0x200 and 0x800 move the left and top edges in; 0x400 and 0x1000 pull
                    // the right and bottom edges in, leaving one-pixel gaps between regions.
                    if(d1) {cx ++;cw--;}
                    if(d2) {cw--;}
                    if(d3) {cy ++;ch--;}
                    if(d4) {ch--;}

                    // The low byte of a cell is its palette index.
                    fg = palette[v & 0xff];
                } else {
                    fg = targetColor;
                }

                g.setColor(fg);
                g.fillRect(cx, cy, cw, ch);
                px += cellSize;
            }
            py += cellSize;
        }
    }

    /**
     * The selected swatch is full size with a selection outline; the others are inset by a quarter
     * of the swatch on each side.
     */
    private void drawPalette(Graphics g)
    {
        if(board == null) return;

        int x = paletteX, y = paletteY;
        int w = swatchWidth * 6, h = swatchHeight;

        // frame the palette
        g.setColor(~backgroundColor);
        // Inverting the background color keeps the frame visible whatever background is set.
        g.drawRect(x-2, y-2, w+3, h+3);

        final int dy = swatchHeight/4, dx = swatchWidth/4;
        final int sdy = 2*dy;
        final int sdx = 2*dx;

        // palette swatches
        for(int c = 0; c < 6 ; c++) {

            int xc = x, yc = y, wc = swatchWidth, hc = swatchHeight;
            if(c == selectedColumn) {
                // frame the selected color
                g.setColor(selectionColor);
                g.drawRect(xc - 1, y - 1, wc + 1, hc+1);
            } else {
                xc += dx;
                yc += dy;
                wc -= sdx;
                hc -= sdy;
            }
            g.setColor(palette[c]);
            g.fillRect(xc, yc, wc, hc);

            x += swatchWidth;
        }
    }

    /**
     * The move is sent through navigator.receive directly, unlike the other messages, which go
     * through MessageForwarder.post.
     */
    private void submitMove()
    {
        int [] args = {selectedColumn};
        navigator.receive(moveId, this, args);
    }

    /**
     * Command 0 posts pause and 1 posts stats; any other value does nothing.
     */
    private void handleMenuCommand(int cmd)
    {
        if(cmd == 0) {

            MessageForwarder.post(navigator, pauseId, this, null);
        } else if(cmd == 1) {

            MessageForwarder.post(navigator, statsId, this, null);
        }
    }

    private void endRound()
    {
        MessageForwarder.post(navigator, roundOverId, this, null);
    }

    /**
     * In IDLE any press ends the round. Otherwise the button bar is tried first, LEFT or RIGHT on
     * press move the selection with wrap-around (column 0 then LEFT selects 5), and FIRE on
     * release submits a move.
     */
    public boolean handleKey(int keyCode, int gameAction, boolean down, boolean repeat)
    {
        // when the round is over, any press asks what to do next
        final int state = player.getRound().getState();
        if(state == Round.STATE_IDLE) {

            if(down) endRound();
            return false;
        }

        // first find out whatever the user performed a menu action
        int cmd = buttonBar.handleKey(keyCode, down);
        if(cmd != -1) {

            handleMenuCommand(cmd);
            return true;
        }

        if(down) {

            if(gameAction == Canvas.LEFT) {
                selectedColumn--;
                if(selectedColumn < 0) selectedColumn = 6-1;
            } else if(gameAction == Canvas.RIGHT) {
                selectedColumn++;
                if(selectedColumn >= 6) selectedColumn = 0;
            }

            return true;
        } else {
            if(gameAction == Canvas.FIRE) submitMove();
        }

        return false;
    }

    /**
     * Hit-tests the button bar, then the palette row and the board. A press selects what is under
     * it, and a release on the same swatch or cell color as the press selects it and submits a
     * move.
     */
    public boolean handlePointer(int x, int y, boolean down, boolean drag)
    {
        // when the round is over, any press asks what to do next
        final int state = player.getRound().getState();
        if(state == Round.STATE_IDLE) {

            if(down) endRound();
            return false;
        }

        // first find out whatever the user performed a menu action;
        // the middle slot is only a label
        int cmd = buttonBar.handlePointer(x, y, down, drag);
        // The pointer reports the label slot as 1, which is ignored; slot 2 is remapped so it
        // reaches the same stats command as the keys.
        if(cmd != -1 && cmd != 1) {

            // the third button acts as the second command
            if(cmd == 2) cmd = 1;

            handleMenuCommand(cmd);
            return true;
        }

        int targetSwatch = -1;

        // pX / swatchWidth picks the swatch, and anything left of, past or outside the row leaves
        // -1. Example: paletteX 6, swatch 39 and x 100 give 94 / 39 = 2.
        final int pY = y - paletteY;
        final int pX = x - paletteX;
        if(pY >= 0 && pY < swatchHeight) {
            if(pX >= 0) {
                int c = pX / swatchWidth;
                targetSwatch = (c >= 6) ? -1 : c;
            }
        }

        // A board hit yields the cell's color index, so tapping a cell selects its color just like
        // tapping the swatch.
        final int bY = y - boardY;
        final int bX = x - boardX;
        int target = -1;
        if(bX >= 0 && bY >= 0) {
            final int cellX = bX / cellSize;
            final int cellY = bY / cellSize;
            if(cellX < board.getWidth() && cellY < board.getHeight())
                target = board.getCell(cellX, cellY) & 0xff;
        }

        if(down) {
            // remember the position
            if(!drag) {
                // Only the initial press is remembered; drags keep the original targets for the
                // release check.
                pressedColumn = targetSwatch;
                pressedCell = target;
            }


            // A press picks a new swatch first, then a different cell color; a press elsewhere
            // below the board top is returned as unhandled.
            if((targetSwatch != -1) && (targetSwatch != selectedColumn)) {
                selectedColumn = targetSwatch;
            } else if((target != -1) &&  (target != selectedColumn)) {
                selectedColumn = target;
            } else if(y > boardY) {
                return false;
            }

        } else {

            // A release on a target other than the pressed one ends a scroll without submitting.
            if((targetSwatch != -1) && (targetSwatch == pressedColumn)) {

                // simulate palette select+fire
                selectedColumn = targetSwatch;
            } else if((target != -1) && (target == pressedCell)) {

                // simulate board selecttion
                selectedColumn = target;
            } else {

                // sroll ends here
                return true;
            }

            // Reached only after a release that matched the press target.
            submitMove();
        }

        return true;
    }

    /**
     * Resets the button bar. When brought to the front it clears lastState, board and shownScore,
     * so the next tick repaints, the next draw rebuilds the layout and the score text is rebuilt.
     */
    public void setActive(boolean inForeground)
    {
        super.setActive(inForeground);

        if(buttonBar != null) buttonBar.reset();

        if(inForeground) {
            // this will force screen update because our status changed
            lastState = -1;
            board = null;
            shownScore = -1;
        }
    }

    /**
     * Frame length in the same units as tick's delta.
     */
    private final static int ANIM_TICKS = 22;
    private static int backgroundColor;
    private static int selectionColor;
    /**
     * Shared by all instances and read by StatsScreen through getPalette.
     */
    private static int [] palette;
}
