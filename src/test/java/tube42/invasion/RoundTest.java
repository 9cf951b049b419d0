/*
 * Plays rounds on the canvas through Phone, with each board set by Rounds.load so that the
 * outcomes are fixed. The @Before step starts as the selected player, posts event 311 and waits
 * for BoardScreen. Moves are sent as swatch taps, key actions or taps on board cells, aimed with
 * BoardScreen layout fields read by reflection. After a move the tests wait for
 * Round.STATE_LOCKED, or for STATE_IDLE when the move ends the round, before reading the Board.
 * Further tests cover the pause menu, the stats screen and the level select, reached through keys
 * and dialogs.
 */
package tube42.invasion;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import tube42.invasion.game.Board;
import tube42.invasion.game.Player;
import tube42.invasion.game.Round;
import tube42.invasion.game.Rounds;
import tube42.invasion.persistence.GameData;
import tube42.invasion.screens.BoardScreen;
import tube42.invasion.screens.GameMenu;
import tube42.invasion.screens.LevelSelectMenu;
import tube42.invasion.screens.MainMenu;
import tube42.invasion.screens.StatsScreen;
import tube42.lib.ui.MessageDialog;

/** A round on the canvas, its pause menu, its stats and the level select, by keys and taps. */
public class RoundTest
{
    /**
     * One string per row and one digit per cell colour, with the region at the top-left 0. Colour
     * 1 touches three cells (4 in all), then colour 2 adds the six 2s (10), then row 2's five 3s
     * (15).
     */
    private static final String[] STEPS = { "01222", "11222", "33333", "44444", "55555" };
    /**
     * Every cell but the top-left is colour 1, so playing 1 takes all 25 cells in one move.
     */
    private static final String[] ONE_MOVE = { "01111", "11111", "11111", "11111", "11111" };

    private Player player;
    private Round round;

    @Before
    public void inARound() throws Exception
    {
        Phone.startAsPlayer();
        player = GameData.getSelectedPlayer();
        round = player.getRound();
        Phone.post(311, null);
        Phone.waitForScene(BoardScreen.class);
    }

    private int layout(String name) throws Exception
    {
        return ((Integer) Phone.field(Phone.scene(), BoardScreen.class, name)).intValue();
    }

    private void tapSwatch(int colour) throws Exception
    {
        int w = layout("swatchWidth");
        // Swatches sit in a row, each w wide; colour 2 with paletteX 10 and w 20 is tapped at x =
        // 10 + 40 + 10 = 60, y = paletteY + 10.
        Phone.tap(layout("paletteX") + colour * w + w / 2, layout("paletteY") + w / 2);
    }

    private void play(int colour) throws Exception
    {
        tapSwatch(colour);
        // Waits for LOCKED again after the move, so only use this where the round goes on.
        Phone.waitForState(round, Round.STATE_LOCKED);
    }

    private String dialogTitle() throws Exception
    {
        return (String) Phone.field(Phone.waitForScene(MessageDialog.class), MessageDialog.class, "title");
    }

    @Test
    public void coloursArePickedByTapsKeysAndCells() throws Exception
    {
        Board board = round.getBoard();
        assertEquals(player.getLevel() + 5, board.getWidth());

        Rounds.load(round, 5, STEPS);
        play(0);
        assertEquals("the region's own colour does nothing", 0, board.getMoves());

        play(1);
        assertEquals(1, board.getTargetColor());
        // Origin plus the three 1s makes 4 cells, and the total score after this one move is also
        // 4.
        assertEquals(4, board.countTargetCells());
        assertEquals(4, board.getTotalScore());

        // RIGHT then FIRE moves along the palette from the colour just played; the checks show it
        // plays colour 2.
        Phone.action(Canvas.RIGHT);
        Phone.action(Canvas.FIRE);
        Phone.waitForState(round, Round.STATE_LOCKED);
        assertEquals(2, board.getTargetColor());
        assertEquals(10, board.countTargetCells());

        int cell = layout("cellSize");
        // Taps the middle of the cell at column 0, row 2, which holds a 3, so a cell tap plays
        // that cell's colour: 10 + 5 = 15 cells.
        Phone.tap(layout("boardX") + cell / 2, layout("boardY") + 2 * cell + cell / 2);
        Phone.waitForState(round, Round.STATE_LOCKED);
        assertEquals(3, board.getTargetColor());
        assertEquals(3, board.getMoves());
        assertEquals(15, board.countTargetCells());
    }

    @Test
    public void aLossAsksToTryAgainAndYesStartsTheRound() throws Exception
    {
        // With a budget of one move, playing 1 leaves 21 cells outside the region, so the round
        // ends lost.
        Rounds.load(round, 1, STEPS);
        tapSwatch(1);
        Phone.waitForState(round, Round.STATE_IDLE);
        assertTrue(round.isGameOver());

        // FIRE on the ended round brings up the dialog; the star key answers yes and restarts the
        // round with 0 moves, LOCKED.
        Phone.action(Canvas.FIRE);
        assertEquals("Would you like to try again?", dialogTitle());
        Phone.key(Canvas.KEY_STAR);
        Phone.waitForScene(BoardScreen.class);
        assertEquals(Round.STATE_LOCKED, round.getState());
        assertEquals(0, round.getBoard().getMoves());
    }

