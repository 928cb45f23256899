package valravio.highlevel.gui;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import valravio.highlevel.gui.diagnosis.frames.DiagnosisFrame;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;

/**
 * This class is used to display a list of all extracted vectors for a specific
 * cycle. Therefore a table is displayed. The respective cycle can be chosen
 * with a slider which is located according to {@link DiagnosisFrame}.
 */
public class VectorFrame extends DiagnosisFrame {
	private static final long serialVersionUID = -1429724410342039627L;
	private static final String[] COL_HEADS = {"CATEGORY", "X", "Y"};
	
	/** Map to hold the given points. */
	private HashMap<Integer, HashMap<String, ArrayList<SafeVector2D>>> points_;
	
	/** Table to display the vectors of the current cycle. */
	private JTable        table_;
	/** Scrollpane to enable automatic scrolling if table has too many lines.*/
	private JScrollPane   sp_;
	
	
	/**
	 * Constructor to initialize the object with general data.
	 * @param cycles number of cycles that can be selected.
	 * @param title the title of the {@link DiagnosisFrame}
	 * @param points the map of extracted vectors
	 */
	public VectorFrame(int cycles, String title,
			HashMap<Integer, HashMap<String, ArrayList<SafeVector2D>>>points) {
		super(cycles);
		this.setTitle(title);
		points_ = points;
		// Any failure while building the interface is printed and the frame stays without a shown
		// table; the constructor itself does not throw.
		try {
			jbInit();
			this.pack();
			this.setVisible(true);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	
	/**
	 * Initializes the interface for the frame.
	 */
	private void jbInit() {
		// TODO is there a possibility to synchronize list/table width with
		//      header width?
		
		DefaultTableModel model = new DefaultTableModel(COL_HEADS,0);
		table_ = new JTable(model);
		table_.setColumnSelectionAllowed(false);
		table_.setRowSelectionAllowed(false);
		
		this.setColWidth();

		sp_ = new JScrollPane(table_, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp_.setPreferredSize(new Dimension(200,250));
		this.getContentPane().add(sp_);
	}
	
	/**
	 * Sets the width of the columns of the vector table according to the
	 * following ratios:<br>
	 * CATEGORY : X : Y = 6 : 2 : 2
	 */
	private void setColWidth() {
		TableColumn col = table_.getColumnModel().getColumn(0);
		// The table is not yet laid out, so getWidth() returns the column model default; tripling
		// it gives roughly the width of all three columns. With a default of 75: 75*3 = 225.
		int width = col.getWidth() * 3;
		
		// Integer division truncates before scaling, so 225 / 10 * 6 = 22 * 6 = 132 rather than
		// 135; this is the six-tenths share for CATEGORY.
		width=(width / 10) * 6;
		col.setPreferredWidth(width);
		
		// A third of the CATEGORY share gives each of X and Y two-tenths: 132 / 3 = 44.
		width=width / 3;
		table_.getColumnModel().getColumn(1).setPreferredWidth(width);
		table_.getColumnModel().getColumn(2).setPreferredWidth(width);
	}
	
	
	/*
	 *  @see valravio.highlevel.gui.diagnosis.frames.DiagnosisFrame
	 * #agentChanged(int)
	 */
	@Override
	protected void agentChanged(int agent) {
		// Not used here
	}

	
	/*
	 * @see valravio.highlevel.gui.diagnosis.frames.DiagnosisFrame
	 * #cycleChanged(int)
	 */
	@Override
	protected void cycleChanged(int cycle) {
		// Create a new Model for the table to display data
		DefaultTableModel model = new DefaultTableModel(COL_HEADS,0);
		
		// Get the HashMap containing the vector lists of the different
		// categories.
		HashMap<String, ArrayList<SafeVector2D>> cycle_map = points_.get(cycle);
		
		// A cycle without entries still gets an empty model so rows from the previously shown
		// cycle do not remain visible.
		if (cycle_map == null) {
			// No data?
			table_.setModel(model);
			// Setting a new model rebuilds the column model from the headers, so the preferred
			// widths must be applied again after every setModel call.
			this.setColWidth();
			return;
		} else {
			// Iterate the whole HashMap and add all vector to the table
			// with the respective categoryname.
			for (String category: cycle_map.keySet()) {
				// Rows are grouped by category, but HashMap gives no fixed order, so the category
				// order can differ between cycles.
				for (SafeVector2D vector : cycle_map.get(category)) {
					this.addRow(model, category, vector);
				}
			}
		}
		
		// Set the  new model and adjust the column width again
		table_.setModel(model);
		this.setColWidth();
		return;
	}
	
	
	/**
	 * Adds the given {@link SafeVector2D} as row to the given table model.
	 * @param model model to add the row.
	 * @param category category of the vector.
	 * @param vector vector to display.
	 */
	private void addRow(DefaultTableModel model, String category,
							SafeVector2D vector) {
		
		// Values are rounded to two decimals before being shown as text, so the table cells hold
		// strings, not numbers.
		String x=Double.toString(Calculation.round(vector.getX(),2));
		String y=Double.toString(Calculation.round(vector.getY(),2));

		model.addRow(new String[] {category, x, y});
	}
}
