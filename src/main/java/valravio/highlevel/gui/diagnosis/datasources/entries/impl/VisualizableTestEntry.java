/*
 * Wraps a test case whose run yields a map of world states keyed by integer. Only the TEST_VIS
 * type is recognised: it is defined once a test case is set and available once a run has produced
 * a map. Loading runs the tests each time, and done or failed tells whether a map came back.
 */
package valravio.highlevel.gui.diagnosis.datasources.entries.impl;

import java.util.Map;

import valravio.VisualizableTestCase;
import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallback;
import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;
import valravio.highlevel.gui.diagnosis.datasources.entries.ContextMetaInfo;
import valravio.system.worldmodel.WorldState;

public class VisualizableTestEntry implements ContextEntry {
	private VisualizableTestCase test_case_;
	private Map<Integer, WorldState> world_states_;

	private ContextMetaInfo meta_info_;
	
	@Override
	public String getContextId() {
		// toString is not overridden here, so this is Object's class name plus hash code.
		return this.toString();
	}

	@Override
	public String getContextTitle() {
		return "VisualizableTest";
	}

	@Override
	public ContextMetaInfo getMetaInfo() {
		return meta_info_;
	}

	public void setMetaInfo(ContextMetaInfo meta_info) {
		this.meta_info_ = meta_info;
	}

	
	@Override
	public Object getResource(String resource_type) {
		// Returns the map for any type asked, and null before a successful load.
		return world_states_;
	}

	@Override
	public boolean isAvailableResource(String resource_type) {
		// Comparing on the argument means a null type throws NullPointerException.
		if (resource_type.equals(ContextEntry.TEST_VIS)){
			return world_states_ != null;
		}
		return false;
	}

	@Override
	public boolean isDefinedResource(String resource_type) {
		if (resource_type.equals(ContextEntry.TEST_VIS)){
			return test_case_ != null;
		}
		return false;
	}

	@Override
	public void loadAll(DoneLoadingCallback callback, boolean force) {
		// Passing null is harmless because loadResource never reads the type.
		loadResource(null, callback, force);
	}

	@Override
	public void loadResource(String resource_type, DoneLoadingCallback callback, boolean force) {
		// Without a test case there is nothing to run, so the load fails at once.
		if (test_case_ == null){
			callback.failed();
			return;
		}
		
		try {
			// force is ignored: the tests run again on every call and the map is replaced.
			test_case_.runTests();
			world_states_ = test_case_.getWorldStateMap();
			
		} catch (Exception e) {
			// If runTests throws, world_states_ keeps the map from any earlier run.
			e.printStackTrace();
			callback.failed();
			return;
		}
		
		if (world_states_ != null){
			callback.done();
		} else {
			callback.failed();
		}
	}
	
	public void setTestCase(VisualizableTestCase test_case){
		this.test_case_ = test_case;
	}

	@Override
	public void cleanAll(DoneLoadingCallback callback) {
		// The map is left in place, so TEST_VIS stays available after cleaning.
		callback.done();		
	}
}
