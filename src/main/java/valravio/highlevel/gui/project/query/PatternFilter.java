package valravio.highlevel.gui.project.query;

import java.util.regex.Pattern;

import valravio.highlevel.system.xmlhandler.ProjectComponent;

public class PatternFilter implements Filter<ProjectComponent> {
	
	private Pattern pattern;
	
	/**
	 * Turns a wildcard pattern into a case-insensitive regex: "te*st?" becomes "te.*st.+.*".
	 */
	public PatternFilter(String filter_pattern) {
		// in lower case as we normalize names to lower case as well for compare
		filter_pattern = filter_pattern.toLowerCase();
		// replace * with .*
		filter_pattern = filter_pattern.replace("*", ".*");
		// replace ? with .+
		filter_pattern = filter_pattern.replace("?", ".+");
		
		// Matches as a prefix, so "TEST" also matches "test_action".
		pattern = Pattern.compile(filter_pattern + ".*"); // invisible .* at the end to allow "TEST" to match all TEST elements
	}
	
	@Override
	public boolean matches(ProjectComponent element) {
		// A null internal name throws here.
		return pattern.matcher(element.getInternalName().toLowerCase()).matches();
	}

	@Override
	public boolean isRestrictiveFilter() {
		return true;
	}
}
