package valravio.highlevel.system.events;

import java.util.EventObject;

/**
 * Event announcing a new time step; the step number is stored as given, with no range check.
 */
public class TimeEvent extends EventObject {
    
    private static final long serialVersionUID = 711937751857212896L;

    /**
     * @uml.property  name="time_"
     */
    private int time_;
    
    public TimeEvent(int step, Object src)
    {
        super(src);
        time_ = step;
    }

    /**
     * Getter of the property <tt>time_</tt>
     * @return  Returns the time_.
     * @uml.property  name="time_"
     */
    public int getTime()
    {
        return time_;
    }

    
    
}
