/*
 * Collects id strings in the order they are added, keeping duplicates.
 */
package valravio.system.server.coach;

import java.util.ArrayList;

public class CLangIdList {

    private ArrayList<String> id_list_;



    public CLangIdList(){

        id_list_ = new ArrayList<String>();
    }

    public void addId(String id){

        id_list_.add(id);
    }
}
