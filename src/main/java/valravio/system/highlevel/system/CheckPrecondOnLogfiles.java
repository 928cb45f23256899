package valravio.system.highlevel.system;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import valravio.highlevel.gui.ServerReaderHandler;
import valravio.highlevel.gui.SketchToPlanAgent;
import valravio.highlevel.system.HighLevelGateway;
import valravio.highlevel.system.yprolog.ConditionsCall;
import valravio.system.ConcreteAgent;
import valravio.system.ValraVioInitialisationException;
import valravio.system.highlevel.decisionmaking.SketchToPlanDecisionMaking;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

/**
 * Implementation to run CheckPrecondition class over all situation in a given log file (*.rcg).
 * Note only offensive situations are check!
 */
public class CheckPrecondOnLogfiles {
  
  ServerParameters server_parameters_;

  /**
   * Mapping cycle number to world state
   */
  Map<Integer, WorldState> server_world_states_;

  /**
   * Implements a reader for logfiles
   */
  ServerReaderHandler log_reader_;

  /**
   * Holds the name of the current logfile
   */
  String rcgFileName_;
  
  /**
   * Mapping from rcg file to matched plans
   */
  CheckOnLogResultStorage resultStorage_;
  
  /**
   * Cstr
   * 
   * @param logfile       logfile (*.rcg), NOT compressed logfile (*.rcg.gz) is acceptable.
   * @param resultStorage link to storage to store the results
   */
  public CheckPrecondOnLogfiles( File logfile, CheckOnLogResultStorage resultStorage ) {
    server_parameters_ = null;
    server_world_states_ = null;
    log_reader_ = null;
    rcgFileName_ = null;
    resultStorage_ = null;
    
    // Removes the last four characters, the ".rcg" extension, to get the name under which results
    // are stored.
    rcgFileName_ = logfile.getName().substring(0, logfile.getName().length() - 4);
    getWorldStates(logfile);
    resultStorage_ = resultStorage;
    
  }

