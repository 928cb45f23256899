package valravio.system.server.parser;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import valravio.system.DynamicContentControl;
import valravio.system.GameInfo;
import valravio.system.server.HearInfo;

/**
 * Parses the soccer server's <code>(hear T ...)</code> messages into the HearInfo given to the
 * constructor, and the <code>(init ...)</code> and <code>(reconnect ...)</code> replies into the
 * GameInfo. Every parseHear resets that same HearInfo, fills it and returns it. Referee calls set
 * the play mode in the GameInfo and, when given, the DynamicContentControl: this is how a player
 * learns play modes.
 */
public class HearParser {

    /** Play modes of the referee's words that carry no number. */
    private static final Map<String, Integer> PLAY_MODES = new HashMap<String, Integer>();

    static {
        // Exact words only. Goals and cards carry a number suffix and are matched by prefix in
        // playModeOf.
        PLAY_MODES.put("play_on", GameInfo.PLAY_ON);
        PLAY_MODES.put("time_over", GameInfo.TIME_OVER);
        PLAY_MODES.put("before_kick_off", GameInfo.BEFORE_KICK_OFF);
        PLAY_MODES.put("time_extended", GameInfo.TIME_EXTENDED);
        PLAY_MODES.put("kick_off_l", GameInfo.KICK_OFF_LEFT);
        PLAY_MODES.put("kick_off_r", GameInfo.KICK_OFF_RIGHT);
        PLAY_MODES.put("kick_in_l", GameInfo.KICK_IN_LEFT);
        PLAY_MODES.put("kick_in_r", GameInfo.KICK_IN_RIGHT);
        PLAY_MODES.put("free_kick_l", GameInfo.FREE_KICK_LEFT);
        PLAY_MODES.put("free_kick_r", GameInfo.FREE_KICK_RIGHT);
        PLAY_MODES.put("foul_l", GameInfo.FOUL_LEFT);
        PLAY_MODES.put("foul_r", GameInfo.FOUL_RIGHT);
        PLAY_MODES.put("corner_kick_l", GameInfo.CORNER_KICK_LEFT);
        PLAY_MODES.put("corner_kick_r", GameInfo.CORNER_KICK_RIGHT);
        PLAY_MODES.put("goal_kick_l", GameInfo.GOAL_KICK_LEFT);
        PLAY_MODES.put("goal_kick_r", GameInfo.GOAL_KICK_RIGHT);
        PLAY_MODES.put("goal_l", GameInfo.GOAL_LEFT);
        PLAY_MODES.put("goal_r", GameInfo.GOAL_RIGHT);
        PLAY_MODES.put("drop_ball", GameInfo.DROP_BALL);
        PLAY_MODES.put("offside_l", GameInfo.OFFSIDE_LEFT);
        PLAY_MODES.put("offside_r", GameInfo.OFFSIDE_RIGHT);
        PLAY_MODES.put("catch_fault_l", GameInfo.CATCH_FAULT_LEFT);
        PLAY_MODES.put("catch_fault_r", GameInfo.CATCH_FAULT_RIGHT);
        PLAY_MODES.put("back_pass_l", GameInfo.BACK_PASS_LEFT);
        PLAY_MODES.put("back_pass_r", GameInfo.BACK_PASS_RIGHT);
        PLAY_MODES.put("indirect_free_kick_l", GameInfo.INDIRECT_FREE_KICK_LEFT);
        PLAY_MODES.put("indirect_free_kick_r", GameInfo.INDIRECT_FREE_KICK_RIGHT);
        PLAY_MODES.put("penalty_setup_l", GameInfo.PENALTY_SETUP_LEFT);
        PLAY_MODES.put("penalty_setup_r", GameInfo.PENALTY_SETUP_RIGHT);
        PLAY_MODES.put("penalty_ready_l", GameInfo.PENALTY_READY_LEFT);
        PLAY_MODES.put("penalty_ready_r", GameInfo.PENALTY_READY_RIGHT);
        PLAY_MODES.put("penalty_miss_l", GameInfo.PENALTY_MISS_LEFT);
        PLAY_MODES.put("penalty_miss_r", GameInfo.PENALTY_MISS_RIGHT);
        PLAY_MODES.put("penalty_score_l", GameInfo.PENALTY_SCORE_LEFT);
        PLAY_MODES.put("penalty_score_r", GameInfo.PENALTY_SCORE_RIGHT);
        PLAY_MODES.put("penalty_winner_l", GameInfo.PENALTY_WINNER_LEFT);
        PLAY_MODES.put("penalty_winner_r", GameInfo.PENALTY_WINNER_RIGHT);
        PLAY_MODES.put("penalty_taken_l", GameInfo.PENALTY_TAKEN_LEFT);
        PLAY_MODES.put("penalty_taken_r", GameInfo.PENALTY_TAKEN_RIGHT);
        PLAY_MODES.put("goalie_catch_ball_l", GameInfo.GOALIE_CATCH_BALL_LEFT);
        PLAY_MODES.put("goalie_catch_ball_r", GameInfo.GOALIE_CATCH_BALL_RIGHT);
        PLAY_MODES.put("half_time", GameInfo.HALF_TIME);
        PLAY_MODES.put("time_up", GameInfo.TIME_UP);
        PLAY_MODES.put("time_up_without_a_team", GameInfo.TIME_UP_WITHOUT_A_TEAM);
        PLAY_MODES.put("free_kick_fault_l", GameInfo.FREE_KICK_FAULT_LEFT);
        PLAY_MODES.put("free_kick_fault_r", GameInfo.FREE_KICK_FAULT_RIGHT);
        PLAY_MODES.put("penalty_onfield_l", GameInfo.PENALTY_ONFIELD_LEFT);
        PLAY_MODES.put("penalty_onfield_r", GameInfo.PENALTY_ONFIELD_RIGHT);
        PLAY_MODES.put("penalty_foul_l", GameInfo.PENALTY_FOUL_LEFT);
        PLAY_MODES.put("penalty_foul_r", GameInfo.PENALTY_FOUL_RIGHT);
        PLAY_MODES.put("foul_charge_l", GameInfo.FOUL_CHARGE_LEFT);
        PLAY_MODES.put("foul_charge_r", GameInfo.FOUL_CHARGE_RIGHT);
    }

