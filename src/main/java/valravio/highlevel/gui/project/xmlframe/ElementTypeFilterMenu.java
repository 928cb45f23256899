/*
 * Builds a "Filters" menu with one checkbox per registered ProjectComponent subclass and reports
 * which type filters are ticked. addType adds an item at most once per class, and each new item
 * starts ticked. getEnabledFilters collects the ElementTypeFilter of every ticked item in the
 * order the items were added. Clicking a checkbox, Select all or Unselect all notifies the
 * ChangeListener given to the constructor, which can then call getEnabledFilters again.
 */
package valravio.highlevel.gui.project.xmlframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import valravio.highlevel.gui.project.query.ElementTypeFilter;
import valravio.highlevel.gui.project.query.Filter;
import valravio.highlevel.system.xmlhandler.ProjectComponent;

public class ElementTypeFilterMenu {
	private JMenu filter_menu_;
	private List<EnableFilterMenu> menu_items_;
	/**
	 * Guards addType against duplicates, while menu_items_ keeps the insertion order that
	 * getEnabledFilters follows.
	 */
	private Set<Class<? extends ProjectComponent>> class_set_;
	private ChangeListener change_listener_;
	
	public ElementTypeFilterMenu(ChangeListener change_listener) {
		filter_menu_ = new JMenu("Filters");
		menu_items_ = new LinkedList<EnableFilterMenu>();
		class_set_ = new HashSet<Class<? extends ProjectComponent>>();
		change_listener_ = change_listener;
		// add 'Select all', 'Unselect all' and separator:
		JMenuItem select_all = new JMenuItem("Select all");
		select_all.addActionListener(new SetAllSelectedStateAction(true));
		JMenuItem unselect_all = new JMenuItem("Unselect all");
		unselect_all.addActionListener(new SetAllSelectedStateAction(false));
		filter_menu_.add(select_all);
		filter_menu_.add(unselect_all);
		filter_menu_.addSeparator();
	}
	
	/**
	 * A class already in class_set_ is ignored, so repeated calls still leave one checkbox for it.
	 */
	public void addType(Class<? extends ProjectComponent> element_class) {
		if (!class_set_.contains(element_class)) {
			EnableFilterMenu menu_item = new EnableFilterMenu(element_class);
			menu_items_.add(menu_item);
			filter_menu_.add(menu_item.getMenuItem());
			class_set_.add(element_class);
		}
	}
	
	public JMenu getMenu() {
		return filter_menu_;
	}
	
	public List<Filter<ProjectComponent>> getEnabledFilters() {
		List<Filter<ProjectComponent>> enabled_filters = new LinkedList<Filter<ProjectComponent>>();
		for (EnableFilterMenu menu_item : menu_items_) {
			if (menu_item.isFilterEnabled()) {
				enabled_filters.add(menu_item.getFilter());
			}
		}
		return enabled_filters;
	}

	/**
	 * Pairs one checkbox with one ElementTypeFilter for its class. The filter is built once, and
	 * getFilter always returns that same instance.
	 */
	private class EnableFilterMenu implements ActionListener {
		private JCheckBoxMenuItem menu_item_;
		private Class<? extends ProjectComponent> element_class_;
		private ElementTypeFilter filter_;
		
		public EnableFilterMenu(
				Class<? extends ProjectComponent> element_class) {
			// The label is the class's simple name, and the box starts ticked, so a newly added
			// type counts as enabled until unticked.
			menu_item_ = new JCheckBoxMenuItem(element_class.getSimpleName(),
					true);
			menu_item_.addActionListener(this);
			element_class_ = element_class;
			filter_ = new ElementTypeFilter(element_class_);
		}
		
		public JMenuItem getMenuItem() {
			return menu_item_;
		}
		
		public Filter<ProjectComponent> getFilter() {
			return filter_;
		}
		
		public void setSelected(boolean selected) {
			menu_item_.setSelected(selected);
		}
		
		public boolean isFilterEnabled() {
			return menu_item_.isSelected();
		}
		
		/**
		 * Runs on a user click on this checkbox and passes this item as the event source.
		 */
		public void actionPerformed(ActionEvent event) {
			change_listener_.stateChanged(new ChangeEvent(this));
		}
	}
	
	private class SetAllSelectedStateAction implements ActionListener {
		private boolean selected_;
		
		public SetAllSelectedStateAction(boolean selected) {
			selected_ = selected;
		}
		
		/**
		 * Sets every item and fires one change event per item, so with four types the listener
		 * hears four events. setSelected on a checkbox fires no action event, so without these
		 * calls the listener would hear nothing.
		 */
		public void actionPerformed(ActionEvent event) {
			for (EnableFilterMenu menu_item : menu_items_) {
				menu_item.setSelected(selected_);
				change_listener_.stateChanged(new ChangeEvent(this));
			}
		}
	}
}
