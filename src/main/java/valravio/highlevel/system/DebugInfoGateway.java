package valravio.highlevel.system;

import valravio.toolkit.math.SafeVector2D;

/**
 * Gateway to transmit debug info.
 *
 */
public class DebugInfoGateway
{
	private HighLevelGateway hl_;
	private static DebugInfoGateway instance_;

	/**
	 * Constructor.
	 * @param hl the HighLevelGateway to use
	 */
	private DebugInfoGateway(HighLevelGateway hl)
	{
		hl_ = hl;
	}
	
	/**
	 * Creates the DebugGateway.
	 * @param hl the HighLevelGateway to use
	 */
	public static void createGateway(HighLevelGateway hl)
	{
		// Not synchronized and replaces any earlier instance; instance() returns null until this
		// has been called.
		instance_ = new DebugInfoGateway(hl);
	}
	
	/**
	 * Singleton.
	 * @return the single instance of the DebugInfoGateway
	 */
	public static synchronized DebugInfoGateway instance()
	{
		return instance_;
	}
	
	/**
	 * Adds debug info.
	 * @param category the category of the info
	 * @param info the additional info
	 */
	public void addDebugInfo(String category, String info)
	{
		// Every method delegates to the gateway given at creation, so calls before createGateway
		// fail on a null instance.
		hl_.addDebugInfo(category, info);
	}
	
	/**
	 * Adds some int information.
	 * @param category the category of the info
	 * @param info the additional info
	 */
	public void addIntDebugInfo(String category, int info)
	{
		hl_.addIntDebugInfo(category, info);
	}
	
	/**
	 * Adds some double information.
	 * @param category the category of the info
	 * @param info the additional info
	 */
	public void addDoubleDebugInfo(String category, double info)
	{
		hl_.addDoubleDebugInfo(category, info);
	}
	
	/**
	 * Check if ConditionsGateway should be debug
	 * @return true if debug is necessary
	 */
	public boolean debug()
	{
		// The enabled state is decided by the HighLevelGateway log level check with this fixed id.
		return hl_.checkLogLevel(HighLevelGateway.LOGLEVEL_FULL);
	}

	/**
	 * Adds a debug vector information.
	 * @param category the category of the info
	 * @param vector the additional info
	 */
	public void addDebugVector(String category, SafeVector2D vector)
	{
		hl_.addDebugVector(category, vector);
	}
}
