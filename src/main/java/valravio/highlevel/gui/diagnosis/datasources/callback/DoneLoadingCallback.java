/*
 * Collects tasks to run when a load finishes: done runs every success task and failed runs every
 * failure task, each in the order added. The lists are never cleared, so a second done or failed
 * call runs the same tasks again.
 */
package valravio.highlevel.gui.diagnosis.datasources.callback;

import java.util.ArrayList;

public class DoneLoadingCallback {
	private ArrayList<CallbackTask> success_tasks_ = new ArrayList<CallbackTask>();
	private ArrayList<CallbackTask> failure_tasks_ = new ArrayList<CallbackTask>();
	
	public void done(){
		for(CallbackTask task : success_tasks_){
			try {
				task.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public void failed(){
		for(CallbackTask task : failure_tasks_){
			try {
				task.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public void addSuccessTask(CallbackTask task){
		this.success_tasks_.add(task);
	}
	
	public void addFailureTask(CallbackTask task){
		this.failure_tasks_.add(task);
	}
}
