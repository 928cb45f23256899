/*
 * Runs the hear parser on two sample messages: a region definition from the left online coach, and
 * a yellow card from the referee. Each test builds a new HearInfo and GameInfo. The results are
 * then read from those objects, not from any return value.
 */
package valravio.system.server.parser;

import java.io.StringReader;

import junit.framework.TestCase;

import valravio.system.GameInfo;
import valravio.system.server.CoachHearInfo;
import valravio.system.server.HearInfo;

public class HearParserTest extends TestCase {


    public HearParserTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        super.setUp();


    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public void testHearCoach() throws ParseException {
        // The message defines a region named "our16" from pt coordinates inside nested define and
        // definer brackets, which exercises the coach-language path in the hear parser.
        final String cmd = "(hear 0 online_coach_left (define (definer \"our16\" (quad (pt -53 -25) (pt -36 -25) (pt -36 25)))))";

        HearInfo hear_info = new HearInfo();
        GameInfo game_info = new GameInfo();

        // The fourth constructor argument is null, so both messages must parse without it.
        HearParser hear_parser = new HearParser(new StringReader(cmd), hear_info, game_info, null);
        hear_parser.parseHear(cmd);
        CoachHearInfo coach_info = hear_info.getCoachHearInfo();
        // An online coach sender is expected to be stored as sender 1, with cycle 0 taken from the
        // number after "hear".
        assertEquals(hear_info.getSender(), 1);
        assertEquals(hear_info.getCycle(), 0);

        // The result is not checked; the call only has to complete without throwing.
        coach_info.getDefineBox();

    }

    public void testHearCARD() throws ParseException {
        final String cmd = "(hear 0 referee yellow_card_l_9)";

        HearInfo hear_info = new HearInfo();
        GameInfo game_info = new GameInfo();

        HearParser hear_parser = new HearParser(new StringReader(cmd), hear_info, game_info, null);
        hear_parser.parseHear(cmd);

        // Integer.valueOf makes both sides boxed, so assertEquals compares them with equals; the
        // card must leave the game info's play mode at exactly 55.
        assertEquals(Integer.valueOf(55), game_info.getPlayMode());

    }

}
