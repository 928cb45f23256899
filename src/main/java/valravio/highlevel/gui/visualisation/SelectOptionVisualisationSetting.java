/*
 * Maps option display names to integer ids and remembers the id of the selected option. Selection
 * is made by name but stored as an id, so any two names sharing an id both report as selected.
 */
package valravio.highlevel.gui.visualisation;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SelectOptionVisualisationSetting extends VisualisationSetting {

	private Map<String, Integer> options_;
	private int selected_option_;

	public SelectOptionVisualisationSetting(String setting_name) {
		super(setting_name, 0);
		this.options_ = new HashMap<String, Integer>();

	}

	public void addOption(String option_name, int option_id){
		options_.put(option_name, option_id);
		if(options_.size() == 1){
			selectOption(option_name);
		}
	}

	public Set<String> getOptions(){
		// This is the key set of a HashMap, so its order does not follow the order in which
		// options were added.
		return options_.keySet();
	}

	public void selectOption(String option_name){
		// A name that was never added returns null here, and unboxing it throws
		// NullPointerException.
		selected_option_ = options_.get(option_name);
	}

	public boolean isSelected(String option_name){

		return options_.get(option_name) == selected_option_;
	}

	public int getSelectedOption(){
		return selected_option_;
	}
}
