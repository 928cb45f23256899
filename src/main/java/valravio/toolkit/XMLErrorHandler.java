/*
 * SAX handler that records a line/column message for each error, fatal error or warning and then
 * rethrows it. Because of the rethrow, even a warning stops parsing.
 */
package valravio.toolkit;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * handles errors during the XML validation process
 */
public class XMLErrorHandler implements ErrorHandler
{

	/**
	 * Static, so every handler shares this message: a new handler resets it to empty, and
	 * getErrorLine returns the last message any handler recorded.
	 */
	private static String error_line_;

	public XMLErrorHandler()
	{
		error_line_ = "";
	}

	public static String getErrorLine()
	{
		return error_line_;
	}

	public void error(SAXParseException exception) throws SAXException
	{
		error_line_ = "An error occured @" + exception.getLineNumber() + "/"
				+ exception.getColumnNumber() + ": ";
		error_line_ += exception.getMessage();
		throw exception;
	}

	public void fatalError(SAXParseException exception) throws SAXException
	{
		error_line_ = "An fatal error occured @" + exception.getLineNumber() + "/"
				+ exception.getColumnNumber() + ": ";
		error_line_ += exception.getMessage();
		throw exception;
	}

	public void warning(SAXParseException exception) throws SAXException
	{
		error_line_ = "An warning occured @" + exception.getLineNumber() + "/"
				+ exception.getColumnNumber() + ": ";
		error_line_ += exception.getMessage();
		throw exception;
	}

}
