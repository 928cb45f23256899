package valravio.system.server.parser;

import java.util.Arrays;

import valravio.system.server.ServerParameters;
import valravio.system.tactics.HeterogenousPlayerType;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

/**
 * Reads the lines of an rcg log, version 4 and 5, as rcssserver and WorldStateSerializer write
 * them. team, playmode and timestamps lines are remembered; every show line gives a new
 * WorldState with them applied. The left team is the own team of that state.
 */
public class RCGv4Parser {

    /** Lines with these beginnings belong to the log; canParse accepts only them. */
    private static final String[] KNOWN_LINES = {"(show ", "(playmode ", "(team ",
        "(timestamps ", "(msg ", "(server_param ", "(player_param ", "(player_type "};

    /**
     * Default parameters until setServerParameters is called; player types and view widths of
     * shows come from whatever is set.
     */
    private ServerParameters server_parameters_ = new ServerParameters();

    /**
     * Null names and a 0 to 0 score until the first team line; shows read before it carry those.
     */
    private String left_team_name_ = null;
    private String right_team_name_ = null;
    private int left_score_ = 0;
    private int right_score_ = 0;

    /** The play mode of the last playmode line, with the cycle it began in. */
    private PlayMode play_mode_ = new PlayMode(PlayMode.UNKNOWN, PlayMode.LEFT);

    /** Cycle of the last timestamps line; its values are used by the show of that cycle. */
    private int timestamps_cycle_ = -1;
    /**
     * Only meaningful when timestamps_cycle_ equals the cycle of the show being read.
     */
    private int ball_timestamp_;
    private boolean ball_invalid_;
    /**
     * Indexed by uniform number minus one; uniformNumber keeps the index within 0..10.
     */
    private int[] left_timestamps_ = new int[11];
    private int[] right_timestamps_ = new int[11];

    /**
     * @param flag RCGReader passes true, RCGv4ParserTest false; it changes nothing
     */
    public RCGv4Parser(boolean flag) {
    }

    /**
     * @param server_parameters the parameters of the log, for player types and view widths
     */
    public void setServerParameters(ServerParameters server_parameters) {
        server_parameters_ = server_parameters;
    }

