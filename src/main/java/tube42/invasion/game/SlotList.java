/*
 * Keeps an ordered list of Player slots plus one selected player, and saves or loads them as a
 * count followed by each player's data.
 */
package tube42.invasion.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/** Manages a list of slots */
public final class SlotList {
    
    private Vector slots = new Vector();
    /**
     * null until select gets a valid index; an invalid index resets it to null.
     */
    private Player selected = null;
    
    
    /* get number of slots */
    public final int count() {
        return slots.size();
    }
    
    public final Player getSlot(int i) {
        if(i >= 0 && i < slots.size())
            return (Player) slots.elementAt(i);
        
        return null;
    }
    
    public final void select(int i) {
        selected = getSlot(i);
    }
    
    public final Player getSelected() {
        return selected;
    }
    
    public final void remove(int i) {
        slots.removeElementAt(i);
    }
    
    public final void add(String name) {
        Player s = new Player(name);
        slots.addElement(s);
    }
    
    public final void load(DataInputStream dis) throws IOException  {
        final int count = dis.readInt();
        // Cleared before reading, so slot i is always the player just added; Player.load then
        // replaces its empty name.
        slots.removeAllElements();
        
        for(int i = 0; i < count; i++) {
            add("");
            getSlot(i).load(dis);
        }
    }
    
    public final void save(DataOutputStream dos) throws IOException  {
        final int count = count();
        dos.writeInt(count);
        
        for(int i = 0; i < count; i++)
            getSlot(i).save(dos);
    }
}
