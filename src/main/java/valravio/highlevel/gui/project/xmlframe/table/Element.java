/*
 * Models one table row for an XML tag. It keeps the tag name, the row index, an active flag, and a
 * parent SimpleCompound with this row's position among its siblings. Indentation, shifting and
 * change notification all go up through the parent, so those calls need setParent to have been
 * called first.
 */
package valravio.highlevel.gui.project.xmlframe.table;

/** The <code>Element</code> describes a tag of the XML reference file. It could be a single line or not. 
 */
public abstract class Element implements BaseElement  {
	protected static final int INVALID = -1;
	private boolean is_active_;
	private int row_;
	private int position_;
	private String tag_name_;
	private SimpleCompound parent_ = null;
	
	/**
	 * Constructor
	 * @param tag_name the XML tag's name of this element.  
	 */
	public Element(String tag_name) {
		tag_name_ = tag_name;
		row_ = 0;
		position_ = INVALID;
		is_active_ = true;
	}
	
	/**
	 * Copies the name, row, position and active flag, but parent_ stays null until setParent is
	 * called on the copy.
	 */
	protected Element(Element element) {
		tag_name_ = element.getTagName();
		row_ = element.getRow();
		position_ = element.getPosition();
		is_active_ = element.isActive();
	}
	
	@Override
	public int getRow() {
		if (row_ == INVALID) {
			System.err.println("Warning: row_ was not initialized.");
		}
		return row_;
	}
	
	@Override
	public String getTagName() {
		return tag_name_;
	}
	
	@Override
	public String getIndent() {
		// Each ancestor adds "- ": a root with no parent gives "", its child gives "- ", and a
		// grandchild gives "- - ".
		return getParent()!=null ?
			getParent().getIndent() + "- " :"";
	}
	
	@Override
	public SimpleCompound getParent() {
		return parent_;
	}
	
	@Override
	public int getPosition() {
		return position_;
	}
	
	@Override
	public void deactivate() {
		is_active_ = false;
	}
	
	@Override
	public void activate()  {
		is_active_ = true;
	}
	
	@Override
	public boolean isActive()  {
		return is_active_;
	}
	
	@Override
	public boolean isShiftable() {
		return false;
	}

	@Override
    public void shiftUp() {
		getParent().shiftElementUp(getPosition());
	}
	
	@Override
	public void shiftDown() {
		getParent().shiftElementDown(getPosition());
	}

	@Override
	public void setParent(SimpleCompound parent, int position)  {
		parent_ = parent;
		position_ = position;
	}
	
	@Override
	public void setRow(int row) {
		row_ = row;
	}
	
	@Override
	public void fireDataChanged() {
		// Passes the notice up the parent chain until an override, such as RootCompound's, reaches
		// the table model.
		getParent().fireDataChanged();
	}
}
