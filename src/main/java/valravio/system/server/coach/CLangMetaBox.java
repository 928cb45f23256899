/*
 * Collects version numbers as boxed doubles in the order they are added, duplicates included.
 */
package valravio.system.server.coach;

import java.util.ArrayList;

public class CLangMetaBox {

    private ArrayList<Double> ver_list_;

    public CLangMetaBox(){

        ver_list_ = new ArrayList<Double>();
    }

    public void addVer(double ver){

        ver_list_.add(new Double(ver));
    }
}
