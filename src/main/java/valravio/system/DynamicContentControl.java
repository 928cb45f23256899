/*
 * Forwards dynamic conditions and actions to the high-level gateway. init takes the gateway, game
 * info and world model from the shared storage and must run before any other call.
 * buildExecutionMap looks up, by reflection, a public method named "cover" that takes one int on
 * the given execution object. addDynamicAction later hands that method, with its preconditions,
 * validity and parameters, to the gateway under the type "decide". setPlayMode registers three
 * timed conditions while the own team has a standard kick.
 */
package valravio.system;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.HighLevelGateway;
import valravio.system.server.coach.CLangAdviceBox;
import valravio.system.server.coach.CLangCondition;
import valravio.system.server.coach.CLangToken;
import valravio.system.worldmodel.WorldModel;

public class DynamicContentControl implements SingleInstance
{
  public static final String COVER = "cover";
  private static final String COVER_METHOD_NAME = "cover";
  private static final Class<?>[] COVER_METHOD_PARAMETERS = {int.class};
  private static final int PLAY_FOR_TIME = 83;
  private static final String NOT_ALLOWED_TO_KICK = "!allowedToKick";
  private static final int TIME_TO_START_POSITIONING = 49;
  private static final String NOT_ALLOWED_TO_POSITION = "!allowedToPosition";
  public static final int TIME_TO_SEND_GOALKICK_POSITION = 47;
  public static final String NOT_ALLOWED_TO_SEND_GOALKICK_POSITION = "!allowedToSendGoalkickPosition";
  /**
   * Maps an action id to the reflected method it runs; stays null until buildExecutionMap is
   * called.
   */
  private HashMap<String, Method> execution_map_;
  private HighLevelGateway hl_;
  private WorldModel world_model_;
  private GameInfo gi_;
  private String standard_type_;
  
  @Override
  public void init(SingleInstanceStorage single_instance_storage)
  {
    // Type under which addDynamicAction registers every action with the gateway.
    standard_type_ = "decide";
    hl_ = single_instance_storage.getHighLevelGateway();
    gi_ = single_instance_storage.getGameInfo();
    world_model_ = single_instance_storage.getWorldModel();
  }
  public void buildExecutionMap(Execution execute)
  {
    // Rebuilding replaces any earlier map. If the lookup fails, the error is printed and the map
    // stays empty, so a later lookup of COVER gives null.
    execution_map_ = new HashMap<String, Method>();
    try
    {
      execution_map_.put(DynamicContentControl.COVER,
        execute.getClass().
        getMethod(DynamicContentControl.COVER_METHOD_NAME, DynamicContentControl.COVER_METHOD_PARAMETERS));
    }
    catch (SecurityException ex)
    {
      System.err.println(ex.toString() + "\n" + ex.getMessage());
    }
    catch (NoSuchMethodException ex)
    {
      System.err.println(ex.toString() + "\n" + ex.getMessage());
    }
  }
  public void addDynamicCondition(int validity_period, String condition, Object... objects)
  {
    hl_.addDynamicCondition(validity_period, condition, objects);
  }
  public void setPlayMode(int playmode, int cycle)
  {
    //TODO: more general
    if (world_model_.getWorldState().getPlayMode().isStandardKickOwn())
    {
      // Each condition gets its own validity period as the first argument; the first two also
      // carry this agent's abstraction.
      hl_.addDynamicCondition(DynamicContentControl.PLAY_FOR_TIME, DynamicContentControl.NOT_ALLOWED_TO_KICK,
                                gi_.getAbstraction());
      hl_.addDynamicCondition(DynamicContentControl.TIME_TO_START_POSITIONING, 
    		  DynamicContentControl.NOT_ALLOWED_TO_POSITION, gi_.getAbstraction());
      hl_.addDynamicCondition(DynamicContentControl.TIME_TO_SEND_GOALKICK_POSITION, DynamicContentControl.NOT_ALLOWED_TO_SEND_GOALKICK_POSITION);
    }
  }
  public void addDynamicAction(String id, String[] preconditions, int validity, Object... params)
  {
    // An id with no entry yields a null method, and that null is still passed on to the gateway.
    Method method = execution_map_.get(id);
    hl_.addDynamicAction(standard_type_, id, preconditions, validity, method, params);
  }
  public void addDynamicAction(CLangAdviceBox advices)
  {
    for (CLangToken token : advices.getTokens())
    {
      // Turns each token's preconditions into an array of condition strings, in the token's order.
      ArrayList<CLangCondition> preconditions = token.getPreconditions();
      String[] pres = new String[preconditions.size()];
      for (int i = 0; i < preconditions.size(); i++)
      {
        pres[i] = preconditions.get(i).getCondition();
      }
    }
  }
}
