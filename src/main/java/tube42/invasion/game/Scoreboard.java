/*
 * Tracks a player's achievements as one level per statistic. levels[id] is the index of the
 * highest entry of thresholds[id] reached, -1 for none, and levels only rise. Round calls
 * updateStats after each fill and recordResult when a game is won or lost; the latter also updates
 * the win and loss counts, the highest unlocked level and the best moves left per level. The
 * overall percent and the rank name scale the levels reached against all threshold steps, and
 * Round passes the decile to Board.start as extra moves.
 */
package tube42.invasion.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Scoreboard  {
    
    /**
     * Ten ascending rows, one per statistic; row lengths differ, and a row's level steps number
     * its length plus one, counting none.
     */
    private final static int[][] thresholds = {
        
        /* first move's score */         {3, 5,  8,  10, 12, 14, 16, 20,  35, },
        /* 3:rd move's score  */        {9, 10,  12,  14, 16, 20, 35, 50, 100, },
        /* 7:th move's score  */         {12, 14,  16,  20, 35, 50, 100, 200,},
        /* any move's score   */         {20, 35,  50,  100, 200, 500, 1000, 10000, },
        
        /* total score        */         { 5,  10,  20,  50,  100, 250, 1000, 2500, 5000, 10000},
        /* war lord involment */         { 5,  10,  20,  50,  100, 1000, 10000, },
        /* morron strategy    */         { 5,  10,  20,  50,  100, 1000, 10000, },        
        /* economic strategy  */         { 1, 2,  3,  4,  5,  6,  7,  8,  9,  10, 15, 25, 42, 100,  },     
        /* 2-color score      */         { 5,  10,  20,  50,  100, 250, 1000, 2500, 5000, 10000 },     
        /* 3-color score      */         { 5,  10,  20,  50,  100, 250, 1000, 2500, 5000, 10000 },     
    };
    
    /**
     * Chooses the comparison in updateThreshold; every entry is true, so a level rises when a
     * value reaches the next threshold.
     */
    private final static boolean[] higherIsBetter = {
        true, true, true, true, true, true, true, true, true, true,  
    };
    
    private final static String[]  statNames = {
        "First move's score", "Third move's score", "7:th move's score", 
        "Any move's score", "Game score",
        "Warlord (wins)", "Morron (losts)", "Economic (moves left)",
        "2-color score", "3-color score",
    };
    
    private Player player;
    /**
     * Thirty-two slots, all -1 at first; only the first ten, one per thresholds row, are updated,
     * and save writes all of them.
     */
    private int[] levels;
    /**
     * maxLevel is the highest unlocked level index; winning level index k raises it to at least k
     * + 1.
     */
    private int gamesStarted, wins, losses, maxLevel;
    /**
     * Most moves left in a win, per level index 0 to 44.
     */
    private int[] bestScores;
    
    public Scoreboard(Player parent) {
        player = parent;
        levels = new int[32];
        gamesStarted = wins = losses = 0;
        
        for(int i = 0; i < levels.length; i++) levels[i] = -1;
        
        
        // Player sets its level before building this, so a new player starts at 0.
        maxLevel = parent.getLevel();
        
        
        bestScores = new int[45];
        for(int i = 0; i < bestScores.length; i++) bestScores[i] = 0;
    }
    
    
    /** gets called when the game starts. */
    public final void recordStart() {
        gamesStarted++;
    }
    
    /** gets called when the game is over - both win or lose */
    public final void recordResult(Round round, boolean win) {
        
        // update win/lose stats
        if(win) {
            wins++;
            final Board b = round.getBoard();
            
            updateThreshold(4, b.getTotalScore());
            updateThreshold(5, wins);  
            updateThreshold(7, b.getMovesLeft());
            
            int lindex = b.getLevelIndex();
            
            // Example: winning level index 2 with maxLevel 1 makes it 3.
            maxLevel = Math.max(maxLevel, lindex + 1);
            bestScores[lindex] = Math.max(bestScores[lindex], b.getMovesLeft() );
            
            
        } else {
            losses++;
            updateThreshold(6, losses);
        }
    }
    
    
    
    /** get stats , should be called at each move */
    public final void updateStats(Round round) {
        
        final Board b = round.getBoard();
        
        final int moves = b.getMoves();
        final int score = b.getTotalScore();
        final int lscore = b.getLastScore();
        final int col = b.countUsedColors();
        
        // first move
        if(moves == 1) {
            // Stats 0, 1 and 2 use only the score of the 1st, 3rd and 7th fill, so each is checked
            // once per game.
            updateThreshold(0, lscore);
        }
        
        // third    
        else if(moves == 3) {
            updateThreshold(1, lscore);
        }
        
        // 7:th move
        else if(moves == 7) {
            updateThreshold(2, lscore);
        }
        
        // color counters
        if(col == 2) {
           // Stats 8 and 9 take the total score while exactly two or three distinct colors have
           // been used.
           updateThreshold(8, score);
        } else if(col == 3) {
           updateThreshold(9, score);
        }
        
        
        // the rest
        updateThreshold(3, score);
    }
    
    
    
    /**
     * Example for stat 0, thresholds {3, 5, 8, 10, ...}, level -1 and n = 9: 3, 5 and 8 are met,
     * 10 is not, so the level becomes 2. The loop starts from the current level, so a lower n
     * never lowers it.
     */
    private void updateThreshold( int id, int n) {
        int[] t = thresholds[id];
        boolean hib = higherIsBetter[id];
        int cur = levels [id];
        int newLevel = cur;
        
        if(hib) {
            while(newLevel < t.length - 1 && n >= t[newLevel+1]) newLevel++;
        } else {
            while(newLevel < t.length - 1 && n <= t[newLevel+1]) newLevel++;
        }
        
        if(cur != newLevel) {
            levels[id] = newLevel;
        }
    }
    
    
    public final int getMaxLevel() {
        return maxLevel;
    }
    
    public final int getBestScore(int lev) {
        if(lev >= 0 && lev < bestScores.length)
            return bestScores[lev];
        
        return 0;
    }
    
    public static int getStatCount() {
        return statNames.length;
    }
    
    public final boolean  isUnlocked(int lev) {
        if(lev < 0 || lev >= levels.length) return false;
        return (levels[lev] != -1);
    }
    
    
    /**
     * offset 0 gives the threshold reached and offset 1 gives the next one. "-" appears when
     * nothing is reached yet or no threshold is left.
     */
    private String formatValue(int id, int offset) {
        if(id < 0 || id >= thresholds.length) return null;
        
        int[] t = thresholds[id];
        final int idx = levels[id] + offset;
        if(idx < 0 || idx >= t.length) {
            return "-";
        }
        
        return Integer.toString(t[idx]);
    }
    
    
    public final int getLevelNumber(int id) {
        if(id < 0 || id >= levels.length) return 0;
        // 0 when nothing is reached, otherwise the 1-based step.
        return levels[id] + 1;
    }
    
    public final int getThresholdCount(int id) {
        if(id < 0 || id >= levels.length) return 0;
        return thresholds[id].length + 1;
    }
    
    
    
    public final int getOverallDecile() {
        
        // Ranges from 0 to 9 with the current tables.
        return getOverallPercent() / 10;
    }
    
    public final int getOverallPercent() {
        int max   = 0,  reached = 0;
        for(int i = 0; i < thresholds.length; i++) {
            // With the current tables the row lengths sum to 92, so max is 102 and reached is at
            // most 92, which caps the percent at 90.
            max += thresholds[i].length + 1;
            reached += levels[i] + 1;
        }
        if(max <= 0) max = 1;
        return (reached * 100 ) /  max;
    }
    
    public static String getStatName(int id) { 
        if(id < 0 || id >= statNames.length) return "?";
        return statNames[id]; 
    }
    
    public final String getRankName() {
        
        int max   = 0, reached = 0;
        for(int i = 0; i < thresholds.length; i++) {
            max += thresholds[i].length + 1;
            reached += levels[i] + 1;
        }
        
        if(max <= 0) max = 1;
        if(reached >= max) reached = max - 1;
        
        int num = Ranks.rankNames.length;
        // Same ratio as the overall percent, scaled to the rank count. Example: with 17 ranks,
        // reached * 17 / max.
        int dx = (reached * num ) /  max;
        
        if(dx < 0) dx = 0;
        if(dx >= num) dx = num - 1;
        return Ranks.rankNames[dx];
    }
    
    
    
    
    
    public final String  getCurrentValue(int i) {
        return formatValue(i, 0);
    }
    
    public final String  getNextValue(int i) {
        return formatValue(i, 1);
    }
    
    
    
    public final void save(DataOutputStream dos) throws IOException {
        for(int i = 0; i < levels.length; i++) {
            dos.writeInt(levels[i]);
        }
        
        dos.writeInt(gamesStarted);
        dos.writeInt(wins);
        dos.writeInt(losses);
        
        dos.writeInt(maxLevel);
        for(int i = 0; i < bestScores.length; i++) {
            dos.writeInt(bestScores[i]);
        }
    }
    
    /**
     * Reads in save's order; when extended is false it stops after the losses, leaving maxLevel
     * and the best scores unchanged.
     */
    public final void load(DataInputStream dis, boolean extended) throws IOException {
        
        for(int i = 0; i < levels.length; i++) {
            levels[i] = dis.readInt();
        }
        gamesStarted = dis.readInt();
        wins = dis.readInt();
        losses = dis.readInt();
        
        // max level and best scores are only present when the flag is set
        if(extended) {
            // Player.load sets its level before calling this, so getLevel returns the loaded
            // level.
            maxLevel = Math.max(dis.readInt(), player.getLevel());
            for(int i = 0; i < bestScores.length; i++) {
                bestScores[i] = dis.readInt();
            }
        }
    }
}
