/*
 * Represents one resource as a local file plus commands that can fetch it, with a flag that allows
 * only one load at a time. A load reports done at once when the file exists and force is false;
 * otherwise it runs every command under a group callback. The flag is reset by tasks added to the
 * caller's callback.
 */
package valravio.highlevel.gui.diagnosis.datasources.entries;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallback;
import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallbackGroup;
import valravio.highlevel.gui.diagnosis.datasources.loader.ICommand;

public class Resource {
	private List<ICommand> get_resource_commands_ = new ArrayList<ICommand>();
	private File local_file_;
	/**
	 * True while no load is running; load claims it with getAndSet so that only one caller can
	 * win.
	 */
	private AtomicBoolean idle_ = new AtomicBoolean();
	
	public Resource(){
		idle_.set(true);
	}
	
	public Resource(File local_file){
		idle_.set(true);
		this.setLocalFile(local_file);
	}
	
	public void setLocalFile(File local_file){
		this.local_file_ = local_file; 
	}
	
	public File getLocalFile(){
		return this.local_file_;
	}
	
	public void addGetCommand(ICommand command){
		get_resource_commands_.add(command);
	}
	
	/**
	 * Needs both a set file and that file existing on disk.
	 */
	public boolean isAvailable(){
		return this.local_file_ != null && this.local_file_.exists();
	}
	
	public void clean(DoneLoadingCallback callback) {
		try{
			// Only a copy that the get-commands can fetch again is deleted, never a local source's own file.
			if (local_file_ != null && local_file_.exists() && !get_resource_commands_.isEmpty())
				local_file_.delete();
			
			// Idle is set again on both paths so that a later load is not refused.
			idle_.set(true);
			callback.done();
		} catch (Exception e){
			e.printStackTrace();
			idle_.set(true);
			callback.failed();
		}
	}
	
	public void load(final DoneLoadingCallback callback, boolean force){
		// A second load that starts before the first one's callback has run its tasks takes the
		// else branch and fails.
		if (idle_.getAndSet(false)){
			// These tasks go to the given callback; when it is a group, they land in the wrapped
			// callback, so idle resets only when the whole group finishes.
			callback.addSuccessTask(new CallbackTask() {
				@Override
				public void execute() {
					idle_.set(true);
				} 
			});
	
			callback.addFailureTask(new CallbackTask() {
				@Override
				public void execute() {
					idle_.set(true);
				} 
			});
	
			
			if (!force && isAvailable()){
				callback.done();
			} else {
				// With no commands, done is called here, then a group of zero is built and no
				// command runs.
				if (get_resource_commands_.isEmpty())
					callback.done();
				
				// The group passes done on after as many done calls as there are commands: with
				// three commands, the third done reaches callback, while any failed reaches it at
				// once.
				DoneLoadingCallbackGroup cb_group = new DoneLoadingCallbackGroup(get_resource_commands_.size(), callback);
		
				for (ICommand command : get_resource_commands_){
					command.execute(cb_group);
				}
			}
		} else {
			// Added to the caller's callback, so this message is printed when failed runs its
			// failure tasks just below.
			callback.addFailureTask(new CallbackTask() {
				@Override
				public void execute() {
					System.err.println("FAILURE: Resource is already loading"); 
				} 
			});
			
			callback.failed();
		}
	}
}
