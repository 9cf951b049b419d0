/*
 * Drives the running game through Phone the way a player would. Each test starts on the main menu
 * with the player picked, opens the achievements screen by posting 302, and reads the screen's
 * private text fields by reflection. Phone keeps one game running for the whole JVM, so the round
 * won in the first test stays in the shared player's stats when the second test runs. The name
 * order fixed by the annotation keeps that sequence.
 */
package tube42.invasion;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import org.microemu.MIDletBridge;

import tube42.invasion.game.Player;
import tube42.invasion.game.Round;
import tube42.invasion.game.Rounds;
import tube42.invasion.persistence.GameData;
import tube42.invasion.screens.AchievementsMenu;
import tube42.invasion.screens.BoardScreen;
import tube42.invasion.screens.MainMenu;

/**
 * The achievements screen, and the host's pause and resume reaching the screen shown. The
 * player starts with no achievements, so the list is checked first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AchievementsTest
{
    private Player player;

    /**
     * After the first test the game is already running with a player selected, so startAsPlayer
     * changes nothing.
     */
    @Before
    public void onTheMainMenu() throws Exception
    {
        Phone.startAsPlayer();
        player = GameData.getSelectedPlayer();
    }

    private AchievementsMenu openAchievements() throws Exception
    {
        // Waiting for AchievementsMenu makes sure the posted message has been handled before the
        // screen is read.
        Phone.post(302, null);
        return (AchievementsMenu) Phone.waitForScene(AchievementsMenu.class);
    }

    private String line(String name) throws Exception
    {
        return (String) Phone.field(Phone.scene(), AchievementsMenu.class, name);
    }

    // one move on a board of two colours wins the round
    private void winARound() throws Exception
    {
        // RIGHT then FIRE is the single move. Waiting for STATE_IDLE lets the ticker finish
        // playing it before any stats are read.
        Phone.post(311, null);
        Phone.waitForScene(BoardScreen.class);
        Round round = Rounds.load(player.getRound(), 5,
            new String[] { "01111", "11111", "11111", "11111", "11111" });
        Phone.action(Canvas.RIGHT);
        Phone.action(Canvas.FIRE);
        Phone.waitForState(round, Round.STATE_IDLE);
    }

    @Test
    public void achievementsListTheUnlockedStats() throws Exception
    {
        assertEquals(0, openAchievements().getItemCount());
        assertEquals("no achievements yet :(", line("summaryLine"));
        // Star leaves the list, and the test waits for the main menu before it posts the next
        // message.
        Phone.key(Canvas.KEY_STAR);
        assertTrue(Phone.waitForScene(MainMenu.class) instanceof MainMenu);

        winARound();
        AchievementsMenu menu = openAchievements();
        int percent = player.getStats().getOverallPercent();
        // The expected text is built from the player's own stats: 37 percent gives "37% completed
        // --> +3 moves", since the integer division drops the remainder.
        assertEquals(percent + "% completed --> +" + percent / 10 + " moves", line("summaryLine"));
        assertEquals("Your rank: " + player.getStats().getRankName(), line("rankLine"));
        String[] names = (String[]) Phone.field(menu, AchievementsMenu.class, "achievementNames");
        String[] details = (String[]) Phone.field(menu, AchievementsMenu.class, "achievementDetails");
        assertEquals(4, menu.getItemCount());
        assertEquals("First move's score", names[0]);
        assertEquals("Any move's score", names[1]);
        assertEquals("Game score", names[2]);
        // The first argument is the failure message; the value compared is the third.
        assertEquals("23 cells score 529", "250 (next=1000)", details[2]);
        assertEquals("Economic (moves left)", names[3]);
    }

    @Test
    public void pauseAndResumeReachTheScreenShown() throws Exception
    {
        AchievementsMenu menu = openAchievements();
        int shown = menu.getItemCount();
        Round round = Rounds.load(player.getRound(), 5, new String[] { "01111", "11111",
            "11111", "11111", "11111" });
        // Five recorded wins change the stats while the screen is shown. An unchanged count shows
        // that rows are not rebuilt when the stats change.
        for(int wins = 0; wins < 5; wins++) player.getStats().recordResult(round, true);
        assertEquals(shown, menu.getItemCount());

        // Pause and resume go through the emulator's bridge as the host would send them, and
        // settle lets each one's queued work finish.
        MIDletBridge.getMIDletAccess(Phone.midlet).pauseApp();
        Phone.settle();
        MIDletBridge.getMIDletAccess(Phone.midlet).startApp();
        Phone.settle();
        // After resume, the same canvas is on the display again.
        assertSame(Phone.canvas, Phone.current());
        assertTrue("the rows are built anew on resume", menu.getItemCount() > shown);
    }
}
