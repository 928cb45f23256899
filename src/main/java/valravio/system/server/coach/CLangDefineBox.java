/*
 * Gathers the items of one clang define: conditions, actions, directives, regions and rules, each
 * list in the order items were added. It also holds names placed at given positions and an action
 * name.
 */
package valravio.system.server.coach;

import java.util.ArrayList;

public class CLangDefineBox {

    private ArrayList<CLangCondition> condition_list_;

    private ArrayList<CLangAction> action_list_;

    private ArrayList<CLangDirective> directive_list_;

    private ArrayList<CLangRegion> region_list_;

    private ArrayList<CLangRule> rule_list_;

    private ArrayList<String> define_list_;

    private String action_name_;

    public CLangDefineBox() {

        condition_list_ = new ArrayList<CLangCondition>();

        action_list_ = new ArrayList<CLangAction>();

        directive_list_ = new ArrayList<CLangDirective>();

        region_list_ = new ArrayList<CLangRegion>();

        rule_list_ = new ArrayList<CLangRule>();

        define_list_ = new ArrayList<String>();
    }

    public void addCondition(CLangCondition condition){

        condition_list_.add(condition);
    }

    public void addAction(CLangAction action){

        action_list_.add(action);
    }

    public void addDirective(CLangDirective directive){

        directive_list_.add(directive);
    }

    public void addRegion(CLangRegion region){

        region_list_.add(region);
    }

    public void addRule(CLangRule rule){

        rule_list_.add(rule);
    }

    /**
     * This inserts at position id and shifts later names up rather than appending. id must lie
     * between 0 and the current size: adding ids 0, 1, 2 in order works, but adding id 1 to an
     * empty box throws IndexOutOfBoundsException.
     */
    public void addDefine(int id, String name){

        define_list_.add(id, name);
    }

    public void setActionName(String name){

        action_name_ = name;
    }
}
