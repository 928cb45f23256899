/*
 * Abstract node of a tree of data sources: each node holds child sources and context entries,
 * which subclasses fill in refresh. findContextEntry walks a lookup string one '/'-separated
 * segment at a time, stepping into the child whose context id equals the segment. At the last
 * segment it matches the full string against entry ids. A node with both lists empty is refreshed
 * first, so loading happens on demand. Subclass constructors must create both lists before clear
 * or a lookup runs.
 */
package valravio.highlevel.gui.diagnosis.datasources.sourcetypes;

import java.util.List;

import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;

public abstract class ContextDataSource {
	protected List<ContextDataSource> children_;
	protected List<ContextEntry> entries_;
	protected String context_id_;
	
	// Public getters
	public List<ContextDataSource> getChildren() {
		return children_;
	}
	
	public List<ContextEntry> getEntries() {
		return entries_;
	}
	
	protected void clear() {
		entries_.clear();
		children_.clear(); // TODO: is this necessary?
	}
	
	public abstract void setName(String name);
	
	// (Re-)loading of the data from a specific source, e.g. a directory or a web site.
	// After invoking this function, the context sensitive structures are created.
	public abstract void refresh();
	
	public String getContextId() {
		return context_id_;
	}
	
	public void setContextId(String context_id) {
		if (context_id == null) {
			context_id_ = null;
			return;
		}
		String cid_snippets[] = context_id.replace("http://", "http:||").split("/");
		if (cid_snippets.length == 0) {
			context_id_ = context_id;
			return;
		}
		context_id_ = cid_snippets[cid_snippets.length-1];
	}
	
	public ContextEntry findContextEntry(String diagnosis_url) {
		return findContextEntry(diagnosis_url, diagnosis_url);
	}
	
	private ContextEntry findContextEntry(String complete, String partial) {
		if (complete == null || partial == null)
			return null;
		
		partial = partial.replace("http://", "http:||");
		
		if (entries_.isEmpty() && children_.isEmpty()) {
			refresh();
		}
		
		String url_snippets[] = partial.split("/");
		
		if (url_snippets.length == 0) {
			return null;
		}
		else if (url_snippets.length == 1) {
			return searchEntries(complete);
		}
		else {
			ContextDataSource ds = searchChildren(url_snippets[0]);
			if (ds == null) {
				return null;
			}
			
			String remaining = "";
			for (int i = 1; i < url_snippets.length-1; i++) {
				remaining += url_snippets[i] + "/";
			}
			remaining += url_snippets[url_snippets.length-1];
			
			return ds.findContextEntry(complete, remaining);
		}
	}
	
	private ContextDataSource searchChildren(String partial_id) {
		for (ContextDataSource ds : children_) {
			if (partial_id.equals(ds.getContextId()))
				return ds;
		}
		return null; // no suitable element found
	}
	
	private ContextEntry searchEntries(String complete_id) {
		for (ContextEntry entry : entries_) {
			if (entry.getContextId().equals(complete_id))
				return entry;
		}
		return null; // no suitable element found
	}
}
