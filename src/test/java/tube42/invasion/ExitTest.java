/*
 * Plays a whole session from a fresh start. It adds three players and plays a winning round. It
 * then starts a second round that ends locked and removes one player through the screens. Finally
 * it exits from the player list and reloads the saved data through GameData, as a new start would.
 * The assertions at the end pin down what that reload must return.
 */
package tube42.invasion;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import tube42.invasion.game.Board;
import tube42.invasion.game.Player;
import tube42.invasion.game.Round;
import tube42.invasion.game.Rounds;
import tube42.invasion.game.SlotList;
import tube42.invasion.persistence.GameData;
import tube42.invasion.screens.BoardScreen;
import tube42.invasion.screens.MainMenu;
import tube42.invasion.screens.PlayerMenu;
import tube42.lib.ui.MessageDialog;

/** Exit from the player list leaves the program; the next start has the players as they were. */
public class ExitTest
{
    @Test
    public void exitSavesThePlayersForTheNextStart() throws Exception
    {
        // start is used without picking a player, because this test adds its own players on the
        // player list.
        Phone.start();
        Phone.waitForScene(PlayerMenu.class);
        GameData.addPlayer("Ann");
        GameData.addPlayer("Bob");
        GameData.addPlayer("Cid");
        // FIRE picks the highlighted row, which is the first player added and becomes the selected
        // player.
        Phone.action(Canvas.FIRE);
        Player ann = GameData.getSelectedPlayer();

        Phone.post(311, null);
        Phone.waitForScene(BoardScreen.class);
        Round round = Rounds.load(ann.getRound(), 5, new String[] { "01111", "11111", "11111",
            "11111", "11111" });
        Phone.action(Canvas.RIGHT);
        Phone.action(Canvas.FIRE);
        Phone.waitForState(round, Round.STATE_IDLE);
        // After the win, FIRE brings up a dialog; pound answers it and leads back to the main
        // menu.
        Phone.action(Canvas.FIRE);
        Phone.waitForScene(MessageDialog.class);
        Phone.key(Canvas.KEY_POUND);
        Phone.waitForScene(MainMenu.class);

        Phone.post(311, null);
        Phone.waitForScene(BoardScreen.class);
        // The same round gets a layout with more colours, so after one FIRE it ends in
        // STATE_LOCKED and not in a win.
        Rounds.load(round, 5, new String[] { "01222", "11222", "33333", "44444", "55555" });
        Phone.action(Canvas.FIRE);
        Phone.waitForState(round, Round.STATE_LOCKED);
        Phone.key(Canvas.KEY_STAR);
        Phone.pick(1);

        Phone.post(320, null);
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.DOWN);
        Phone.key(Canvas.KEY_POUND);
        Phone.waitForScene(MessageDialog.class);
        Phone.key(Canvas.KEY_STAR);
        Phone.waitForScene(PlayerMenu.class);
        // Press and release are sent by hand, with no settle after the release, because the
        // program may already have left by then.
        Phone.display.keyPressed(Canvas.KEY_STAR);
        Phone.settle();
        Phone.display.keyReleased(Canvas.KEY_STAR);
        // The loop polls for up to 250 × 20 ms, about 5 seconds, for the emulator to drop this
        // midlet.
        for(int i = 0; i < 250 && MIDletBridge.getCurrentMIDlet() == Phone.midlet; i++)
            Thread.sleep(20);
        assertNotSame("the program has left", Phone.midlet, MIDletBridge.getCurrentMIDlet());

        // Stored data is read back without the running game, the way the next start would read it.
        GameData.startup();
        GameData.loadPlayers();
        SlotList players = GameData.getPlayerList();
        assertEquals(2, players.count());
        assertEquals("Bob", players.getSlot(1).getName());
        Player loaded = players.getSlot(0);
        assertEquals("Ann", loaded.getName());
        // The first player keeps level 1 and is still playing the locked round, saved with its one
        // move made.
        assertEquals(1, loaded.getLevel());
        assertEquals(1, loaded.getStats().getMaxLevel());
        assertTrue(loaded.getStats().isUnlocked(0));
        assertTrue("Continue game", loaded.isPlaying());
        Board board = loaded.getRound().getBoard();
        assertEquals(1, board.getMoves());
        assertEquals(1, board.getTargetColor());
        assertEquals(4, board.countTargetCells());
    }
}
