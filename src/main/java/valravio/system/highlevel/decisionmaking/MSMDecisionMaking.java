package valravio.system.highlevel.decisionmaking;

import java.util.ArrayList;

import valravio.highlevel.system.HighLevelGateway;
import valravio.highlevel.system.components.Action;
import valravio.highlevel.system.components.Plan;
import valravio.highlevel.system.components.PlanElement;
import valravio.highlevel.system.components.PlanElementNode;
import valravio.highlevel.system.events.DecisionEvent;
import valravio.highlevel.system.events.DecisionEventListener;

/**
 * Chooses actions from a plan tree and remembers the last chosen action node. Later decisions
 * resume from that node while its conditions hold, and otherwise restart from the root.
 */
public class MSMDecisionMaking implements DecisionEventListener    {
	public static final String DECIDE = "decide";
	public static final String EXECUTION = "exec";
	public static final String DECISION = "decision";
	
	private String dm_name_;
	private PlanElementNode root_;
	/**
	 * Node of the last chosen action; null means the next decision starts from the root.
	 */
	private PlanElementNode action_node_;
	private HighLevelGateway hl_;
	private long dm_time_amount_ = 0;
	private long min_time_ = Long.MAX_VALUE;
	private long max_time_ = Long.MIN_VALUE;
	private long dm_exec_time_amount_ = 0;
	private int dm_counter_ = 0;
	private long last_performance_time_ = 0;
	
	private static final String PERFORMANCE = "Performance ";
	private static final String AVG = " avg ";
	private static final String MIN = " min ";
	private static final String MAX = " max ";
	private static final String AVG_EXEC = " avg with exec ";

	public MSMDecisionMaking(HighLevelGateway hl) {
		hl_ = hl;
	}


	public String getDecisionType() {
		return dm_name_;
	}

	public void init(String dm_name, String plan_name) {
		dm_name_ = dm_name;
		// An unknown name or a non-Plan element leaves root_ null, and then every decision event
		// is ignored.
		PlanElement plan_element = hl_.getPlanPool().getPlanElement(plan_name);
		if (plan_element != null) {
			if (plan_element instanceof Plan) {
				root_ = new PlanElementNode(plan_element, null);

				System.out.println("----------- MSM Decision making " + dm_name);
				((Plan)plan_element).printPlan();
			}
			else {
				System.err.println("Plan " + plan_name + " does not exist");
			}
		}
		else {
			System.err.println("Plan " + plan_name + " does not exist");
		}
	}	

	public void addAction(PlanElement action, String type) {
	}
	
	public void decisionRequired(DecisionEvent event) {
		if (root_ != null) {
			// Only events whose type equals the name given to init are handled, so several
			// instances can listen to the same source.
			if (!event.getType().equals(dm_name_)) {
				return;
			}
			
			// internal decisionRequired
			try {
				long start = System.nanoTime();
				internalDecisionRequired();
				
				long end = System.nanoTime();
				// Nanoseconds to microseconds, e.g. 2,500,000 ns becomes 2500.
				long time = (end - start) / 1000; 
				
				last_performance_time_ = time;
				dm_counter_++;
				dm_time_amount_ += time;
				dm_exec_time_amount_ += time;
				min_time_ = Math.min(min_time_, time);
				max_time_ = Math.max(max_time_, time);
			}
			catch (Exception e) {
					System.err.println(e.getMessage());
					e.printStackTrace();
					System.err.println("Exception in decision making - forgot rebuild highlevel?");
					root_.printTree();
					// Any exception during a decision prints the tree and ends the whole process.
					System.exit(13);
			}
		}
	}
	
	public long getLastPerformanceMicroSeconds() {
		return last_performance_time_;
	}
	  
	  
	/**
	 * The next decision then traverses from the root.
	 */
	public void reset() {
		action_node_ = null;
	}


	private void internalDecisionRequired() {
		PlanElement element = null;
		if (action_node_ == null) {
			element = null;
		}
		else {
			element = action_node_.getElement();
		}
		if (element != null) {
			// check postconditions and invariants:
			if (element.checkPostconditions()) {
				// generate decision
				PlanElementNode traverse_node = getPostconditionTraverseNode(action_node_);
				// traverse
				action_node_ = null;
				traverse(traverse_node);	
			}
			else {
				// old decision is still valid:
				// only check invariants:
				PlanElementNode traverse_node = getInvariantTraverseNode(action_node_);
				element = (traverse_node == null ? null : traverse_node.getElement());

				// no node to continue from: start at top
				if (element == null) {
					action_node_ = null;
				}
				else {
					// If the invariant node is an Action, action_node_ is left as it was, so the
					// same action runs again.
					if (!(element instanceof Action)) {
						ArrayList<PlanElementNode> top_elements = ((Plan)element).getTopElements();
	
						// traverse one of the new top elements
						action_node_ = null;
						int i = 0;
						// traverse all top elements until one of them has valid preconditions
						while (action_node_ == null && i < top_elements.size()) {
							PlanElementNode to_traverse = top_elements.get(i);
							i++;
							traverse(to_traverse);
						}
					}
				}
			}
		}
		else {
			action_node_ = null;
		}
		
		// Also the fallback when resuming found no action.
		if (action_node_ == null) {
			// restart from root
			traverse(root_);
		}
		if (action_node_ == null) {
			System.out.println("no action found");
		}
		else {
			// Run action
			element = action_node_.getElement();
			if (element == null) {
				System.err.println("DM traverse " + action_node_.getInternalName() + " is null ");
			}
			else {
				hl_.addDecision(element.getInternalName());
				((Action)element).run();
			}
		}
	}

