/*
 * On each decision event, checks the preconditions of every root plan node loaded by name. For
 * each plan that passes, it counts a hit, stamps SketchAndPlanGenerator with the current time and
 * cycle, prints the hit, and stores the rcg file name, plan name and cycle in the result storage.
 * init or addPlan must run first, or there are no nodes to check. cycle_ is static and set through
 * setCycle, so every instance records the same cycle.
 */
package valravio.system.highlevel.decisionmaking;

import java.util.ArrayList;

import valravio.highlevel.system.HighLevelGateway;
import valravio.highlevel.system.components.Plan;
import valravio.highlevel.system.components.PlanElement;
import valravio.highlevel.system.components.PlanElementNode;
import valravio.highlevel.system.events.DecisionEvent;
import valravio.highlevel.system.events.DecisionEventListener;
import valravio.system.highlevel.system.CheckOnLogResultStorage;
import valravio.system.highlevel.system.SketchAndPlanGenerator;

/**
 * Checks the preconditions of the given plans on every decision and records each hit
 * together with the current cycle in the result storage.
 *
 */
public class SketchToPlanDecisionMaking implements DecisionEventListener   	{
	private static final int MAX_SEQUENCE_LENGTH = 5;
	private static int negativeCounter_ = 1;
	private static int lastNegative_ = 0;
	
	private HighLevelGateway hl_;
	private int counter_ = 0;
	/**
	 * Static, so one setCycle call changes the cycle recorded by every instance.
	 */
	private static int cycle_ = 1;

	private CheckOnLogResultStorage resultStorage_ = null;
	private String rcgFileName_ = null;
	
	private ArrayList<PlanElementNode> planNodes_ = new ArrayList<PlanElementNode>();
	private ArrayList<String> planNames_ = new ArrayList<String>();
	
	public SketchToPlanDecisionMaking(HighLevelGateway hl, ArrayList<String> planNames, CheckOnLogResultStorage resultStorage, String rcgFileName) {
		hl_ = hl;
		// Replaces the empty list created at the field with the caller's list, which init then
		// iterates.
		planNames_ = planNames;
		resultStorage_ = resultStorage;
		rcgFileName_ = rcgFileName;
	}


	public void init()
	{		
		// A name that is missing or not a Plan is reported and skipped, so planNodes_ can hold
		// fewer entries than planNames_.
		for (String planName : planNames_) {		
			PlanElement plan_element = hl_.getPlanPool().getPlanElement(planName);
			if (plan_element != null) {
				if (plan_element instanceof Plan) {
					// Each plan becomes a root node with a null parent.
					planNodes_.add(new PlanElementNode(plan_element, null));
	
					((Plan)plan_element).printPlan();
				}
				else {
					System.err.println("Plan " + planName + " does not exist");
				}
			}
			else {
				System.err.println("Plan " + planName + " does not exist");
			}
		}
	}
	
	
	/**
	 * Adds one plan the same way init does. A name already loaded is added again and then records
	 * a separate hit.
	 */
	public void addPlan(String planName) {
		PlanElement plan_element = hl_.getPlanPool().getPlanElement(planName);
		if (plan_element != null) {
			if (plan_element instanceof Plan) {
				planNodes_.add(new PlanElementNode(plan_element, null));

				((Plan)plan_element).printPlan();
			}
			else {
				System.err.println("Plan " + planName + " does not exist");
			}
		}
		else {
			System.err.println("Plan " + planName + " does not exist");
		}
	}

	public void addAction(PlanElement action, String type) {
	}
	
	/**
	 * The event's type is not examined, so every event checks all loaded plans.
	 */
	public void decisionRequired(DecisionEvent event) {		
		boolean hit = false;
		for (PlanElementNode node : planNodes_) {
			// Several plans can pass in one event, and each is counted and stored separately.
			if (node.getElement().checkPreconditions()) {
				// Keeps counting across all events and plans for the life of the instance.
				counter_++;				
				SketchAndPlanGenerator.setTime(System.nanoTime(), cycle_);
				System.out.println("Hit Nr.: " + counter_ + " - Cycle: " + cycle_ + " " + node.getInternalName());
				resultStorage_.addResult(rcgFileName_, node.getInternalName(), cycle_);
				hit = true;
			}		
		}
	}
	
	public long getLastPerformanceMicroSeconds() {
		return 0;
	}	
	  
	  
	public void reset() {

	}

	public static void setCycle(int cycle) {
		cycle_ = cycle;
	}
	
}
