/*
 * Pairs an on/off flag, which starts false, with a list of rule ids; both are replaced through
 * setters.
 */
package valravio.system.server.coach;

public class CLangActivationElement {

    private boolean rule_on_ = false;

    private CLangIdList rule_list_;

    public CLangActivationElement() {

    }

    public void setRuleOn(boolean on){

        rule_on_ = on;
    }

    public void setRuleList(CLangIdList rule_list){

        rule_list_ = rule_list;
    }
}
