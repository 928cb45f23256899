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

/**
 * Represents a CommandCalculationFrame which is in charge of handling method calculations
 *
 */
public class CommandCalculationFrame extends DiagnosisFrame
{
    /* Members. */
    private static final long serialVersionUID = 998997281406682422L;

    /**
     * Combined with the agent number and cycle in assembleTitle.
     */
    private static final String WINDOW_TITLE = "Command Calculation";

    private int agent_number_;

    private ServerReaderHandler server_reader_handler_;
    private ServerReaderHandler player_reader_handler_;

    private JButton calculate_button_;
    private JComboBox command_combo_;
    private DefaultComboBoxModel methods_;
    private DefaultTableModel params_;
    private JTable param_list_;
    private DefaultListModel result_model_;
    private JList command_result_;
    private JScrollPane param_list_sp_;

    private RecalculationAgent agent_;

    private int cycle_;


    /**
     * Constructs a new CommandCalculationFrame with the given parameters
     * @param size the size of the frame
     * @param rcg_server the path to the rcg-file of the server
     * @param cycle the cycle to construct this CommandCalculationFrame with
     * @param agent_number the number of the agent this CommandCalculationFrame is to be constructed with
     * @throws ValraVioInitialisationException if something went wrong initializing this CommandCalculationFrame
     */
    public CommandCalculationFrame(int size, String rcg_server, String rcg_player, int cycle, int agent_number) throws ValraVioInitialisationException
    {
        // The size argument is passed to DiagnosisFrame.
        super(size);

        calculate_button_ = new JButton("Calculate");
        command_combo_ = new JComboBox();
        methods_ = new DefaultComboBoxModel();
        params_ = new DefaultTableModel(new String[]{"Parameters"}, 0);
        param_list_ = new JTable();
        result_model_  = new DefaultListModel();
        command_result_ = new JList();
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

        try
        {
            // Layout errors are only printed; setup continues afterwards.
            jbInit();
            pack();
            setVisible(true);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }

        // Needs both reader handlers, so it must follow their creation.
        setUpCalculationFrame();

        // Sets the initial title.
        cycleChanged(cycle);
    }

    /**
     * Sets up the components of this CommandCalculationFrame
     */
    private void jbInit()
    {
        // Fixed preferred sizes drive the size chosen by pack().
        command_combo_.setPreferredSize(new Dimension(250, 20));
        param_list_sp_.setPreferredSize(new Dimension(250, 100));
        command_result_.setPreferredSize(new Dimension(150, 60));

        // construct command calculation frame structure:
        command_combo_.setEditable(false);
        command_combo_.setModel(methods_);
        command_combo_.addItemListener(new MethodSelectionHandler());
        param_list_.setModel(params_);
        // The result list always begins with a "Results:" header.
        result_model_.addElement("Results:");
        command_result_.setModel(result_model_);
        calculate_button_.addActionListener(new CalculateHandler());

        getContentPane().add(command_combo_, BorderLayout.NORTH);
        getContentPane().add(param_list_sp_, BorderLayout.CENTER);
        getContentPane().add(calculate_button_, BorderLayout.SOUTH);
        getContentPane().add(command_result_, BorderLayout.EAST);
    }

    /**
     * Sets up the inherit the CommandCalculationFrame
     * @throws ValraVioInitialisationException if something went wrong initializing this CommandCalculationFrame
     */
    private void setUpCalculationFrame() throws ValraVioInitialisationException
    {
        // construct Agent:
        agent_ = new RecalculationAgent(server_reader_handler_.getLeftTeamName(), agent_number_, server_reader_handler_, player_reader_handler_);

        // construct list of command methods:
        ArrayList<ExecMethod> methods = agent_.getSortedCommandMethods();

        // add command methods to combo box:
        methods_.removeAllElements();
        for(ExecMethod method : methods)
        {
            methods_.addElement(method);
        }
        command_combo_.setModel(methods_);
        command_combo_.repaint();
    }

    /**
     * Performs the necessary operations to handle a change of the agent number.
     * @param agent the new agent number.
     */
    @Override
    protected void agentChanged(int agent)
    {
        // Only the stored number changes; the title and agent keep the old number until later
        // updates.
        agent_number_ = agent;
    }

    /**
     * Performs the necessary operations to handle a change of the cycle.
     * @param cycle the new cycle.
     */
    @Override
    protected void cycleChanged(int cycle)
    {
        this.setTitle(assembleTitle(cycle));
        cycle_ = cycle;
    }

    /**
     * Returns the string that represents the title of the CommandCalculationFrame with the given cycle.
     * @param cycle the cycle whose title is to be returned.
     * @return the title of the CommandCalculationFrame with the given cycle.
     */
    private String assembleTitle(int cycle)
    {
        // For example, agent 7 at cycle 120 gives "Command Calculation 7 120".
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
            // Each row holds the text the user typed over a parameter type name; a null cell
            // throws here.
            params[i] = params_.getValueAt(i, 0).toString();
        }
        // Calculated for the last cycle set by cycleChanged.
        agent_.recalculateSingleCommand(cycle_, method, params);

        // Replaces earlier output, keeping the header line.
        result_model_.clear();
        result_model_.addElement("Results:");
        result_model_.addElement(agent_.getCommandString());
        command_result_.setModel(result_model_);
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
                    // Each row starts with the fully qualified name of its parameter type, e.g.
                    // "int" or "java.lang.String".
                    params_.addRow(new String[]{clazz.getName()});
                }
                param_list_.setModel(params_);
            }
        }
    }

    /**
     * Represents a CalculateHandler used for handling all actions necessary for the calculation of methods.
     */
    private class CalculateHandler implements ActionListener
    {

        /**
         * Performs the necessary operations to handle an ActionEvent.
         * @param e provides information of the ActionEvent.
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // A null selection is passed through when the combo box is empty.
            runMethod((ExecMethod)command_combo_.getSelectedItem());
        }
    }
}
