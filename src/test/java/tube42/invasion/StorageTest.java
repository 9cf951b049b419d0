/*
 * Checks that the settings and the run count kept in record stores are read back by
 * GameData.startup, and that stores with a different version string are ignored. Each test starts
 * from the main menu as a selected player. A restart is simulated by resetting the static Config
 * and Options fields and calling GameData.startup directly, so any value seen afterwards can only
 * have come from storage. The version test ends by adding and selecting a player again, since it
 * empties the stored list.
 */
package tube42.invasion;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import tube42.invasion.game.Config;
import tube42.invasion.persistence.GameData;
import tube42.invasion.screens.ConfigMenu;
import tube42.invasion.screens.MainMenu;
import tube42.lib.canvas.Options;

/**
 * Settings and the run count kept in the record stores. A restart is what the AppController
 * does at start-up: GameData.startup() and GameData.loadPlayers().
 */
public class StorageTest
{
    @Before
    public void onTheMainMenu() throws Exception
    {
        Phone.startAsPlayer();
        Phone.post(312, null);
        Phone.waitForScene(MainMenu.class);
    }

    @Test
    public void settingsSurviveARestart() throws Exception
    {
        // Known values are set before editing, so the later checks are measured against a fixed
        // start.
        Config.difficulty = Config.speed = 0;
        Options.fullScreen = false;
        Phone.pick(1);
        Phone.waitForScene(ConfigMenu.class);
        // The key sequence in ConfigMenu is expected to leave difficulty and speed at 1 and full
        // screen on, as the checks below confirm; pick(0) then leaves the menu.
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.RIGHT);
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.RIGHT);
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.FIRE);
        Phone.pick(0);
        Phone.waitForScene(MainMenu.class);

        // Reset again, so difficulty 1, speed 1 and full screen can only come back through startup
        // reading the store.
        Config.difficulty = Config.speed = 0;
        Options.fullScreen = false;
        GameData.startup();
        assertEquals(1, Config.difficulty);
        assertEquals(1, Config.speed);
        assertTrue(Options.fullScreen);
    }

    @Test
    public void theRunCountRisesAtEachStart() throws Exception
    {
        // Shutdown first so that the stored run count matches Config.runCount; after that, each
        // startup adds exactly one.
        GameData.shutdown();
        int runs = Config.runCount;
        GameData.startup();
        assertEquals(runs + 1, Config.runCount);
        GameData.shutdown();
        GameData.startup();
        assertEquals(runs + 2, Config.runCount);
    }

    @Test
    public void storesOfAnotherVersionAreSkipped() throws Exception
    {
        Phone.post(320, null);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A version string other than the game's, followed by eight ints of 1, written to both
        // stores; startup must keep difficulty 2 and leave the run count alone, and loadPlayers
        // must load no players.
        out.writeUTF("v9.9");
        for(int i = 0; i < 8; i++) out.writeInt(1);
        write("invasion.configuration", bytes.toByteArray());
        write("invasion.players", bytes.toByteArray());

        Config.difficulty = 2;
        int runs = Config.runCount;
        GameData.startup();
        assertEquals(2, Config.difficulty);
        assertEquals(runs, Config.runCount);
        GameData.loadPlayers();
        assertEquals(0, GameData.getPlayerList().count());

        // a player again for the main menu of the other tests
        GameData.addPlayer("Tester");
        GameData.getPlayerList().select(0);
    }

    private static void write(String name, byte[] data) throws Exception
    {
        RecordStore rs = RecordStore.openRecordStore(name, true);
        // A new store takes the data as its first record; otherwise record 1, the first ID a
        // RecordStore gives out, is overwritten.
        if(rs.getNumRecords() == 0) rs.addRecord(data, 0, data.length);
        else rs.setRecord(1, data, 0, data.length);
        rs.closeRecordStore();
    }
}
