package tube42.invasion;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import tube42.invasion.persistence.GameData;
import tube42.invasion.screens.MainCanvas;
import tube42.invasion.screens.PlayerMenu;
import tube42.lib.ui.BaseCanvas;
import tube42.lib.util.MessageForwarder;
import tube42.lib.util.MessageListener;
import tube42.lib.util.MidletBase;

/**
 * Starts the game in MicroEmulator without a window, once per test JVM, and uses it as a player
 * does: keys, taps and commands go through the emulator's display.
 */
final class Phone
{
    static MIDlet midlet;
    static AppController host;
    static GameController controller;
    static MainCanvas canvas;
    static DisplayAccess display;

    static synchronized void start() throws Exception
    {
        if(midlet != null) return;
        Headless.main(new String[] { "--usesystemclassloader", "tube42.invasion.Main" });
        for(int i = 0; i < 250 && (display == null || display.getCurrent() == null); i++) {
            Thread.sleep(20);
            midlet = MIDletBridge.getCurrentMIDlet();
            if(midlet != null) display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        }
        host = (AppController) field(midlet, MidletBase.class, "host");
        controller = (GameController) field(host, AppController.class, "gameController");
        canvas = (MainCanvas) controller.getDisplay();
    }

    /** starts the game and, the first time, adds a player on the player list and picks it */
    static void startAsPlayer() throws Exception
    {
        start();
        if(GameData.getSelectedPlayer() != null) return;
        waitForScene(PlayerMenu.class);
        GameData.addPlayer("Tester");
        action(javax.microedition.lcdui.Canvas.FIRE);
    }

    static Object field(Object o, Class c, String name) throws Exception
    {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static Object scene() throws Exception
    {
        return field(canvas, BaseCanvas.class, "scene");
    }

    static Displayable current()
    {
        return display.getCurrent();
    }

    // a player's press and release come apart: the screen answers the press first
    static void key(int code) throws Exception
    {
        display.keyPressed(code);
        settle();
        display.keyReleased(code);
        settle();
    }

    static void action(int gameAction) throws Exception
    {
        key(canvas.getKeyCode(gameAction));
    }

    static void tap(int x, int y) throws Exception
    {
        display.pointerPressed(x, y);
        settle();
        display.pointerReleased(x, y);
        settle();
    }

    /** picks a row of the menu shown, by keys */
    static void pick(int row) throws Exception
    {
        for(int i = 0; i < 6 && row != selected(); i++)
            action(javax.microedition.lcdui.Canvas.DOWN);
        action(javax.microedition.lcdui.Canvas.FIRE);
    }

    private static int selected() throws Exception
    {
        return ((Integer) field(scene(), tube42.lib.ui.ItemMenu.class, "selected")).intValue();
    }

    /** presses the command with this label on the current form, as its soft key does */
    static void command(String label) throws Exception
    {
        Displayable d = current();
        java.lang.reflect.Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        java.util.Vector commands = (java.util.Vector) m.invoke(d);
        for(int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if(c.getLabel().equals(label)) display.commandAction(c, d);
        }
        settle();
    }

    /** posts a message to the GameController, as the screens do */
    static void post(int msg, Object data) throws Exception
    {
        MessageForwarder.post(controller, msg, null, data);
        settle();
    }

    /** waits until the emulator has handled its queued events and the forwarder its messages */
    static void settle() throws Exception
    {
        for(int i = 0; i < 2; i++) {
            final Object done = new Object();
            synchronized(done) {
                Display.getDisplay(midlet).callSerially(new Runnable() {
                    public void run() {
                        synchronized(done) { done.notifyAll(); }
                    }
                });
                done.wait(5000);
                MessageForwarder.post(new MessageListener() {
                    public void receive(int e, Object s, Object p) {
                        synchronized(done) { done.notifyAll(); }
                    }
                }, 0, null, null);
                done.wait(5000);
            }
        }
    }

    static Object waitForScene(Class c) throws Exception
    {
        for(int i = 0; i < 250 && !c.isInstance(scene()); i++) Thread.sleep(20);
        settle();
        return scene();
    }

    /** waits while the ticker plays the round */
    static void waitForState(tube42.invasion.game.Round round, int state) throws Exception
    {
        for(int i = 0; i < 250 && round.getState() != state; i++) Thread.sleep(20);
        settle();
    }
}
