/*
 * Defines a Plan whose three condition terms all take no arguments, with Self recorded only as an
 * incoming parameter. The check methods return the inherited condition objects' results.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class beeStandard extends Plan {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1;

    /**
     * @param prolog The prolog object that should be used when checking
     *               conditions.
     */
    public beeStandard(Prolog prolog) {
        super(prolog);
        
        internal_name_ = "beeStandard";
        // Lists Self as an incoming parameter. Unlike the two-argument plans, no name conversion
        // is added, and the precondition below has no argument list.
        incoming_parameters_.add("Self");
        
        setPrecondition("beestandard_pre");
        setPostcondition("beestandard_post");
        setInvariant("beestandard_inv");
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
        // Maps the invariant's boolean result to 1 or -1.
        return invariants_.checkCondition() ? 1 : -1;
    }
}