	/**
	 * Goes through the ancestor nodes up to the root checking their invariants.  
	 * @param node
	 * @return the lowest node with a fulfilled invariant above which no invariant is violated,
	 *     or null if there is none
	 */
	private PlanElementNode getInvariantTraverseNode(PlanElementNode node) {
		// checkInvariants yields -1 for violated, 1 for fulfilled, anything else for neither. A
		// violation further up discards any match found lower down. Example: action 1, plan 0,
		// root -1 returns null; action 1, plan -1, root 1 returns root.
		PlanElementNode result_node = null;

	    while (node != null) {
			PlanElement element = node.getElement();
			if (element == null) {
				// The message names action_node_, not the node that was being checked.
				System.err.println("DM traverse " + action_node_.getInternalName() + " is null ");
				return null;
			}
			int invariant = element.checkInvariants();
			// invariant violated: discard any node found below
			if (invariant == -1) {
				// reset result node
				result_node = null;
			}
			else {
				if (invariant == 1) {
					if (result_node == null) {
						// keep the lowest node with a fulfilled invariant
						result_node = node;
					}
				}
			}
			// TODO: if all invariants are false and node=root?
		
			// get parent's invariants:
			node = node.getPlanParent();
	    }
	    
	    return result_node;
	}

	/**
	 * Goes through ancestors checking postconditions to find the highest valid condition.  Basically, pops the current element off
	 * of the stack.  The traverse node must be semantically executed in {@link #traverse(PlanElementNode)} since the postconditions 
	 * are checked there as well.
	 * @param node
	 * @return valid node  
	 */
	private PlanElementNode getPostconditionTraverseNode(PlanElementNode node) {
		PlanElementNode parent = node.getPlanParent();

		while (parent != null) {
			PlanElement element = parent.getElement();
			if (element == null) {
				System.err.println("DM traverse " + action_node_.getInternalName() + " is null ");
				return null;
			}
			if (element.checkPostconditions()) {
				// parent's postconditions are fulfilled as well: move up
				node = parent;
				parent = node.getPlanParent();			
			}
			else {
				parent = null;
			}
		}
		// After the climb, node is the highest ancestor whose postconditions hold, or the start
		// node.
		parent = node.getPlanParent();

		// at this point node is either the root or has a parent whose postconditions are not fulfilled
		if (parent == null) {
			return node;
		}
		else {
			// check invariants
			PlanElementNode invariant_node = getInvariantTraverseNode(parent);
			// Equality means the parent is the lowest node with a fulfilled invariant and nothing
			// above it is violated. A null result makes the caller's traverse return at once,
			// leaving the restart from root.
			if (invariant_node == parent) {
				// all parents are valid
				return node;
			}
			else {
				return invariant_node;
			}
		}
	}
	
	
	/**
	 * Depth-first, and it stops once action_node_ is set. A node whose postconditions already hold
	 * is passed through to its children in order. Otherwise its preconditions must hold: an Action
	 * is then chosen, or a Plan's top elements are tried. A node that meets neither condition adds
	 * nothing.
	 */
	private void traverse(PlanElementNode root) {
		PlanElement element;

		if (root == null) {
			return;
		}
		
		element = root.getElement();
		if (element == null) {
			System.err.println("DM traverse " + root.getInternalName() + " is null ");
			return;
    	}
		
		// set plan parent for the element
	    element.init(root.getPlanParentElement());

		if (element.checkPostconditions()) {
			// traverse all children
			int i = 0;
			while (action_node_ == null && i < root.getChildCount()) {
				PlanElementNode node = root.getChildAt(i);
				i++;
				traverse(node);
			}
		}
		else {
			// Check preconditions:
			if (element.checkPreconditions()) {
				if (element instanceof Action) {
					hl_.addDecision(element.getInternalName());
					action_node_ = root;
				}
				else {
					// traverse child
					hl_.addDecision(element.getInternalName());
					ArrayList<PlanElementNode> top_elements = ((Plan)element).getTopElements();
					int i = 0;
					// traverse all top elements until one of them has valid preconditions
					while (action_node_ == null && i < top_elements.size()) {
						PlanElementNode node = top_elements.get(i);
						i++;
						traverse(node);
					}
				}
			}
		}
	}
	
	public long getAverageDMTime() {
		if (dm_counter_ == 0) {
			return 0;
		}
		// Integer division, so the average is truncated.
		return dm_time_amount_ / dm_counter_;
	}
	public long getAverageDMExecTime() {
		if (dm_counter_ == 0) {
			return 0;
		}
		return dm_exec_time_amount_  / dm_counter_;
	}
	
	public long getMinTime() {
		return min_time_;
	}
	public long getMaxTime() {
		return max_time_;
	}

	public String getPerformanceResult() {
		StringBuilder sb = new StringBuilder();
	    sb.append(PERFORMANCE);
	    sb.append(dm_name_);
	    sb.append(MIN);
	    sb.append(getMinTime());
	    sb.append(MAX);
	    sb.append(getMaxTime());
	    sb.append(AVG);
	    sb.append(getAverageDMTime());
	    sb.append(AVG_EXEC);
	    sb.append(getAverageDMExecTime());
		return sb.toString();
	}
}
