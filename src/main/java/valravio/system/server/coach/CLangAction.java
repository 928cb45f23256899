/*
 * Holds the pieces of one clang action: a name, an integer type, the pos, home, markl, oline,
 * pass, dribble and clear regions, uniform number sets for mark, markl and pass, a bto element and
 * the integer set by setHtypeInt. The class only stores values handed to its setters. Each setter
 * replaces any earlier value and keeps a reference to the passed region or set, not a copy. Fields
 * that are never set stay null or zero.
 */
package valravio.system.server.coach;

public class CLangAction {

    private String name_;

    private int type_;

    private CLangRegion pos_region_;

    private CLangRegion home_region_;

    private CLangRegion mark_l_region_;

    private CLangRegion oline_region_;

    private CLangRegion pass_region_;

    private CLangRegion dribble_region_;

    private CLangRegion clear_region_;

    private CLangUnumSet mark_unum_set_;

    private CLangUnumSet mark_l_unum_set_;

    private CLangUnumSet pass_unum_set_;

    private CLangBto bto_;

    private int h_type_int_;

    /**
     * Every field stays null or zero until a setter runs.
     */
    public CLangAction(){

    }

    public void setActionName(String name){

        name_ = name;
    }

    public void setActionType(int type){

        type_ = type;
    }

    public void setPosRegion(CLangRegion region){

        pos_region_ = region;
    }

    public void setHomeRegion(CLangRegion region){

        home_region_ = region;
    }

    public void setMarkUnumSet(CLangUnumSet unum_set){

        mark_unum_set_ = unum_set;
    }

    public void setMarklUnumSet(CLangUnumSet unum_set){

        mark_l_unum_set_ = unum_set;
    }

    public void setMarklRegion(CLangRegion region){

        mark_l_region_ = region;
    }

    public void setOlineRegion(CLangRegion region){

        oline_region_ = region;
    }

    public void setHtypeInt(int type){

        h_type_int_ = type;
    }

    public void setPassRegion(CLangRegion region){

        pass_region_ = region;
    }

    public void setPassUnumSet(CLangUnumSet unum_set){

        pass_unum_set_ = unum_set;
    }

    public void setDribbleRegion(CLangRegion region){

        dribble_region_ = region;
    }

    public void setClearRegion(CLangRegion region){

        clear_region_ = region;
    }

    public void setBto(CLangBto bto){

        bto_ = bto;
    }
}
