package valravio.highlevel.gui.diagnosis.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents the event handler that manages the publishing and registering of diagnosis events.
 */
public class DiagnosisEventHandler
{
    /* Members. */
    private Map<Class<? extends DiagnosisEvent>, List<DiagnosisEventListener>> subscriptions_;

    /** The only instance of this class. */
    private static DiagnosisEventHandler instance_;

    /**
     * Returns the only instance of this class. This method is synchronized.
     * @return the only instance of this class
     */
    public static synchronized DiagnosisEventHandler getInstance()
    {
        if(instance_ == null)
        {
            instance_ = new DiagnosisEventHandler();
        }

        return instance_;
    }

    /**
     * Constructs a new DiagnosisEventHandler.
     */
    private DiagnosisEventHandler()
    {
        // Keyed by event class; each list holds a listener at most once.
        subscriptions_ = new HashMap<Class<? extends DiagnosisEvent>,List<DiagnosisEventListener>>();
    }

    /**
     * Subscribes a DiagnosisEventListener to all event types given.
     * @param listener the DiagnosisEventListener that is to be notifies for all event-type in the passed array.
     * @param event_classes the event_classes to which the passed listener is to be subscribed.
     */
    public void subscribe(DiagnosisEventListener listener, Class... event_classes)
    {
        // A class that is not a DiagnosisEvent subtype is reported and then filed under a null
        // key, so its listener is never called.
        for(Class clazz : event_classes)
        {
            Class<? extends DiagnosisEvent> event_class = null;

            try
            {
                // asSubclass throws ClassCastException for a non-subtype, which skips the
                // assignment below.
                clazz.asSubclass(DiagnosisEvent.class);
                event_class = clazz;
            }
            catch(Exception e)
            {
                System.err.println("Cannot subscribe to event type: " + clazz);
                e.printStackTrace();
            }

            if(!subscriptions_.containsKey(event_class))
            {
                subscriptions_.put(event_class, new ArrayList<DiagnosisEventListener>());
            }
            List<DiagnosisEventListener> listener_list = subscriptions_.get(event_class);
            // Subscribing the same listener twice to one class keeps a single entry.
            if(!listener_list.contains(listener))
            {
                listener_list.add(listener);
            }
        }
    }

    /**
     * Publishes the given DiagnosisEvent by calling the method onDiagnosisEvent() of all registered receivers.
     * @param event the DiagnosisEvent to be published.
     */
    public void publish(DiagnosisEvent event)
    {
        // A null event is ignored rather than dispatched.
        if(event == null){
            return;
        }

        Class<? extends DiagnosisEvent> event_class = event.getClass();

        // The fresh list tracks listeners already notified, so one listener subscribed to several
        // classes in the hierarchy hears the event once.
        publish(event, event_class, new ArrayList<DiagnosisEventListener>());
    }

    /**
     * Publishes the given DiagnosisEvent by calling the method onDiagnosisEvent() of all registered receivers.
     * @param event the DiagnosisEvent to be published.
     * @param event_class the Class of the event.
     * @param called the list of already called diagnosis listeners.
     */
    private void publish(DiagnosisEvent event, Class<? extends DiagnosisEvent> event_class, List<DiagnosisEventListener> called)
    {
        // Listeners of the concrete class run first, then those of each superclass up to
        // DiagnosisEvent.
        List<DiagnosisEventListener> listener_list = subscriptions_.get(event_class);

        if(listener_list != null)
        {
            for(DiagnosisEventListener listener : listener_list)
            {
                if(!called.contains(listener))
                {
                    listener.onDiagnosisEvent(event);
                    called.add(listener);
                }
            }
        }

        try
        {
            // Recursion stops at DiagnosisEvent, so its subscribers receive every event.
            if(event_class != DiagnosisEvent.class)
            {
                Class<? extends DiagnosisEvent> event_superclass = (Class<? extends DiagnosisEvent>)event_class.getSuperclass();

                publish(event, event_superclass, called);
            }
        }
        catch(Exception e)
        {
            System.err.println("Error while calling publish on superclass");
            e.printStackTrace();

        }
    }
}
