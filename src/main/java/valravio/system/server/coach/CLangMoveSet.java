/*
 * Collects move names in the order they are added; 9 is only the initial capacity, so more moves
 * can be added.
 */
package valravio.system.server.coach;

import java.util.ArrayList;

public class CLangMoveSet {

    private ArrayList<String> moves_;

    public CLangMoveSet(){

        moves_ = new ArrayList<String>(9);
    }

    public void addMove(String move){

        moves_.add(move);
    }
}
