package valravio.highlevel.gui.project.query;

public interface Filter<T> {

	/**
	 * Decides whether the element passes this filter.
	 */
	public boolean matches(T element);
	
	// Restrictive filters are only matched if any unrestrictive filter is satisfied.
	public boolean isRestrictiveFilter();
}