  /**
   * 
   * Fill server_world_states_ and server_parameters_ with information about the given logfile.
   * Create a instance of ServerReaderHandler to read the logfile.
   * Note: compressed (*.rcg.gz) logfiles are NOT acceptable!
   * 
   * @param logfile         logfile (*.rcg), NOT compressed logfile (*.rcg.gz) is acceptable.
   */
  private void getWorldStates(File logfile){
    // On a read error the states stay null, and checkPrecondition will then fail.
    try {
      log_reader_ = new ServerReaderHandler(logfile.getPath(), false);
      server_world_states_ = log_reader_.getWorldStates();
      server_parameters_   = log_reader_.getServerParameters();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }


  
  /**
   * Implements the magic via SketchToPlanAgent (without GUI).
   *  
   * 
   * @param planNames     List of plan names
   * @throws ValraVioInitialisationException 
   */
  public void checkPrecondition(ArrayList<String> planNames) throws ValraVioInitialisationException {
    ConcreteAgent concreteAgent = new ConcreteAgent( "ValraVio", 1, "others" );
  
    SketchToPlanAgent agent;
    agent = new SketchToPlanAgent( "ValraVio", 1, log_reader_, log_reader_, planNames, resultStorage_, rcgFileName_);


    int nr_of_offensive_situations = 0;
    
    // This first pass counts offensive situations, and that count is stored as the evaluated
    // cycles for the file.
    for ( WorldState world_state : server_world_states_.values() ) {
         if (isOffensive(world_state, concreteAgent)) {
           nr_of_offensive_situations++;
         }
    }
    if (nr_of_offensive_situations != 0) {
    	System.out.println("Error! #offensive situation = "+nr_of_offensive_situations);
    }
    
    if (resultStorage_ == null) {
      System.out.println("Error! result_storeage_ == null");
    }
    if (rcgFileName_ == null ){
      System.out.println("Error! rcgFilename_ == null");
    }

    // Throws when the storage is null, even after the message above.
    resultStorage_.setEvaluatedCycles(rcgFileName_, nr_of_offensive_situations);

    for ( WorldState world_state : server_world_states_.values() ) {
        //set the actual cycle 
        int  cycle = world_state.getCycle();   
        PlayMode play_mode = world_state.getPlayMode(); 
      if(isOffensive(world_state, concreteAgent)) {
        // The counter goes on increasing here, but nothing reads it after this point.
        nr_of_offensive_situations++;
        SketchToPlanDecisionMaking.setCycle(cycle);
        // DEBUG: set speed of player = 0
               ArrayList<Player> players =new ArrayList<Player>();
               world_state.getValidPlayers(players);
               for(Player player : players){
                       // Velocities are set to zero, so only positions count when the plan
                       // decision is recalculated.
                       player.setVelocity(new SafeVector2D(0.0, 0.0));
               }
               world_state.getBall().setVelocity(new SafeVector2D(0.0, 0.0));
        // DEBUG: reset timer
                        SketchAndPlanGenerator.setStartTime(System.nanoTime());
        // DEBUG: use plan
               agent.recalculateSingleDecision(cycle, play_mode, updateTimestamp(world_state));
      }
    }
    
  }
  
  
  /**
   * Update the timestamps of a world state
   * @param world_state
   * @return
   */
  private WorldState updateTimestamp(WorldState world_state) {
    Player updatePlayer = null;
    // Update the timestamp of all players
    for(int i=1; i<12; i++){
      updatePlayer = world_state.getPlayer(i);
      updatePlayer.setTimestamp(world_state.getCycle());
      updatePlayer = world_state.getPlayer(-i);
      updatePlayer.setTimestamp(world_state.getCycle());
    }
    Ball updateBall = world_state.getBall();
    
    // Update the timestamp of the ball
    updateBall.setTimestamp(world_state.getCycle());
    return world_state;
  }
  
  /**
   * 
   * Quick-N-Dirty implementation used to check if the given situation in the
   * world_model represents an offensive-situation. 
   * 
   * @param ws                  world model
   * @param concreteAgent       concrete high-level agent
   * 
   * @return true if it's an offensive-situation, otherwise false.
   */
  private boolean isOffensive(WorldState ws, ConcreteAgent concreteAgent) {
    int cycle = ws.getCycle();   
    PlayMode play_mode = ws.getPlayMode();

    // The agent's world state is replaced, so all the condition checks below are evaluated on this
    // snapshot.
    concreteAgent.setWorldState(ws, play_mode, cycle);

    HighLevelGateway hlGateway = concreteAgent.getHighLevelGateway();

    ConditionsCall condCall = hlGateway.getConditionsGateway();

    Object[] enemyHalf = new Object[1];
    enemyHalf[0] = new Integer(0);
    int result1 = condCall.checkCondition( "ownTeamHasBall", false );
    int result2 = condCall.checkCondition( "withinEnemyHalf", false, enemyHalf);
    boolean result3 = false;
    // Requires the ball to be more than 31 units along x and within 29 units of the centre line in
    // y.
    if ( ws.getBall().getPosition().getX() > 31 ) {
      result3 = true;
    }
    int result4 = condCall.checkCondition( "isPlayOn", false );

    boolean result5 = false;
    if ( Math.abs( ws.getBall().getPosition().getY() ) < 29 ) {
      result5 = true;
    }
    
    boolean result6 = false;
    Object[] striker = new Object[1];
    for ( Player player : ws.getOwnPlayers() ) {
      striker[0] = new Integer( player.getAbstraction() );
      // a condition result of 1 means the condition holds
      if ( condCall.checkCondition( "striker", false, striker ) == 1
              && condCall.checkCondition( "hasBall", false, striker ) == 1 ) {
        result6 = true;
        break;
      }
    }

    
    return (result1 == 1 && result2 == 1
            && result3 && result4 == 1
            && result5 && result6 );
  }
}
