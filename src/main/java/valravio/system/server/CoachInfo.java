/*
 * Coach-side parse results; adds nothing to ParserInfo's say and see fields.
 */
package valravio.system.server;

public class CoachInfo extends ParserInfo {
	
}
