/*
 * Checks ProgressTimer timing through a listener that records event codes into a Vector while
 * holding its lock. The timer is set up with a 1000 ms delay, 100 ms of progress and 10 ms ticks.
 * No event and no progress may appear during the delay; afterwards the first code is 10, every
 * code in between is 12, the last is 11, and progress ends at 0xffff.
 */
package tube42.lib.util;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class ProgressTimerTest
{
    @Test
    public void theTimerWaitsItsDelayThenSendsTheGivenEventsUpToFullProgress() throws Exception
    {
        final Vector events = new Vector();
        ProgressTimer timer = new ProgressTimer();
        Thread.sleep(200); // the worker reaches its wait for the start
        timer.setListener(new MessageListener() {
            public void receive(int event, Object sender, Object data) {
                synchronized(events) { events.addElement(new Integer(event)); }
            }
        }, 10, 11, 12);
        timer.configure(1000, 100, 10);

        Thread.sleep(300);
        assertEquals("nothing during the delay", 0, events.size());
        assertEquals(0, timer.getProgress());

        // Polls in 20 ms steps, up to about 5 s, until code 11 has arrived.
        for(int i = 0; i < 250 && !events.contains(new Integer(11)); i++) Thread.sleep(20);
        assertEquals(new Integer(10), events.firstElement());
        assertEquals(new Integer(11), events.lastElement());
        // More than four events in all, given ticks about every 10 ms over 100 ms.
        assertTrue("ticks every 10 ms over 100 ms", events.size() > 4);
        for(int i = 1; i < events.size() - 1; i++) assertEquals(new Integer(12), events.elementAt(i));
        assertEquals(0xffff, timer.getProgress());
    }
}
