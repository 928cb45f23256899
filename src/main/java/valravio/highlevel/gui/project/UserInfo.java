package valravio.highlevel.gui.project;

/**
 * This interface is used in different components
 * to give additional information to the user.
 */
public interface UserInfo {
	
	/**
	 * Shows in the user info a message.
	 */
	public void addInfoMessage(String message);
	
	/**
	 * Shows in the user info an error message.
	 */
	public void addErrorMessage(String message);
	
	/**
	 * Shows in the user info a warning message.
	 */
	public void addWarningMessage(String message);
	
	/**
	 * Shows in the user info an unhandled exception message.
	 * 
	 * @param exc			the given exception
	 */
	public void addUnhandledException(Exception exc);
	
	/**
	 * Clear all content of the user info.
	 */
	public void clear();
}
