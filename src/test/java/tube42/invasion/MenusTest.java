/*
 * Walks the menus reached from the main menu using keys only, with one player picked. Each test
 * posts 312 and waits for the main menu, then picks rows with Phone.pick. It checks the results
 * through scene rows read by reflection, form items read by index, and the static values that
 * Configuration sets. Links in the help menu are checked by listening for the emulator's messages,
 * so nothing is opened.
 */
package tube42.invasion;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;

import tube42.invasion.game.Config;
import tube42.invasion.game.Palettes;
import tube42.invasion.game.Round;
import tube42.invasion.screens.BoardScreen;
import tube42.invasion.screens.ConfigMenu;
import tube42.invasion.screens.HelpMenu;
import tube42.invasion.screens.MainMenu;
import tube42.lib.canvas.Options;
import tube42.lib.ui.MessageDialog;

/** The main menu, Configuration, the help menu and its forms. */
public class MenusTest
{
    @Before
    public void onTheMainMenu() throws Exception
    {
        Phone.startAsPlayer();
        Phone.post(312, null);
        Phone.waitForScene(MainMenu.class);
    }

    private String itemText(int row) throws Exception
    {
        // getDeclaredMethod finds only methods declared on the scene's own class, so a scene
        // without its own getItemText makes this throw NoSuchMethodException.
        java.lang.reflect.Method m = Phone.scene().getClass().getDeclaredMethod("getItemText", int.class);
        m.setAccessible(true);
        return (String) m.invoke(Phone.scene(), new Integer(row));
    }

    private String text(Form form, int index)
    {
        // The cast fails if the item at that index is not a StringItem.
        return ((StringItem) form.get(index)).getText();
    }

    @Test
    public void exitAsksAndCancelReturnsToTheMainMenu() throws Exception
    {
        assertEquals("New game", itemText(0));
        // Row 4 asks before exiting. Pound cancels, and the midlet still being current shows that
        // the program did not exit.
        Phone.pick(4);
        MessageDialog dialog = (MessageDialog) Phone.waitForScene(MessageDialog.class);
        assertEquals("Really exit?", Phone.field(dialog, MessageDialog.class, "title"));
        Phone.key(Canvas.KEY_POUND);
        assertTrue(Phone.waitForScene(MainMenu.class) instanceof MainMenu);
        assertSame(Phone.midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void configurationRowsChangeAtOnceAndBackSavesThem() throws Exception
    {
        // The height is taken before full screen is turned on so the two can be compared.
        int height = Phone.canvas.getHeight();
        Phone.pick(1);
        assertTrue(Phone.waitForScene(ConfigMenu.class) instanceof ConfigMenu);

        // Each LEFT or RIGHT changes the difficulty row at once, with no confirm step.
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.RIGHT);
        assertEquals("Difficulty: hard", itemText(1));
        Phone.action(Canvas.LEFT);
        Phone.action(Canvas.LEFT);
        assertEquals("Difficulty: easy", itemText(1));

        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.FIRE);
        // FIRE on the palette row switches the board palette immediately.
        assertSame(Palettes.palettes[1], BoardScreen.getPalette());

        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.RIGHT);
        assertEquals(1, Config.speed);

        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.FIRE);
        assertTrue(Options.fullScreen);
        // The taller canvas shows that the option is applied right away, through
        // setFullScreenMode.
        assertTrue("the canvas takes the whole screen", Phone.canvas.getHeight() > height);

        // Four UPs reach the top row, whose FIRE leaves and saves; under MIDP, listRecordStores
        // returns null when no store exists yet.
        for(int i = 0; i < 4; i++) Phone.action(Canvas.UP);
        Phone.action(Canvas.FIRE);
        assertTrue(Phone.waitForScene(MainMenu.class) instanceof MainMenu);
        Vector stores = new Vector();
        String[] names = javax.microedition.rms.RecordStore.listRecordStores();
        for(int i = 0; names != null && i < names.length; i++) stores.addElement(names[i]);
        assertTrue(stores.contains("invasion.configuration"));
    }

    @Test
    public void helpMenuAsksBeforeHandingAUrlToTheHost() throws Exception
    {
        // Collects the text of every message the emulator shows; the listener stays registered
        // after this test.
        final Vector shown = new Vector();
        org.microemu.app.ui.Message.addListener(new org.microemu.app.ui.MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                shown.addElement(text);
            }
        });
        Phone.pick(3);
        assertTrue(Phone.waitForScene(HelpMenu.class) instanceof HelpMenu);

        Phone.pick(2);
        Phone.waitForScene(MessageDialog.class);
        // Pound declines the link, so nothing is passed on and no message appears.
        Phone.key(Canvas.KEY_POUND);
        assertTrue(Phone.waitForScene(HelpMenu.class) instanceof HelpMenu);
        assertEquals(0, shown.size());

        Phone.action(Canvas.FIRE);
        Phone.waitForScene(MessageDialog.class);
        // Star accepts; each accepted link shows up as one message whose text ends with its
        // address, in the order accepted.
        Phone.key(Canvas.KEY_STAR);
        assertTrue(Phone.waitForScene(HelpMenu.class) instanceof HelpMenu);
        Phone.pick(3);
        Phone.waitForScene(MessageDialog.class);
        Phone.key(Canvas.KEY_STAR);
        // The loop waits up to 2 seconds for both messages.
        for(int i = 0; i < 100 && shown.size() < 2; i++) Thread.sleep(20);
        assertTrue(shown.elementAt(0).toString().endsWith("http://blog.developer.example/?p=681"));
        assertTrue(shown.elementAt(1).toString().endsWith("http://m.getjar.com/mobile/40555/Color-Invasion"));

        // Row 0 of the help menu leads back to the main menu.
        Phone.pick(0);
        assertTrue(Phone.waitForScene(MainMenu.class) instanceof MainMenu);
    }

    @Test
    public void howToPlayShowsItsTextAndBackReturnsToHelp() throws Exception
    {
        Phone.pick(3);
        Phone.pick(1);
        // The form is put on the display in place of the canvas, so it is read with current() and
        // not scene().
        Form form = (Form) Phone.current();
        assertEquals("How to play", form.getTitle());
        // Item 0 holds the resource text unchanged.
        assertEquals(Round.readResource("/Howto.txt"), text(form, 0));
        assertTrue(text(form, 0).indexOf("top-left corner") != -1);

        Phone.command("Back");
        // Back puts the canvas back, and its scene is still the help menu.
        assertSame(Phone.canvas, Phone.current());
        assertTrue(Phone.scene() instanceof HelpMenu);
    }

    @Test
    public void aboutShowsItsTextAndTheRunsAndBackReturnsToHelp() throws Exception
    {
        Phone.pick(3);
        Phone.pick(4);
        Form form = (Form) Phone.current();
        assertEquals("About", form.getTitle());
        // The resource text is item 1 because InfoScreen puts its heading at 0. Item 2 is the
        // first line added by addInfo, and its value starts with a space.
        assertEquals(Round.readResource("/About.txt"), text(form, 1));
        StringItem runs = (StringItem) form.get(2);
        assertEquals("Runs", runs.getLabel());
        assertEquals(" " + Config.runCount, runs.getText());

        Phone.command("Back");
        assertSame(Phone.canvas, Phone.current());
        assertTrue(Phone.scene() instanceof HelpMenu);
    }
}
