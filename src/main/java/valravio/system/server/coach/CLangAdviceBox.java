/*
 * Collects clang tokens in the order addToken receives them.
 */
package valravio.system.server.coach;

import java.util.ArrayList;

public class CLangAdviceBox {

    private ArrayList<CLangToken> token_list_;

    public CLangAdviceBox() {

        token_list_ = new ArrayList<CLangToken>();
    }

    public void addToken(CLangToken token){

        token_list_.add(token);
    }

    /**
     * Returns the live list, so changes made by the caller affect this box.
     */
    public ArrayList<CLangToken> getTokens(){

        return token_list_;
    }
}
