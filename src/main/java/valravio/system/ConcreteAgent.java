package valravio.system;

import java.util.HashMap;

import valravio.highlevel.system.HighLevelGateway;
import valravio.highlevel.system.Storage;
import valravio.system.server.synchronisation.StoppedTimeHandler;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.WorldState;

// Agent with fixed example parameters.
// It holds convenience functions for creating functional soccerplayers
// for testing purpose only.
public class ConcreteAgent extends AbstractAgent
{
  /**
   * Writes network-style logs (logtype 1); used when the agent is built with full storage or
   * through the constructors that take no flag.
   */
  public static final HashMap<String, ProgramArgument> ARGS =
    Main.setParameters(new String[] {
      "-game-system", "data/game-systems/graz09.xml",
      "-playertype", "0",
      "-port", "6000", "-host", "127.0.0.1",
      "-logtype", "1", "-version", "12.0",
      "-loglevel", "1155"});
  /**
   * Same as ARGS except logtype 2; chosen by the four-argument constructor when full_storage is
   * false.
   */
  public static final HashMap<String, ProgramArgument> RECALC_ARGS =
    Main.setParameters(new String[] {
      "-game-system", "data/game-systems/graz09.xml",
      "-playertype", "0",
      "-port", "6000", "-host", "127.0.0.1",
      "-logtype", "2", "-version", "12.0",
      "-loglevel", "1155"});
  /**
   * Static, so every ConcreteAgent in one JVM shares the team and agent number written by the most
   * recent constructor.
   */
  protected static String team_; // Own team name
  protected static int agent_nr_; // Own agent number
  protected boolean full_storage_ = false;
  protected Storage storage_; // Storage Object from HHL
  protected SingleInstanceStorage sis_; // SIS Object to access all singleton
  // Stores team and agent number before the constructor of AbstractAgent is called,
  // which must be the first statement in the constructors
  private static String init(String team, int agent_nr)
  {
    team_ = team;
    agent_nr_ = agent_nr;
    return team_;
  }
  private ConcreteAgent(String own_team, String enemy_team, boolean full_storage) throws
      ValraVioInitialisationException
  {
    // full_storage_ is assigned after super returns, so anything the superclass constructor calls
    // sees it as false.
    super(full_storage ? ARGS : RECALC_ARGS);
    full_storage_ = full_storage;
    init(own_team, enemy_team);
  }
  private ConcreteAgent(String own_team, String enemy_team) throws
      ValraVioInitialisationException
  {
    super(ARGS);
    init(own_team, enemy_team);
  }
  /**
   * Must run after the superclass constructor, because the single instance storage is only
   * available then.
   */
  private void init(String own_team, String enemy_team)
  {
    sis_ = getSingleInstanceStorage();
    // Uses the static team_ rather than own_team; both hold the same value because of the static
    // init call.
    sis_.getGameInfo().setTeamNames(team_, enemy_team);
    sis_.getGameInfo().setEnemyTeamName(enemy_team);
    sis_.getTeamModel().setTeams(team_, enemy_team);// Adding StoppedTimeHandler to make stopped time possible
    // TODO: Move this somewhere more fitting
    StoppedTimeHandler time_handler = new StoppedTimeHandler();
    sis_.getHighLevelGateway().addTimeEventListener(time_handler);
    storage_ = sis_.getHighLevelGateway().getStorage();
  }
  public ConcreteAgent(String team, int agent_nr, String enemy_team, boolean full_storage) throws
      ValraVioInitialisationException
  {
    // Static init runs first so that team_ and agent_nr_ are set when AbstractAgent calls connect.
    this(ConcreteAgent.init(team, agent_nr), enemy_team, full_storage);
  } // Constructor
  public ConcreteAgent(String team, int agent_nr, String enemy_team) throws
      ValraVioInitialisationException
  {
    this(ConcreteAgent.init(team, agent_nr), enemy_team);
  } // Constructor
  /**
   * Does not touch team_ or agent_nr_; connect uses whatever values a previous instance left, or
   * null and 0.
   */
  public ConcreteAgent(HashMap<String, ProgramArgument> program_arguments) throws
      ValraVioInitialisationException
  {
    super(program_arguments);
  }// Constructor for recording
  // called by abstract agent
  // does not connect, only sets team name and agent number
  protected void connect(HashMap<String, ProgramArgument> program_arguments)
  {
    game_info_.setTeamName(team_);
    System.out.println("Setting team " + team_);
    game_info_.setAbstraction(agent_nr_);
  } // connect

  public void run()
  {
  }

  /**
   * Time is advanced before the world state is replaced, so listeners on the gateway see the new
   * cycle first.
   */
  public void setWorldState(WorldState ws, PlayMode play_mode, int cycle)
  {
    // The second argument, 0, is passed as given for every play mode.
    ws.setPlayMode(play_mode.getPlayMode(), 0);
    HighLevelGateway hl = sis_.getHighLevelGateway();
    hl.setTime(cycle); // tell hhl that timecyle is new
    sis_.getWorldModel().setFullWorldState(ws, cycle);
  }

  public Storage getStorage()
  {
    return storage_;
  }
  public boolean isFullStorage()
  {
    return full_storage_;
  }
}
