/*
 * Runnable that stores its three constructor arguments and, when run, passes them unchanged to
 * PreProcessor.generateActions, so the generation work can be handed to a Thread or executor.
 */
package valravio.highlevel.system.generation;

import java.io.File;

public class ActionGenerator implements Runnable {

	long action_ini_;
	File action_class_dir_;
    File[] file_list_;
	ActionGenerator(long action_ini,File action_class_dir, File[] file_list)
	{
		System.out.println("T");
		action_ini_ =action_ini;
		action_class_dir_=action_class_dir;
        file_list_ =file_list;
	}
	public void run()
	{
		PreProcessor.generateActions(action_ini_,action_class_dir_,file_list_);
	}
}
