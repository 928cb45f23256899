/*
 * Sets up a Plan whose precondition takes the arguments Self and Ball, while the postcondition and
 * invariant take none. All three checks delegate to the inherited condition objects that the
 * constructor configures.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class bee extends Plan {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1;

    /**
     * @param prolog The prolog object that should be used when checking
     *               conditions.
     */
    public bee(Prolog prolog) {
        super(prolog);
        
        internal_name_ = "bee";
        // Gives the two precondition arguments their variable names, Self as X0 and Ball as X1,
        // matching the names inside the precondition term.
        param_name_conversions_.put("Self", "X0");
        param_name_conversions_.put("Ball", "X1");
        
        setPrecondition("bee_pre(Self,Ball)");
        setPostcondition("bee_post");
        setInvariant("bee_inv");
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
        // Returns 1 for a holding invariant and -1 otherwise.
        return invariants_.checkCondition() ? 1 : -1;
    }
}
