package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

/**
 * Plan whose invariant, unlike the other plans, takes the Self argument.
 */
public class defender extends Plan {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1;

    /**
     * @param prolog The prolog object that should be used when checking
     *               conditions.
     */
    public defender(Prolog prolog) {
        super(prolog);
        
        internal_name_ = "defender";
        // Self binds X0 and Ball binds X1; checkInvariants reads X0, so this mapping must stay in
        // place.
        param_name_conversions_.put("Self", "X0");
        param_name_conversions_.put("Ball", "X1");
        
        setPrecondition("defender_pre(Self,Ball)");
        setPostcondition("defender_post");
        // The invariant's single argument is filled at check time rather than through the
        // conversion map.
        setInvariant("defender_inv(Self)");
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
        // Bind the invariant's Self argument to the current value of X0
        invariants_.unify(0, getVariableValue("X0"));
        // Unification must happen before this check, or Self would still be unbound when the
        // invariant is tested.
        return invariants_.checkCondition() ? 1 : -1;
    }
}
