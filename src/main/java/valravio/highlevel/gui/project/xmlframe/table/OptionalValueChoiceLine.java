/*
 * An optional line that expands into a ValueChoiceLine offering its current choices.
 */
package valravio.highlevel.gui.project.xmlframe.table;

public class OptionalValueChoiceLine extends OptionalChoiceLine {

	public OptionalValueChoiceLine(String tag_name, 
			boolean optional_once,
			String... tag_names) {
		super(tag_name, optional_once, tag_names);
	}
	
	protected OptionalValueChoiceLine(OptionalValueChoiceLine line) {
		super(line);
	}
	
	@Override
	public OptionalLine copy() {
		return new OptionalValueChoiceLine(this);
	}
	
	@Override
	public ExpandedValueChoiceLine getExpandedElement() {
		// Reads getChoices at call time, so a set passed to updateChoices is used by the next
		// expansion.
		return new ExpandedValueChoiceLine(getTagName(),
				isOptionalOnce(),
				new ValueChoiceLine(getTagName(), getChoices()));
	}
	
	@Override
	public ValueChoiceLine expandElement() {
		return ((ExpandedValueChoiceLine)getParent()
			.expandOptionalElement(this))
			.getBaseElement();
	}
	
	@Override
	public ValueChoiceLine expandElementNonRemovable() {
		// Needs a parent; for a fixed expansion the cast expects the parent to return the
		// ValueChoiceLine itself.
		return ((ValueChoiceLine)getParent()
			.expandOptionalElementNonRemovable(this));
	}
}
