/*
 * Shows a frame in which the user picks one agent command method or one condition method, edits
 * its parameters and reruns it for the current cycle through a RecalculationAgent. The constructor
 * opens two log readers from the server and player paths, builds the two panels, and then fills
 * both combo boxes from the agent's sorted method lists. Selecting a method rebuilds that
 * section's parameter table with one row per parameter type. Pressing the button collects the
 * table cells as strings and passes them, with the selected method, to runMethod. runMethod writes
 * the command string, or TRUE, FALSE or UNDEFINED, into the section's result list. cycleChanged
 * updates cycle_, which every later calculation uses, and the title.
 */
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import valravio.highlevel.gui.ExecMethod;
import valravio.highlevel.gui.RecalculationAgent;
import valravio.highlevel.gui.ServerReaderHandler;
import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.system.ValraVioInitialisationException;

public class PrimitivesCalculationFrame 
    extends DiagnosisFrame
{
    private static final long serialVersionUID = 1815319017123081583L;

    private static final String WINDOW_TITLE = "Primitives Calculation";

    /**
     * Cycle passed to each recalculation. It is set by the constructor and replaced by
     * cycleChanged.
     */
    private int                 cycle_;

    /**
     * Player number handed to the RecalculationAgent and shown in the window title.
     */
    private int                 agent_number_;

    /**
     * Reader over the server log (rcg_server). It also supplies the left team name used to build
     * the agent.
     */
    private ServerReaderHandler server_reader_handler_;

    /**
     * Reader over the player's own log (rcg_player), opened the same way as the server reader.
     */
    private ServerReaderHandler player_reader_handler_;

    /**
     * Stays null until setUpCalculationFrame runs, so both calculate buttons depend on that setup
     * having finished.
     */
    private RecalculationAgent  agent_;

    private JSplitPane          split_pane_;
    
    // The command section
    private JButton                command_button_      = 
                                   new JButton("Calculate Command");
    
    /**
     * Holds ExecMethod items. The item listener and CalculateHandler both cast entries back to
     * ExecMethod.
     */
    private JComboBox              command_combo_       = 
                                   new JComboBox();
    
    private DefaultComboBoxModel   command_methods_     = 
                                   new DefaultComboBoxModel();
    
    /**
     * One-column table whose rows are first filled with parameter type names; the user then
     * overwrites the cells with argument values, which DefaultTableModel permits because its cells
     * are editable.
     */
    private DefaultTableModel      command_params_      = 
    new DefaultTableModel(new String[]{"Parameters"},0);
    
    private JTable                 command_param_list_  =
                                   new JTable();
    
    /**
     * Starts with a "Results:" header line. runMethod clears it and rebuilds it after each command
     * calculation.
     */
    private DefaultListModel       command_result_model_ =
                                   new DefaultListModel();
    
    private JList                  command_result_       =
                                   new JList();

    private JScrollPane            command_param_list_sp_ = 
                                   new JScrollPane(command_param_list_,
                                           JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                           JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED); 
    
    // The condition section
    private JButton                condition_button_ = 
                                   new JButton("Calculate");
    
    /**
     * Condition section fields mirror the command section, but are bound to condition methods and
     * the condition result list.
     */
    private JComboBox              condition_combo_ = 
                                   new JComboBox();
    
    private DefaultComboBoxModel   condition_methods_     = 
                                   new DefaultComboBoxModel();
    
    private DefaultTableModel      condition_params_      = 
        new DefaultTableModel(new String[]{"Parameters"},0);
    
    private JTable                 condition_param_list_  =
                                   new JTable();
    
    private DefaultListModel       condition_result_model_ =
                                   new DefaultListModel();
    
    private JList                  condition_result_       =
                                   new JList();

    private JScrollPane            condition_param_list_sp_ = 
                                   new JScrollPane(condition_param_list_,
                                           JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                           JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED); 
    
    /**
     * The readers must exist before setUpCalculationFrame, because the agent is built from both of
     * them; size is handed to DiagnosisFrame.
     */
    public PrimitivesCalculationFrame(int                  size,
                                DiagnosisWindow      diagnosis_window,
                                String               rcg_server,
                                String               rcg_player,
                                int                  cycle,
                                int                  agent_number)
        throws ValraVioInitialisationException
    {
        super(size);
        agent_number_ = agent_number;
        cycle_ = cycle;

        try {
            server_reader_handler_ = new ServerReaderHandler(rcg_server, false);
            player_reader_handler_ = new ServerReaderHandler(rcg_player, false);
        } catch (IOException exc) {
            // On an IOException the trace is printed and the constructor returns, so no components
            // are built and the frame is never shown.
            exc.printStackTrace();
            return;
        }

        try {
            // Exceptions from building or showing the components are only printed, and
            // construction continues with the method setup.
            jbInit();
            pack();
            setVisible(true);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        
        // A ValraVioInitialisationException thrown while building the agent leaves this
        // constructor, and the caller has to handle it.
        setUpCalculationFrame();
        // Sets the initial title; for example, agent 7 at cycle 120 gives "Primitives Calculation
        // 7 120".
        cycleChanged(cycle);
    }

    /**
     * Builds two BorderLayout panels with the same arrangement: combo box at the top, parameter
     * table in the centre, button at the bottom and result list on the right. The panels differ
     * only in the models they bind and in the flag passed to CalculateHandler.
     */
    private void jbInit()
        throws Exception
    {
        JPanel command_panel = new JPanel();
        JPanel condition_panel = new JPanel();
        
        command_panel.setLayout(new BorderLayout());
        condition_panel.setLayout(new BorderLayout());
        
        
        // The command panel
        {
            command_combo_.     setPreferredSize(new Dimension(250, 20));
            command_param_list_sp_.setPreferredSize(new Dimension(250, 100));
            command_result_.    setPreferredSize(new Dimension(150, 60));
            
            command_combo_.setEditable(false);
            command_combo_.setModel(command_methods_);
            // The listener is bound to this section's own model and table, so a selection here
            // never changes the condition parameters.
            command_combo_.addItemListener(new MethodSelectionHandler(
                    command_params_, 
                    command_param_list_));
            
            command_param_list_.setModel(command_params_);
            
            command_result_model_.addElement("Results:");
            command_result_.setModel(command_result_model_);
            
            // true routes presses of this button to recalculateSingleCommand in runMethod.
            command_button_.addActionListener(new CalculateHandler(
                    command_combo_,
                    command_params_,
                    true));
            
            command_panel.add(command_combo_, BorderLayout.NORTH);
            command_panel.add(command_param_list_sp_, BorderLayout.CENTER);
            command_panel.add(command_button_, BorderLayout.SOUTH);
            command_panel.add(command_result_, BorderLayout.EAST);
        }
        
        // The condition panel
        {
            condition_combo_.     setPreferredSize(new Dimension(250, 20));
            condition_param_list_sp_.setPreferredSize(new Dimension(250, 100));
            condition_result_.    setPreferredSize(new Dimension(150, 60));
            
            condition_combo_.setEditable(false);
            condition_combo_.setModel(condition_methods_);
            condition_combo_.addItemListener(new MethodSelectionHandler(
                    condition_params_, 
                    condition_param_list_));
            
            condition_param_list_.setModel(condition_params_);
            
            condition_result_model_.addElement("Results:");
            condition_result_.setModel(condition_result_model_);
            
            // false routes presses of this button to recalculateSingleCondition, whose integer
            // result is shown as a truth value.
            condition_button_.addActionListener(new CalculateHandler(condition_combo_,
                                condition_params_,
                                false));
            
            condition_panel.add(condition_combo_, BorderLayout.NORTH);
            condition_panel.add(condition_param_list_sp_, BorderLayout.CENTER);
            condition_panel.add(condition_button_, BorderLayout.SOUTH);
            condition_panel.add(condition_result_, BorderLayout.EAST);
        }
        
        
        // Command panel on top, condition panel below.
        split_pane_ = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                         command_panel,
                                         condition_panel);
        getContentPane().add(split_pane_);

    }
    
    
    /**
     * To be called after the instantiation of a calculation frame. 
     * Sets up all relevant fields
     * 
     * @throws ValraVioInitialisationException
     */
    private void setUpCalculationFrame()
    throws ValraVioInitialisationException
{
    // The agent is built for the left team named in the server log, for player agent_number_, and
    // replays from both readers.
    agent_ = new RecalculationAgent(server_reader_handler_.getLeftTeamName(),
                          agent_number_,
                          server_reader_handler_,
                          player_reader_handler_);
    
    ArrayList<ExecMethod> methods = 
                          agent_.getSortedCommandMethods();
    
    // When the first method is added to an empty DefaultComboBoxModel it becomes the selected
    // item; the combo box then fires the item listener, which fills the parameter table for that
    // method.
    command_methods_.removeAllElements();
    for (ExecMethod method : methods) {
        command_methods_.addElement(method);
    }
    command_combo_.setModel(command_methods_);
    command_combo_.repaint();
    
    
    
    methods = agent_.getSortedConditionMethods();
    
    for (ExecMethod method : methods) {
        condition_methods_.addElement(method);
    }
    condition_combo_.setModel(condition_methods_);
    condition_combo_.repaint();
}

    /**
     * Intentionally empty: the frame stays bound to the agent_number_ given at construction.
     */
    @Override
    protected void agentChanged(int agent)
    {
    }

    /**
     * Only cycle_ and the title change here. Results already shown stay from the earlier cycle
     * until the next calculation.
     */
    @Override
    protected void cycleChanged(int cycle)
    {
        setTitle(assembleTitle(cycle));
        cycle_ = cycle;
    }

    private String assembleTitle(int cycle)
    {
          // assemble the title of the frame
          return WINDOW_TITLE + " "
                        + agent_number_ + " "
                        + cycle;
    }
    
    /**
     * An ItemListener that will alter a {@code JTable}'s
     * DefaultTableModel according to what ExecMethod has been
     * selected in a {@code JComboBox}.
     */
    private class MethodSelectionHandler implements ItemListener
    {
        private DefaultTableModel param_model_;
        private JTable             list_;
        
        /**
         * @param model The DefaultTableModel to be adjusted
         * @param list  The JTable to be displayed by the frame. 
         * Must be the JTable that the model is associated with!
         * (Refer to {@code JTable()} for more information.)
         */
        public MethodSelectionHandler(DefaultTableModel model,
                                      JTable            list)
        {
            param_model_ = model;
            list_        = list;
        }

        public void itemStateChanged(ItemEvent e)
        {
            // A selection change also fires DESELECTED for the old item. That event is ignored, so
            // the table is rebuilt only once per change.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                
                ExecMethod  method = (ExecMethod) e.getItem();
                // The rows come from the declared parameter types of the wrapped method.
                Class<?>[] param_classes = method.getMethod().getParameterTypes();
                
                // Empties the table by repeatedly removing the first row; for example, three rows
                // means three removals of row 0.
                while (param_model_.getRowCount() > 0) {
                    param_model_.removeRow(0);
                }
                
                for (Class<?> clazz : param_classes) {
                    // Each row starts with the type's name, such as "int" or "java.lang.String".
                    // Cells the user leaves unchanged are later sent as that text.
                    param_model_.addRow(new String[]{clazz.getName()});
                }
                
                
                list_.setModel(param_model_);
            
            }
        }
    }
    
    /**
     * Reruns the method for cycle_ through the agent and rewrites only the result list of the
     * matching section. For commands the agent's getCommandString is read after recalculation; for
     * conditions the integer result is mapped to a label.
     */
    private void runMethod(boolean command, ExecMethod method, String[] params)
    {
        if (command) {
            agent_.recalculateSingleCommand(cycle_, method, params);
            command_result_model_.clear();
            command_result_model_.addElement("Results:");
            command_result_model_.addElement(agent_.getCommandString());
            command_result_.setModel(command_result_model_);
            
        } else {
            // -1 shows UNDEFINED and 0 shows FALSE; any other value, for example 1 or 2, shows
            // TRUE.
            int result = agent_.recalculateSingleCondition(cycle_, method, params);
            condition_result_model_.clear();
            if (result == -1) {
                condition_result_model_.addElement("Result: UNDEFINED");
            } else if (result == 0) {
                condition_result_model_.addElement("Result: FALSE");
            } else {
                condition_result_model_.addElement("Result: TRUE");
            }
            condition_result_.setModel(condition_result_model_);
        }
    }

    
    /**
     * An ActionListener that will run a selected method with
     * the chosen parameters, when a {@code JButton} is pressed.
     */
    private class CalculateHandler implements ActionListener
    {
        private boolean    command_;
        private JComboBox  method_combo_;
        private DefaultTableModel params_;
        
        /**
         * @param method_combo A JComboBox that contains all possible 
         * methods.
         * @param params A DefaultTableModel that can be queried
         * for all parameters of the selected method.
         * @param command Whether the currently checked method 
         * refers to a command or a general condition.
         */
        public CalculateHandler(JComboBox  method_combo,
                                DefaultTableModel params,
                                boolean    command)
        {
            method_combo_ = method_combo;
            params_ = params;
            command_ = command;
        }
        
        public void actionPerformed(ActionEvent e)
        {
            params_.fireTableStructureChanged();
            // One string per table row, in row order, taken with toString from whatever each cell
            // holds when the button is pressed.
            String[] params = new String[params_.getRowCount()];
            for (int i=0; i<params_.getRowCount(); i++) {
                params[i] = params_.getValueAt(i, 0).toString();
                System.out.println("PARAM " + params_.getValueAt(i, 0).toString());
            }
            // When the combo box is empty, getSelectedItem returns null and that null is passed on
            // as the method.
            runMethod(command_, (ExecMethod) method_combo_.getSelectedItem(), params);
        }
    }
}
