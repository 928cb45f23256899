/*
 * Base frame whose content pane shows a desktop component alone or, on demand, split with a
 * scrollable component on its left. The view_component_on_left_ field records which component is
 * on the left, and every switch clears the content pane first. setDesktop must be called before
 * showing or hiding, because both layouts add desktop_. Subclasses supply the UserInfo that
 * records unhandled exceptions, and two static helpers switch the Swing look and feel, printing
 * any failure.
 */
package valravio.highlevel.gui;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import valravio.highlevel.gui.project.UserInfo;
import valravio.toolkit.log.ValraVioLogger;

public abstract class ValraVioWindow extends JFrame
{
  private static final long serialVersionUID = 5784958279154252524L;
  
  protected static ValraVioLogger logger = ValraVioLogger.getLogger(ValraVioWindow.class);
  protected abstract UserInfo getUserInfo();
  
  
  
  
  
  protected void setDesktop(JComponent desktop)
  {
    desktop_ = desktop; 
  }

  /**
   * Passing the component already shown hides it; passing any other component replaces the current
   * one.
   */
  protected void toggleViewComponentOnLeft(JComponent component)
  {
    if (getViewComponentOnLeft() != component)
      addViewComponentOnLeft(component);
    else 
      hideViewComponentOnLeft();
  }
  
  protected void hideViewComponentOnLeft()
  {
    removeComponentsFromContentPane();
    getContentPane().add(desktop_);
    // updateUI makes the root pane rebuild after its children change.
    getRootPane().updateUI();
  }
  
  private void addViewComponentOnLeft(JComponent component)
  {
    removeComponentsFromContentPane();
    
    JScrollPane scroll_pane = new JScrollPane(component);
    // The left pane prefers a width of 140 pixels and shrinks to no less than 100; resize weight
    // 0.1 gives it a tenth of any extra width.
    scroll_pane.setPreferredSize(new Dimension(140, 0));
    scroll_pane.setMinimumSize(new Dimension(100, 0));
    
    JSplitPane view_enabled_split_pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scroll_pane, desktop_);
    view_enabled_split_pane.setResizeWeight(0.1);
    getContentPane().add(view_enabled_split_pane);
    
    component.setEnabled(true);
    view_component_on_left_ = component;
    
    getRootPane().updateUI();
  }
  
  private JComponent getViewComponentOnLeft()
  {
    return view_component_on_left_;
  }
  
  private void removeComponentsFromContentPane()
  {
    if (view_component_on_left_ != null)
    {
      // The old left component is disabled before removal, matching the setEnabled(true) call made
      // when it was shown.
      view_component_on_left_.setEnabled(false);
      view_component_on_left_ = null;
    }
    
    getContentPane().removeAll();
  }
  
  protected void printUnhandledException(Exception exc)
  {
    // The exception is passed to the subclass's UserInfo and also logged by class name and
    // message.
    getUserInfo().addUnhandledException(exc);
    
    logger.error("%s: %s", exc.getClass().getSimpleName(), exc.getMessage());
  }
  
  protected static void setNativeLookAndFeel()
  {
    try {
        UIManager.setLookAndFeel(
            UIManager.getSystemLookAndFeelClassName());
    } 
    catch (Exception exc) {
        System.out.println("Error setting native look and feel: " + exc.getMessage());
    }
  }
  
  protected static void setMetalLookAndFeel()
  {
    try {
        UIManager.setLookAndFeel(new MetalLookAndFeel());
    } catch (Exception exc) {
        System.out.println("Error setting metal look and feel: " + exc.getMessage());
    }
  }
  
  private JComponent desktop_;
  private JComponent view_component_on_left_;
}
