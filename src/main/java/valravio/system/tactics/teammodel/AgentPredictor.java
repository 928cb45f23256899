/*
 * Base for predictors that forecast one player's movement and command from the current and
 * previous world states. A caller first runs the public initialize. It stores the abstraction,
 * team name and storage, then hands the extra arguments to the subclass's own initialize. The
 * protected getters rely on those stored values.
 */
package valravio.system.tactics.teammodel;

import valravio.system.ValraVioInitialisationException;
import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstanceStorage;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

/**
 * This abstract class is referred to as a predictor. It predicts the movement
 * and the commands of a single player.
 */
public abstract class AgentPredictor
{

  // //////////////////////////////////////////////////////////////////
  // Methods

  public abstract void predictMovement(WorldState ws, WorldState old_ws,
      Vector2D movement);

  public abstract void predictCommand(WorldState ws, WorldState old_ws,
      PlayerCommandContainer container);

  // //////////////////////////////////////////////////////////////////
  // Init

  public void initialize(int abstraction, String teamname,
      SingleInstanceStorage single_instance_storage, String... args)
      throws ValraVioInitialisationException
  {
    abstraction_ = abstraction;
    single_instance_storage_ = single_instance_storage;
    teamname_ = teamname;
    // The fields are set before this hook runs, so a subclass can already use the getters inside
    // it.
    initialize(args);
  }

  protected abstract void initialize(String... args)
      throws ValraVioInitialisationException;

  // //////////////////////////////////////////////////////////////////
  // Access
  
  protected SingleInstanceStorage getSingleInstanceStorage() {
      return single_instance_storage_;
  }

  protected int getUnum() {
      // The abstraction is signed (TeamModel gives own players positive values and enemies
      // negative ones), so -3 gives uniform number 3.
      return Math.abs(abstraction_);
  }
  
  protected PlayerRole getRole() {
      // Asks the game system for the role of the uniform number, so abstractions 3 and -3 get the
      // same role.
      return single_instance_storage_.getGameSystem().getRole(getUnum());
  }
  
  protected int getAbstraction() {
      return abstraction_;
  }
  
  protected String getTeam() {
      return teamname_;
  }
  
  // //////////////////////////////////////////////////////////////////
  // Members

  private int abstraction_;

  private String teamname_;
  private SingleInstanceStorage single_instance_storage_;

}
