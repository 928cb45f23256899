package valravio.highlevel.gui.project.poolhandler;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.system.HighLevelProject;
import valravio.highlevel.system.xmlhandler.AutomatonXMLHandler;
import valravio.toolkit.filefilter.XMLFileFilter;

/**
 * AutomatonPoolHandler provides automata.
 * 
 */
public class AutomatonPoolHandler extends PoolHandler {
	/**
	 * Automaton pool.
	 */
	private Map<String,AutomatonXMLHandler> pool_;
	
	/**
	 * Constructor.
	 * 
	 * @param project HighLevel project
	 * @param user_info user information
	 */
	public AutomatonPoolHandler(HighLevelProject project, UserInfo user_info) {
		super(project, user_info);
	}
	
	/* (non-Javadoc)
	 * @see valravio.highlevel.gui.project.poolhandler.PoolHandler#init()
	 */
	@Override
	protected void init() {
		// TreeMap keeps automata sorted by internal name, so getPoolElements and
		// getPoolElementNames iterate in name order.
		pool_ = new TreeMap<String,AutomatonXMLHandler>();
	}

	/* (non-Javadoc)
	 * @see valravio.highlevel.gui.project.poolhandler.PoolHandler#refreshHandler()
	 */
	@Override
	protected void refreshHandler() {
		getUserInfo().addInfoMessage("Loading automata...");
		
		// load automata
		clear();
		
		// Directories are loaded in the order the project returns them; an automaton with the same
		// internal name in a later directory replaces the earlier one.
		for (File automaton_dir: getProject().getAutomatonDirectories())
			loadAutomata(automaton_dir);
	}

	/* (non-Javadoc)
	 * @see valravio.highlevel.gui.project.poolhandler.PoolHandler#clear()
	 */
	@Override
	protected void clear() {
		// Empties the map in place, so the collection and key set returned earlier stay live views
		// and become empty too.
		pool_.clear();
	}

	/* (non-Javadoc)
	 * @see valravio.highlevel.gui.project.poolhandler.PoolHandler#getPoolElements()
	 */
	@Override
	public Collection<AutomatonXMLHandler> getPoolElements() {
		// Returns a live view of the map, so it changes with the next refresh or clear.
		return pool_.values();
	}

	/* (non-Javadoc)
	 * @see valravio.highlevel.gui.project.poolhandler.PoolHandler#getPoolElementNames()
	 */
	@Override
	public Set<String> getPoolElementNames() {
		return pool_.keySet();
	}

	/* (non-Javadoc)
	 * @see valravio.highlevel.gui.project.poolhandler.PoolHandler#getElement(java.lang.String)
	 */
	@Override
	public AutomatonXMLHandler getElement(String name) {
		return pool_.get(name);
	}
	
	/* (non-Javadoc)
	 * @see valravio.highlevel.gui.project.poolhandler.PoolHandler#getElementCount()
	 */
	@Override
	public int getElementCount() {
		return pool_.size();
	}
	
	/**
	 * Load all automata of one directory into the pool.
	 * 
	 * @param automaton_dir Automaton directory
	 */
	private void loadAutomata(File automaton_dir) {
		// check if path exists
		if (!automaton_dir.exists()) {
			// A missing directory is reported and skipped, and loading goes on with the remaining
			// directories.
			getUserInfo().addErrorMessage(String.format("Automaton directory '%s' does not exist.", automaton_dir.getPath()));
			return;
		}
		
		// load automata (XML files); null if the path is no readable directory
		File[] files = automaton_dir.listFiles(new XMLFileFilter());
		// An existing path that is not a readable directory is skipped without any message.
		if (files == null)
			return;
		
		for (File file: files) {
			// create automaton element
			AutomatonXMLHandler element = new AutomatonXMLHandler(file);
			
			// add element
			addElement(element);
		}
	}
	
	/**
	 * Add an element to the pool.
	 * 
	 * @param element Automaton XML handler
	 */
	private void addElement(AutomatonXMLHandler element) {
		// The internal name is the key, so two files with equal internal names leave only the one
		// loaded last.
		pool_.put(element.getInternalName(), element);
	}
}
