/*
 * Counts, for each player run, how often each decision ended a play-on cycle, and writes one table
 * column per call to generate. addSummedResults adds a final "sum" column. decisions_ holds the
 * counts of the current call only, while total_decisions_ keeps growing across calls, so
 * addSummedResults must come after all generate calls to include every run.
 */
package valravio.highlevel.gui.statistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import valravio.highlevel.system.Storage;
import valravio.system.InternalFilenameHandler;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.WorldState;

public class DecisionStatistics extends TableStatistic<String,String> implements PlayerStatistic {
  private HashMap<String, Integer> decisions_ = new HashMap<String, Integer>();
  private HashMap<String, Integer> total_decisions_ = new HashMap<String, Integer>();
  private int current_index_;
  
  public DecisionStatistics() {
    super("decisions", "Decisions", true);
  }
  
  @Override
  public void addResults() {

  }
  
  @Override
  public void generate(Map<Integer, WorldState> server_world_states, InternalFilenameHandler player_files, ServerParameters parameters) {
    // Each call writes into the column one past the current highest index, so successive runs fill
    // successive columns.
    current_index_ = getMaxIndex() + 1;
    // Cleared here so this column holds only this run's counts; the totals are never cleared.
    decisions_.clear();
    Storage storage = player_files.getStorage();
    
    if (storage != null) {
      for(Integer cycle : server_world_states.keySet()) {
        WorldState ws = server_world_states.get(cycle);
        // Only play-on cycles count, and the decision taken is the last entry of that cycle's
        // list; for example, lists ending in A, B, A give A=2 and B=1.
        if (ws.getPlayMode().isPlayOn()) {
          ArrayList<String> decisions = storage.getDecision(cycle);
          if (decisions.size() > 0) {
            String decision = decisions.get(decisions.size()-1);
            // A decision seen for the first time is stored as 1, because the default is 0
            // and is then incremented.
            int old_count = (decisions_.containsKey(decision) ? decisions_.get(decision) : 0);
            decisions_.put(decision , old_count+1);
            
            int total_old_count = (total_decisions_.containsKey(decision) ? total_decisions_.get(decision) : 0);
            total_decisions_.put(decision, total_old_count+1);
          }
        }
      }
    }
    else {
      System.err.println("Decision statistics storage is null");
    }
    
    String fill_value = new String("0");
    
    for(String decision : decisions_.keySet()) {
      addEntry(decision, decisions_.get(decision).toString(), current_index_, fill_value);
    }
    
    // This still runs when storage is null and no entry was added, with "0" as the fill value.
    fillUpTableTillIndex(current_index_, fill_value);
  }
  
  @Override
  public void addSummedResults() {
    addHeader("sum");
    
    // The sum column also goes one past the highest index, after the "sum" header.
    current_index_ = getMaxIndex() + 1;
    String fill_value = new String("0");
    System.out.println("total decisions size " + total_decisions_.size());
    for(String decision : total_decisions_.keySet()) {
      addEntry(decision, total_decisions_.get(decision).toString(), current_index_, fill_value);
    }
  }
}