    /**
     * @param line a line of the log
     * @return true if the line is one of the log's own lines (show, playmode, team, timestamps,
     *         msg and the parameter lines)
     */
    public boolean canParse(String line) {
        for (String start : KNOWN_LINES) {
            if (line.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads one line of the log. A show line gives a new WorldState; team, playmode and
     * timestamps lines are remembered for the following shows; other lines are skipped.
     *
     * @param line a line of the log
     * @return the state of a show line; null for other lines and for a malformed show line,
     *         which is reported on System.err
     */
    public WorldState parseString(String line) {
        try {
            if (line.startsWith("(show ")) {
                return parseShow(SExpression.parse(line));
            } else if (line.startsWith("(team ")) {
                SExpression team = SExpression.parse(line);
                // Element 1 of the team line is not read. If a later field fails, the names are
                // already updated but the scores are not.
                left_team_name_ = team.get(2).text();
                right_team_name_ = team.get(3).text();
                left_score_ = team.get(4).integer();
                right_score_ = team.get(5).integer();
            } else if (line.startsWith("(playmode ")) {
                SExpression mode = SExpression.parse(line);
                // The side is always LEFT because the left team is the own team of every state
                // this parser builds.
                play_mode_.setPlayMode(HearParser.playModeOf(mode.get(2).atom()),
                        mode.get(1).integer(), PlayMode.LEFT);
            } else if (line.startsWith("(timestamps ")) {
                parseTimestamps(SExpression.parse(line));
            }
        } catch (ParseException e) {
            // Any malformed line ends up here and is skipped; values stored before the failing
            // field stay changed.
            System.err.println("RCGv4Parser: " + e.getMessage());
        }
        return null;
    }

    /**
     * @return the left team's name of the last team line, or null
     */
    public String getLeftTeamName() {
        return left_team_name_;
    }

    /**
     * @return the right team's name of the last team line, or null
     */
    public String getRightTeamName() {
        return right_team_name_;
    }

    /**
     * @return the left team's score of the last team line
     */
    public int getCurrentLeftScore() {
        return left_score_;
    }

    /**
     * @return the right team's score of the last team line
     */
    public int getCurrentRightScore() {
        return right_score_;
    }

    /**
     * Reads <code>(timestamps T ((b) TS [invalid]) ((l U) TS) ... ((r U) TS) ...)</code>.
     */
    private void parseTimestamps(SExpression message) throws ParseException {
        // The cycle is read first: a line whose cycle is not an integer changes nothing.
        timestamps_cycle_ = message.get(1).integer();
        // objects the line leaves out count as seen in its cycle
        Arrays.fill(left_timestamps_, timestamps_cycle_);
        Arrays.fill(right_timestamps_, timestamps_cycle_);
        // The ball follows the same rule as the players: left out means seen in this cycle, and
        // valid.
        ball_timestamp_ = timestamps_cycle_;
        ball_invalid_ = false;
        for (int i = 2; i < message.size(); i++) {
            SExpression object = message.get(i);
            SExpression id = object.get(0);
            if ("b".equals(id.head())) {
                ball_timestamp_ = object.get(1).integer();
                // "invalid" is recognised only as the third element of the ball entry.
                ball_invalid_ = object.size() > 2 && "invalid".equals(object.get(2).atom());
            } else {
                int number = uniformNumber(id);
                int[] timestamps = "l".equals(id.head()) ? left_timestamps_ : right_timestamps_;
                timestamps[number - 1] = object.get(1).integer();
            }
        }
    }

    /**
     * Reads <code>(show T ((b) X Y VX VY) ((l|r U) ...) ...)</code> into a new WorldState.
     */
    private WorldState parseShow(SExpression message) throws ParseException {
        int cycle = message.get(1).integer();
        // Timestamps apply only to the show of their own cycle. After timestamps 100, a show of
        // cycle 101 stamps every object with 101.
        boolean stamped = timestamps_cycle_ == cycle;
        WorldState world_state = new WorldState();
        // players and ball not in the line (or with mode 0) stay invalid
        world_state.reset();
        world_state.setCycle(cycle);
        world_state.setTeamNames(left_team_name_, right_team_name_);
        world_state.setScore(left_score_, right_score_);
        // Written into the state's own PlayMode, so every show gets the mode of the last playmode
        // line.
        play_mode_.writeInto(world_state.getPlayMode());
        for (int i = 2; i < message.size(); i++) {
            SExpression object = message.get(i);
            SExpression id = object.get(0);
            String kind = id.head();
            if ("b".equals(kind)) {
                Ball ball = world_state.getBall();
                ball.setPosition(new Vector2D(object.get(1).number(), object.get(2).number()));
                ball.setVelocity(new Vector2D(object.get(3).number(), object.get(4).number()));
                ball.setTimestamp(stamped ? ball_timestamp_ : cycle);
                // The invalid mark of a timestamps line is applied only to the show of the same
                // cycle.
                if (stamped && ball_invalid_) {
                    ball.setInvalid();
                }
            } else if ("l".equals(kind) || "r".equals(kind)) {
                int number = uniformNumber(id);
                boolean left = "l".equals(kind);
                // Right players are keyed by the negated uniform number: (r 3) is getPlayer(-3).
                Player player = world_state.getPlayer(left ? number : -number);
                int[] timestamps = left ? left_timestamps_ : right_timestamps_;
                readPlayer(object, player, stamped ? timestamps[number - 1] : cycle);
            } else {
                // One unknown object fails the whole show, so parseString returns null for it.
                throw new ParseException("unknown object in show: " + object);
            }
        }
        return world_state;
    }

    /**
     * Reads <code>((l|r U) TYPE 0xMODE X Y VX VY [BODY NECK [ARMDIR ARMDIST]] (v Q W)
     * (s STAMINA EFFORT RECOVERY [CAPACITY]) [(f SIDE U)] (c 11 counts))</code>. A player with
     * mode 0 is not on the field and stays invalid.
     */
    private void readPlayer(SExpression object, Player player, int timestamp)
            throws ParseException {
        String state = object.get(2).atom();
        int mode;
        try {
            // The mode is hex, with or without "0x". It is read as a long and then cut to int, so
            // 0x80000000 gives a negative int with the same bits; Integer.parseInt would reject
            // it.
            mode = (int) Long.parseLong(state.startsWith("0x") ? state.substring(2) : state, 16);
        } catch (NumberFormatException e) {
            throw new ParseException("mode expected: " + state);
        }
        // Returns before the timestamp is set, so a mode 0 player keeps everything reset() gave
        // it.
        if (mode == Player.DISABLE) {
            return;
        }
        // A type id unknown to the parameters falls back to the standard player type.
        HeterogenousPlayerType type = server_parameters_.getPlayerTypeByID(object.get(1).integer());
        player.setPlayerType(type != null ? type : server_parameters_.getStandardPlayerType(),
                server_parameters_);
        player.setMode(mode);
        player.setPosition(new Vector2D(object.get(3).number(), object.get(4).number()));
        player.setVelocity(new Vector2D(object.get(5).number(), object.get(6).number()));
        // Counts the plain atoms after the velocity: 0, 2 or 4. For example, body and neck alone
        // leave index at 9.
        int index = 7;
        while (index < object.size() && object.get(index).isAtom()) {
            index++;
        }
        // With an odd count such as 3, only body and neck are read.
        if (index - 7 >= 2) {
            player.setBodyFacingDirection(object.get(7).number());
            player.setRelativeHeadFacingDirection(object.get(8).number());
        }
        if (index - 7 >= 4) {
            player.setArmDirection(object.get(9).number());
            player.setArmDistance(object.get(10).number());
        }
        for (; index < object.size(); index++) {
            SExpression group = object.get(index);
            String name = group.head();
            if ("v".equals(name)) {
                // Any quality other than "l" counts as high.
                player.setViewModeQuality("l".equals(group.get(1).atom())
                        ? Player.VIEW_FACTOR_LOW : Player.VIEW_FACTOR_HIGH);
                // The width is stored as a factor of visible angle times simulator step over send
                // step. With 90, 100 and 150 the divisor is 60, so a width of 120 gives 2.
                player.setViewModeWidth(group.get(2).number()
                        / (server_parameters_.getVisibleAngle()
                        * server_parameters_.getSimulatorStep() / server_parameters_.getSendStep()));
            } else if ("s".equals(name)) {
                player.setStaminaAmount(group.get(1).number());
                player.setEffort(group.get(2).number());
                player.setRecovery(group.get(3).number());
                if (group.size() > 4) {
                    player.setStaminaCapacity(group.get(4).number());
                }
            } else if ("f".equals(name)) {
                // Only the first character of the side atom is kept.
                player.setFocusTeam(group.get(1).atom().charAt(0));
                player.setFocusNumber(group.get(2).integer());
            } else if ("c".equals(name)) {
                int[] counts = new int[Player.NUM_ACTIONS];
                // Exactly Player.NUM_ACTIONS counts must follow c; any other size fails the whole
                // show.
                if (group.size() != counts.length + 1) {
                    throw new ParseException("11 counts expected: " + group);
                }
                for (int i = 0; i < counts.length; i++) {
                    counts[i] = group.get(i + 1).integer();
                }
                player.setActionCount(counts);
            }
        }
        // Set last, so only players read through to the end carry a timestamp.
        player.setTimestamp(timestamp);
    }

    /**
     * @param id a player id such as <code>(l 7)</code>
     * @return its uniform number
     * @throws ParseException if it is not between 1 and 11
     */
    private static int uniformNumber(SExpression id) throws ParseException {
        int number = id.get(1).integer();
        // The range check guards the timestamp arrays, which are indexed by number minus one.
        if (number < 1 || number > 11) {
            throw new ParseException("uniform number out of range: " + id);
        }
        return number;
    }
}
