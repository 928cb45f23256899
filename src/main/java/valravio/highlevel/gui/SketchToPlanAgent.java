/*
 * Recalculation agent whose decision making is a SketchToPlanDecisionMaking built from plan names,
 * a result store and the RCG file name. The constructor stores these after the superclass
 * constructor returns and then builds the decision making, which is added as a decision listener
 * on the high-level gateway. A call to initDecisionMaking while planNames_ is null only keeps the
 * program arguments.
 */
package valravio.highlevel.gui;

import java.util.ArrayList;
import java.util.HashMap;

import valravio.system.ValraVioInitialisationException;
import valravio.system.ProgramArgument;
import valravio.system.highlevel.decisionmaking.SketchToPlanDecisionMaking;
import valravio.system.highlevel.system.CheckOnLogResultStorage;

public class SketchToPlanAgent extends RecalculationAgent {
	protected SketchToPlanDecisionMaking decision_making_;
	
	private ArrayList<String> planNames_ = new ArrayList<String>();
	private CheckOnLogResultStorage resultStorage_ = null;
	private String rcgFileName_ = null;
	HashMap<String, ProgramArgument> program_arguments_;

	/**
	 * Initialize Agent with additional information needed for decision making.
	 * 
	 * @param team
	 * @param agent_nr
	 * @param server
	 * @param player
	 * @param planNames
	 * @throws ValraVioInitialisationException
	 */
	public SketchToPlanAgent(String team,
			int agent_nr,
			ServerReaderHandler server,
			ServerReaderHandler player,
			ArrayList<String> planNames,
			CheckOnLogResultStorage resultStorage,
			String rcgFileName) throws ValraVioInitialisationException {

		super(team, agent_nr, server, player);
		
		// Field initializers run only after super(...) returns, so any initDecisionMaking call
		// reached during the superclass constructor sees planNames_ as null.
		this.planNames_ = planNames;
		this.resultStorage_ = resultStorage;
		this.rcgFileName_ = rcgFileName;

		// Passes whatever program arguments an earlier null-plan call stored; if planNames is null
		// here as well, the call just stores them again.
		initDecisionMaking(program_arguments_);
		
	}

	@Override
	protected void registerDecisionEventListeners() {
		if(decision_making_ == null) {
			// Only reached when listeners are registered without a prior initDecisionMaking;
			// otherwise the instance built there is reused.
			decision_making_ = new SketchToPlanDecisionMaking(high_level_gateway_, planNames_, resultStorage_, rcgFileName_);
		}
		System.out.println("DEBUG >> registerDecisionEventListeners");
		this.high_level_gateway_.addDecisionEventListener(decision_making_);
	}
	
	/**
	 * Add a plan to Decision Making
	 * 
	 * @param planName
	 */
	public void addPlan(String planName){
		// Throws NullPointerException when no decision making was built, for example when
		// planNames was null.
		decision_making_.addPlan(planName);
	}

	@Override
	protected void initDecisionMaking(
			HashMap<String, ProgramArgument> program_arguments) {
		/* initialise decision making modules */
		if (planNames_ != null) {
			try {
				decision_making_ = new SketchToPlanDecisionMaking(
						high_level_gateway_, planNames_, resultStorage_,
						rcgFileName_);
				System.out.println("DEBUG >> initDecisionMaking");
				decision_making_.init();
				if (decision_making_ == null) {
					System.out.println("decision_ == null");
				} else {
					System.out.println("decision_making != null");
				}
				/* register decision making listeners */
				registerDecisionEventListeners();
			} catch (Exception e) {
				// Any failure from construction, init() or registration is printed with the
				// agent's abstraction and swallowed, so the agent can be left without a registered
				// listener.
				e.printStackTrace();
				System.err.println("abstraction "
						+ game_info_.getAbstraction());

			}
		}
		/* first time: store program_arguments for later */
		else
			this.program_arguments_ = program_arguments;
	}

}
