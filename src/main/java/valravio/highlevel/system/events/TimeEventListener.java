/*
 * Callback contract that hands each listener a TimeEvent carrying the new time step.
 */
package valravio.highlevel.system.events;

import java.util.EventListener;

public interface TimeEventListener extends EventListener {
    public void timeChanged(TimeEvent event);
}
