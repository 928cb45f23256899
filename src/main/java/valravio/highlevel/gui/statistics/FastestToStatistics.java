/*
 * Compares the intercept-cycle estimates drawn from a player's world states with those drawn from
 * the server's. For each server state that has a player state of the same cycle, the two are
 * loaded into separate FastestTo calculators, and the absolute differences of their minimum
 * intercept cycles are averaged. The result is a single table row, "MAE ", with two decimals.
 */
package valravio.highlevel.gui.statistics;

import java.util.Map;

import valravio.system.InternalFilenameHandler;
import valravio.system.ValraVioInitialisationException;
import valravio.system.TestSingleInstanceStorage;
import valravio.system.lowlevel.FastestTo;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.WorldState;

public class FastestToStatistics extends TableStatistic<String, String> implements PlayerStatistic {
  private String game_system_file_;
  
  public FastestToStatistics(String game_system_file) {
    super("fastest_to", "FastesttTo Cycles");
    game_system_file_ = game_system_file;
  }
  
  @Override
  public void generate(Map<Integer, WorldState> server_world_states, InternalFilenameHandler player_files, ServerParameters parameters) {
    double error_sum = 0.0;
    int cycle_count = 0;
    
    Map<Integer, WorldState> player_world_states = player_files.getWorldStates();
    // Without player world states, no row is added.
    if (player_world_states == null) {
      return;
    }
    
    try {
      TestSingleInstanceStorage sis = new TestSingleInstanceStorage(game_system_file_);
      FastestTo server_fastestTo = new FastestTo(sis.getLowlevelCalc(), parameters);
      FastestTo player_fastestTo = new FastestTo(sis.getLowlevelCalc(), parameters);
      
      for(WorldState server_ws : server_world_states.values()) {
        WorldState player_ws = player_world_states.get(server_ws.getCycle());
        
        server_fastestTo.reset(server_ws);
        if (player_ws != null) {
          player_fastestTo.reset(player_ws);
          int server_min = server_fastestTo.getMinInterceptCycles(true);
          int player_min = player_fastestTo.getMinInterceptCycles(true);
          // A pair where either estimate is 300 or more is left out of both the sum and the count.
          // For example, server 5 and player 7 add 2, and with a second pair of 10 and 10 the row
          // shows 1.00.
          if (server_min < 300 && player_min < 300) {
            error_sum += (double) Math.abs(player_min - server_min);
            cycle_count++;
          }
        }
      }
  
      addEntry(String.format("MAE "), String.format("%.2f", error_sum / cycle_count));
    }
    catch (ValraVioInitialisationException exc) {
      System.err.println(exc.getMessage());
    }
  }
  
  @Override
  public void addResults() {
  }
  
  @Override
  public void addSummedResults() {
  }
}
