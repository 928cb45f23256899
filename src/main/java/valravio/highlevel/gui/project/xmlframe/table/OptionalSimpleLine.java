/*
 * An optional line that expands into a SimpleLine with the same tag name.
 */
package valravio.highlevel.gui.project.xmlframe.table;

/** The <code>OptionalSimpleLine</code> is an <code>OptionalLine</code>
 * that expands into a <code>SimpleLine</code>.
 */
public class OptionalSimpleLine extends OptionalLine {

	public OptionalSimpleLine(String tag_name,
			boolean optional_once) {
		super(tag_name, optional_once);
	}
	
	private OptionalSimpleLine(OptionalSimpleLine line) {
		super(line);
	}
	
	@Override
	public OptionalLine copy() {
		return new OptionalSimpleLine(this);
	}
	
	@Override
	public ExpandedSimpleLine getExpandedElement() {
		// Builds a new wrapper and a new SimpleLine on each call, carrying over the once-only
		// flag.
		return new ExpandedSimpleLine(getTagName(),
				isOptionalOnce(),
				new SimpleLine(getTagName()));
	}
	
	@Override
	public ValuedLineElement expandElement() {
		// The parent inserts the removable wrapper; returning its base lets the caller edit the
		// value directly.
		return ((ExpandedLine)getParent()
			.expandOptionalElement(this))
			.getBaseElement();
	}

	@Override
	public ValuedLineElement expandElementNonRemovable() {
		return ((ValuedLineElement)getParent()
				.expandOptionalElementNonRemovable(this));
	}
}
