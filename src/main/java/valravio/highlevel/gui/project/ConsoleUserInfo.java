package valravio.highlevel.gui.project;

/** Class which implements the interface UserInfo for printing the messages on the console. */
public class ConsoleUserInfo implements UserInfo {
    
    /**
     * Error messages printed on the error output (System.err)
     */
    @Override
    public void addErrorMessage(String message) {
        // Errors go to System.err with a prefix; info and warnings go to System.out.
        System.err.println("Error: " + message);
    }

    /**
     * Info messages printed on the output (System.out)
     */
    @Override
    public void addInfoMessage(String message) {
        System.out.println(message);
    }

    @Override
    public void clear() {
    }

    /**
     * Warnings printed on the output (System.out)
     */
    @Override
    public void addWarningMessage(String message) {
        System.out.println("Warning: " + message);
    }

    /** Printing the exception also on the error output (System.err) */
    @Override
    public void addUnhandledException(Exception exc) {
        // The stack trace goes to System.err, and the exception is not rethrown.
        exc.printStackTrace();   
    }
}
