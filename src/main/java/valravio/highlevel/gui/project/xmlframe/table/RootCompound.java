package valravio.highlevel.gui.project.xmlframe.table;

/** The <code>RootCompound</code> implements a <code>SimpleCompound</code>
 * at the top of the <code>Element</code> hierarchy, to be used to create an 
 * <code>XMLTableModel</code>.
 */
public class RootCompound extends SimpleCompound {
	/**
	 * The fireDataChanged chain ends here; changes from any element in the tree reach this model.
	 */
	private TableModel model_;
	
	/**
	 * Constructor
	 * @param model the <code>TableModel</code> notified when data changes.
	 * @param tag_name this <code>RootCompound</code>'s name.
	 */
	public RootCompound(TableModel model, String tag_name) {
		super(tag_name);
		model_ = model;
	}
	
	@Override
	public void fireDataChanged() {
		model_.fireTableDataChanged();
	}
}
