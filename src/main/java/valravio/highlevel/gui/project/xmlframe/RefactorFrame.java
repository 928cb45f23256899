/*
 * Offers two rename rows, one for conditions and one for plan elements, each with a combo box of
 * existing names, a text field for the new name and a button. The combo boxes are filled once,
 * sorted, from the two pool handlers when the frame is built. A button press collects the chosen
 * element and the files that use it, found through ConditionUsage or PlanElementUsage. These go
 * into a map keyed by simple file name, which is handed to a RefactorAcknowledgeDialog that
 * performs the rename on the files the user confirms.
 */
package valravio.highlevel.gui.project.xmlframe;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.gui.project.poolhandler.ConditionPoolHandler;
import valravio.highlevel.gui.project.poolhandler.ConditionUsage;
import valravio.highlevel.gui.project.poolhandler.PlanElementPoolHandler;
import valravio.highlevel.gui.project.poolhandler.PlanElementUsage;
import valravio.highlevel.system.xmlhandler.ConditionXMLHandler;
import valravio.highlevel.system.xmlhandler.PlanElementXMLHandler;
import valravio.highlevel.system.xmlhandler.PlanXMLHandler;
import valravio.highlevel.system.xmlhandler.RefactorHandler;

public class RefactorFrame extends XMLInternalFrame implements ActionListener
{
  private static final long serialVersionUID = -7318206351036209452L;
  private static final String ID = "Refactor";

  private static final String REFACTOR_CONDITION = "Refactor Condition";
  private static final String REFACTOR_PLAN_ELEMENT = "Refactor PlanElement";

  private ConditionPoolHandler condition_pool_handler_;
  private PlanElementPoolHandler plan_element_pool_handler_;

  private JComboBox condition_combo_box_;
  private JComboBox plan_element_combo_box_;

  private JTextField condition_text_field_;
  private JTextField plan_element_text_field_;

  private JButton condition_button_;
  private JButton plan_element_button_;


  public RefactorFrame(
      PlanElementPoolHandler plan_element_pool_handler,
      ConditionPoolHandler condition_pool_handler,
      UserInfo user_info)
  {
    // The title and the resizable, closable, maximizable and iconifiable flags go to
    // XMLInternalFrame, which also keeps user_info for messages.
    super(user_info, ID, true, true, true, true);
    plan_element_pool_handler_ = plan_element_pool_handler;
    condition_pool_handler_ = condition_pool_handler;
    jbInit();
    setVisible(true);
    pack();
  }


  private void jbInit()
  {
    Container cp = getContentPane();
    cp.setLayout(new BorderLayout());
    JPanel condition_panel = new JPanel(new BorderLayout());
    JPanel plan_element_panel = new JPanel(new BorderLayout());

    condition_combo_box_ = new JComboBox();
    condition_text_field_ = new JTextField();
    condition_button_ = new JButton(REFACTOR_CONDITION);
    condition_button_.addActionListener(this);
    condition_panel.add(condition_combo_box_, BorderLayout.WEST);
    condition_panel.add(condition_text_field_, BorderLayout.CENTER);
    condition_panel.add(condition_button_, BorderLayout.EAST);

    plan_element_combo_box_ = new JComboBox();
    plan_element_text_field_ = new JTextField();
    plan_element_button_ = new JButton(REFACTOR_PLAN_ELEMENT);
    plan_element_button_.addActionListener(this);
    plan_element_panel.add(plan_element_combo_box_, BorderLayout.WEST);
    plan_element_panel.add(plan_element_text_field_, BorderLayout.CENTER);
    plan_element_panel.add(plan_element_button_, BorderLayout.EAST);

    cp.add(condition_panel, BorderLayout.NORTH);
    cp.add(plan_element_panel, BorderLayout.SOUTH);

    fillComboBoxes();
  }


  private void fillComboBoxes()
  {
    // A TreeSet sorts the names in String order and drops duplicates, so each combo box lists
    // every name once. Names added to a pool later only appear in a newly built frame.
    TreeSet<String> conditions_sorted = new TreeSet<String>();
    conditions_sorted.addAll(condition_pool_handler_.getPoolElementNames());
    for(String condition : conditions_sorted)
      condition_combo_box_.addItem(condition);

    TreeSet<String> plan_elemnts_sorted = new TreeSet<String>();
    plan_elemnts_sorted.addAll(plan_element_pool_handler_.getPoolElementNames());
    for(String plan_element : plan_elemnts_sorted)
      plan_element_combo_box_.addItem(plan_element);
  }


  @Override
  public void actionPerformed(ActionEvent event)
  {
    TreeMap<String, RefactorHandler> map = new TreeMap<String, RefactorHandler>();
    // The condition row is read by default and replaced by the plan element row when that button
    // fired; the action command is the button label set in jbInit.
    String old_name = (String) condition_combo_box_.getSelectedItem();
    String new_name = condition_text_field_.getText();
    if (event.getActionCommand().equals(REFACTOR_PLAN_ELEMENT))
    {
      old_name = (String) plan_element_combo_box_.getSelectedItem();
      new_name = plan_element_text_field_.getText();
    }

    if (event.getActionCommand().equals(REFACTOR_CONDITION))
    {
      ConditionXMLHandler condition =
          condition_pool_handler_.getElement(old_name);
      ConditionUsage condition_usage =
          new ConditionUsage(plan_element_pool_handler_);
      // The plan elements that use the condition are the files that must change, besides the
      // condition's own file.
      Collection<PlanElementXMLHandler> plan_elements =
          condition_usage.getUsage(condition);

      for(PlanElementXMLHandler plan_element : plan_elements)
        map.put(plan_element.getSimpleFilename(), plan_element);
      // The condition is put in last, so if a plan element shares its simple file name, the entry
      // for that name holds the condition.
      map.put(condition.getSimpleFilename(), condition);

      if (map.size() > 0)
      {
        // A null owner is passed, so the modal dialog has no parent frame; this call returns after
        // the user confirms or cancels.
        new RefactorAcknowledgeDialog(
            null,
            condition_pool_handler_,
            plan_element_pool_handler_,
            getUserInfo(),
            map,
            old_name,
            new_name,
            RefactorAcknowledgeDialog.REFACTOR_CONDITIONS);
      }
      else
      {
        getUserInfo().addWarningMessage("Nothing to refactor.");
      }
    }
    else if (event.getActionCommand().equals(REFACTOR_PLAN_ELEMENT))
    {
      PlanElementXMLHandler plan_element =
          plan_element_pool_handler_.getElement(old_name);
      PlanElementUsage plan_element_usage =
          new PlanElementUsage(plan_element_pool_handler_);
      // The plans containing the plan element are gathered the same way as the plan elements using
      // a condition above, keyed by simple file name.
      Collection<PlanXMLHandler> plans =
          plan_element_usage.getUsage(plan_element);

      for(PlanXMLHandler plan : plans)
        map.put(plan.getSimpleFilename(), plan);
      map.put(plan_element.getSimpleFilename(), plan_element);

      if (map.size() > 0)
      {
        new RefactorAcknowledgeDialog(
            null,
            condition_pool_handler_,
            plan_element_pool_handler_,
            getUserInfo(),
            map,
            old_name,
            new_name,
            RefactorAcknowledgeDialog.REFACTOR_PLANELEMENTS);
      }
      else
      {
        getUserInfo().addWarningMessage("Nothing to refactor.");
      }
    }
  }
}
