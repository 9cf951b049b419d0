/*
 * Global settings kept as static fields, with parallel name and value arrays chosen by the
 * difficulty, speed and colorMap indexes.
 */
package tube42.invasion.game;

/* User configuration (mostly) */
public final class Config {

    public final static String difficultyNames[] = {"normal", "hard", "easy"};
    /**
     * Subtracted from the move budget in Board.start: hard gives one move fewer, easy one more.
     */
    public final static int difficultyModes[] = {0, 1, -1};
    public static int difficulty = 0;


    public final static String speedNames[] = {"normal", "fast", "slow"};
    /**
     * Milliseconds Round stays in its delay state before it fills.
     */
    public final static int    speedDelays[] = {600, 250, 1200};
    public static int speed = 0;

	public final static String colorMapNames[] = {
			"Gerasimovs T", "boring", "less broing", "Microsoft T", "new T",
			};

    public static int colorMap = 0 ;
    public static int runCount = 1;
    
}
