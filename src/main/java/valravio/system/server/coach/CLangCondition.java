/*
 * Stores the parts of one clang condition: name, type, uniform number as int, string or set, a
 * region, team flag, play mode and comparison values. Most fields are only written through
 * setters. The two-argument constructor is the only path that builds a condition string for
 * getCondition. CLangToken uses that constructor to turn uniform numbers into self conditions.
 */
package valravio.system.server.coach;

import valravio.toolkit.math.Vector2D;

public class CLangCondition {

    /**
     * The only type code for which the two-argument constructor builds a self(...) string.
     */
    public static final int TYPE_SELF = 1;

    public static final int TYPE_PPOS = 2;

    private String condition_;

    private String name_;

    private int type_;

    private String clang_string_;

    private int unum_;

    private String unum_string_;

    private CLangUnumSet unum_set_;

    private CLangRegion region_;

    private boolean is_our_team_;

    private int play_mode_;

    private int comp_type_;

    private String comp_;

    private int comp_int_;

    public CLangCondition(){



    }

    /**
     * For TYPE_SELF, params[0] is wrapped as self(params[0]); for example, params {"5"} gives
     * "self(5)". TYPE_SELF needs at least one element in params, and any other type leaves
     * condition_ null.
     */
    public CLangCondition(int type, String[] params){

        if(type==TYPE_SELF){

            StringBuilder str = new StringBuilder();

            str.append("self(");
            str.append(params[0]);
            str.append(")");
            condition_ = str.toString();
        }
    }

    public void setConditionName(String name){

        name_ = name;
    }

    /**
     * Null unless this object came from the two-argument constructor with TYPE_SELF.
     */
    public String getCondition(){

        return condition_;
    }

    public void setConditionType(int type){

        type_ = type;
    }

    public void setClangStr(String clang_string){

        clang_string_ = clang_string;
    }

    public void setUnumInt(int unum){

        unum_ = unum;
    }

    public void setUnumString(String unum){

        unum_string_ = unum;
    }

    public void setUnumSet(CLangUnumSet unum_set){

        unum_set_ = unum_set;
    }

    public void setRegion(CLangRegion region){

        region_ = region;
    }

    public void setTeamOur(boolean our){

        is_our_team_ = our;
    }

    public void setPlayMode(int play_mode){

        play_mode_ = play_mode;
    }

    public void setNot(CLangCondition condition){


    }

    public void addAnd(CLangCondition condition){


    }

    public void addOr(CLangCondition condition){


    }

    public void setCondCompType(int comp_type){

        comp_type_ = comp_type;
    }

    public void setCondComp(String comp){

        comp_ = comp;
    }

    public void setCondCompInt(int comp_int){

        comp_int_ = comp_int;
    }

    public void setPosition(Vector2D position){


    }
}
