/*
 * Feeds fixed server replies to the coach parser: init for each side, a player-type change and a
 * team-names message. setUp gives each test a new GameInfo and CoachInfo, while the player
 * exchange comes from the shared storage of the base test case, so its state can carry over
 * between tests. Most tests only check that parsing does not throw; the team-names test also
 * checks the stored names.
 */
package valravio.system.server.parser;

import java.io.StringReader;

import valravio.SimpleKickOffTestCase;
import valravio.system.GameInfo;
import valravio.system.server.CoachInfo;
import valravio.system.server.coach.CoachVision;
import valravio.system.tactics.coach.CoachKnowledge;
import valravio.system.tactics.coach.htplayers.PlayerExchange;

public class CoachParserTest extends SimpleKickOffTestCase {


    private GameInfo game_info_;
    private PlayerExchange player_exchange_;

    private CoachInfo coach_info_;

    /**
     * Created once per test instance, not in setUp; each test builds its parser with this same
     * object.
     */
    private CoachVision coach_vision_ = new CoachVision();



    public CoachParserTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        super.setUp();

        game_info_ = new GameInfo();
        // Shared, not fresh: changes one test makes to it can be seen by later tests.
        player_exchange_ = getSingleInstanceStorage().getPlayerExchange();
        coach_info_ = new CoachInfo();

    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }


    public void testTrainerInit() throws ParseException {

    }

    public void testCoachInitL() throws ParseException {
        final String cmd = "(init l ok)";

        // Clears the coach info before parsing so the result does not depend on what ran earlier.
        coach_info_.reset();

        // The last two constructor arguments are passed as null, so this reply must parse without
        // them.
        CoachParser coach_parser = new CoachParser(new StringReader(cmd), coach_info_, player_exchange_, game_info_, coach_vision_, null, null);
        // No assertion follows: the test passes if the reply parses without throwing.
        coach_parser.parseCommand(cmd);
    }

    public void testCoachInitR() throws ParseException {
        final String cmd = "(init r ok)";

        coach_info_.reset();

        CoachParser coach_parser = new CoachParser(new StringReader(cmd), coach_info_, player_exchange_, game_info_, coach_vision_, null, null);
        coach_parser.parseCommand(cmd);
    }

    public void testCoachChangePlayer() throws ParseException {
        // Asks the parser to accept a successful player-type change for the first two numbers
        // given.
        final String cmd = "(ok change_player_type 1 3)";

        coach_info_.reset();

        CoachParser coach_parser = new CoachParser(new StringReader(cmd), coach_info_, player_exchange_, game_info_, coach_vision_, null, null);
        coach_parser.parseCommand(cmd);
    }

    public void testCoachTeamNames() throws ParseException {
        final String cmd = "(ok team_names (team l ValraVio) (team r Brainstormers08))";

        // The own team name is set before parsing; after parsing the test expects it unchanged and
        // the right-hand team's name stored as the enemy team.
        game_info_.setTeamName("ValraVio");

        coach_info_.reset();

        // Unlike the other tests, a coach knowledge object is passed in, so the team-names path
        // can use it.
        CoachParser coach_parser = new CoachParser(new StringReader(cmd), coach_info_, player_exchange_, game_info_, coach_vision_, null, new CoachKnowledge());
        try {
            coach_parser.parseCommand(cmd);
            assertEquals(game_info_.getTeamName(), "ValraVio");
            assertEquals(game_info_.getEnemyTeamName(), "Brainstormers08");
        } catch (TokenMgrError error) {
            fail();
        }
    }


}
