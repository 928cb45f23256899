/*
 * Describes a context whose resources are named by type strings and are loaded or cleaned without
 * blocking for a result. Load and clean outcomes arrive through done or failed on the given
 * callback. The constants are resource type keys; TEST_VIS is the key VisualizableTestEntry
 * recognises.
 */
package valravio.highlevel.gui.diagnosis.datasources.entries;

import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallback;

public interface ContextEntry {
	
	public final static String  RCL = "rcl";
	public final static String  RCG = "rcg";
	
	public final static String  LOG_UNUM = "log_unum_";
	
	public final static String  SER_UNUM = "ser_unum_";
	public final static String  STR_UNUM = "str_unum_";
	public final static String  RCG_UNUM = "rcg_unum_";
	
	public final static String  TEST_VIS = "test_vis_";
	
	public ContextMetaInfo getMetaInfo();
	public String getContextId();
	public String getContextTitle();
	
	
	public boolean isAvailableResource(String resource_type);
	public boolean isDefinedResource(String resource_type);
	
	public Object getResource(String resource_type);
	
	/**
	 * When force is false, an implementation may report done at once for a resource that is
	 * already available, as Resource.load does.
	 */
	public void loadAll(DoneLoadingCallback callback, boolean force);
	public void loadResource(String resource_type, DoneLoadingCallback callback, boolean force);
	
	public void cleanAll(DoneLoadingCallback callback);
}
