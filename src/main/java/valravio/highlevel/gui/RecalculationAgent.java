/*
 * Re-runs the agent's decision, a condition method or a command method for a chosen logged cycle.
 * setCycle first loads the world state from player_ and the play mode from server_. The public
 * methods of condition_ and execute_ are gathered once, at construction, into sorted lists with
 * name-to-index maps. runMethod then calls them by reflection, with parameters converted from
 * strings.
 */
package valravio.highlevel.gui;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import valravio.highlevel.system.HighLevelGateway;
import valravio.system.ConcreteAgent;
import valravio.system.ValraVioInitialisationException;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.WorldState;

public class RecalculationAgent extends ConcreteAgent {

	private ServerReaderHandler server_;
	private ServerReaderHandler player_;
	
	/** Sorted public methods of the condition class */
	private ArrayList<ExecMethod> condition_methods_;
	/** Mapping of methods. Method.getName() -> position in array */
	private HashMap<String, Integer> condition_methods_map_;
	
	/** Sorted public methods of the command class */
	private ArrayList<ExecMethod> command_methods_;
	/** Mapping of methods. Method.getName() -> position in array */
	private HashMap<String, Integer> command_methods_map_;

	public RecalculationAgent(final String team,
                            final int agent_nr,
                            final ServerReaderHandler server,
                            final ServerReaderHandler player)
	throws ValraVioInitialisationException {
		// The super constructor must leave condition_ and execute_ set, since both setup methods
		// call getClass on them right after it.
		super(team, agent_nr, server.getRightTeamName(), true);
		
		server_ = server;
		player_ = player;
		
		setupConditionRecalculation();
		setupCommandRecalculation();
	}
	
	private void setupConditionRecalculation() {
		// getMethods lists every public method, inherited ones included.
		Method[] methods = condition_.getClass().getMethods();
		condition_methods_ = new ArrayList<ExecMethod>();
		condition_methods_map_ = new HashMap<String, Integer>();
		
		for (Method method : methods) {
			condition_methods_.add(new ExecMethod(method));
		}
		
		Collections.sort(condition_methods_);
		
		for (int pos = 0; pos < condition_methods_.size(); pos++) {
			// Overloads share a name, so the map keeps the position of the one sorted last.
			condition_methods_map_.put(condition_methods_.get(pos).getMethod().getName(), pos);
		}
	}
	
	private void setupCommandRecalculation() {
		Method[] methods = execute_.getClass().getMethods();
		command_methods_ = new ArrayList<ExecMethod>();
		command_methods_map_ = new HashMap<String, Integer>();
		
		for (Method method : methods) {
			command_methods_.add(new ExecMethod(method));
		}
		
		Collections.sort(command_methods_);
		
		for (int pos = 0; pos < command_methods_.size(); pos++) {
			command_methods_map_.put(command_methods_.get(pos).getMethod().getName(), pos);
		}
	}
	
	public ArrayList<ExecMethod> getSortedConditionMethods() {
		return condition_methods_;
	}
	
	public ArrayList<ExecMethod> getSortedCommandMethods() {
		return command_methods_;
	}
	
	private boolean setCycle(int cycle) {
		if (player_ != null && server_ != null) {
			// The cycle of the world state actually returned replaces the requested one, and the
			// play mode is read from the server handler at that cycle. If either handler is
			// missing or has no state, the method returns false and leaves the agent's state as it
			// was.
			final WorldState ws = player_.getWorldStateForCycle(cycle);
			WorldState server_ws = server_.getWorldStateForCycle(cycle);

			if (ws != null) {
				cycle = ws.getCycle();
				server_ws = server_.getWorldStateForCycle(cycle);

				if (server_ws != null) {
					final PlayMode play_mode = server_ws.getPlayMode();
					setWorldState(ws, play_mode, cycle);
					return true;
				}
			}
		}
		return false;
	}

	public void recalculateSingleDecision(final int cycle,
	                                      final PlayMode play_mode,
	                                      final WorldState ws) {
		setWorldState(ws, play_mode, cycle);
		recalculateSingleDecision();
	}
	
