/*
 * Mirrors a local directory tree. A folder that holds subfolders, or nothing at all, becomes a
 * child source. A non-empty folder without subfolders becomes one entry whose files are registered
 * as resources. createAndAddSource builds and refreshes each child immediately, so a single
 * refresh of the root walks the whole tree recursively. Files lying directly in a folder that also
 * has subfolders are not registered.
 */
package valravio.highlevel.gui.diagnosis.datasources.sourcetypes;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;
import valravio.highlevel.gui.diagnosis.datasources.entries.ContextMetaInfo;
import valravio.highlevel.gui.diagnosis.datasources.entries.impl.DefaultContextEntry;
import valravio.highlevel.gui.diagnosis.datasources.entries.impl.DummyContextEntry;
import valravio.toolkit.ToolkitDirectory;
import valravio.toolkit.ToolkitFile;

public class ValraVioLocalDataSource extends ContextDataSource {
	
	/**
	 * An agent's own files, named "team_unum" as the agents write them: its log (rcg) and its
	 * network log. A server log starts with its date, so it does not match.
	 */
	private static final Pattern AGENT_FILE_PATTERN = Pattern.compile("(\\D.*)_(\\d+)(\\.rcg|_network\\.log)");
	
	private File root_path_;
	private String name_; // may be null -> use the default (folder name)
	
	public ValraVioLocalDataSource(String root_path) {
		root_path_ = new File(root_path);
		entries_ = new ArrayList<ContextEntry>();
		children_ = new ArrayList<ContextDataSource>();
	}
	
	@Override
	public void refresh() {
		clear();
		processFolder(root_path_.getAbsoluteFile(), this);
	}
	
	private void processFolder(File folder, ContextDataSource node) {
		if (!folder.isDirectory())
			return;
		
		String list[] = folder.list();
		// An empty folder gets a placeholder entry, which also keeps findContextEntry from
		// treating the node as unloaded and refreshing it again.
		if (list.length == 0) {
			node.getEntries().add(new DummyContextEntry());
		}
		
		for (String elem : list) {
			File child = buildAbsoluteFilePath(folder.getAbsolutePath(), elem);
			if (child.isDirectory()) {
				// Check whether this file itself has sub folders
				if (!containsFolders(child) && child.list().length != 0) {
					createAndAddEntry(child, node);
				} else {
					createAndAddSource(child, node);
				}
			}
		}
	}
	
	private void createAndAddSource(File folder, ContextDataSource node) {
		ContextDataSource new_node = new ValraVioLocalDataSource(folder.getAbsolutePath());
		new_node.refresh(); // important to have a synchronous call here!!!
		node.getChildren().add(new_node);
	}
	
	/**
	 * Assumes that each of the entries is a folder and contains resources like *.str, *.rcg or *.rcl files.
	 */
	private void createAndAddEntry(File folder, ContextDataSource node) {
		DefaultContextEntry entry = new DefaultContextEntry();
		ContextMetaInfo meta_info = new ContextMetaInfo();
		meta_info.putAttribute("path_raw", folder.getName());
		entry.setGameMetaInfo(meta_info);
		// The absolute path is the id that findContextEntry compares with the full lookup string.
		entry.setContextId(folder.getAbsolutePath());
		entry.setContextTitle(folder.getName());
		
		if (!folder.isDirectory())
			return;
		String list[] = folder.list();
		for (String elem : list) {
			File file = buildAbsoluteFilePath(folder.getAbsolutePath(), elem);
			
			if (!file.isFile())
				return;
			
			// Agent files are tried first, so "Alpha_3.rcg" maps to "rcg_unum_3" and
			// "Alpha_3_network.log" to "log_unum_3", both recording team "Alpha"; other .rcg files
			// fall through to the plain "rcg" key.
			Matcher agent_file = AGENT_FILE_PATTERN.matcher(file.getName());
			if (agent_file.matches()) {
				entry.setResourcePath((agent_file.group(3).equals(".rcg") ? "rcg_unum_" : "log_unum_") + agent_file.group(2), file);
				meta_info.putAttribute("valravio_teamname", agent_file.group(1));
			}
			else if ("str".equals(getFileExtension(file.getAbsolutePath()))) {
				// The key takes the part after the last underscore of the path that
				// ToolkitFile.stripFileExtension returns; a result ending in "_7" gives
				// "str_unum_7", and a path with no underscore contributes itself whole.
				String noext = ToolkitFile.stripFileExtension(file.getAbsolutePath());
				String split_noext[] = noext.split("_");
				String agent_number_str = split_noext[split_noext.length-1];
				entry.setResourcePath("str_unum_" + agent_number_str, file);
			}
			else if ("rcg".equals(getFileExtension(file.getAbsolutePath()))) {
				System.out.println("Found rcg " + file.getAbsolutePath());
				entry.setResourcePath("rcg", file);
			}
			else if ("rcl".equals(getFileExtension(file.getAbsolutePath()))) {
				entry.setResourcePath("rcl", file);
			}
		}
		
		node.getEntries().add(entry);
	}
	
	private String getFileExtension(String path) {
		// With no dot the whole path comes back; "a/b.tar.gz" gives "gz".
		return path.substring(path.lastIndexOf('.')+1);
	}
	
	/**
	 * True as soon as any listed item is a directory; a non-directory argument yields false.
	 */
	private boolean containsFolders(File folder) {
		if (!folder.isDirectory())
			return false;
		
		String list[] = folder.list();
		for (String elem : list) {
			File file = buildAbsoluteFilePath(folder.getAbsolutePath(), elem);
			
			if (file.isDirectory()) {
				return true;
			}
		}
		return false;
	}
	
	private File buildAbsoluteFilePath(String wd, String elem) {
		String abs_path = ToolkitDirectory.addSlashIfNecessary(wd) + elem;
		
		return new File(abs_path);
	}

	@Override
	public String toString() {
		return name_ == null ? root_path_.getName() : name_;
	}
	
	@Override
	public void setName(String name) {
		name_ = name;
	}
}
