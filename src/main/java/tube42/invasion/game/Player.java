/*
 * Holds one player's name, chosen board level, statistics and current round. startRound sizes the
 * round's board from the level and starts a game, and playCell forwards a color choice only while
 * the round waits for a move. save and load handle the name, the level and a flags word, then the
 * scoreboard, then the round.
 */
package tube42.invasion.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Represents a player in game: name, user preferences + score */
public final class Player  {
    private String name;
    /**
     * Stored as the board width, 5 to 44; getLevel and setLevel work with 0-based values.
     */
    private int level;
    private Round round;
    private Scoreboard stats;
    

    public Player(String n) {
        name = n;
        level = 5;
        // Order matters: Scoreboard's constructor reads getLevel and Round's constructor reads
        // getStats, so level and stats must be set first.
        stats = new Scoreboard(this);
        round = new Round(this);
    }
    
    public final String getName() {
        return name;
    }
    
    public final Round getRound() {
        return round;
    }
    
    public final Scoreboard getStats() {
        return stats;
    }
        
    public final int getLevel() { 
        return level - 5; 
    }
    
    public final void setLevel(int n) {
        n += 5;
        
    	// Example: setLevel(50) stores 44 and getLevel returns 39; setLevel(-3) stores 5.
    	int i = Math.min(n, 44);
        i = Math.max(i, 5);
        
        level = i;
    }
    
    public final boolean isPlaying()  {
        final int state = round.getState();
        
        return Round.STATE_IDLE != state;
    }
    
    public final void abandon() {
        round.reset();
    }
    
    public final void startRound() {
        round.resize(level);
        round.newGame();
    }
    
    public final void playCell(int val) {
        final int state = round.getState();
        if(Round.STATE_LOCKED != state) {
            return;
        }
        
        round.applyMove(val);
    }
    
    
    public final void save(DataOutputStream dos) throws IOException  {
        dos.writeUTF(name);
        dos.writeInt(level);
        // Its low bit tells load that the scoreboard data includes the max level and best scores.
        dos.writeInt(1);
        
        // future use
        for(int i = 0; i < 15; i++) dos.writeInt(0);
        
        stats.save(dos);
        
        round.save(dos);
    }
    
    
    
    public final void load(DataInputStream dis) throws IOException  {
        name = dis.readUTF();
        // Read raw, without setLevel's clamp, and before stats.load, which compares the saved max
        // level with getLevel.
        level = dis.readInt();
        final int flags = dis.readInt();
        
        // future use
        for(int i = 0; i < 15; i++) dis.readInt();
        
        stats.load(dis, 0 != (flags & 1));
        
        round.load(dis);
    }
    

    
}
