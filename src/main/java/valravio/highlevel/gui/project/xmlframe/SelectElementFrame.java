/*
 * Reuses the element browser of OpenElementFrame to pick one project element instead of opening
 * it. The search field is preset from the ElementSelectionResult. Pressing Select, or
 * double-clicking with the left button, stores the first selected element in that result and
 * disposes the frame.
 */
package valravio.highlevel.gui.project.xmlframe;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import valravio.highlevel.gui.project.OpenProjectComponent;
import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.gui.project.poolhandler.PoolHandler;
import valravio.highlevel.gui.project.query.ElementSelectionResult;
import valravio.highlevel.system.xmlhandler.ProjectComponent;

public class SelectElementFrame extends OpenElementFrame
{
  private ElementSelectionResult result_;


  public SelectElementFrame(
      List<PoolHandler> element_pools,
      ElementSelectionResult result,
      OpenProjectComponent open_element_component,
      UserInfo user_info)
  {
    super(element_pools, open_element_component, user_info);
    setTitle("Select Element");
    result_ = result;
    setSearchQuery(result.getSearchPattern());
  }


  @Override
  protected String getButtonApplyText()
  {
    return "Select";
  }


  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // A command equal to the Select label is handled here and any other goes to
      // OpenElementFrame; exceptions from either are reported to the user rather than thrown.
      if (event.getActionCommand().equals(getButtonApplyText()))
      {
        setResult(getSelectedElements());
      }
      else
      {
        super.actionPerformed(event);
      }
    }
    catch(Exception exc)
    {
      getUserInfo().addUnhandledException(exc);
    }
  }


  /**
   * Set current result to first element in the list.
   * 
   * @param elements
   */
  private void setResult(List<ProjectComponent> elements)
  {
    // With an empty selection nothing is stored and the frame stays open.
    if (elements.size() >= 1)
    {
      result_.setElement(elements.get(0));
      dispose();
    }
  }


  public void mouseClicked(MouseEvent event)
  {
    try
    {
      if (event.getButton() == MouseEvent.BUTTON1)
      {
        if (event.getClickCount() == 2)
        {
          setResult(getSelectedElements());
        }
      }
    }
    catch(Exception exc)
    {
      getUserInfo().addUnhandledException(exc);
    }
  }
}
