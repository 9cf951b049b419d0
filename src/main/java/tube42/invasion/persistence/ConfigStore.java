/*
 * Persists the global settings (full-screen flag, run count, difficulty and speed) in the record
 * store invasion.configuration through Store, with a version string written first.
 */
package tube42.invasion.persistence;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import tube42.invasion.game.Config;
import tube42.lib.canvas.Options;
import tube42.lib.storage.Store;

final class ConfigStore extends Store {

    private static final String VERSION = "v0.0";
    /**
     * Single instance used by the static load and save methods.
     */
    private static ConfigStore instance = new ConfigStore();

    private ConfigStore() {
        super ("invasion.configuration");
    }

    // reads the settings. Data stored with
    // another format version is ignored
    protected final void readData (DataInputStream ds) {
        try {
            String s = ds.readUTF();
            // If the version string differs, nothing more is read and the current values stay in
            // place.
            if(! s.equals(VERSION)) { return; }
            Options.fullScreen = ds.readBoolean();
            // runCount goes up by one on each load; for example, a stored 4 becomes 5, and that
            // value is written back on save.
            Config.runCount = ds.readInt() + 1;
            Config.difficulty = ds.readInt();
            Config.speed = ds.readInt(); 
        } catch (Exception e) {
            System.out.println("ERROR when loading configuration: " + e);
        }
    }

    // writes data to RMS. Stores the version first
    protected final void writeData (DataOutputStream ds) {
        try {
            ds.writeUTF (VERSION);
            ds.writeBoolean(Options.fullScreen);
            ds.writeInt(Config.runCount);
            ds.writeInt(Config.difficulty);
            ds.writeInt(Config.speed);
            
            // Sixteen zero ints follow the settings, and readData stops after speed without
            // reading them.
            for(int i = 0; i < 16; i++) {
                ds.writeInt(0);
            }
           
        } catch (Exception e) {
            System.out.println("ERROR when saving configuration: " + e);
            e.printStackTrace();
        }
    }
    
    public static void load() { instance.restore(); }
    public static void save() { instance.persist(); }
}
