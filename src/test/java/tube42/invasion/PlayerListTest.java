/*
 * Drives the player list scene through the Phone helper with key actions, key codes and taps, then
 * checks both the scene shown and the player SlotList that GameData holds. The @Before step starts
 * the device and waits for PlayerMenu, so every test begins on the list, and only then reads the
 * list from GameData. Rows are reached by counting DOWN presses from the player count, and taps
 * are aimed at the middle of a row using layout fields read from ScrollableMenu.
 */
package tube42.invasion;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;

import tube42.invasion.game.SlotList;
import tube42.invasion.persistence.GameData;
import tube42.invasion.screens.MainMenu;
import tube42.invasion.screens.PlayerMenu;
import tube42.lib.ui.MessageDialog;
import tube42.lib.ui.ScrollableMenu;

/** The player list: add, pick and remove players. */
public class PlayerListTest
{
    /**
     * This is the list object GameData returns, so counts read after UI actions show the changes
     * made through the screens.
     */
    private SlotList players;

    @Before
    public void onThePlayerList() throws Exception
    {
        Phone.start();
        Phone.waitForScene(PlayerMenu.class);
        players = GameData.getPlayerList();
    }

    private void toAddRow() throws Exception
    {
        // Presses DOWN count + 1 times; with two players that is three presses, which the tests
        // rely on to land on the add row after the player rows.
        for(int i = 0; i <= players.count(); i++) Phone.action(Canvas.DOWN);
    }

    private void tapRow(int row) throws Exception
    {
        Object menu = Phone.scene();
        // The top and row height come from the menu's own fields, so the tap follows its real
        // layout; row 2 with top 30 and height 20 taps y = 30 + 40 + 10 = 80, the row's middle.
        int top = ((Integer) Phone.field(menu, ScrollableMenu.class, "listTop")).intValue();
        int height = ((Integer) Phone.field(menu, ScrollableMenu.class, "rowHeight")).intValue();
        Phone.tap(20, top + row * height + height / 2);
    }

    @Test
    public void addingAPlayerShowsItsRowAndCancelKeepsTheList() throws Exception
    {
        int before = players.count();
        toAddRow();
        Phone.action(Canvas.FIRE);
        TextBox input = (TextBox) Phone.current();
        assertEquals("Please enter a new player name", input.getTitle());
        assertEquals("Player 1", input.getString());
        input.setString("Ann");
        Phone.command("OK");
        assertSame(Phone.canvas, Phone.current());
        assertEquals(before + 1, players.count());
        assertEquals("Ann", players.getSlot(before).getName());
        // The menu shows one row per player plus the add row, so one addition gives before + 2
        // items.
        assertEquals(before + 2, ((PlayerMenu) Phone.scene()).getItemCount());

        // Row before + 1 is the add row again, so the tap opens another name input, and Cancel
        // must leave the count at before + 1.
        tapRow(before + 1);
        assertTrue(Phone.current() instanceof TextBox);
        Phone.command("Cancel");
        assertSame(Phone.canvas, Phone.current());
        assertEquals(before + 1, players.count());
    }

    @Test
    public void aPlayerPickedByKeysOrTapOpensTheMainMenu() throws Exception
    {
        GameData.addPlayer("A");
        GameData.addPlayer("B");
        Phone.post(320, null);
        // UP once per player, then one DOWN, so FIRE picks the second row, which the check below
        // expects to be slot 1.
        for(int i = 0; i < players.count(); i++) Phone.action(Canvas.UP);
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.FIRE);
        assertTrue(Phone.waitForScene(MainMenu.class) instanceof MainMenu);
        // assertSame requires the selected player to be the very slot object held in the list.
        assertSame(players.getSlot(1), GameData.getSelectedPlayer());

        Phone.post(320, null);
        tapRow(0);
        assertTrue(Phone.waitForScene(MainMenu.class) instanceof MainMenu);
        assertSame(players.getSlot(0), GameData.getSelectedPlayer());
    }

    @Test
    public void removeAsksAndOnlyYesRemoves() throws Exception
    {
        GameData.addPlayer("Keep");
        GameData.addPlayer("Gone");
        Phone.post(320, null);
        int n = players.count();
        toAddRow();
        // On the add row the pound key opens no dialog, so the scene stays the PlayerMenu.
        Phone.key(Canvas.KEY_POUND);
        assertTrue("nothing to remove on the add row", Phone.scene() instanceof PlayerMenu);

        Phone.action(Canvas.UP);
        Phone.key(Canvas.KEY_POUND);
        MessageDialog dialog = (MessageDialog) Phone.waitForScene(MessageDialog.class);
        assertEquals("Do you really want to remove this entry?",
            Phone.field(dialog, MessageDialog.class, "title"));
        // In the dialog the pound key answers no, so the list comes back with all n players.
        Phone.key(Canvas.KEY_POUND);
        Phone.waitForScene(PlayerMenu.class);
        assertEquals(n, players.count());

        Phone.key(Canvas.KEY_POUND);
        Phone.waitForScene(MessageDialog.class);
        // The star key answers yes; the cursor is on the last player row, "Gone", so "Keep"
        // becomes the last slot at n - 2.
        Phone.key(Canvas.KEY_STAR);
        Phone.waitForScene(PlayerMenu.class);
        assertEquals(n - 1, players.count());
        assertEquals("Keep", players.getSlot(n - 2).getName());
    }
}
