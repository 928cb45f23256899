package valravio.highlevel.system;

/**
 * General class for configuration parameter like the working directory.
 *
 */
public class ConfigFile
{
	/**
	 * Left empty, so paths built on it are relative to the working directory.
	 */
	public static final String AUTOMATON_DIR = "";

}
