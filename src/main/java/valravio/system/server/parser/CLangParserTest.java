/*
 * Checks that the coach-language parser takes a freeform message heard from the left online coach
 * without throwing. The test prints the decoded text, and fails only if parsing raises an
 * exception.
 */
package valravio.system.server.parser;

import java.io.StringReader;

import valravio.SimpleKickOffTestCase;
import valravio.system.server.CoachHearInfo;

public class CLangParserTest extends SimpleKickOffTestCase {

    public void testParseCoach() {

        // The quoted payload holds brackets, a '<' and a '*' inside the string, so it also checks
        // that those characters stay inside the string token.
        final String TEST_STRING = "(hear 1201 online_coach_left (freeform \"ayxOmcoutcniXe/.dh.NXcI+vcibyjD9Ci0DGi5n/pwzLpD*Lp<WvKlhMpj( p129t8W2pFVOiK6VjBD_iD+ycwsohjM(c\"))";

        StringReader reader = new StringReader(TEST_STRING);
        byte[] bytes = TEST_STRING.getBytes();

        CoachHearInfo hear_info = new CoachHearInfo();
        CLangParser parser = new CLangParser(reader, hear_info, getSingleInstanceStorage().getGameInfo());
        try {
            // The reader given to the constructor holds the same text, so both routes see
            // identical input.
            parser.parseCoach(TEST_STRING);
            System.out.println(hear_info.getFreeformMessage());
        } catch (Exception e) {
            fail(e.getMessage());
        }
    }
}
