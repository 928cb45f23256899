/*
 * Holds shared punctuation and separator constants. Most come both as a char and as a String with
 * the _S suffix, so callers can use whichever type an API such as indexOf, append or split needs.
 */
package valravio.toolkit;

/////////////////////////////////////////////////////////////////////
/**
 * This is a class that contains global definitions such as names and the like.
 *
 */

public class Dictionary
{

    public static final char BLANK = ' ';
    public static final char POINT = '.';
    public static final char COLON = ':';
    public static final char SEMICOLON = ';';
    public static final char COMMA = ',';
    public static final char LEFT_PARENTHESIS = '(';
    public static final char RIGHT_PARENTHESIS = ')';
    public static final char SQUARED_BRACKET_OPEN = '[';
    public static final char SQUARED_BRACKET_CLOSE = ']';
    public static final char UNDERLINE = '_';
    public static final char HYPHEN = '-';
    public static final char LINE_END = '\n';
    /**
     * String twin of LINE_END, a single newline with no carriage return.
     */
    public static final String LINE_END_S = "\n";
    public static final String BLANK_S = " ";
    public static final String COLON_S = ":";
    public static final String LEFT_PARENTHESIS_S = "(";
    public static final String RIGHT_PARENTHESIS_S = ")";
    public static final String UNDERLINE_S = "_";
    public static final String HYPHEN_S = "-";
	/**
	 * NewXMLHandler.getXSDName searches for this, along with the backslash, to cut a schema file
	 * name from its path.
	 */
	public static final String SLASH = "/";
	
	
}
