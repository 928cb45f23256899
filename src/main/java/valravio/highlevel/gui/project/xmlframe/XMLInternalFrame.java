/*
 * Base internal frame that forwards info, warning and error messages to a shared UserInfo. It also
 * keeps a list of listeners that are told when the directory structure changes.
 */
package valravio.highlevel.gui.project.xmlframe;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;

import valravio.highlevel.gui.project.UserInfo;

public abstract class XMLInternalFrame extends JInternalFrame
{
  private static final long serialVersionUID = 1522087641418818085L;

  private List<DirectoryStructureChangedListener> dir_listeners_;
  private UserInfo user_info_;


  public XMLInternalFrame(
      UserInfo user_info,
      String title,
      boolean resizable,
      boolean closable,
      boolean maximizable,
      boolean iconifiable)
  {
    super(title, resizable, closable, maximizable, iconifiable);
    dir_listeners_ = new ArrayList<DirectoryStructureChangedListener>();
    user_info_ = user_info;
  }


  public void addDirectoryStructureChangedListener(
      DirectoryStructureChangedListener listener)
  {
    // Listeners are kept in the order they were added and are not checked for duplicates, so a
    // listener added twice is notified twice.
    dir_listeners_.add(listener);
  }


  public void notifyDirectoryStructureChangedListeners(
      DirectoryStructureChangedEvent event)
  {
    // Each listener is called in turn on the calling thread; XMLTableFrame calls this after a
    // successful save.
    for(DirectoryStructureChangedListener listener : dir_listeners_)
    {
      listener.directoryStructureChanged(event);
    }
  }


  public void printMessage(String msg)
  {
    user_info_.addInfoMessage(msg);
  }


  public void printError(String msg)
  {
    user_info_.addErrorMessage(msg);
  }


  public void printWarning(String msg)
  {
    user_info_.addWarningMessage(msg);
  }


  public UserInfo getUserInfo()
  {
    return user_info_;
  }


  public String toString()
  {
    // Gives, for example, "RefactorFrame : Refactor" for a refactor frame.
    return getClass().getSimpleName() + " : " + getTitle();
  }
}
