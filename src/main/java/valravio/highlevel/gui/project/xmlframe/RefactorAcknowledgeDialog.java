/*
 * Asks the user which files should get a condition or plan element rename, then applies it to the
 * chosen ones. The caller passes a map from file name to RefactorHandler, and jbInit shows one
 * checked box per key in the TreeMap's sorted order, plus Refactor and Cancel buttons. The dialog
 * is modal and made visible in the constructor, so the constructor returns only once the dialog is
 * closed. Pressing Refactor looks up each ticked box's label in the map and calls the rename
 * method that matches the refactor type.
 */
package valravio.highlevel.gui.project.xmlframe;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.gui.project.poolhandler.ConditionPoolHandler;
import valravio.highlevel.gui.project.poolhandler.PlanElementPoolHandler;
import valravio.highlevel.system.xmlhandler.RefactorHandler;

public class RefactorAcknowledgeDialog extends JDialog
{
  private static final long serialVersionUID = 7043698962986871577L;

  /*
   * A JCheckBox list of elements should be refactored. refactor type is either
   * for plan/planelements or for conditions and determines which type of
   * pool_handler will be refactored.
   */
  private TreeMap<String, RefactorHandler> map_;
  private ConditionPoolHandler condition_pool_handler_;
  private PlanElementPoolHandler plan_element_pool_handler_;
  private JCheckBox[] check_boxes_;
  /**
   * Holds REFACTOR_CONDITIONS or REFACTOR_PLANELEMENTS; with any other value, pressing Refactor
   * only closes the dialog.
   */
  private int refactor_type_;
  private String new_name_;
  private String old_name_;

  public static final int REFACTOR_CONDITIONS = 1;
  public static final int REFACTOR_PLANELEMENTS = 2;

  private static final String REFACTOR = "Refactor";
  private static final String CANCEL = "Cancel";


  public RefactorAcknowledgeDialog(
      Frame owner,
      ConditionPoolHandler condition_pool_handler,
      PlanElementPoolHandler plan_element_pool_handler,
      UserInfo user_info,
      TreeMap<String, RefactorHandler> map,
      String old_name,
      String new_name,
      int refactor_type)
  {
    super(owner, true);
    map_ = map;
    condition_pool_handler_ = condition_pool_handler;
    plan_element_pool_handler_ = plan_element_pool_handler;
    refactor_type_ = refactor_type;
    old_name_ = old_name;
    new_name_ = new_name;
    jbInit();
    setPreferredSize(new Dimension(400, 480));
    pack();
    // Because the dialog is modal, this call blocks until close() runs from a button press.
    setVisible(true);
  }


  public void jbInit()
  {
    check_boxes_ = new JCheckBox[map_.size()];
    // One grid row per map entry plus one for the button panel, so three files give four rows.
    JPanel main_panel = new JPanel(new GridLayout(map_.size() + 1, 1));
    JPanel button_panel = new JPanel(new GridLayout(1, 2));
    JScrollPane scrollpane = new JScrollPane(main_panel);

    int i = 0;
    for(String name : map_.navigableKeySet())
    {
      // Boxes start ticked, and their text is the map key, which is how the Refactor press finds
      // the matching RefactorHandler again.
      check_boxes_[i] = new JCheckBox(name, true);
      main_panel.add(check_boxes_[i]);
      i++;
    }

    MouseListener listener = new RefactorAcknowledgeDialogMouseListener();
    JButton refactor_button = new JButton(REFACTOR);
    refactor_button.addMouseListener(listener);
    JButton cancel_button = new JButton(CANCEL);
    cancel_button.addMouseListener(listener);
    button_panel.add(refactor_button);
    button_panel.add(cancel_button);

    main_panel.add(button_panel);
    getContentPane().add(scrollpane);
  }


  private void close()
  {
    setVisible(false);
    dispose();
  }

  private class RefactorAcknowledgeDialogMouseListener implements MouseListener
  {
    @Override
    public void mouseClicked(MouseEvent event)
    {
    }


    @Override
    public void mouseEntered(MouseEvent event)
    {
    }


    @Override
    public void mouseExited(MouseEvent event)
    {
    }


    @Override
    public void mousePressed(MouseEvent event)
    {
      // The listener is attached only to the two buttons, so the source is always a JButton and
      // its label tells which one was pressed.
      JButton source = (JButton) event.getSource();
      String text = source.getText();
      if (text.equals(CANCEL))
      {
        close();
      }
      else if (text.equals(REFACTOR))
      {
        // Unticked entries are skipped, and ticked ones are renamed one by one in sorted order.
        // Each handler receives the old and new name plus the pool handler for the refactor type.
        for(JCheckBox check_box : check_boxes_)
        {
          if (check_box.isSelected())
          {
            String key = check_box.getText();
            RefactorHandler handler = map_.get(key);
            System.out.println("Refactor handler " + key + " from " + old_name_
                + " to " + new_name_);

            if (refactor_type_ == REFACTOR_CONDITIONS)
            {
              handler.refactorCondition(
                  old_name_,
                  new_name_,
                  condition_pool_handler_);
            }
            else if (refactor_type_ == REFACTOR_PLANELEMENTS)
            {
              handler.refactorPlanElement(
                  old_name_,
                  new_name_,
                  plan_element_pool_handler_);
            }
          }
        }
        close();
      }
    }


    @Override
    public void mouseReleased(MouseEvent event)
    {
    }
  }
}
