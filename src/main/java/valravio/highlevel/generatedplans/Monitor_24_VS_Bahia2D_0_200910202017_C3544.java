/*
 * Defines a Plan whose precondition term takes the arguments A to G and whose postcondition and
 * invariant terms take none. The constructor passes the Prolog object up, names the plan and
 * registers the terms, and the three checks delegate straight to the inherited condition objects.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

/**
 * Plan created for monitors
 */
public class Monitor_24_VS_Bahia2D_0_200910202017_C3544 extends Plan {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1;

    /**
     * @param prolog The prolog object that should be used when checking
     *               conditions.
     */
    public Monitor_24_VS_Bahia2D_0_200910202017_C3544(Prolog prolog) {
        super(prolog);
        
        internal_name_ = "Monitor_24_VS_Bahia2D_0_200910202017_C3544";
        // Gives the precondition's argument letters their variable names, A as X0 through G as X6;
        // a letter added to the precondition without an entry here would have no mapping in this
        // table.
        param_name_conversions_.put("A", "X0");
        param_name_conversions_.put("B", "X1");
        param_name_conversions_.put("C", "X2");
        param_name_conversions_.put("D", "X3");
        param_name_conversions_.put("E", "X4");
        param_name_conversions_.put("F", "X5");
        param_name_conversions_.put("G", "X6");
        
        setPrecondition("monitor_24_vs_bahia2d_0_200910202017_c3544_pre(A,B,C,D,E,F,G)");
        setPostcondition("monitor_24_vs_bahia2d_0_200910202017_c3544_post");
        setInvariant("monitor_24_vs_bahia2d_0_200910202017_c3544_inv");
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
        // Returns 1 for a true invariant and -1 for a false one, never 0.
        return invariants_.checkCondition() ? 1 : -1;
    }
}
