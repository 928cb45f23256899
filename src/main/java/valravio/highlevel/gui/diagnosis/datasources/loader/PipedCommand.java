/*
 * Chains filters so they act as one filter and one command. addFilter links each new filter to the
 * previous one with a fresh Pipe. execute rebuilds the pipes and keeps the caller's callback. It
 * then starts the command as a thread whose transform passes that callback, through a
 * DoneLoadingCallbackGroup sized to the filter count, to every filter.
 */
package valravio.highlevel.gui.diagnosis.datasources.loader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallback;
import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallbackGroup;

public class PipedCommand extends AFilter implements ICommand {

	private List<AFilter> filters_ = new ArrayList<AFilter>();
	private DoneLoadingCallback callback_;

	public void addFilter(AFilter filter) {
		if(!filters_.isEmpty()) {
			AFilter prev = filters_.get(filters_.size()-1);
			try {
				Pipe pipe = new Pipe();
				prev.linkOutput(pipe);
				filter.linkInput(pipe);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		filters_.add(filter);
	}
	
	@Override
	protected void transform() {
		reinit();
		if(!filters_.isEmpty()) {
			// The outer links go to the first and last filters, so the whole chain can sit inside
			// a larger one.
			filters_.get(0).linkInput(input_);
			filters_.get(filters_.size()-1).linkOutput(output_);
			startAll();
		}
	}

	@Override
	public void execute(DoneLoadingCallback callback) {
		if(callback == null) {
			System.err.println("Callback is null");
			return;
		}
		reinit();
		callback_ = callback;
		start(new DoneLoadingCallback());
	}

	private void startAll() {
		DoneLoadingCallbackGroup cb_group = new DoneLoadingCallbackGroup(filters_.size(), callback_);
		for(AFilter filter : filters_) {
			filter.start(cb_group);
		}
	}

	/**
	 * Re-adding each filter gives every link a new Pipe, replacing streams an earlier run closed.
	 */
	private void reinit() {
		List<AFilter> old_filters = filters_;
		filters_ = new ArrayList<AFilter>();
		for(AFilter filter : old_filters) {
			addFilter(filter);
		}
	}
}
