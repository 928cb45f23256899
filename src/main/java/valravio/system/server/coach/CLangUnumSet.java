/*
 * Keeps uniform numbers given as ints and as strings in two separate lists, each in the order
 * added. The overload called chooses the list, and nothing relates entries across the two lists.
 */
package valravio.system.server.coach;

import java.util.ArrayList;

public class CLangUnumSet {

    private ArrayList<Integer> unum_int_list_;

    private ArrayList<String> unum_string_list_;

    public CLangUnumSet(){

        unum_int_list_ = new ArrayList<Integer>();

        unum_string_list_ = new ArrayList<String>();
    }

    public void addUnum(int unum){

        unum_int_list_.add(Integer.valueOf(unum));
    }

    public void addUnum(String unum){

        unum_string_list_.add(unum);
    }



}
