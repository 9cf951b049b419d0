package tube42.invasion.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Represents a single game */
public class Round  {
    private Board board;
    private Scoreboard scores;
    private boolean gameOver;
    //
    private int state, elapsed, stateTime;
    
    
    /** locked state: waiting for user to make a move. */
    public final static int STATE_LOCKED = 0;
    
    /** delay state, in which the filling of the cells takes place */
    public final static int STATE_DELAY = 1;
    
    /** the time when the game is over (win or lose) */
    public final static int STATE_OVER = 2;
    
    /** the time when no game is started */
    public final static int STATE_IDLE = 3;
    
    
    /**
     * Starts idle. The scoreboard is the parent player's, so every stat recorded here lands on
     * that player.
     */
    public Round(Player parent) {
        state = STATE_IDLE;
        stateTime = 0;
        gameOver = false;
        scores = parent.getStats();
        board = new Board();
    }
    
    /**
     * Re-entering the current state keeps its timer running; only a real transition restarts
     * stateTime.
     */
    private void setState(int s) {
        if(s == state) return;
        state = s;
        stateTime = 0;
    }
    
    
    /* resizes the board */
    final void resize(int lev) {
        board.setSize(lev);
        
    }
    
    /* resets this round */
    final void reset() {
        setState(STATE_IDLE);
    }
    
    /* start a new round */
    final void newGame() {
        // The overall decile (0 to 9) is passed to the board and added to its move budget.
        board.start(scores.getOverallDecile());
        setState(STATE_LOCKED);
        gameOver = false;
        // Cleared here as well, since setState leaves stateTime alone when the round was already
        // locked.
        elapsed = stateTime = 0;
        scores.recordStart();
    }
    
    /* player clicks cell */
    final boolean applyMove(int x) {
        // Moves are accepted only while locked. A move is also rejected when it picks the current
        // target color.
        if(STATE_LOCKED != state) {
            return false;
        }
        
        boolean ret = board.select(x);
        if(ret) setState(STATE_DELAY);
        return ret;
    }
    
    
    /** returns the fill progress of the current delay,
     * scaled to 0...255 and capped at 255.
     */
    public final int getColorIndex(int color) {
        // Example: speed 0 gives a delay of 600; at stateTime 300 the index is 300 * 255 / 600 =
        // 127.
        int max = Config.speedDelays[Config.speed];
        int index = (stateTime * 255 ) /  max;
        return (index > 255) ? 255 : index;
    }
    
    public final boolean isGameOver() {
        return gameOver;
    }
    
    public final int getState() {
        return state;
    }
    
    
    /**
     * DELAY lasts the configured speed delay and then applies the fill. OVER resolves within one
     * tick, to IDLE on a win or loss, otherwise back to LOCKED. LOCKED and IDLE only accumulate
     * time.
     */
    public final void tick(int ms) {
        elapsed += ms;
        stateTime += ms;
        
        switch(state) {
            case STATE_DELAY:
                if(stateTime >= Config.speedDelays[Config.speed]) {
                    board.fill();
                    setState(STATE_OVER);
                }
                break;
                
            case STATE_OVER:
                // check for win/lose condition
                scores.updateStats(this);
                
                // The win test runs first, so covering the last cells on the final allowed move
                // still counts as a win.
                if(0 == board.countFreeCells()) {
                    setState(STATE_IDLE); // we won
                    scores.recordResult(this, true);
                } else if(board.getMovesLeft() <= 0) {
                    setState(STATE_IDLE); // we lost
                    gameOver = true;
                    scores.recordResult(this, false);
                } else {
                    setState(STATE_LOCKED); // just a new move
                }
                break;
        }
    }
    
    public final Board getBoard() {
        return board;
    }
    
    /**
     * Layout: state, elapsed, stateTime, 16 reserved ints, then the board. load must read in the
     * same order.
     */
    public final void save(DataOutputStream dos) throws IOException {
        dos.writeInt(state);
        dos.writeInt(elapsed);
        dos.writeInt(stateTime);
        
        // future use
        for(int i = 0; i < 16; i++) dos.writeInt(0);
        
        board.save(dos);
    }
    
    public final void load(DataInputStream dis) throws IOException {
        // Mirrors save, and the 16 reserved ints are read and discarded.
        state    = dis.readInt();
        elapsed   = dis.readInt();
        stateTime  = dis.readInt();
        
        // future use
        for(int i = 0; i < 16; i++) dis.readInt();
        
        board.load(dis);
    }
    
    
    /**
     * Leaves board and scores null.
     */
    public Round() {}
    
    
    /** read a resource, as string */
    public static String readResource(String name) {
        InputStream is = null;
        try {
            is =  name.getClass().getResourceAsStream(name);
            StringBuffer sb = new StringBuffer();
            int c;
            // Each byte becomes one char, so multi-byte text is not decoded. Any exception makes
            // the method return null.
            while((c = is.read()) != -1) {
                sb.append((char)c);
            }
            
            return sb.toString();
        } catch (Exception e) {
            return null;
            
        } finally {
            if(null != is) {
                try {
                    is.close();
                } catch (Exception ee) { }
            }
        }
    }
    
    
}
