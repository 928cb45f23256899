/*
 * Runs CLangParser over two coach hear messages and passes when neither parseCoach call throws a
 * ParseException; nothing is asserted. The first message defines a region named "our16" as a quad
 * of three points, and the second is advice whose rules refer to that name.
 */
package valravio.system.server.parser;

import java.io.StringReader;

import junit.framework.TestCase;

import valravio.system.GameInfo;
import valravio.system.server.CoachHearInfo;

public class TestCLangParser extends TestCase {

  private CLangParser parser_ = null;
  private CoachHearInfo coach_info_;

  public TestCLangParser (String name)
  {
    super(name);
  }
  protected void setUp() throws Exception
  {
    super.setUp();
    // A fresh CoachHearInfo is built before every test and passed to the parser.
    coach_info_ = new CoachHearInfo();
  }

  protected void tearDown() throws Exception
  {
    parser_ = null;
    super.tearDown();
   }

  public void testParseCoach() throws ParseException
  {
    String cmd = "(hear 0 online_coach_left (define (definer \"our16\" (quad (pt -53 -25) (pt -36 -25) (pt -36 25)))))";
    parser_ = new CLangParser(new StringReader(cmd),coach_info_, new GameInfo());
    parser_.parseCoach(cmd);
    // Eleven rules, each starting with 150, pair the condition on opponent 1 inside "our16" with
    // one of our players 1 to 11 marking opponent 1.
    String advice =
      "0 online_coach_left (advice (150 (ppos opp {1} 1 1 \"our16\") (do our {1} (mark {1}))) (150 (ppos opp {1} 1 1 \"our16\") (do our {2} (mark {1}))) (150 (ppos opp {1} 1 1 \"our16\") (do our {3} (mark {1}))) (150 (ppos opp {1} 1 1 \"our16\") (do our {4} (mark {1}))) (150 (ppos opp {1} 1 1 \"our16\") (do our {5} (mark {1}))) (150 (ppos opp {1} 1 1 \"our16\") (do our {6} (mark {1}))) (150 (ppos opp {1} 1 1 \"our16\") (do our {7} (mark {1}))) (150 (ppos opp {1} 1 1 \"our16\") (do our {8} (mark {1}))) (150 (ppos opp {1} 1 1 \"our16\") (do our {9} (mark {1}))) (150 (ppos opp {1} 1 1 \"our16\") (do our {10} (mark {1}))) (150 (ppos opp {1} 1 1 \"our16\") (do our {11} (mark {1}))))";
    parser_.parseCoach(advice);
  }

}
