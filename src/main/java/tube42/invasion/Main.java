/*
 * MIDlet entry point whose one job is to supply AppController as the display host.
 */
package tube42.invasion;

import tube42.lib.util.DisplayHost;
import tube42.lib.util.MidletBase;

public class Main extends MidletBase
{
    /**
     * Creates the AppController
     */
    protected final DisplayHost createHost() 
    { 
        return new AppController(this); 
    }    
}
