package valravio.highlevel.gui.project.xmlframe.table;

/**
 * Keeps its own copy of the choices so that a line expanded later gets the current option set.
 */
public abstract class OptionalChoiceLine extends OptionalLine {
	private String[] choices_;

	public OptionalChoiceLine(String tag_name, boolean optional_once, String... choices) {
		super(tag_name, optional_once);
		choices_ = copy(choices);
	}
	
	protected OptionalChoiceLine(OptionalChoiceLine line) {
		super(line);
		choices_ = line.copyChoices();
	}
	
	private String[] copyChoices() {
		return copy(choices_);
	}
	
	private String[] copy(String[] array) {
		String[] copy = new String[array.length];
		for (int index = 0; index < array.length; index++) {
			copy[index] = array[index];
		}
		return copy;
	}
	
	protected String[] getTagNames() {
		return choices_;
	}

	/** Updates the set of all possible "tag"s to the given one. */
	public void updateChoices(String[] choices) {
		choices_ = copy(choices);
	}
	
	/** Gets the set of all possible "tag"s from which one is to be selected for
	 * this line.*/
	public String[] getChoices() {
		return choices_;
	}
}
