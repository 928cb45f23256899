/*
 * An expanded optional row that reports its once-only flag and base element.
 */
package valravio.highlevel.gui.project.xmlframe.table;

public interface ExpandedElement extends BaseElement {
	public boolean isOptionalOnce();
	public BaseElement getBaseElement();
}
