/*
 * A menu item that, when pressed, shows a wait cursor, picks a context entry and asks that entry
 * to load data, then runs a task supplied by the subclass once loading finishes. The entry comes
 * either from the selected desktop or from the datasources tree, as chosen by the fetch strategy
 * given at construction. Subclasses list the resource type names they need, and
 * checkAndSetVisibleRecursive shows the item only when an entry exists and defines each of them.
 * Each press sets entry_ and last_cursor_, and the success tasks read both later to build their
 * frames and restore the cursor.
 */
package valravio.highlevel.gui.diagnosis.menuitems;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.HideableMenuItem;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallback;
import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallbackGroup;
import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;
import valravio.highlevel.gui.diagnosis.events.DiagnosisEventHandler;
import valravio.highlevel.gui.diagnosis.events.impl.LoadingStatusChangedEvent;

public abstract class OpenDiagnosisElement extends JMenuItem implements
		HideableMenuItem {
	private static final long serialVersionUID = 4609473274475100275L;

	public static enum EntryFetchStrategy {
		FETCH_ENTRY_FROM_SELECTED_DESKTOP, FETCH_ENTRY_FROM_TREE;
	};

	/**
	 * Resource type names the entry must define. addRequiredResource keeps them free of duplicates
	 * and in registration order, so loads are issued in that order.
	 */
	private List<String> required_resources_ = new ArrayList<>();

	/**
	 * Set on every press, and read by the success tasks when they run rather than when they are
	 * created, so a later press changes the entry a pending task sees.
	 */
	protected ContextEntry entry_;

	protected DiagnosisWindow diagnosis_window_;
	/**
	 * Cursor shown before the press switched to the wait cursor; subclass success tasks set it
	 * back.
	 */
	protected Cursor last_cursor_;
	/**
	 * These flags are never set in this class; clean_ makes the press clean the entry before
	 * loading.
	 */
	protected boolean force_reload_ = false;
	protected boolean clean_ = false;
	protected boolean save_ws_ = false;
	protected boolean load_ws_ = false;

	private EntryFetchStrategy entry_fetch_strategy_;

	public OpenDiagnosisElement(DiagnosisWindow diagnosis_window,
			EntryFetchStrategy entry_fetch_strategy, String title) {
		super(title);

		diagnosis_window_ = diagnosis_window;
		entry_fetch_strategy_ = entry_fetch_strategy;

		init();
	}

	private void init() {
		addMouseListener(new OpenDiagnosisElementHandler());
	}

	public void addRequiredResource(String resource_type) {
		// A duplicate name is ignored, so registering "rcg" twice still leaves one entry and
		// produces one load.
		if (!required_resources_.contains(resource_type))
			required_resources_.add(resource_type);
	}

	public boolean isRequiredResource(String resource_type) {
		return required_resources_.contains(resource_type);
	}

	/**
	 * Returns the live list rather than a copy, so anything added through it skips the duplicate
	 * check.
	 */
	public List<String> getRequiredResources() {
		return required_resources_;
	}

	@Override
	public boolean checkAndSetVisibleRecursive(final ContextEntry entry) {
		boolean result = !resourceMissing(entry);

		setVisible(result);

		return result;
	}

	private boolean resourceMissing(final ContextEntry entry) {
		if (entry == null)
			return true;

		for (String resource_type : getRequiredResources()) {
			if (!entry.isDefinedResource(resource_type))
				return true;
		}

		return false;
	}

	protected abstract CallbackTask getNewSuccessTask();

	/**
	 * The default failure task publishes a DONE loading status through the shared event handler so
	 * that listeners end their loading state.
	 */
	protected CallbackTask getNewFailureTask() {
		return new CallbackTask() {
			@Override
			public void execute() {
				DiagnosisEventHandler.getInstance().publish(
						new LoadingStatusChangedEvent(
								LoadingStatusChangedEvent.LoadingStatus.DONE));
			}
		};
	}

	private class OpenDiagnosisElementHandler extends MouseAdapter {
		@Override
		public void mousePressed(final MouseEvent e) {
			// Saved before the wait cursor is set, so that it can be restored afterwards.
			last_cursor_ = diagnosis_window_.getCursor();
			Cursor wait_cursor = new Cursor(Cursor.WAIT_CURSOR);
			diagnosis_window_.setCursor(wait_cursor);
			switch (entry_fetch_strategy_) {
			case FETCH_ENTRY_FROM_SELECTED_DESKTOP:
				entry_ = diagnosis_window_.getSelectedDesktop().getEntry();
				break;
			case FETCH_ENTRY_FROM_TREE:
				entry_ = diagnosis_window_.getDatasourcesTreePanel()
						.getContextEntry();
				break;
			default:
				return;
			}
			System.out.println("OpendiagElement: mouse");
			// Each press builds a fresh callback that pairs the subclass's success task with the
			// failure task.
			DoneLoadingCallback callback = new DoneLoadingCallback();
			callback.addSuccessTask(getNewSuccessTask());
			callback.addFailureTask(getNewFailureTask());

			// Without flags and required resources everything is loaded once; with flags the entry
			// is cleaned and then, like the normal case with resources, each required resource is
			// loaded.
			// Only Clean deletes the entry's copies; Save and Load WorldState read the loaded entry.
			if (!clean_) {
				if (getRequiredResources().isEmpty()) {
					entry_.loadAll(callback, force_reload_);
					return;
				}
			} else {
				entry_.cleanAll(callback);
			}

			// The group is sized to the number of required resources and wraps the callback. For
			// example, with "rcg" and "rcg_unum_5" it is created with 2, and one loadResource call
			// is issued against it for each name.
			DoneLoadingCallbackGroup cb_group = new DoneLoadingCallbackGroup(
					getRequiredResources().size(), callback);

			for (String resource_type : getRequiredResources()) {
				entry_.loadResource(resource_type, cb_group, force_reload_);
			}
		}
	}
}
