package valravio.highlevel.gui.project;

import valravio.highlevel.gui.project.xmlframe.XMLInternalFrame;
import valravio.highlevel.system.components.PlanElementNode;
import valravio.highlevel.system.xmlhandler.ProjectComponent;

/**
 * Interface for supporting the opening of project components
 */
public interface OpenProjectComponent {
        
    /**
     * Open a project component through its ProjectComponent.
     * @param comp as ProjectComponent
     */
    void openFrame(ProjectComponent comp);
    
    /**
     * Open a project component with the given PlanElementNode
     * @param plan_elem_node
     */
    public void openFrame(PlanElementNode plan_elem_node);

    /**
     * Open project component.
     * @param comp_type internal name
     * @param comp_name internal name
     */
    void openFrame(String comp_type, String comp_name);
    
    /**
     * Open a (frame) component, which is an JInternalFrame and XMLInternalFrame.
     * @param frame
     */
    void addInternalFrame(XMLInternalFrame frame); 
}