    /** The object every parseHear fills. */
    private final HearInfo hear_info_;

    /** Receives side and play mode. */
    private final GameInfo game_info_;

    /** Also told of play modes; may be null. */
    private final DynamicContentControl dynamic_content_control_;

    /**
     * Creates a parser that fills the given HearInfo.
     *
     * @param in     not read; the parse methods get the message as argument
     * @param target object every parseHear resets and fills
     * @param gi     game info that receives side and play mode
     * @param dcc    also told of play modes; may be null
     */
    public HearParser(Reader in, HearInfo target, GameInfo gi, DynamicContentControl dcc) {
        hear_info_ = target;
        game_info_ = gi;
        dynamic_content_control_ = dcc;
    }

    /**
     * Parses one hear message: a referee call, a say message of a team mate, an opponent or the
     * agent itself, a trainer's message or an online coach's message.
     *
     * @param msg the message, e.g. <code>(hear 12 referee kick_off_l)</code>
     * @return the constructor's HearInfo, reset and filled
     * @throws ParseException if the message is malformed
     */
    public HearInfo parseHear(String msg) throws ParseException {
        SExpression root = SExpression.parse(msg);
        if (!"hear".equals(root.head())) {
            throw new ParseException("hear expected: " + msg);
        }
        int cycle = root.get(1).integer();
        // Every call starts from a reinitialised HearInfo. Only the "our" branch sets isOurTeam to
        // true.
        hear_info_.reinit();
        hear_info_.setIsOurTeam(false);
        hear_info_.setCycle(cycle);

        int index = 2;
        // players' messages carry the direction they came from
        if (root.get(index).isAtom() && isNumber(root.get(index).atom())) {
            hear_info_.setDirection(root.get(index).number());
            index++;
        }
        SExpression sender = root.get(index);
        String word = sender.atom();
        if (word.equals("referee")) {
            int mode = playModeOf(root.get(index + 1).atom());
            hear_info_.setSender(HearInfo.REFEREE);
            hear_info_.setPlayMode(mode);
            setPlayMode(mode, cycle);
        } else if (word.equals("our")) {
            hear_info_.setIsOurTeam(true);
            // The uniform number is kept even when the message itself is missing.
            if (root.size() > index + 1) {
                hear_info_.setUniformNumber(root.get(index + 1).integer());
            }
            // without the message (out of hearing capacity) it is nobody's message
            if (root.size() > index + 2) {
                hear_info_.setSender(HearInfo.PLAYER);
                hear_info_.setMessage(root.get(index + 2).atom());
            }
        } else if (word.equals("opp")) {
            // Without a message, the sender stays as reinit left it.
            if (root.size() > index + 1) {
                hear_info_.setSender(HearInfo.OPP);
                hear_info_.setMessage(root.get(index + 1).atom());
            }
        } else if (word.equals("self")) {
            hear_info_.setSender(HearInfo.SELF);
            // Unlike "our" and "opp", a missing message here makes get fail rather than being
            // skipped.
            hear_info_.setMessage(root.get(index + 1).atom());
        } else if (word.equals("coach")) {
            hear_info_.setSender(HearInfo.COACH);
            hear_info_.setMessage(root.get(index + 1).atom());
        } else if (word.equals("online_coach_left") || word.equals("online_coach_right")) {
            readCoachMessage(root, index, word.equals("online_coach_left"));
        } else if (word.startsWith("\"")) {
            // before protocol 8 a player's message came without team and number
            hear_info_.setMessage(word);
        } else {
            throw new ParseException("unknown sender " + word + " in: " + msg);
        }
        return hear_info_;
    }

