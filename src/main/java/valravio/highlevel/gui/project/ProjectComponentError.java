package valravio.highlevel.gui.project;

import valravio.highlevel.system.xmlhandler.ProjectComponent;

/**
 * Class ProjectComponentError for holding the information about an error on an element (project component).
 * An error is of some type and must have a message
 * which informs the user what is wrong.
 */
public class ProjectComponentError {
    
    /** component on which the error happened */
    private ProjectComponent element_;
    
    /** error message */
    private String message_;
    
    /** type: Error or Warning */
    private ProjectComponentErrorType type_;
    
    /** Error, Warning enum as type */
    public enum ProjectComponentErrorType
    {
        ERROR, WARNING;
    }
    
    /**
     * Constructor.
     * @param element as ProjectComponent
     * @param message
     * @param type
     */
    public ProjectComponentError(ProjectComponent element, String message, ProjectComponentErrorType type) {
        // No checks are made. The element must not be null, or toString throws.
        element_ = element;
        message_ = message;
        type_ = type;
    }
    
    /** @return the element/component as ProjectComponent */
    public ProjectComponent getElement() {
        return element_;
    }

    /** @return the message */
    public String getMessage() {
        return message_;
    }

    /** @return the type */
    public ProjectComponentErrorType getType() {
        return type_;
    }


    /**
     * Converting the information to a string and getting one line as result in the form:
     * Internal name of the project component : message
     */
    @Override
    public String toString() {
        // Produces "internalName : message"; this is the line the console reporters print.
        return String.format("%s : %s", element_.getInternalName(), message_);
    }
    
}
