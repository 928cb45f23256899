/*
 * Wraps one MSMDecisionMaking built for the given plan and initialised with the DECIDE type, so it
 * reacts only to decide events.
 */
package valravio.system.highlevel.decisionmaking;

import valravio.highlevel.system.HighLevelGateway;

public class SubCommandDecisionMaking {
	private MSMDecisionMaking dm_;

	public SubCommandDecisionMaking(HighLevelGateway hl, String plan_name) {
		dm_ = new MSMDecisionMaking(hl);
		dm_.init(MSMDecisionMaking.DECIDE, plan_name);
	}
	public MSMDecisionMaking getDecisionMaking() {
		return dm_;
	}
}
