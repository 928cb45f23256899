/*
 * Holds one list of ids for deletion, which stays null until setDeleteList is called.
 */
package valravio.system.server.coach;

public class CLangDeleteBox {

    private CLangIdList id_list_;

    public CLangDeleteBox(){

    }

    public void setDeleteList(CLangIdList id_list){

        id_list_ = id_list;
    }
}
