package valravio.highlevel.gui.diagnosis.datasources.sourcetypes;

import java.io.File;
import java.util.ArrayList;

import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;
import valravio.toolkit.ToolkitDirectory;

/**
 * One child per simulation server. The children are built unloaded and fetch their index on the
 * first lookup.
 */
public class ValraVioFarmDataSource extends ContextDataSource {

	private File root_path_;
	private String location_str_;
	
	// Input: location: Allowed values are all the ValraVio Simulation Servers + "farm" to get all the servers
	//        root_path: where the files from these servers are stored (either: from a previous dump or for caching)
	public ValraVioFarmDataSource(String location, String root_path) {
		location_str_ = location;
		root_path_ = new File(root_path);
		entries_ = new ArrayList<ContextEntry>();
		children_ = new ArrayList<ContextDataSource>();
	}
	
	@Override
	public String toString() {
		return "ValraVio Simulation Servers";
	}
	
	@Override
	public void refresh() {
		clear();
		
		// "farm" creates the fixed set of four servers, each cached in its own subfolder of the
		// root path. Any other value is taken as a single server URL cached directly in the root
		// path.
		if (location_str_.equals("farm")) {
			String root_path_str = root_path_.getAbsolutePath();
			// Without the slash, the folder names would extend the last path component instead of
			// creating subfolders.
			root_path_str = ToolkitDirectory.addSlashIfNecessary(root_path_str);
			
			children_.add(new ValraVioServerDataSource(
				"http://sim-server-a.example",
				root_path_str + "romeo"));
			children_.add(new ValraVioServerDataSource(
				"http://sim-server-b.example",
				root_path_str + "gulliver"));
			children_.add(new ValraVioServerDataSource(
				"http://sim-server-c.example",
				root_path_str + "lotte"));
			children_.add(new ValraVioServerDataSource(
				"http://sim-server-d.example",
				root_path_str + "mephisto"));
		} else {
			children_.add(new ValraVioServerDataSource(
					location_str_,
					root_path_.getAbsolutePath()));
		}
	}
	
	@Override
	public void setName(String name) {
		// nothing to do here
	}
	
}
