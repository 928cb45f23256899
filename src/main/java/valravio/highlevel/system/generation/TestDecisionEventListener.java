package valravio.highlevel.system.generation;

import java.util.Stack;

import valravio.highlevel.system.HighLevelGateway;
import valravio.highlevel.system.PlanElementPool;
import valravio.highlevel.system.components.Action;
import valravio.highlevel.system.components.Plan;
import valravio.highlevel.system.components.PlanElement;
import valravio.highlevel.system.components.PlanElementNode;
import valravio.highlevel.system.events.DecisionEvent;
import valravio.highlevel.system.events.DecisionEventListener;

public class TestDecisionEventListener implements DecisionEventListener{
	
	private Stack< StackEntry > stack_;
	private PlanElementNode root_node_;
	private PlanElementNode current_node_;
	private int current_index_;
	private boolean is_finished_ = false;
	private HighLevelGateway gw_;
	
	public TestDecisionEventListener ( String plan_name, HighLevelGateway gw ){
		System.out.println ( "TestDecisionEventListener wants to get " + plan_name );
		
		PlanElementPool plan_pool = new PlanElementPool( );
		Plan plan = (Plan) plan_pool.getPlanElement(plan_name);

		root_node_ = new PlanElementNode(plan,null);
		current_node_ = new PlanElementNode("root",null);
		current_node_.addChild(root_node_ );
		current_index_ = 0;
		stack_ = new Stack < StackEntry > ();
		
		gw_ = gw;
		gw_.addDecisionEventListener(this);
	}
	
	/**
	 * This walks the plan tree depth first and makes one decision per call. The stack holds (node,
	 * next child index) entries to resume at.
	 */
	public void decisionRequired( DecisionEvent event ){
			
			
			// check if child with current_index_ of current node exists
			PlanElementNode node = getChild( current_node_, current_index_ );
						
			// if not, jump up by one and index + 1 until we find the next node
			if( node == null && stack_.isEmpty() ) {
						
			  		// finished 
			  		gw_.addDecision("Finished");
			  		is_finished_ = true;
				return;
			} 
			else if (node == null){
				// jumps up 1 level
				while( node == null ) {
					if ( stack_.isEmpty() ){
						// finished
						gw_.addDecision("Finished");
				  		is_finished_ = true;
				  		return;
					}
					else {
						StackEntry entry = stack_.pop();
						current_index_ = entry.getChildCount();
				  		current_node_ = entry.getActionNode();
					}
					node= getChild( current_node_, current_index_ );
				}
				
				// Recursion here re-reads the node that was just found and takes the node != null
				// branch.
				decisionRequired(event);
			}
			else if ( node != null ) {
				PlanElement element = node.getElement();
				// make decision
				gw_.addDecision(element.getInternalName());
				

				if (element instanceof Action) {
					
					// let other components know we execute the action
					PlanElement plan_parent = node.getPlanParentElement();
					element.init( plan_parent );
					((Action)element).run();
					
					// An action with child nodes is descended into. The parent is saved with its
					// index already advanced, so popping continues with the next sibling.
					if (node.getChildCount() > 0) { // go down into the children of the action node
		
						StackEntry entry = new StackEntry( current_node_, ++current_index_ );
						stack_.push( entry );
						
						current_node_ = node;
						current_index_ = 0;
					}
					else {
						current_index_++;
					}
				}
				else {
					// Two entries are pushed for a plan: the parent position to return to, and the
					// plan node itself at index 0. When the plan's top elements run out, popping
					// then revisits the plan node's own children.
					StackEntry entry = new StackEntry( current_node_, ++current_index_ );
					stack_.push( entry );
					
					// add a stack entry for the node itself here
					entry = new StackEntry( node, 0 );
					stack_.push( entry );

					Plan plan = (Plan) element;
					
					PlanElement plan_parent = node.getPlanParentElement();
					element.init( plan_parent );

					// make decision to enter the plan
					System.out.println ( "try to run plan " + element.getInternalName());
							
					// The plan's name is added as a decision a second time, after the one above.
					gw_.addDecision(element.getInternalName());
							
					current_index_ = 0;
					// A temporary "help" node holds the plan's top elements as its children so
					// they can be walked by index.
					current_node_ = new PlanElementNode("help",null);
					
					for (PlanElementNode top_element: plan.getTopElements()){
						current_node_.addChild(top_element);
					}
				}
			}
		}
		
	/**
	 * return child at certain index of a node
	 * 
	 * returns null, if the node has no child at that index
	 */
	 private PlanElementNode getChild( PlanElementNode node, int index ){
			// Any index at or past the child count is treated as missing and returns null, not an
			// exception.
			if( index >= node.getChildCount() )
				return null;
			
			return node.getChildAt( index );
		}
	
	// if plan is finished
	public boolean isFinished(){
		return is_finished_;
	}

    // stack entry
	private static class StackEntry
	{
		private PlanElementNode node_;
		/**
		 * This is the child index to resume at, not a count of children.
		 */
		private int child_count_;
		
		public StackEntry ( PlanElementNode node, int child_count )
		{
			node_ = node;
			child_count_ = child_count;
		}
		
		public PlanElementNode getActionNode( )
		{
			return node_;
		}
		
		public int getChildCount( )
		{
			return child_count_;
		}
	}

	public void addAction(PlanElement action,String type) {
	}

	public long getLastPerformanceMicroSeconds() {
		return 0;
	}

	public void reset() {
	}
}
