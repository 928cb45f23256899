/*
 * Collects test cases for the direct-pass automaton. For each saved state it writes a text line
 * with the time, the state id and the automaton's unified variables instead of Matlab code.
 */
package valravio.system.testcollector;

import java.util.ArrayList;
import java.util.HashMap;

import valravio.highlevel.system.components.Automaton;
import valravio.highlevel.system.components.AutomatonWorldState;
import valravio.system.ValraVioInitialisationException;
import valravio.system.ProgramArgument;

public class NeuroDirectPassTestCasesCollector extends NeuroTestCasesCollector {

	public NeuroDirectPassTestCasesCollector(HashMap<String,ProgramArgument> program_arguments)
	throws ValraVioInitialisationException {
		super(program_arguments);
		ArrayList<String> automaton_files = new ArrayList<String>();
		// The constructor registers this single automaton file with the superclass.
		automaton_files.add("directPass.xml");
		setAutomata(automaton_files);
	}

	@Override
	protected void printMatlabCode(ArrayList<Automaton> current_automata, StringBuilder code) {
		for (Automaton automaton : current_automata) {
			code.append('\n');
			for (AutomatonWorldState state : automaton.getSavedStates()) {
				// Example line: "@120 State: 2 || " followed by the unified-variables string of
				// that automaton.
				code.append("@" + state.getTime() + " State: " + state.getId() + " || ");
				code.append(automaton.getUnifiedVariablesString().toString() + "\n");
			}
		}
	}

	@Override
	protected void finishMatlabCode(StringBuilder code) {
		// Closes the output with a plain notice instead of Matlab code.
		code.append("\nMatlab writer not yet implemented.\n\n\n");

	}

}
