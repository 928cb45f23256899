/*
 * An ExpandedLine whose base is a TagChoiceLine. Copying goes through ExpandedLine's copy
 * constructor, which also copies the base, and getBaseElement narrows the return type.
 */
package valravio.highlevel.gui.project.xmlframe.table;

public class ExpandedTagChoiceLine extends ExpandedLine {
	
	public ExpandedTagChoiceLine(String tag_name, 
			boolean optional_once,
			TagChoiceLine base_line) {
		super(tag_name, optional_once, base_line);
	}

	protected ExpandedTagChoiceLine(ExpandedTagChoiceLine line) {
		super(line);
	}

	@Override
	public ExpandedTagChoiceLine copy() {
		return new ExpandedTagChoiceLine(this);
	}
	
	@Override
	public TagChoiceLine getBaseElement() {
		return (TagChoiceLine)super.getBaseElement();
	}
}
