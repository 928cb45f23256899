package valravio.highlevel.gui.project;

/** Class which implements the ErrorReporting interface to the console */
public class ConsoleErrorReporting implements ErrorReporting {

    /** Logging the error on the console. Used System.out.println */
    @Override
    public void addError(ProjectComponentError error) {
        // One line per entry in the form "name : message". Errors and warnings look the same on
        // the console.
        System.out.println(error.toString());
    }

    /** Logging warning on the console. Used System.out.println */
    @Override
    public void addWarning(ProjectComponentError warning) {
        System.out.println(warning.toString());
    }

}
