/*
 * A collapsed optional row that can expand into a removable or fixed row.
 */
package valravio.highlevel.gui.project.xmlframe.table;

public interface OptionalElement extends BaseElement {
	public ExpandedElement getExpandedElement();
	public BaseElement expandElement();
	public BaseElement expandElementNonRemovable();
	public boolean isOptionalOnce();
}
