/*
 * Tests the game rules on a Player and its Round directly, without the canvas. Rounds.load fixes
 * the board contents, and move plays a colour and then ticks the round so that the move finishes
 * before anything is read. Config.difficulty is static, so @After sets it back to 0 and later
 * tests start from normal difficulty.
 */
package tube42.invasion.game;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.After;
import org.junit.Test;

/** The rules the rounds rest on: move budget, fill and score, win and loss, levels, stats. */
public class RulesTest
{
    private final Player player = new Player("P");
    private final Round round = player.getRound();

    @After
    public void normalDifficulty()
    {
        Config.difficulty = 0;
    }

    /**
     * Plays a colour, then ticks by the configured speed delay and one unit more, so that the move
     * has settled before the checks run.
     */
    private void move(int colour)
    {
        player.playCell(colour);
        round.tick(Config.speedDelays[Config.speed]);
        round.tick(1);
    }

    @Test
    public void theMoveBudgetFollowsSizeDifficultyAndAchievements()
    {
        Board board = new Board();
        board.setSize(10);
        board.start(0);
        // A 10 x 10 board at normal difficulty allows 14 moves; hard takes one away (13), and easy
        // with an argument of 3 gives 14 + 1 + 3 = 18.
        assertEquals(14, board.getMaxMoves());
        Config.difficulty = 1;
        board.start(0);
        assertEquals("hard: one less", 13, board.getMaxMoves());
        Config.difficulty = 2;
        board.start(3);
        assertEquals("easy: one more, and one a decile", 18, board.getMaxMoves());
        Config.difficulty = 0;
        board.setSize(5);
        board.start(0);
        assertEquals("small boards: one more", 9, board.getMaxMoves());
    }

    @Test
    public void aFillCapturesTheTouchingGroupsAndScoresThem() throws Exception
    {
        Rounds.load(round, 9, new String[] { "01222", "11222", "33333", "44444", "55555" });
        Board board = round.getBoard();
        // Three 1s touch the region and six 2s are still unfilled on the STEPS-style board.
        assertEquals(3, board.getGroupSize(1));
        assertEquals(6, board.getUnfilledCount(2));

        move(0);
        assertEquals("the own colour is no move", 0, board.getMoves());
        assertEquals(Round.STATE_LOCKED, round.getState());

        move(1);
        assertEquals(4, board.countTargetCells());
        // The last score is 4 for the four cells; 5 touches nothing and scores 0; the move that
        // captures six 2s scores 25, so a move's score is not simply its cell count.
        assertEquals(4, board.getLastScore());
        move(5);
        assertEquals("no 5 touches the region", 4, board.countTargetCells());
        assertEquals(0, board.getLastScore());
        move(2);
        assertEquals(10, board.countTargetCells());
        assertEquals(3, board.getMoves());
        assertEquals(4 + 0 + 25, board.getTotalScore());
    }

    @Test
    public void theLastAllowedMoveWinsWhenItTakesTheBoardAndLosesOtherwise() throws Exception
    {
        Rounds.load(round, 1, new String[] { "01111", "11111", "11111", "11111", "11111" });
        move(1);
        assertEquals(Round.STATE_IDLE, round.getState());
        assertFalse(round.isGameOver());
        // Taking the whole board on the last allowed move wins level 0 and raises the max level to
        // 1.
        assertEquals(1, player.getStats().getMaxLevel());

        Rounds.load(round, 1, new String[] { "01222", "11222", "33333", "44444", "55555" });
        move(1);
        assertEquals(Round.STATE_IDLE, round.getState());
        assertTrue(round.isGameOver());
    }

    @Test
    public void levelsStayWithinTheBoardSizes()
    {
        player.setLevel(100);
        // Levels are clamped to 0..39, and level 0 starts a board of width 5.
        assertEquals(39, player.getLevel());
        player.setLevel(-3);
        assertEquals(0, player.getLevel());
        player.startRound();
        assertEquals(5, round.getBoard().getWidth());
    }

    @Test
    public void winsRaiseTheMaxLevelAndKeepTheBestMovesLeft() throws Exception
    {
        Scoreboard stats = player.getStats();
        Rounds.load(round, 7, new String[] { "011111", "111111", "111111", "111111", "111111",
            "111111" });
        stats.recordResult(round, true);
        // A 6 x 6 board is level 1, so a win there makes the max level 2; with 7 moves and none
        // used, 7 moves are left and that is the best score.
        assertEquals("one past the level won", 2, stats.getMaxLevel());
        assertEquals(7, stats.getBestScore(1));
        Rounds.load(round, 3, new String[] { "011111", "111111", "111111", "111111", "111111",
            "111111" });
        stats.recordResult(round, true);
        // A later win with fewer moves left keeps the best of 7.
        assertEquals(7, stats.getBestScore(1));
        assertEquals("7 moves left passes 1..7", "7 (next=8)", stats.getCurrentValue(7) + " (next="
            + stats.getNextValue(7) + ")");
        assertEquals("-", stats.getCurrentValue(6));
        // Integer division gives 7 * 100 / 102 = 6 percent, and the rank index 7 * 17 / 102 = 1.
        assertEquals("7 of 102 steps", 6, stats.getOverallPercent());
        assertEquals(0, stats.getOverallDecile());
        assertEquals("rank 7 * 17 / 102", "Private", stats.getRankName());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A save and load round trip must keep the max level, the best score and the overall
        // percent.
        player.save(new DataOutputStream(bytes));
        Player loaded = new Player("");
        loaded.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(2, loaded.getStats().getMaxLevel());
        assertEquals(7, loaded.getStats().getBestScore(1));
        assertEquals(stats.getOverallPercent(), loaded.getStats().getOverallPercent());
    }
}
