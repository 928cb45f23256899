/*
 * Turns coach advice text into dynamic "cover" actions. The public method splits the message on
 * '(' and steps through it four segments at a time. The private overload reads one entry and
 * passes the result to the DynamicContentControl given at construction.
 */
package valravio.system.server.parser;

import valravio.system.DynamicContentControl;

public class IntermediateCLangParser {
    DynamicContentControl dynamic_content_control_;

    public IntermediateCLangParser(DynamicContentControl dcc) {
        dynamic_content_control_ = dcc;

    }

    public void parseAdvice(String message) {
        message = message.trim();
        // For "(hear 250 x (advice (150 (ppos opp {1} ...) (do our {2} (mark {1}))) ...", segment
        // 0 is empty, and segments 1 and 2 hold the header and "advice ". Segments 3 to 6 hold
        // "150 ", the ppos, do and mark parts of the first entry.
        String[] split = message.split("\\(");
        // each advice entry spans four '(' separated segments, the first starting at index 3
        int start_index = 3;
        // Entries are read for as long as the segments they need are present.
        while (start_index + 2 < split.length) {
            parseAdvice(split, start_index);
            start_index += 4;
        }
    }

    private void parseAdvice(String[] split, int start_index) {
        int ttl = Integer.parseInt(split[start_index].trim());
        // The opponent number comes from the first braces of the ppos segment and is negated, so
        // "{11}" gives -11.
        int opp = -parsePlayer(split[start_index + 1]);
        int our = parsePlayer(split[start_index + 2]);
        String oppstr = Integer.toString(opp);
        String[] preconds = new String[3];
        StringBuilder conditions = new StringBuilder();
        StringBuilder action = new StringBuilder();
        action.append("cover(");
        action.append(oppstr);
        action.append(")");
        conditions.append("self(");
        conditions.append(our);
        conditions.append(")");
        preconds[0] = conditions.toString();
        conditions.setLength(0);
        conditions.append("withinDefinedRegion(");
        conditions.append(opp);
        // The region name is a fixed literal and is never read from the message.
        conditions.append(",'our16')");
        preconds[1] = conditions.toString();
        conditions.setLength(0);
        conditions.append("not(fastestOwnToBall(");
        conditions.append(our);
        conditions.append("))");
        preconds[2] = conditions.toString();
        
        // Example: ttl 150, opp -1, our 2 give self(2), withinDefinedRegion(-1,'our16') and
        // not(fastestOwnToBall(2)), with validity 150.
        dynamic_content_control_.addDynamicAction("cover",preconds, ttl, opp);
    }

    /**
     * Returns the integer between the first '{' and the first '}'; a segment without both braces
     * or without an integer between them makes substring or parseInt throw.
     */
    private int parsePlayer(String player_string) {
        int start = player_string.indexOf("{");
        int end = player_string.indexOf("}");
        return Integer.parseInt(player_string.substring(start + 1, end));
    }
}
