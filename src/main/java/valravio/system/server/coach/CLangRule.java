/*
 * Describes one clang rule: a name, an active flag that starts false, a direction flag, an id
 * list, a condition, and ordered lists of directives and nested rules. Because a rule can hold
 * other rules, rules can form a tree. isActive is the only getter; everything else is only written
 * through setters and adders.
 */
package valravio.system.server.coach;

import java.util.ArrayList;

public class CLangRule {

    private boolean is_active_;

    private String name_;

    private boolean direc_;

    private CLangIdList id_list_;

    private CLangCondition condition_;

    private ArrayList<CLangDirective> directives_;

    private ArrayList<CLangRule> rules_;

    public CLangRule() {

        is_active_ = false;

        directives_ = new ArrayList<CLangDirective>();

        rules_ = new ArrayList<CLangRule>();

    }

    public void setActive(boolean is_active){

        is_active_ = is_active;
    }

    public boolean isActive(){

        return is_active_;
    }

    public void setRuleName(String name){

        name_ = name;
    }

    public void setDirec(boolean direc){

        direc_ = direc;
    }

    public void setIdList(CLangIdList id_list){

        id_list_ = id_list;
    }

    public void setCondition(CLangCondition condition){

        condition_ = condition;
    }

    public void addDirective(CLangDirective directive){

        directives_.add(directive);
    }

    public void addRule(CLangRule rule){

        rules_.add(rule);
    }
}
