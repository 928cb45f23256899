package valravio.highlevel.gui.diagnosis.frames;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import valravio.highlevel.gui.ExecMethod;
import valravio.highlevel.gui.RecalculationAgent;
import valravio.highlevel.gui.ServerReaderHandler;
import valravio.system.ValraVioInitialisationException;
import valravio.system.SingleInstanceStorage;

/**
 * Represents a ConditionCalculationFrame which is in charge of calculating and showing logical-method conditions.
 */
public class ConditionCalculationFrame extends DiagnosisFrame
{
    /* Members. */
    private static final long serialVersionUID = -4438143431215812033L;

    /**
     * Combined with the agent number and cycle in assembleTitle.
     */
    private static final String WINDOW_TITLE = "Condition Calculation";

    private int agent_number_;

    private ServerReaderHandler server_reader_handler_;
    private ServerReaderHandler player_reader_handler_;

    private JComboBox condition_combo_;
    private DefaultComboBoxModel methods_;
    private DefaultTableModel params_;
    private JTable param_list_;
    private DefaultListModel result_model_;
    private JList condition_result_;
    private JScrollPane param_list_sp_;

    private JButton calculate_button_;

    private RecalculationAgent agent_;
    private SingleInstanceStorage sis_;

    private int cycle_;

    /**
     * Constructs a new ConditionCalculationFrame with the given parameters
     * @param size the size of the frame
     * @param rcg_server the path to the rcg-file of the server
     * @param cycle the cycle to construct this ConditionCalculationFrame with
     * @param agent_number the number of the agent this ConditionCalculationFrame is to be constructed with
     * @throws ValraVioInitialisationException if something went wrong initializing this ConditionCalculationFrame
     */
    public ConditionCalculationFrame(int size, String rcg_server, String rcg_player, int cycle, int agent_number) throws ValraVioInitialisationException
    {
        // The size argument is passed to DiagnosisFrame.
        super(size);

        condition_combo_ = new JComboBox();
        calculate_button_ = new JButton("Calculate");
        methods_ = new DefaultComboBoxModel();
        params_ = new DefaultTableModel(new String[]{"Parameters"}, 0);
        param_list_ = new JTable();
        result_model_ = new DefaultListModel();
        condition_result_ = new JList();
        param_list_sp_ = new JScrollPane(param_list_, javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        agent_number_ = agent_number;

        cycle_ = cycle;

        // initialize server reader handler:
        try
        {
            // If either recording cannot be read, construction fails, so the caller opens no
            // frame.
            server_reader_handler_ = new ServerReaderHandler(rcg_server, false);
            player_reader_handler_ = new ServerReaderHandler(rcg_player, false);
        }
        catch(IOException e)
        {
            throw new ValraVioInitialisationException("Recording cannot be read: %s", e.getMessage());
        }

        // Layout errors are only printed; setup continues afterwards.
        try
        {
            jbInit();
            pack();
            setVisible(true);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }

        // Must run before cycleChanged, which uses agent_.
        setUpCalculationFrame();

        // Sets the title and recalculates the decision for the starting cycle.
        cycleChanged(cycle);
    }

    /**
     * Sets up the components of this ConditionCalculationFrame
     */
    private void jbInit()
    {
        // Fixed preferred sizes drive the size chosen by pack().
        condition_combo_.setPreferredSize(new Dimension(250, 20));
        param_list_sp_.setPreferredSize(new Dimension(250, 100));
        condition_result_.setPreferredSize(new Dimension(150, 60));

        // construct condition calculation frame structure:
        condition_combo_.setEditable(false);
        condition_combo_.setModel(methods_);
        condition_combo_.addItemListener(new MethodSelectionHandler());
        param_list_.setModel(params_);
        result_model_.addElement("Results:");
        condition_result_.setModel(result_model_);
        calculate_button_.addActionListener(new CalculationHandler());

        getContentPane().add(condition_combo_, BorderLayout.NORTH);
        getContentPane().add(param_list_sp_, BorderLayout.CENTER);
        getContentPane().add(calculate_button_, BorderLayout.SOUTH);
        getContentPane().add(condition_result_, BorderLayout.EAST);
    }

    /**
     * Sets up the inherit the ConditionCalculationFrame
     * @throws ValraVioInitialisationException if something went wrong initializing this ConditionCalculationFrame
     */
    private void setUpCalculationFrame() throws ValraVioInitialisationException
    {
        // construct Agent:
        agent_ = new RecalculationAgent(server_reader_handler_.getLeftTeamName(), agent_number_, server_reader_handler_, player_reader_handler_);

        // construct list of condition methods:
        ArrayList<ExecMethod> methods = agent_.getSortedConditionMethods();

        // add condition methods to combo box:
        for(ExecMethod method : methods)
        {
            methods_.addElement(method);
        }
        condition_combo_.setModel(methods_);
        condition_combo_.repaint();
    }

    /**
     * Performs the necessary operations to handle a change of the agent number.
     * @param agent the new agent number.
     */
    @Override
    protected void agentChanged(int agent)
    {}

    /**
     * Performs the necessary operations to handle a change of the cycle.
     * @param cycle the new cycle.
     */
    @Override
    protected void cycleChanged(int cycle)
    {
        // The decision is recalculated before cycle_ is updated, so later conditions use this
        // cycle.
        this.setTitle(assembleTitle(cycle));
        agent_.recalculateSingleDecision(cycle);
        cycle_ = cycle;
    }

    /**
     * Returns the string that represents the title of the ConditionCalculationFrame with the given cycle.
     * @param cycle the cycle whose title is to be returned.
     * @return the title of the ConditionCalculationFrame with the given cycle.
     */
    private String assembleTitle(int cycle)
    {
        // For example, agent 3 at cycle 45 gives "Condition Calculation 3 45".
        return WINDOW_TITLE + " " + agent_number_ + " " + cycle;
    }


    /**
     * Calculates a method and adds the results to the JList.
     * @param method the method to be calculated.
     */
    private void runMethod(ExecMethod method)
    {
        // Notifies the table, for instance ending an edit, before the values are read.
        params_.fireTableStructureChanged();

        String [] params = new String[params_.getRowCount()];
        for(int i=0; i<params_.getRowCount(); ++i)
        {
            // Each row holds the text typed over a parameter type name; a null cell throws here.
            params[i] = params_.getValueAt(i, 0).toString();
        }
        int result = agent_.recalculateSingleCondition(cycle_, method, params);

        result_model_.clear();
        // -1 means undefined, 0 false, any other value true.
        if(result == -1)
        {
            result_model_.addElement("Result: UNDEFINED");
        }
        else if(result == 0)
        {
            result_model_.addElement("Result: FALSE");
        }
        else
        {
            result_model_.addElement("Result: TRUE");
        }

        condition_result_.setModel(result_model_);
    }

    /**
     * Represents a MethodSelectionHandler used for handle all event that have to be
     * performed in order to construct a new method.
     */
    private class MethodSelectionHandler implements ItemListener
    {

        /**
         * Performs the necessary operations to handle changes in a JCombobox.
         * @param e provides information of the change.
         */
        @Override
        public void itemStateChanged(ItemEvent e)
        {
            // Deselection events are ignored so each choice rebuilds the table once.
            if(e.getStateChange() == ItemEvent.SELECTED)
            {
                ExecMethod method = (ExecMethod)e.getItem();
                Class<?>[] param_classes = method.getMethod().getParameterTypes();

                // A new model is made so rows from the previous method do not remain.
                params_ = new DefaultTableModel(new String[]{"Parameters"}, 0);
                for(Class<?> clazz : param_classes)
                {
                    params_.addRow(new String[]{clazz.getName()});
                }
                param_list_.setModel(params_);
            }
        }
    }

    /**
     * Represents a CalculationHandler used for handling all action necessary for the calculation of a method.
     */
    private class CalculationHandler implements ActionListener
    {

        /**
         * Performs the necessary operations to handle an ActionEvent.
         * @param e provides information of the ActionEvent.
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // A null selection is passed through when the combo box is empty.
            runMethod((ExecMethod)condition_combo_.getSelectedItem());
        }
    }

}
