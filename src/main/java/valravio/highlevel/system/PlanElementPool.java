package valravio.highlevel.system;

import java.util.HashMap;

import valravio.highlevel.system.components.Action;
import valravio.highlevel.system.components.Plan;
import valravio.highlevel.system.components.PlanElement;
import valravio.highlevel.system.components.PlanElementNode;

/**
 * Registry of prototypes keyed by internal name. Callers only ever get clones, so the stored
 * prototypes stay unchanged.
 */
public final class PlanElementPool {

  
  /**
   * Actions live in both maps, so they can be fetched as an Action or as a general plan element.
   * Adding an element with the same name replaces the earlier one in pool_ only.
   */
  private HashMap<String, Action> action_pool_ = 
      new HashMap<String, Action>(INITIAL_MAP_SIZE);
  private HashMap<String, PlanElement> pool_ = 
      new HashMap<String, PlanElement>(INITIAL_MAP_SIZE);
  
  /**
   * Declared below the maps but still usable there, because it is a compile-time constant.
   */
  private static final int INITIAL_MAP_SIZE = 256;
  
  public PlanElementPool() {
    ;
  }
  
  /**
   * Adds an action to the pool.
   * @param action New content of the pool
   */
  public void addAction(Action action) {
    String name = action.getInternalName();
    action_pool_.put(name, action);
    pool_.put(name, action);
  }
  
  /**
   * Returns a clone of the action.
   * 
   * @param internal_name Identifies the action
   * @return an action, <code>null</code> if action is unknown.
   */
  public Action getAction(String internal_name) {
    if (action_pool_.containsKey(internal_name)) {
      return action_pool_.get(internal_name).clone();
    }
    else {
      return null;
    }
  }
  
  /**
   * Adds a plan element to the pool
   * @param element Is stored in the pool
   */
  public void addPlanElement(PlanElement element) {
    // A null element is reported on standard error and not stored.
    if (element != null) {
      if (element instanceof Plan) {
        Plan plan = (Plan) element;
      }
      pool_.put(element.getInternalName(), element);
    }
    else {
      System.err.println("null argument in PlanElementPool addPlanElement");
    }
  }
  
  /**
   * Fetches a plan element from the pool. If the element is a plan,
   * it will be cloned by the <code>clone</code> method.
   * @param internal_name Identifies the plan element
   * @return A plan element, <code>null</code> if element is unknown
   */
  public PlanElement getPlanElement(String internal_name) {
    return getPlanElement(internal_name, null);
  }
  
  /**
   * Fetches a plan element from the pool. If the element is a plan,
   * it will be cloned by the <code>clone</code> method.
   * @param internal_name Identifies the plan element
   * @param plan_parent Parent of the new plan. <code>null</code> for no parent
   * @return A plan element, <code>null</code> if element is unknown
   */
  public PlanElement getPlanElement(
      String internal_name, 
      PlanElementNode plan_parent) {
    PlanElement element = pool_.get(internal_name);
    
    if (element == null) {
      return element;
    }
    PlanElement clone;
    // Plans are cloned with the given parent, so the copy hangs under the caller's node. Other
    // elements use their plain clone.
    if (element instanceof Plan) {
      clone = ((Plan) element).clone(plan_parent);
    }
    else {
      clone = element.clone();
    }    
    return clone;
  }
  
  /**
   * 
   * @param internal_name Identifies the plan element.
   * @return Returns whether the pool contains a plan element for
   * the <code>internal_name</code> or not
   */
  public boolean containsElement(String internal_name) {
    return pool_.containsKey(internal_name);    
  }
  
}
