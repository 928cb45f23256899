package valravio.system.server.parser;

import junit.framework.TestCase;

import valravio.system.DynamicContentControl;

public class IntermediatCLangParserTest extends TestCase {
    private IntermediateCLangParser iclp = null;
    private int actions_ = 0;

    public IntermediatCLangParserTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        super.setUp();
        // The parser hands every advice entry to its control, so the control only counts them.
        iclp = new IntermediateCLangParser(new DynamicContentControl() {
            @Override
            public void addDynamicAction(String id, String[] preconditions, int validity, Object... params) {
                actions_++;
            }
        });
    }

    protected void tearDown() throws Exception {
        iclp = null;
        super.tearDown();
    }

    public void testParseAdvice() {
        // Each advice entry follows the same "(ttl (ppos opp {n} ...) (do our {m} (mark {n})))"
        // shape, and each of the ten gives one dynamic action.
        String message =
                "(hear 250 online_coach_left "
                        + "(advice (150 (ppos opp {1} 1 1 \"our16\") (do our {2} (mark {1}))) "
                        + "(150 (ppos opp {1} 1 1 \"our16\") (do our {3} (mark {1}))) "
                        + "(150 (ppos opp {1} 1 1 \"our16\") (do our {4} (mark {1}))) "
                        + "(150 (ppos opp {1} 1 1 \"our16\") (do our {5} (mark {1}))) "
                        + "(150 (ppos opp {1} 1 1 \"our16\") (do our {6} (mark {1}))) "
                        + "(150 (ppos opp {1} 1 1 \"our16\") (do our {7} (mark {1}))) "
                        + "(150 (ppos opp {1} 1 1 \"our16\") (do our {8} (mark {1}))) "
                        + "(150 (ppos opp {1} 1 1 \"our16\") (do our {9} (mark {1}))) "
                        + "(150 (ppos opp {11} 1 1 \"our16\") (do our {10} (mark {11}))) "
                        + "(150 (ppos opp {1} 1 1 \"our16\") (do our {11} (mark {1})))))";
        iclp.parseAdvice(message);
        assertEquals(10, actions_);
    }

}
