/*
 * Starts the device and checks that a SplashScreen is shown first on the canvas, is still shown
 * after two seconds, and then gives way to a PlayerMenu that holds only the add row.
 */
package tube42.invasion;

import static org.junit.Assert.*;

import org.junit.Test;

import tube42.invasion.screens.PlayerMenu;
import tube42.invasion.screens.SplashScreen;

public class StartTest
{
    @Test
    public void startShowsTheSplashThenThePlayerList() throws Exception
    {
        Phone.start();
        Phone.settle();
        assertSame(Phone.canvas, Phone.current());
        assertTrue(Phone.scene() instanceof SplashScreen);

        Thread.sleep(2000);
        assertTrue("the splash stays about 3 s", Phone.scene() instanceof SplashScreen);
        PlayerMenu list = (PlayerMenu) Phone.waitForScene(PlayerMenu.class);
        assertEquals("only the add row", 1, list.getItemCount());
    }
}
