package valravio.highlevel.system.xmlhandler;

import valravio.highlevel.gui.project.poolhandler.ConditionPoolHandler;
import valravio.highlevel.gui.project.poolhandler.PlanElementPoolHandler;

/**
 * Refactor handlers can change refactor conditions and actions
 * of all files that use the old entities.
 */
public interface RefactorHandler
{
    /**
     * Replace all occurrences of the old condition with the name of the
     * new condition in the file.
     * @param old_condition Name of the old condition.
     * @param new_condition Name of the new condition.
     * @param pool Pool handler containing both conditions.
     */
    public void refactorCondition(
            String old_condition,
            String new_condition,
            ConditionPoolHandler pool);
    
    /**
     * Replace all occurrences of old plan_element with the name of the
     * new plan_element in the file.
     * @param old_plan_element Name of the old plan_element.
     * @param new_plan_element Name of the new plan_element.
     * @param pool Pool handler containing both plan elements.
     */
    public void refactorPlanElement(
            String old_plan_element,
            String new_plan_element,
            PlanElementPoolHandler pool);
    
    /**
     * Returns the filename without its path.
     * @return Filename without its path.
     */
    public String getSimpleFilename();
}
