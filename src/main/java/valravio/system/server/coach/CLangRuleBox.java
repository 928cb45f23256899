/*
 * Keeps rules and activation elements in two separate lists, each in the order added; nothing here
 * links an activation element to a rule.
 */
package valravio.system.server.coach;

import java.util.ArrayList;

public class CLangRuleBox {

    private ArrayList<CLangRule> rule_list_;

    private ArrayList<CLangActivationElement> activation_list_;

    public CLangRuleBox(){

        rule_list_ = new ArrayList<CLangRule>();

        activation_list_ = new ArrayList<CLangActivationElement>();
    }

    public void addRule(CLangRule rule){

        rule_list_.add(rule);
    }

    public void addActivationElement(CLangActivationElement activation){

        activation_list_.add(activation);
    }
}
