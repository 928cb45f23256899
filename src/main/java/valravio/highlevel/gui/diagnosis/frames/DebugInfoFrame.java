package valravio.highlevel.gui.diagnosis.frames;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;

/**
 * Displays the string, int and double debug info of one agent for the current cycle in a table,
 * one row per value.
 */
public class DebugInfoFrame extends DiagnosisFrame
{
    private static final long serialVersionUID = 7340735944863009477L;

    /**
     * Maps a cycle number to the debug-info names of that cycle and their values.
     */
    private HashMap<Integer, HashMap<String, ArrayList<String>>> debug_info_;
    private HashMap<Integer, HashMap<String, ArrayList<Integer>>> int_debug_info_;
    private HashMap<Integer, HashMap<String, ArrayList<Double>>> double_debug_info_;

    private JTable debug_info_table_ = new JTable();
    private DefaultTableModel model_;
    private JScrollPane sp_ = new JScrollPane(debug_info_table_,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    private int agent_number_;

    /**
     * Default Constructor.
     *
     * @param debug_info the string debug info that shall be shown in a table.
     * @param int_debug_info the int debug info that shall be shown in a table.
     * @param double_debug_info the double debug info that shall be shown in a table.
     * @param cycle the current cycle
     * @param agent_number the current agent
     */
    public DebugInfoFrame(HashMap<Integer, HashMap<String, ArrayList<String>>> debug_info,
            HashMap<Integer, HashMap<String, ArrayList<Integer>>> int_debug_info,
            HashMap<Integer, HashMap<String, ArrayList<Double>>> double_debug_info,
            int cycle, int agent_number)
    {
        // The number of cycles with string debug info sizes the local scrollbar.
        super(debug_info.size());

        debug_info_ = debug_info;
        int_debug_info_ = int_debug_info;
        double_debug_info_ = double_debug_info;
        agent_number_ = agent_number;

        sp_.setPreferredSize(new Dimension(300, 250));
        this.getContentPane().add(sp_, BorderLayout.CENTER);

        debug_info_table_.setEnabled(false);

        setVisible(true);
        pack();

        cycleChanged(cycle);
    }

    /**
     * Performs the necessary operations to handle a change of the agent number.
     *
     * @param agent the new agent number.
     */
    @Override
    protected void agentChanged(int agent)
    {

    }

    /**
     * Performs the necessary operations to handle a change of the cycle.
     *
     * @param cycle the new cycle.
     */
    @Override
    protected void cycleChanged(int cycle)
    {
        setTitle(DiagnosisWindow.DEBUG_INFO + " " + agent_number_ + " " + cycle);

        // A fresh model per cycle drops the rows of the previous cycle.
        model_ = new DefaultTableModel(new String[] { "Name", "Value" }, 0);

        addRows(debug_info_.get(cycle));
        addRows(int_debug_info_.get(cycle));
        addRows(double_debug_info_.get(cycle));

        debug_info_table_.setModel(model_);
    }

    /**
     * Adds one row per value of each debug-info name; a cycle without debug info adds none.
     *
     * @param debug_info the debug-info names of one cycle and their values, or null.
     */
    private <T> void addRows(HashMap<String, ArrayList<T>> debug_info)
    {
        if (debug_info == null)
            return;

        for (String name : debug_info.keySet())
        {
            for (T value : debug_info.get(name))
                model_.addRow(new Object[] { name, value });
        }
    }
}