    @Test
    public void aWinOffersTheNextLevelAndNoGoesToTheMainMenu() throws Exception
    {
        int level = player.getLevel();
        Rounds.load(round, 5, ONE_MOVE);
        tapSwatch(1);
        Phone.waitForState(round, Round.STATE_IDLE);
        assertFalse(round.isGameOver());

        // A tap at the left edge, halfway down, moves on after the win; the level has already gone
        // up before the dialog is answered, and the pound key answers no.
        Phone.tap(5, Phone.canvas.getHeight() / 2);
        assertEquals("Continue to the next level??", dialogTitle());
        assertEquals(level + 1, player.getLevel());
        Phone.key(Canvas.KEY_POUND);
        assertTrue(Phone.waitForScene(MainMenu.class) instanceof MainMenu);
    }

    @Test
    public void thePauseMenuResumesReturnsAndGivesUp() throws Exception
    {
        // The star key during the round opens GameMenu, and FIRE on its first row goes back to the
        // board.
        Phone.key(Canvas.KEY_STAR);
        assertTrue(Phone.waitForScene(GameMenu.class) instanceof GameMenu);
        Phone.action(Canvas.FIRE);
        assertTrue(Phone.waitForScene(BoardScreen.class) instanceof BoardScreen);

        Phone.key(Canvas.KEY_STAR);
        // DOWN and FIRE return to the main menu but leave the round stored, so isPlaying stays
        // true.
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.FIRE);
        assertTrue(Phone.waitForScene(MainMenu.class) instanceof MainMenu);
        assertTrue("the round is kept", player.isPlaying());

        // The same event the setup step posts, followed by the pause menu again; this time DOWN
        // and FIRE reach the give-up question.
        Phone.post(311, null);
        Phone.key(Canvas.KEY_STAR);
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.FIRE);
        assertEquals("Are you sure you want to give up this game?", dialogTitle());
        // The pound key declines and goes back to GameMenu still on the give-up row, so FIRE alone
        // asks again and the star key confirms, ending the round.
        Phone.key(Canvas.KEY_POUND);
        assertTrue(Phone.waitForScene(GameMenu.class) instanceof GameMenu);
        Phone.action(Canvas.FIRE);
        dialogTitle();
        Phone.key(Canvas.KEY_STAR);
        assertTrue(Phone.waitForScene(MainMenu.class) instanceof MainMenu);
        assertFalse(player.isPlaying());
    }

    @Test
    public void statsShowTheRoundAndBackResumesIt() throws Exception
    {
        Rounds.load(round, 5, STEPS);
        // The pound key opens StatsScreen; with STEPS colour 1 would capture three cells next,
        // while no 2 touches the region yet, so its height is 0.
        Phone.key(Canvas.KEY_POUND);
        StatsScreen stats = (StatsScreen) Phone.waitForScene(StatsScreen.class);
        int[] next = (int[]) Phone.field(stats, StatsScreen.class, "nextHeights");
        assertTrue("colour 1 captures the most next", next[1] > 0 && next[2] == 0);

        // The star key leaves the stats and the round is still LOCKED, waiting for a move.
        Phone.key(Canvas.KEY_STAR);
        assertTrue(Phone.waitForScene(BoardScreen.class) instanceof BoardScreen);
        assertEquals(Round.STATE_LOCKED, round.getState());
    }

    @Test
    public void aWonLevelOpensTheLevelSelect() throws Exception
    {
        Rounds.load(round, 5, ONE_MOVE);
        play(1);
        Phone.waitForState(round, Round.STATE_IDLE);
        int max = player.getStats().getMaxLevel();
        assertTrue(max > 0);

        // Two posted events lead from the board to the LevelSelectMenu.
        Phone.post(202, null);
        Phone.post(309, null);
        LevelSelectMenu menu = (LevelSelectMenu) Phone.waitForScene(LevelSelectMenu.class);
        String[] rows = (String[]) Phone.field(menu, LevelSelectMenu.class, "optionLabels");
        // The first row tries the highest level and the second replays the one below it; the row
        // count is capped at four, so max 1 gives 2 rows and max 5 gives 4.
        assertEquals("Try level " + max, rows[0]);
        assertEquals("Replay level " + (max - 1), rows[1]);
        assertEquals(Math.min(4, max + 1), menu.getItemCount());

        Phone.key(Canvas.KEY_STAR);
        assertTrue(Phone.waitForScene(MainMenu.class) instanceof MainMenu);

        Phone.post(309, null);
        Phone.waitForScene(LevelSelectMenu.class);
        // DOWN and FIRE pick the replay row, so the level becomes max - 1 and the board width
        // becomes that level + 5.
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.FIRE);
        Phone.waitForScene(BoardScreen.class);
        assertEquals(max - 1, player.getLevel());
        assertEquals(max - 1 + 5, round.getBoard().getWidth());
    }
}