	public boolean recalculateSingleDecision(final int cycle) {
		if ( ! setCycle(cycle)) {
			// Nothing is decided when the cycle cannot be loaded.
			return false;
		}
		
		recalculateSingleDecision();
		
		return true;
	}
	
	private void recalculateSingleDecision() {
		final HighLevelGateway hl = sis_.getHighLevelGateway();
		hl.resetDM();
		hl.decide("decide");
	}
	
	public Integer recalculateSingleCondition(final int cycle,
	                                          final String method,
	                                          final String[] params) {
		// The result of setCycle is ignored, so if the cycle cannot be loaded the method runs on
		// whatever world state was set before. The condition method must return an int or Integer,
		// boxed by reflection; a failed call gives null.
		setCycle(cycle);

		return (Integer) runMethod(condition_,
		                           getConditionMethod(method).getMethod(),
		                           params);
	}
	
	public Integer recalculateSingleCondition(final int cycle,
	                                          final ExecMethod method,
	                                          final String[] params) {
		setCycle(cycle);

		return (Integer) runMethod(condition_,
		                           method.getMethod(),
		                           params);
	}
	
	public void recalculateSingleCommand(final int cycle,
	                                     final ExecMethod method,
	                                     final String[] params) {
		setCycle(cycle);

		runMethod(execute_,
		          method.getMethod(),
		          params);
	}
	
	public void recalculateSingleCommand(final int cycle,
	                                     final String method,
	                                     final String[] params) {
		setCycle(cycle);

		runMethod(execute_,
		          getCommandMethod(method).getMethod(),
		          params);
	}
	
	public ExecMethod getCommandMethod(final String method) {
		// The name must belong to one of the gathered methods; for an unknown name, the map
		// returns null and the unboxing throws NullPointerException.
		return command_methods_.get(command_methods_map_.get(method));
	}
	
	public ExecMethod getConditionMethod(final String method) {
		return condition_methods_.get(condition_methods_map_.get(method));
	}
	
	private Object runMethod(final Object invoke_on,
	                         final Method method,
	                         final String[] params) {
		Object return_obj = null;
		System.out.println("INVOKING: " + method.getName() + " " + params.length);

		// params must not be longer than the method's parameter list, since param_classes is
		// indexed by the same position.
		Object[] args = new Object[params.length];
		Class<?>[] param_classes = method.getParameterTypes();
		String last_param = "";

		try {
			for (int i = 0; i < params.length; i++) {
				Class<?> clazz = param_classes[i];

				last_param = params[i];

				// Primitive parameter classes are named "int" and "double", so params {"3", "0.5"}
				// for (int, double) become 3 and 0.5. Any other parameter type aborts the call
				// with null before invoking.
				if (clazz.getName().equals("int")) {
					args[i] = Integer.parseInt(params[i]);
				} else if (clazz.getName().equals("double")) {
					args[i] = Double.parseDouble(params[i]);
				} else if (clazz.equals(String.class)) {
					args[i] = params[i];
				} else {
					System.err.println("Warning: Unknown class for parameter: "
					                   + clazz.getName() + ".");
					return null;
				}
			}
		} catch(NumberFormatException ex) {
			// A non-numeric string for an int or double parameter aborts the call with null.
			System.err.println("Warning: NumberFormatException for parameter "
			                   + last_param + ".");
			return null;
		}

		try {
			// Reflection failures are printed and yield null. A primitive return value comes back
			// boxed.
			return_obj = method.invoke(invoke_on, args);
		} catch(IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return return_obj;
	}
	
	public String getCommandString() {
		// Appends the gateway's highest last performance time in microseconds, e.g. "... (350
		// mus)".
		return sis_.getWorldModel().getImpression().getPlayerCommandContainer().getCommandString()
		       + " (" + sis_.getHighLevelGateway().getHighestLastPerformanceMicroSeconds() + " mus)";
	}
}
