/*
 * Estimates the opponent's formation by clustering the average x positions of the eleven opponents
 * into four groups anchored on the average ball x. Each play-on state is either pushed by the
 * pre-evaluation observable or passed to update(WorldState). It feeds one x value per visible
 * opponent, plus the ball's, into statistics objects, then runs KMeans1D on the eleven means and
 * prints the cluster indices whenever the affiliation array changes. init must run first: it
 * creates the per-player statistics array and, only for coach storage, registers the observer and
 * stores the world model that the Observer callback reads.
 */
package valravio.system.tactics.coach.opponent.formation;

import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

import valravio.system.CoachSingleInstanceStorage;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.StatisticsCalculationObject;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldModel;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.clustering.KMeans1D;

public class OpponentFormationDetection implements  Observer, SingleInstance
{
  private static final String CATEGORY = "opponent-player-x-position";
  private static final int MAX_EXAMPLES = 1;

  private WorldModel world_model_;
  
  private int [] clusters_;

  StatisticsCalculationObject [] enemy_player_x_positions_;
  
  StatisticsCalculationObject ball_x_positions_ = new StatisticsCalculationObject("ball-x-position", MAX_EXAMPLES);
  
  public void update(Observable o, Object arg)
  {
    detectOpponentFormation(world_model_.getWorldState());
  }

  public void update(WorldState world_state) {
    detectOpponentFormation(world_state);
  }
  
  public void init(SingleInstanceStorage single_instance_storage)
  {
    if (single_instance_storage instanceof CoachSingleInstanceStorage) 
    {
      CoachSingleInstanceStorage coach_single_instance_storage = (CoachSingleInstanceStorage) single_instance_storage;
      coach_single_instance_storage.getWorldModelPreEvaluation().addObserver(this);
      world_model_ = coach_single_instance_storage.getWorldModel();
    }
    
    this.enemy_player_x_positions_ = new StatisticsCalculationObject[11];
    
    for (int i = 0; i < this.enemy_player_x_positions_.length; i++)
    {
      this.enemy_player_x_positions_[i] = new StatisticsCalculationObject(CATEGORY + "-" + (i + 1), MAX_EXAMPLES);
    }
    
  }  
  
  private void detectOpponentFormation(WorldState world_state)
  {
    if (world_state.getPlayMode().isPlayOn())
    {
      for (Player enemy : world_state.getEnemyPlayers())
      {
        // Uniform number N goes into slot N-1, so a number outside 1 to 11 would index outside the
        // array.
        this.enemy_player_x_positions_[enemy.getUniformNumber() - 1].update(enemy.getPosition().getX());
      }
      
      this.ball_x_positions_.update(world_state.getBall().getPosition().getX());
      
      double [] mean_pos = new double[11];
      for (int i = 0; i < mean_pos.length; i++) 
      {
        mean_pos[i] = this.enemy_player_x_positions_[i].getMeanOfSavedExamples();
      }
      double mean_ball = this.ball_x_positions_.getMeanOfSavedExamples();
      
      // initial cluster centers relative to the mean ball position
      KMeans1D kmeans = new KMeans1D(mean_pos, new double[]{mean_ball-4.0,mean_ball+2.0,mean_ball+20.0,50.0}, 9);
      int [] clusters = kmeans.getClusterAffiliations();
      // clusters_ is null until the first comparison, so the first play-on cycle always prints.
      if(!Arrays.equals(this.clusters_,clusters))
      {
        System.out.println(" C"+world_state.getCycle());
        for (int i = 0; i < mean_pos.length; i++) 
        {
          System.out.print(' ');
          System.out.print(kmeans.getClusterIndex(mean_pos[i]));
        }
        System.out.println();
        this.clusters_ = clusters;
        
      }
      
    }
  }
}
