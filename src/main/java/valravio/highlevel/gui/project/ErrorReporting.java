package valravio.highlevel.gui.project;

/**
 * Interface for reporting the user errors and warnings - or printing it on the console
 */
public interface ErrorReporting {

    /**
     * adding an error from a ProjectComponentError
     * @param error
     */
    void addError(ProjectComponentError error);

    /**
     * adding an warning message
     * @param warning as ProjectComponentError
     */
    void addWarning(ProjectComponentError warning);

}
