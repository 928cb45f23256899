/*
 * An ExpandedLine whose base is a ValueChoiceLine. Copying goes through ExpandedLine's copy
 * constructor, which also copies the base, and getBaseElement narrows the returned type.
 */
package valravio.highlevel.gui.project.xmlframe.table;

public class ExpandedValueChoiceLine extends ExpandedLine {
	
	public ExpandedValueChoiceLine(String tag_name, 
			boolean optional_once,
			ValueChoiceLine base_line) {
		super(tag_name, optional_once, base_line);
	}

	protected ExpandedValueChoiceLine(ExpandedValueChoiceLine line) {
		super(line);
	}

	@Override
	public ExpandedValueChoiceLine copy() {
		return new ExpandedValueChoiceLine(this);
	}
	
	@Override
	public ValueChoiceLine getBaseElement() {
		return (ValueChoiceLine)super.getBaseElement();
	}
}
