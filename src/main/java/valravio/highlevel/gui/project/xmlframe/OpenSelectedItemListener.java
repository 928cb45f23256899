package valravio.highlevel.gui.project.xmlframe;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import valravio.highlevel.gui.project.OpenProjectComponent;
import valravio.highlevel.gui.project.ProjectComponentError;
import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.system.components.PlanElementNode;
import valravio.highlevel.system.xmlhandler.ProjectComponent;

/**
 * Class used as a key and mouse listener for JTrees to open the selected tree element (double-click or enter).
 */
public class OpenSelectedItemListener implements KeyListener, MouseListener{
	private OpenProjectComponent open_element_;
	private UserInfo user_info_;

	/**
	 * Creates a new OpenSelectedItemListener instance.
	 * @param open_element a OpenProjectComponent instance.
	 * @param user_info a UserInfo instance.
	 */
	public OpenSelectedItemListener(OpenProjectComponent open_element, UserInfo user_info){
		open_element_ = open_element;
		user_info_ = user_info;
	}

	private void openPlanElement(PlanElementNode plan_element_node){
		if(plan_element_node != null){
			open_element_.openFrame(plan_element_node);
		}
	}

	/**
	 * Delegates to open_element_.
	 * @param element a ProjectComponent instance.
	 * @see OpenProjectComponent#openFrame(ProjectComponent)
	 */
	private void openProjectComponent(ProjectComponent element){
		if(element != null){
			open_element_.openFrame(element);
		} 
	}

	/**
	 * Determines what element should be opened depending on the selected node and calls openProjectComponent or openPlanElement.
	 * @param node the selected MutableTreeNode instance.
	 */
	private void openElementForSelectedNode(MutableTreeNode node){
		// DefaultMutableTreeNode is checked first, so a PlanElementNode is only opened if it is
		// not also a DefaultMutableTreeNode.
		if(node instanceof DefaultMutableTreeNode){
			//opens a node whose user object is a ProjectComponent or a ProjectComponentError
			Object user_object = ((DefaultMutableTreeNode)node).getUserObject();
			if(user_object instanceof ProjectComponent){
				openProjectComponent((ProjectComponent)user_object);
			} else if(user_object instanceof ProjectComponentError){
				ProjectComponentError error = (ProjectComponentError)user_object;
				// An error node opens the element the error belongs to.
				openProjectComponent(error.getElement());
			}
		} else if(node instanceof PlanElementNode){
			//opens a plan element of the plan tree
			openPlanElement((PlanElementNode)node);
		}
	}

	@Override
	public void mouseClicked(MouseEvent event){
		try{
			if(event.getButton()==MouseEvent.BUTTON1 && event.getClickCount()==2){
				JTree tree = (JTree)event.getSource();
				TreePath path = tree.getPathForLocation(event.getX(), event.getY());
				if(path != null){
					MutableTreeNode node = (MutableTreeNode)path.getLastPathComponent();
					// A double-click opens only leaves unless Ctrl is held, so inner nodes still
					// expand and collapse on a plain double-click.
					if(node.isLeaf() || event.isControlDown()){
						openElementForSelectedNode(node);
					}
				}
			}
		} catch(Exception exc){
			// Exceptions are reported to the user info instead of propagating out of the event
			// thread.
			user_info_.addUnhandledException(exc);
		}
	}

	@Override
	public void keyPressed(KeyEvent event){
		try{
			if(event.getKeyCode() == KeyEvent.VK_ENTER){
				JTree tree = (JTree)event.getSource();
				// Enter with no selection does nothing.
				if(tree.getSelectionPath() != null){
					openElementForSelectedNode((MutableTreeNode)tree.getSelectionPath().getLastPathComponent());
				}
			}
		} catch(Exception exc){
			user_info_.addUnhandledException(exc);
		}
	}

	@Override
	public void keyReleased(KeyEvent event){}

	@Override
	public void keyTyped(KeyEvent event){}

	@Override
	public void mouseEntered(MouseEvent event){}

	@Override
	public void mouseExited(MouseEvent event){}

	@Override
	public void mousePressed(MouseEvent event){}

	@Override
	public void mouseReleased(MouseEvent event){}
}
