package valravio.toolkit.log;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * {@link ValraVioLogger} is a wrapper for {@link Logger} of Apache Log4j.
 * 
 * 
 */
public class ValraVioLogger {
	
	static {
		// Runs once when the class loads; the path is relative to the working directory.
		DOMConfigurator.configure("data/logging/log4j.xml");
	}
	
	/**
	 * {@link Logger} for logging.
	 */
	private Logger logger_;
	
	/**
	 * Returns the logger for the given class.
	 * 
	 * @param for_class
	 *            The class for which the logger should be returned.
	 * @return The {@link ValraVioLogger} for the given class.
	 */
	public static ValraVioLogger getLogger(Class<?> for_class) {
		// Creates a fresh wrapper on each call; the underlying Log4j logger comes from
		// Logger.getLogger.
		return new ValraVioLogger(Logger.getLogger(for_class));
	}
	
	/**
	 * Standard constructor which takes a {@link Logger} as argument.
	 * 
	 * @param logger
	 *            The {@link Logger} to use.
	 */
	private ValraVioLogger(Logger logger) {
		logger_ = logger;
	}
	
	/**
	 * Logs the given message on log-level info.
	 * 
	 * @param message
	 *            The message to log.
	 */
	public void info(String message, Object... args) {
		// The level check skips formatting when the level is off.
		if (logger_.isInfoEnabled()) {
			logger_.info(buildLogMessage(message, args));
		}
	}
	
	/**
	 * Logs the given message on log-level warn.
	 * 
	 * @param message
	 *            The message to log.
	 */
	public void warn(String message, Object... args) {
		// Always formats, even if warn is disabled.
		logger_.warn(buildLogMessage(message, args));
	}
	
	/**
	 * Logs the given message on log-level error.
	 * 
	 * @param message
	 *            The message to log.
	 */
	public void error(String message, Object... args) {
		logger_.error(buildLogMessage(message, args));
	}
	
	/**
	 * Logs the given message on log-level trace.
	 * 
	 * @param message
	 *            The message to log.
	 */
	public void trace(String message, Object... args) {
		if (logger_.isTraceEnabled()) {
			logger_.trace(buildLogMessage(message, args));
		}
	}
	
	/**
	 * Logs the given message on log-level debug.
	 * 
	 * @param message
	 *            The message to log.
	 */
	public void debug(String message, Object... args) {
		if (logger_.isDebugEnabled()) {
			logger_.debug(buildLogMessage(message, args));
		}
	}
	
	/**
	 * Builds the message from the specified message-string and arguments.
	 * 
	 * @param message
	 *            The message-string.
	 * @param args
	 *            The arguments for the message-string.
	 * @return The message built from message-string and arguments.
	 */
	private String buildLogMessage(String message, Object... args) {
		// Formats with String.format, so a literal '%' in a message must be written as "%%", or
		// formatting throws.
		return String.format(message, args);
	}
	
}
