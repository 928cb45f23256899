/*
 * Stores one clang directive: the do flag, the team, the action word, typed parameters, a uniform
 * number set, attached actions and the raw clang text. toAction turns a stored mark directive with
 * uniform number parameters into an action string. setAction and setParams must run before
 * toAction is called.
 */
package valravio.system.server.coach;

import java.util.ArrayList;

public class CLangDirective {

    public static final String MARK = "mark";

    public static final int PARAM_TYPE_UNUM_SET = 1;

    public static final int PARAM_TYPE_REGION_NAME = 2;

    public static final int PARAM_TYPE_ACTION_NAME = 3;

    public static final int PARAM_TYPE_HET_TYPE = 4;

    public static final String ACTION_COVER = "cover";

    private static final String OB = "(";

    private static final String CB = ")";

    private String action_;

    private String[] params_;

    private int param_type_;

    private int player_;

    private String name_;

    private boolean do_it_;

    private boolean is_our_team_;

    private CLangUnumSet unum_set_;

    private ArrayList<CLangAction> action_list_;

    private String clang_;

    public CLangDirective(){

        action_list_ = new ArrayList<CLangAction>();
    }

    public void setDirectiveName(String name){

        name_ = name;
    }

    /**
     * Only action "mark" with PARAM_TYPE_UNUM_SET produces output, and only params_[0] is read:
     * params {"7"} gives "cover(-7)", with the first number negated. Every other combination
     * returns "". A null action_ throws NullPointerException, and a non-numeric params_[0] throws
     * NumberFormatException.
     */
    public String toAction(){

        StringBuilder str = new StringBuilder();

        if(action_.equals(MARK)){

            if(param_type_ == PARAM_TYPE_UNUM_SET ) {

                str.append(ACTION_COVER);
                str.append(OB);

                str.append(-Integer.parseInt(params_[0]));

                str.append(CB);
            }
        }

        return str.toString();
    }

    public void setAction(String action){

        action_ = action;
    }

    public void setDoIt(boolean do_it){

        do_it_ = do_it;
    }

    public void setTeamOur(boolean is_our_team){

        is_our_team_ = is_our_team;

    }

    public void setUnumSet(CLangUnumSet unum_set){

        unum_set_ = unum_set;
    }

    public void addAction(CLangAction action){

        action_list_.add(action);
    }

    /**
     * The type code tells toAction how to read the array, which is kept by reference.
     */
    public void setParams(int type, String[] params ){

        param_type_ = type;

        params_ = params;
    }

    public void setClangString(String clang){

        clang_ = clang;
    }
}
