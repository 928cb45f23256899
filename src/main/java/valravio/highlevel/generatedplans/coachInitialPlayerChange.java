/*
 * Defines a parameterless Plan whose three conditions are argument-free terms registered with the
 * superclass. Each check forwards to the inherited condition object, so all checking logic lives
 * in the superclass and the condition terms it was given.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class coachInitialPlayerChange extends Plan {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1;

    /**
     * @param prolog The prolog object that should be used when checking
     *               conditions.
     */
    public coachInitialPlayerChange(Prolog prolog) {
        super(prolog);
        
        internal_name_ = "coachInitialPlayerChange";
        
        // No name conversions or incoming parameters are set, so these terms are used exactly as
        // written, without arguments.
        setPrecondition("coachinitialplayerchange_pre");
        setPostcondition("coachinitialplayerchange_post");
        setInvariant("coachinitialplayerchange_inv");
    }

    @Override
    public boolean checkPreconditions() {
        return preconditions_.checkCondition();
    }

    @Override
    public boolean checkPostconditions() {
        return postconditions_.checkCondition();
    }

    @Override
    public int checkInvariants() {
        // Encodes the invariant as 1 when true and -1 when false.
        return invariants_.checkCondition() ? 1 : -1;
    }
}
