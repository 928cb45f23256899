package valravio.system.highlevel.system;

import java.util.ArrayList;

import valravio.highlevel.system.HighLevelGateway;
import valravio.highlevel.system.components.Automaton;

/**
 * Collects automata that are running for the evaluation.
 */
public class AutomatonCollector
{
    private HighLevelGateway hlgw_;

    private ArrayList<Automaton> initial_set_;

    public AutomatonCollector(HighLevelGateway hlgw) {
        hlgw_ = hlgw;
        initial_set_ = new ArrayList<Automaton>();
    }

    public void addEvaluationAutomaton(Automaton automaton) {
        initial_set_.add(automaton);
    }

    public void deleteEvaluationAutomaton(Automaton automaton) {
        initial_set_.remove(automaton);
    }

    /**
     * Each time slot steps every running candidate once; an automaton whose step returns 0 is
     * carried to the next slot along with its newly unified automata, one that returns 1 is
     * reported, and any other value drops it. Fresh automata from the initial set join only after
     * the current slot's stepping, so they are first stepped at the following slot.
     */
    public ArrayList<Automaton> getValidAutomata(ArrayList<Integer> time_slots) {
        // collect the results in this list and return it
        ArrayList<Automaton> result = new ArrayList<Automaton>();

        // candidates for valid automata. I update two candidate lists
        // alternatingly depending on which is the current and which is the
        // next candidate list.
        ArrayList<Automaton> candidates_1 = new ArrayList<Automaton>();
        ArrayList<Automaton> candidates_2 = new ArrayList<Automaton>();

        // The two candidate lists swap roles every slot, so the list filled in one slot is the one
        // iterated in the next, which means no list is built per slot.
        boolean first_list = true;

        // go through each checking time step and update automata
        for (Integer time : time_slots) {
            // update variables in gateways
            hlgw_.setTime(time);

            // candidates is the current candidate list, i.e. where we step
            // through to update automata.
            ArrayList<Automaton> candidates = first_list ? candidates_1
                    : candidates_2;
            // next candidates is the list fulfulling the invariants, which is
            // updated with the automata in the current step. This is the list
            // for the evaluation in the next time step
            ArrayList<Automaton> next_candidates = first_list ? candidates_2
                    : candidates_1;

            // update list of next candidates and clear it before adding new
            // elements
            next_candidates.clear();

            // update all automata in candidates
            for (Automaton automaton : candidates) {
                // The step result is read as 0 for still running and 1 for valid; every other
                // value discards the automaton.
                int step = automaton.step(time);
                if (step == 0) {
                    // keep the still running automaton for the next step and
                    // collect the unified automata
                    next_candidates.add(automaton);
                    next_candidates.addAll(automaton.getNewUnifiedAutomata());
                }
                else if (step == 1) {
                    // add valid automaton to result set
                    result.add(automaton);
                }
            }
            // Initial automata are checked after the candidates, so an automaton started in this
            // slot is never stepped in the same slot.
            for (Automaton automaton : initial_set_) {
                ArrayList<Automaton> initial_automata = automaton
                        .checkInitialStates();
                next_candidates.addAll(initial_automata);
            }
            first_list = !first_list;
        }
        // Candidates still running after the last slot are discarded and never reported.
        candidates_1.clear();
        candidates_2.clear();
        return result;
    }

}
