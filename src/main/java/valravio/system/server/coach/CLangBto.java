/*
 * Groups a uniform number set, a region and a move set for one bto element; each setter keeps a
 * reference to the passed object, and unset parts stay null.
 */
package valravio.system.server.coach;

public class CLangBto {

    private CLangUnumSet unum_set_;

    private CLangRegion region_;

    private CLangMoveSet move_set_;

    public CLangBto(){


    }

    public void setUnumSet(CLangUnumSet unum_set){

        unum_set_ = unum_set;
    }

    public void setRegion(CLangRegion region){

        region_ = region;
    }

    public void setBmoveSet(CLangMoveSet move_set){

        move_set_ = move_set;
    }
}
