/*
 * Keeps a square grid of colored cells for a flood-fill game, packing each cell's color and flag
 * bits into one int as the class comment describes. start fills the grid at random, makes the
 * top-left cell the player's region and sets the move budget. select records a candidate color and
 * fill repaints the region with it, absorbing the connected cells of that color. After each
 * change, recount clears and rebuilds the edge, flooded and visited bits and the per-color counts
 * from the colors and targeted bits, so those counts hold only after a recount. save and load
 * write and read one fixed sequence of ints.
 */
package tube42.invasion.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import tube42.invasion.persistence.GameData;

/**
 * Represents a board.
 * Cell layout: low byte is the color (6 = outside the board),
 * 0x100 = targeted, 0x200/0x400/0x800/0x1000 = edge left/right/up/down,
 * 0x2000 = flooded, 0x4000 = visited.
 */
public final class Board {
    /**
     * Board width minus 5, set by setSize; Scoreboard uses it to index its per-level best scores.
     */
    private int levelIndex;
    private int width, height;
    private int totalScore, lastScore;  // current scores
    /**
     * targetColor is the color of the player's region; selectedColor is the pending choice, or -1
     * when there is none.
     */
    private int targetColor, selectedColor;
    private int maxMoves, moves;
    private int difficulty;
    /**
     * Number of fills made with each of the six colors; countUsedColors counts the nonzero
     * entries.
     */
    private int[] colorUses; 
    private int[] cells;
    /**
     * Rebuilt by recount and indexed by color 0 to 5: groupSizes counts the cells a fill with that
     * color would absorb, colorCounts counts all cells of the color, and unfilledCounts counts the
     * cells of that color outside the region.
     */
    private int[] groupSizes, colorCounts, unfilledCounts; 
    
    public Board() {
        groupSizes = new int[6];
    	colorCounts = new int[6];
    	colorUses = new int[6];
        unfilledCounts = new int[6];
        setSize(5);
    }
    
    public final void setSize(int w) {
    	// Only the width is used, because the board is always square; a 5x5 board gets level index
    	// 0.
    	levelIndex = w - 5;
        width  = w;
        height = w;
        // The new array is all zero, so start or load must refill it before play.
        cells = new int[w * height];
    }
    
    
    /* user interface */
    public final int getLevelIndex() {
    	return levelIndex;
    }
    public final int getWidth() {
        return width;
    }
    
    public final int getHeight() {
        return height;
    }
    
    public final int getTargetColor() {
        return targetColor;
    }
    
    /** get the number of cells covered of a given color */
    public final int getGroupSize(int col) {
    	// Out-of-range colors, such as the -1 that means no selection, give 0.
    	if(col >= 0 && col < groupSizes.length) 
    		return groupSizes[col];
    	
    	return 0;
    }
    
    public final int getSelectedColor() {
        return selectedColor;
    }
    
    public final int getUnfilledCount(int c) {
        if(c < 0 || c >= unfilledCounts.length) return 0;
      return unfilledCounts[c]; 
    }
    
    public final int getCell(int x, int y)  {
        // Coordinates off the board read as color 6, which matches no real color, so recount sets
        // edge bits on border cells and both floods stop there.
        if(x < 0 || x >= width)  return 6;
        if(y < 0 || y >= height) return 6;
        return cells[x + y*width];
    }
    
    
    
    /** start a new game */
    public final void start(int difficulty)  {
        
        final int size = width + height;
        // Worked example for a 5x5 board: size 10 gives 10 - 0 - 1 - 1 = 8. Normal mode subtracts
        // 0, a difficulty argument of 0 adds nothing, and the small-board bonus makes 9 moves.
        // Integer division drops the fraction in each term.
        maxMoves = size - size / 16 - size / 8 - size / 6;
        
        // difficulty modifier
        maxMoves -= Config.difficultyModes[Config.difficulty];
        
        
        // player modifier
        maxMoves += difficulty;
        
        // magic modifier for small levels
        if(width < 10) {
            maxMoves += 1;
        }
        
        
        // The argument is stored here, not Config.difficulty; Round passes the player's overall
        // decile.
        this.difficulty = difficulty;
        
        // init cells
        for(int i = 0; i < cells.length; i++) {
            // recount indexes six-entry arrays by the low byte, so every value stored here must be
            // 0 to 5.
            cells[i] = GameData.randomColor(6); 
        }
        
        // treat as initially selected
        selectedColor = -1;
        // The top-left cell seeds the region: floodTarget in recount starts there and joins every
        // connected cell of the same color.
        targetColor   = cells[0];
        cells[0] |= 0x100;
        // Sets all four edge bits; recount recomputes them from the neighbors right after.
        cells[0] |= 0x1e00;
        
        
        // recount cells
        recount();
        
        moves = 0;
        totalScore = 0;
        lastScore  = 0;
        for(int i = 0; i < 6; i ++)  colorUses[i] = 0;
    }
    
