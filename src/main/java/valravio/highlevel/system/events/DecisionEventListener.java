/*
 * Callback contract for decision handling: listeners receive a DecisionEvent, accept actions
 * paired with a query string, can be reset and report a timing in microseconds.
 */
package valravio.highlevel.system.events;

import java.util.EventListener;

import valravio.highlevel.system.components.PlanElement;

public interface DecisionEventListener extends EventListener 
{
    public void decisionRequired(DecisionEvent event);
    
    public void addAction(PlanElement action, String query);
    
    public void reset();
    
    public long getLastPerformanceMicroSeconds();
    
}