    /**
     * Parses the server's reply <code>(init SIDE UNUM PLAYMODE)</code> into the GameInfo: side
     * and play mode. The uniform number is left alone: ConnectPlayer took it from the first
     * reply.
     *
     * @param msg the reply
     * @throws ParseException if the reply is malformed
     */
    public void parseInit(String msg) throws ParseException {
        SExpression root = SExpression.parse(msg);
        if (!"init".equals(root.head()) || root.size() < 4) {
            throw new ParseException("(init SIDE UNUM PLAYMODE) expected: " + msg);
        }
        game_info_.setSide(side(root.get(1).atom()));
        // Init and reconnect carry no time, so the play mode is set at cycle 0.
        setPlayMode(playModeOf(root.get(3).atom()), 0);
    }

    /**
     * Parses the server's reply <code>(reconnect SIDE PLAYMODE)</code> into the GameInfo: side
     * and play mode.
     *
     * @param msg the reply
     * @throws ParseException if the reply is malformed
     */
    public void parseReconnect(String msg) throws ParseException {
        SExpression root = SExpression.parse(msg);
        if (!"reconnect".equals(root.head()) || root.size() < 3) {
            throw new ParseException("(reconnect SIDE PLAYMODE) expected: " + msg);
        }
        game_info_.setSide(side(root.get(1).atom()));
        setPlayMode(playModeOf(root.get(2).atom()), 0);
    }

    /**
     * Maps a referee's word to its play mode constant of GameInfo. Goals (goal_l_3) and cards
     * (yellow_card_r_7) carry a number; words without a play mode (penalty_draw, play_off, ...)
     * give UNKNOWN.
     *
     * @param word the referee's word
     * @return the play mode
     */
    static int playModeOf(String word) {
        // The map is checked first, so exact words such as goal_l win over the prefix rules below.
        Integer mode = PLAY_MODES.get(word);
        if (mode != null) {
            return mode;
        } else if (word.startsWith("goal_l_")) {
            return GameInfo.GOAL_LEFT;
        } else if (word.startsWith("goal_r_")) {
            return GameInfo.GOAL_RIGHT;
        } else if (word.startsWith("yellow_card_")) {
            // The card's side and number are dropped and only the card kind is returned.
            return GameInfo.YELLOW_CARD;
        } else if (word.startsWith("red_card_")) {
            return GameInfo.RED_CARD;
        }
        return GameInfo.UNKNOWN;
    }

    /**
     * <code>(hear T online_coach_left|right CLANG)</code>: the raw CLang text, whether the coach
     * is our own, and the text of a freeform message (empty for other CLang messages).
     */
    private void readCoachMessage(SExpression root, int index, boolean left) throws ParseException {
        hear_info_.setSender(left ? HearInfo.ONLINE_COACH_LEFT : HearInfo.ONLINE_COACH_RIGHT);
        int own = left ? GameInfo.LEFT : GameInfo.RIGHT;
        // The coach side flag is true when the coach is on the agent's own side.
        hear_info_.getCoachHearInfo().setSide(game_info_.getSide() == own);

        StringBuilder clang = new StringBuilder();
        // All elements after the sender are joined in order with single spaces, with no leading
        // space, each in its toString form.
        for (int i = index + 1; i < root.size(); i++) {
            clang.append(i == index + 1 ? "" : " ").append(root.get(i));
        }
        hear_info_.setCoachMessage(clang.toString());

        String freeform = "";
        // With nothing after the sender, the freeform text stays empty.
        if (root.size() > index + 1) {
            SExpression message = root.get(index + 1);
            // A bare atom is taken as the freeform text itself.
            if (message.isAtom()) {
                freeform = message.atom();
            } else if ("freeform".equals(message.head())) {
                freeform = message.get(1).atom();
            }
        }
        hear_info_.getCoachHearInfo().setFreeformMessage(freeform);
    }

    /**
     * Sets the play mode in the GameInfo and the DynamicContentControl.
     */
    private void setPlayMode(int mode, int cycle) {
        try {
            game_info_.setPlayMode(mode, cycle);
        } catch (NullPointerException e) {
            // a GameInfo without world model (log readers, tests) holds no play mode
        }
        // The DynamicContentControl is still told even when the GameInfo threw.
        if (dynamic_content_control_ != null) {
            dynamic_content_control_.setPlayMode(mode, cycle);
        }
    }

    /**
     * @return side as GameInfo.setSide takes it
     * @throws ParseException unless side is l or r
     */
    private static String side(String side) throws ParseException {
        // Only exactly "l" or "r" pass, and the word is returned unchanged.
        if (!side.equals("l") && !side.equals("r")) {
            throw new ParseException("side l or r expected: " + side);
        }
        return side;
    }

    /**
     * @return true if the atom is a number, such as a direction
     */
    private static boolean isNumber(String atom) {
        try {
            // Double.parseDouble also accepts forms such as "1e3", "NaN", "Infinity" and
            // surrounding whitespace, so such atoms count as numbers too.
            Double.parseDouble(atom);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