    public final boolean select(int color) {
        
        // Choosing the region's own color is refused with false, so Round keeps waiting for a
        // move.
        if(color == targetColor) {
            return false;
        }
        
        selectedColor = color;
        return true;
    }
    
    /** apply the selected color */
    public final void fill()  {
        
        // Nothing happens without a valid pending choice; the -1 check also keeps colorUses from
        // being indexed with -1.
        if(selectedColor  == targetColor) return;
        if(selectedColor == -1) return;
        
        // flood cells
        final int sc = selectedColor;
        // Read before repainting: the flooded cells of the chosen color, which are about to join
        // the region, decide the score.
        final int groups = getGroupSize(sc);
        
        for(int i = 0; i < cells.length; i++) {                 
            if(isTargeted(cells[i])) {
                // Repainting keeps only the color and the targeted bit; recount rebuilds the other
                // flags.
                cells[i] = sc | 0x100; 
            }
            else if(isFlooded(cells[i])&& (cells[i] & 0xff) == sc) {
                // Flooded cells of the chosen color reach the region through cells of that color,
                // so they join it.
                cells[i] = sc | 0x100;
            }
        }
        
        
        
        // update target color and move counter
        targetColor   = selectedColor;
        // Cleared, so a second fill does nothing until select is called again.
        selectedColor = -1;            
        
        // recount cells
        recount();
        
        // update scores
        moves++;
        colorUses[targetColor]++;
        if(groups != 0) {
            // Example: absorbing 5 cells scores 4 * 4 = 16 points, and absorbing a single cell
            // scores 0.
            lastScore   =  (groups - 1) *  (groups - 1);
            totalScore += lastScore;
        } else {
            lastScore =  0;
        }
    }
    
    public final int getTotalScore() {
        return totalScore;
    }
    
    public final int getLastScore() {
        return lastScore;
    }
    
    public final int getMoves() {
        return moves;
    }
    
    public final int getMaxMoves() {
        return maxMoves;
    }
    
    public final int getDifficulty() {
        return difficulty;
    }
    
    public final int getMovesLeft() {
        return maxMoves - moves;
    }
    
   
    /**
     * Cells in the player's region; when this equals the cell count the board is won, which Round
     * checks through countFreeCells.
     */
    public final int countTargetCells() {
        int count = 0;
        for(int i = 0; i < cells.length; i++) {                 
            if(isTargeted(cells[i])) count++;
        }
        return count;
    }
    
    
    public final int countFreeCells() {
        return cells.length - countTargetCells();
    }
    
    public final int getCellCount() {
        return cells.length;
    }
    
    public final int countUsedColors() {
    	int count = 0;
    	for (int i : colorUses) {
    		if(i != 0) count ++;
    	}
    	
    	return count;
    }
    
    /* internal functions and helpers */
    public static final boolean isTargeted(int i) {
        return (0 != (i & 0x100));
    }
    
    private static boolean isFlooded(int i) {
        return (0 != (i & 0x2000));
    }
    
    private static boolean isVisited(int i) {
        return (0 != (i & 0x4000));
    }
    
    private void setCell(int x, int y, int b)  {
        if(x >= 0 && x < width) {
            if(y >= 0 && y < height) {
                cells[x + y * width] = b;
            }
        }
    }
    
    
   
