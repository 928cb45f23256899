package valravio.system;

import java.util.ArrayList;

import valravio.highlevel.system.HighLevelGateway;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.server.Server;
import valravio.system.server.synchronisation.Synchronisation;
import valravio.system.server.synchronisation.SynchronisationObserver;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.MovingObject;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldModel;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.log.ValraVioLogger;
import valravio.toolkit.math.SafeVector2D;

/**
 * Distributor of commands from execution to the server
 */
public class Distributor implements SynchronisationObserver
{
	private static ValraVioLogger logger = ValraVioLogger.getLogger(Distributor.class);
  private static final String COMMAND = "command";
  private StringBuilder builder_;
  private WorldModel wm_;
  private WorldState ws_before_ = new WorldState();
  private LowlevelDebug lowlevel_debug_;
  private Server server_;
  private HighLevelGateway hl_;
  private ArrayList<Command> dummy_command_list_;
  private Synchronisation synchronisation_;

  public Distributor(WorldModel wm, LowlevelDebug lowlevel_debug, Server server, HighLevelGateway hl, Synchronisation synchronisation)
  {
    wm_ = wm;
    lowlevel_debug_ = lowlevel_debug;
    server_ = server;
    hl_ = hl;
    builder_ = new StringBuilder();
    dummy_command_list_ = new ArrayList<Command>();
    synchronisation_ = synchronisation;
  }
  /**
   * Sends only state 1 commands and marks them 3, so no command goes out twice in one cycle.
   */
  private void sendCommands()
  {
    builder_.delete(0, builder_.length());

    PlayerCommandContainer container = wm_.getImpression().getPlayerCommandContainer();
    // Fills the reused list in place, which avoids creating a new list every cycle.
    container.getAllCommands(dummy_command_list_);
    for (Command command : dummy_command_list_)
    {
      int state = command.getState();
      if (state == Command.STATE_INIT) // new command
      {
        command.appendCommand(builder_);
        command.setState(Command.STATE_SENT);
      }
    }

    // An empty string is never sent.
    if ( builder_.length() != 0 )
    {
      // send all commands as 1 string to server.
      server_.send(builder_.toString());
    }

    // debug commands to log.
    if (container.getMainCommand() == null && wm_.getWorldState().getPlayMode().isPlayOn())
    {
      // think about network hole!
      synchronisation_.getStatistics().executionHole(wm_.getWorldState().getCycle());
    }
    else
    {
      // write always main command when it exists or call caused by playmode where no main command is possible
      lowlevel_debug_.addDebugInfo(COMMAND, container.getMainCommand());
    }
  }
  /**
   * Sends state 2 commands, which are held back until a see message arrives.
   */
  private void sendAfterSee()
  {
    /*
     * TODO: Observe if all commands that are send after see are turn commands
     * and process the commands accordingly.
     * I.e. don't clear them or save the current body direction to prevent from
     * offset correction after they have been performed.
     */
    builder_.delete(0, builder_.length());

    PlayerCommandContainer container = wm_.getImpression().getPlayerCommandContainer();
    container.getAllCommands(dummy_command_list_);
    for (Command command : dummy_command_list_) {
      int state = command.getState();
      if (state == Command.STATE_TO_BE_SENT_AFTER_SEE) // command to be sent after see
      {
        command.appendCommand(builder_);
        command.setState(Command.STATE_SENT);
      }
    }

    if (builder_.length() != 0)
    {
      // send all commands as 1 string to server.
        server_.send(builder_.toString());
    }
  }
  /**
   * Snapshot first, then decide, then compare; the snapshot makes it possible to log any world
   * changes caused by the decision.
   */
  private void startExecution()
  {
    try {
      // save current worldstate to decide what has changed in excution
      wm_.getWorldState().writeInto( ws_before_ );
      hl_.decide("decide");
      /*
       * Check whether something unwanted has changed during/by the execution
       */
      checkWorldStates();
    } catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Ends the whole JVM, including any other agents running in it.
	 */
	private void timeOver()
	{
		System.exit(0);
	}
  @Override
  public synchronized void notifyObserver(int message_type)
  {
    // message types are the synchronisation states
    switch (message_type)
    {
      case 2:
        sendAfterSee();
        break;
      case 5:
        startExecution();
        break;
      case 6:
        // send commands to server
        sendCommands();
        break;
      case 8:
        timeOver();
        break;
      case 9:
        startExecution();
        break;
      case 11:
        startExecution();
        break;
      default:
        break;
    }
  }
  /**
   * Only logs warnings; it never restores the snapshot.
   */
  private void checkWorldStates()
  {
    for (Player player : ws_before_.getEnemyPlayers())
    {
      Player comp_player = wm_.getWorldState().getPlayer(player.getAbstraction());
      checkMovingObject(player, comp_player);
    }

    for (Player player : ws_before_.getOwnPlayers())
    {
      Player comp_player = wm_.getWorldState().getPlayer(player.getAbstraction());
      checkMovingObject( player, comp_player);
    }
		if (ws_before_.getCycle() != wm_.getWorldState().getCycle())
    {
			logger.warn("Cycle %d changed to %d.", ws_before_.getCycle(), wm_.getWorldState().getCycle());
		}
    {
      //TODO add accuracy to equals.

      Ball ball = wm_.getWorldState().getBall();
      Ball comp_ball = ws_before_.getBall();
      checkMovingObject(ball, comp_ball);
    }
  }

  /**
   * Exact equals, so any rounding during execution is also logged as a change.
   */
  private void checkMovingObject(MovingObject object, MovingObject comp_object)
  {

    // not same player
    SafeVector2D pos = object.getPosition();
    SafeVector2D comp_pos = comp_object.getPosition();
    if (object == comp_object)
    {
      logger.warn("Saved moving object %d is same reference!", object.getAbstraction());
    }

    if (!pos.equals(comp_pos))
    {
      logger.warn("Cycle %d: Abstracion %d position changed!", ws_before_.getCycle(), object.getAbstraction());
    }

    {
      //TODO add accuracy to equals.
      SafeVector2D vec = object.getVelocity();
      SafeVector2D comp_vec = comp_object.getVelocity();
      if (!vec.equals(comp_vec)) {
        logger.warn("Cycle %d: Abstracion %d velocity changed!", ws_before_.getCycle(), object.getAbstraction());
      }
    }
  }
}
