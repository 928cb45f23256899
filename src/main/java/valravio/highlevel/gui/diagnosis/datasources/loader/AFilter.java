/*
 * Base for pipeline stages that each run transform on their own thread and connect to neighbours
 * through the Pipe objects in input_ and output_. Which links are set decides the stage's role:
 * start, middle, end or disconnected. start wraps the stage in a CallbackThread, whose run calls
 * AFilter.run and thus transform, then reports done, or failed if a RuntimeException escapes.
 */
package valravio.highlevel.gui.diagnosis.datasources.loader;

import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallback;

public abstract class AFilter implements Runnable {

	protected Pipe input_ = null;
	protected Pipe output_ = null;
	
	protected void linkInput(Pipe input) {
		input_ = input;
	}
	
	protected void linkOutput(Pipe output) {
		output_ = output;
	}
	
	protected void start(DoneLoadingCallback callback) {
		// Returns at once; the callback is called later from the new thread.
		CallbackThread thread = new CallbackThread(this);
		thread.start(callback);
	}
	
	@Override
	@Deprecated
	public void run() {
		transform();
	}

	protected abstract void transform();

	protected boolean isStartPiece() {
		return input_ == null && output_ != null;
	}
	
	protected boolean isMidPiece() {
		return input_ != null && output_ != null;
	}
	
	protected boolean isEndPiece() {
		return input_ != null && output_ == null;
	}

	protected boolean isDisconnected() {
		return input_ == null && output_ == null;
	}

	private class CallbackThread extends Thread {

		private DoneLoadingCallback callback_;

		public CallbackThread(Runnable runnable) {
			super(runnable);
		}
		
		@Override
		public void run() {
			try {
				// Runs the Runnable passed to the constructor, which is the enclosing filter.
				super.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
				callback_.failed();
				return;
			}
			callback_.done();
		}

		public void start(DoneLoadingCallback callback) {
			callback_ = callback;
			try {
				super.start();
			} catch (Exception e) {
				e.printStackTrace();
				callback.failed();
			}
		}
		
	}
}
