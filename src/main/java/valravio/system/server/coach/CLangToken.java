/*
 * One clang token: a ttl value, an id, a condition, a clear flag, a list of precondition
 * conditions and a list of directives. Both constructors create empty lists, and the default
 * constructor leaves the ttl at 0.
 */
package valravio.system.server.coach;

import java.util.ArrayList;

public class CLangToken {

    private ArrayList<CLangCondition> conditions_;

    private ArrayList<CLangDirective> directives_;

    private int ttl_;

    private int id_;

    private CLangCondition condition_;

    private boolean clear_;

    public CLangToken(){

        conditions_ = new ArrayList<CLangCondition>();

        directives_ = new ArrayList<CLangDirective>();


    }

    public CLangToken(int ttl){

        ttl_ = ttl;

        conditions_ = new ArrayList<CLangCondition>();

        directives_ = new ArrayList<CLangDirective>();
    }

    /**
     *
     * @return ttl
     */
    public int getTTL(){

        return ttl_;
    }

    /**
     * Set "valid" player
     * @param unums
     */
    public void setValidPlayer(String[] unums){

        // Each number becomes its own TYPE_SELF condition, so {"3","7"} adds self(3) and self(7).
        // New conditions are appended after any already present, and an empty array adds none.
        for(String ustr: unums){

            String[] un = new String[1];

            un[0] = ustr;

            conditions_.add(new CLangCondition(CLangCondition.TYPE_SELF, un));
        }
    }

    /**
     * Get "valid" players
     * @return probably "valid" players with self(1..11) condition.
     */
    public ArrayList<CLangCondition> getPreconditions(){

        // Returns the live list, so callers see, and can change, the stored preconditions.
        return conditions_;
    }

    public void setId(int id){

        id_ = id;
    }
    
    public void setCondition(CLangCondition condition){

        condition_ = condition;
    }

    public void addDirective(CLangDirective directive){

        directives_.add(directive);
    }

    public void setClear(boolean clear){

        clear_ = clear;
    }

}