    /**
     * Works in three passes: rebuild the edge bits from the four neighbors, flood from the
     * top-left corner to mark the region again along with the groups touching it, then tally the
     * counts per color.
     */
    private void recount()  {
        
        // get edge-cells
        for(int y = 0; y < height; y++) {
            for(int x = 0; x < width; x++) {
                
                int cur = getCell(x, y);
                int col = (cur & 0xff);
                // 0x7e00 covers the four edge bits plus flooded and visited, so only the color and
                // the targeted bit survive and the flood starts from clean marks.
                cur &= ~0x7e00;
                if( (getCell(x + 1, y) & 0xff) != col)cur |= 0x400;
                if( (getCell(x - 1, y) & 0xff) != col)cur |= 0x200;
                if( (getCell(x, y - 1) & 0xff) != col)cur |= 0x800;
                if( (getCell(x, y + 1) & 0xff) != col)cur |= 0x1000;
                
                setCell(x, y, cur);
            }
        }
        
        
        // re-flood
        floodTarget(0, 0);
        
        // Zeroed here and counted from scratch after the flood has set the flooded bits.
        for(int i = 0; i < 6; i++) {
        	groupSizes[i] = colorCounts[i] = unfilledCounts[i] = 0;
        }
        
        for(int i = 0; i < cells.length; i++) {
            
            int cur = cells[i];
            int col = (cur & 0xff);
            colorCounts[col]++;
            if(isFlooded(cur)) groupSizes[col]++;
            if(!isTargeted(cur)) unfilledCounts[col]++;
        }
        
    }
    
    /**
     * Walks the region depth-first: a cell that is already targeted, or has the target color, is
     * marked targeted and visited and passes the walk to its four neighbors. The first
     * other-colored cell reached is handed to floodColor.
     */
    private void floodTarget(int x, int y) {
        
        int mode = getCell(x, y);
        
        if(isVisited(mode)) return;
        int col = (mode & 0xff);
        if(col == 6) return;
        
        // cells of the target color count as targeted
        if(col == targetColor) mode |= 0x100;
        
        
        if(isTargeted(mode)) {
            // The visited bit is set before recursing, so each cell is entered once and the walk
            // cannot loop.
            setCell(x, y, mode | 0x4000);
            
            // continue
            floodTarget(x - 1, y);
            floodTarget(x + 1, y);
            floodTarget(x, y - 1);
            floodTarget(x, y + 1);
            
        } else {
            floodColor(x, y, col);
        }
        
    }
    
    
    /**
     * Marks a connected group of one color, reached from the region's border, as flooded and
     * visited. It never enters the region, because region cells have the target color and this
     * color differs.
     */
    private void floodColor(int x, int y, int color) {
        
        int mode = getCell(x, y);
        
        if(isVisited(mode)) return;
        
        if( (mode & 0xff) == 6) return;
        if( (mode & 0xff) != color) return;
        
        mode |= 0x4000;
        mode |= 0x2000; 
        setCell(x, y, mode);
        
        // continue
        floodColor(x - 1, y, color);
        floodColor(x + 1, y, color);
        floodColor(x, y - 1, color);
        floodColor(x, y + 1, color);
        
    }
    
    
    /**
     * Writes width, height, the target color, every cell with its flags, moves, the move budget,
     * the six color uses, both scores and 16 zero ints; load must read them in this exact order.
     */
    public final void save(DataOutputStream dos) throws IOException {
        dos.writeInt(width);
        dos.writeInt(height);
        
        dos.writeInt(targetColor);
        
        for(int i = 0; i < cells.length; i++) {                 
            dos.writeInt(cells[i]);
        }
        
        dos.writeInt(moves);
        dos.writeInt(maxMoves);         
        for(int i = 0; i < 6; i ++) {
            dos.writeInt(colorUses[i]);
        }
        
        dos.writeInt(totalScore);
        dos.writeInt(lastScore);
        
        // future use
        for(int i = 0; i < 16; i++) dos.writeInt(0);
    }
    
    public final void load(DataInputStream dis) throws IOException {
        final int w = dis.readInt();
        // Height is read and dropped; setSize rebuilds a square board from the width.
        dis.readInt();
        
        targetColor = dis.readInt();
        
        // Must run before the cells are read, since it allocates the array of the right length; it
        // leaves targetColor as just read.
        setSize(w);
        
        for(int i = 0; i < cells.length; i++) {                 
            cells[i] = dis.readInt();
        }
        
        moves = dis.readInt();
        maxMoves = dis.readInt();         
        for(int i = 0; i < 6; i ++) {
            colorUses[i] = dis.readInt();
        }
        
        totalScore = dis.readInt();
        lastScore = dis.readInt();
        
        // future use
        for(int i = 0; i < 16; i++) dis.readInt();
        
        // Rebuilds the edge and flood bits and the per-color counts from the loaded colors,
        // targeted bits and targetColor.
        recount();
    }
    
}
