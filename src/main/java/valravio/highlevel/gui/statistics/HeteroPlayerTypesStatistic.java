/*
 * generate acts only on the cycle-1 state and adds to a counter that is never reset. addResults
 * writes that counter as the single "Same Classified" row.
 */
package valravio.highlevel.gui.statistics;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

/**
 * Counts the pairs of own and enemy players having the same hetero player type in cycle 1.
 */
public class HeteroPlayerTypesStatistic extends TableStatistic<String, Integer> implements ServerStatistic {
  private int same_classified_;
  
  public HeteroPlayerTypesStatistic() {
    super("hetero_players", "Hetero Player Types Statistic");
  }
  
  public void generate(WorldState world_state, ServerParameters parameters) {
    // Every own player is compared with every enemy, so 3 own and 2 enemy players all of one type
    // give 6.
    if (world_state.getCycle() == 1) {
      for(Player player : world_state.getOwnPlayers()) {
        for(Player enemy : world_state.getEnemyPlayers()) {
          if (player.getHeteroPlayerType() == enemy.getHeteroPlayerType()) {
            same_classified_++;
          }
        }
      }
    }
  }
    
  public void addResults() {
    addEntry("Same Classified", same_classified_);
  }
}
