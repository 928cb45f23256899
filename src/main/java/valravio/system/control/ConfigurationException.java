/*
 * Checked exception that carries only a message string, with no cause.
 */
package valravio.system.control;

public class ConfigurationException
extends Exception {
	public ConfigurationException(String message) {
		super(message);
	}
}
