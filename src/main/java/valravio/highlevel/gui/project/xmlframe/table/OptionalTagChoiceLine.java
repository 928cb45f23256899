/*
 * An optional line that expands into a TagChoiceLine offering its current choices.
 */
package valravio.highlevel.gui.project.xmlframe.table;

public class OptionalTagChoiceLine extends OptionalChoiceLine {

	public OptionalTagChoiceLine(String tag_name, 
			boolean optional_once,
			String... tag_names) {
		super(tag_name, optional_once, tag_names);
	}
	
	protected OptionalTagChoiceLine(OptionalTagChoiceLine line) {
		super(line);
	}
	
	@Override
	public OptionalLine copy() {
		return new OptionalTagChoiceLine(this);
	}
	
	@Override
	public ExpandedTagChoiceLine getExpandedElement() {
		// Reads getChoices at call time, so a set given to updateChoices shows up in the next
		// expansion.
		return new ExpandedTagChoiceLine(getTagName(),
				isOptionalOnce(),
				new TagChoiceLine(getTagName(), getChoices()));
	}
	
	@Override
	public TagChoiceLine expandElement() {
		// The parent inserts the removable wrapper, and the TagChoiceLine inside it is returned.
		return ((ExpandedTagChoiceLine)getParent()
			.expandOptionalElement(this))
			.getBaseElement();
	}
	
	@Override
	public TagChoiceLine expandElementNonRemovable() {
		return ((TagChoiceLine)getParent()
			.expandOptionalElementNonRemovable(this));
	}
}
