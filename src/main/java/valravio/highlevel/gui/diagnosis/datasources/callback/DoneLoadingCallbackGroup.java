/*
 * Wraps another callback so that done reaches it only after a set number of done calls, while
 * failed and added tasks go straight to the wrapped callback.
 */
package valravio.highlevel.gui.diagnosis.datasources.callback;

public class DoneLoadingCallbackGroup extends DoneLoadingCallback {
	private int callback_count_ = 0;
	private DoneLoadingCallback callback_;
	
	public DoneLoadingCallbackGroup(int count, DoneLoadingCallback callback){
		callback_ = callback;
		callback_count_ = count;
	}
	
	@Override
	public void done(){
		synchronized (this) {
			callback_count_--;
			
			// With a count of 2, the first done leaves 1 and the second leaves 0 and forwards;
			// every later done also forwards, as the count keeps dropping.
			if (callback_count_ <= 0){
				callback_.done();
			}
		}
		
	}
	
	@Override
	public void failed(){
		callback_.failed();
	}
	
	@Override
	public void addSuccessTask(CallbackTask task){
		this.callback_.addSuccessTask(task);
	}
	
	@Override
	public void addFailureTask(CallbackTask task){
		this.callback_.addFailureTask(task);
	}
}
