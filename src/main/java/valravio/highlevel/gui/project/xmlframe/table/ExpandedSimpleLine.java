/*
 * An ExpandedLine whose base is a SimpleLine. Copying goes through ExpandedLine's copy
 * constructor, which also copies the base, and getBaseElement narrows the type.
 */
package valravio.highlevel.gui.project.xmlframe.table;

public class ExpandedSimpleLine extends ExpandedLine {
	
	public ExpandedSimpleLine(String tag_name, 
			boolean optional_once,
			SimpleLine base_line) {
		super(tag_name, optional_once, base_line);
	}

	protected ExpandedSimpleLine(ExpandedSimpleLine line) {
		super(line);
	}

	@Override
	public ExpandedSimpleLine copy() {
		return new ExpandedSimpleLine(this);
	}
	
	@Override
	public SimpleLine getBaseElement() {
		return (SimpleLine)super.getBaseElement();
	}
}
