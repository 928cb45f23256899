/*
 * Serves a filtered list of project components to a Swing list. fill() and addElement() add to the
 * full list without telling listeners. applyFilters() rebuilds the visible list from it and then
 * notifies them, so changes show only after the next applyFilters().
 */
package valravio.highlevel.gui.project.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import valravio.highlevel.system.xmlhandler.ProjectComponent;

public class ElementQuery implements ListModel {

	private List<ListDataListener> listeners_ = new LinkedList<ListDataListener>();
	private List<ProjectComponent> elements_ = new LinkedList<ProjectComponent>();
	/**
	 * Only this list is visible through getSize() and getElementAt(); an ArrayList keeps index
	 * access cheap.
	 */
	private List<ProjectComponent> filtered_elements_ = new ArrayList<ProjectComponent>();
	
	@Override
	public void addListDataListener(ListDataListener listener) {
		listeners_.add(listener);
	}

	@Override
	public void removeListDataListener(ListDataListener listener) {
		listeners_.remove(listener);
	}

	@Override
	public Object getElementAt(int index) {
		return (index >= 0 && index < filtered_elements_.size()) ? filtered_elements_.get(index) : null;
	}

	@Override
	public int getSize() {
		return filtered_elements_.size();
	}

	public void fill(Collection<? extends ProjectComponent> elements) {
		elements_.addAll(elements);
	}
	
	public void addElement(ProjectComponent element) {
		elements_.add(element);
	}
	
	public void applyFilters(Collection<Filter<ProjectComponent>> filters) {
		filtered_elements_.clear();
		
		// An element is kept when at least one unrestrictive filter matches and no restrictive
		// filter fails, so with no unrestrictive filter nothing passes. For example, a type filter
		// for plans plus a pattern filter for "gr" keeps only plans whose lower-cased name starts
		// with "gr".
		for(ProjectComponent element : elements_)
			if(matchesUnrestrictiveFilters(element, filters) && matchesRestrictiveFilters(element, filters))
				filtered_elements_.add(element);
		
		notifyListeners();
	}
	
	public void sort() {
		// Sorts only the full list, so the visible order changes at the next applyFilters().
		Collections.sort(elements_);
	}
	
	private boolean matchesUnrestrictiveFilters(ProjectComponent element, Collection<Filter<ProjectComponent>> filters) {
		for(Filter<ProjectComponent> filter : filters)
			if(filter.isRestrictiveFilter() == false && filter.matches(element))
				return true;
		return false;
	}
	
	private boolean matchesRestrictiveFilters(ProjectComponent element, Collection<Filter<ProjectComponent>> filters) {
		for(Filter<ProjectComponent> filter : filters)
			if(filter.isRestrictiveFilter() && filter.matches(element) == false)
				return false;
		
		return true;
	}
	
	private void notifyListeners() {
		for(ListDataListener listener : listeners_)
			listener.contentsChanged(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, getSize() - 1));
	}
}
