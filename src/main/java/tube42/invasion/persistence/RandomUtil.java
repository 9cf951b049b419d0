/*
 * Random index source: nextBelow(6) gives 0 to 5 by clearing the sign bit and then taking the
 * remainder, and limits below 1 give 0.
 */
package tube42.invasion.persistence;

import java.util.Random;

final class RandomUtil {
    
    private static Random random = new Random();
    
    public static int nextBelow (int limit)
    {
        if(limit <= 0) return 0;
        int rand = random.nextInt();        
        rand &= 0x7fffffff; // make sure it's not negative
        return rand % limit;
    }
}
