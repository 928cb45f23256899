/*
 * Collects clang tokens in the order they are added; the list is only written and has no getter.
 */
package valravio.system.server.coach;

import java.util.ArrayList;

public class CLangInfoBox {

    private ArrayList<CLangToken> token_list_;

    public CLangInfoBox(){

        token_list_ = new ArrayList<CLangToken>();
    }

    public void addToken(CLangToken token){

        token_list_.add(token);
    }
}
