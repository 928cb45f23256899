package valravio.highlevel.system.yprolog;

import valravio.highlevel.system.components.YPrologDynamicCondition;

/**
 * The Java side of conditions_call(Name, [Args]): evaluates a named condition for the engine.
 */
public interface ConditionsCall
{
  /**
   * Evaluates condition with objects (Integer, Double, String, or Term for unbound variables and
   * compounds). to_unify is true when some Term was passed and may be bound by the condition.
   *
   * @return 1 true, 0 false, -1 undefined, -2 bound and no more solutions, 2 bound and more
   *         solutions on backtracking
   */
  int checkCondition(String condition, boolean to_unify, Object... objects);

  /** Adds a condition whose evaluation is fixed for a time window. */
  void addDynamicCondition(YPrologDynamicCondition condition);
}
