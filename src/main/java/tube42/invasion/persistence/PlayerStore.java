/*
 * Saves and restores the player SlotList in the record store invasion.players, with a format
 * version written first. load and save each build a new store object around the list they work on.
 */
package tube42.invasion.persistence;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import tube42.invasion.game.SlotList;
import tube42.lib.storage.Store;

final class PlayerStore extends Store {
    
    private static final String VERSION = "v0.1";
    private SlotList slots;
    
    private PlayerStore(SlotList slots) {
        super ("invasion.players");
        this.slots = slots;
    }
    
    // reads the player list. Data stored with
    // another format version is ignored
    protected final void readData (DataInputStream ds)
    {
        try {
            String s = ds.readUTF();
            // If the version differs, slots stays as the empty list built by load, and that empty
            // list then replaces the players in GameData.
            if(! s.equals(VERSION)) { return; }            
            slots.load(ds);
        } catch (Exception e) {
            System.out.println("ERROR when loading player list: " + e);
            e.printStackTrace();
            
            // With slots set to null, load returns null, and GameData.loadPlayers then keeps its
            // current list.
            slots = null;
        }         
    }

    // writes data to RMS. Stores the version first
    protected final void writeData (DataOutputStream ds) 
    {
        try {
            ds.writeUTF (VERSION); 
            
            slots.save(ds);
            int n = slots.count();
            ds.writeInt(n);
            
            for(int i = 0; i < n; i++) {
                // store the slot data
                slots.getSlot(i).save(ds);
            }                         
        } catch (Exception e) {
            System.out.println("ERROR when saving player list: " + e);
            e.printStackTrace();
        }
    }
    
    public static SlotList load() { 

        // restore fills the new list through readData, or sets it to null on error, and that field
        // is what load returns.
        PlayerStore sl = new PlayerStore(new SlotList());
        sl.restore(); 
        return sl.slots;
    }
    
    public static void save(SlotList slots) {         
        PlayerStore sl = new PlayerStore(slots);        
        sl.persist(); 
    }    
}
