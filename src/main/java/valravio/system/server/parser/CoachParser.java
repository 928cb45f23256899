package valravio.system.server.parser;

import java.io.Reader;
import java.util.List;

import valravio.system.DynamicContentControl;
import valravio.system.GameInfo;
import valravio.system.server.CoachInfo;
import valravio.system.server.coach.CoachVision;
import valravio.system.tactics.coach.CoachKnowledge;
import valravio.system.tactics.coach.htplayers.PlayerExchange;
import valravio.system.worldmodel.Player;

/**
 * Parser for the messages an online coach receives: init reply, see_global, referee and player
 * hear messages, team names, player type changes and the server's acknowledgements. Parameter
 * messages are read elsewhere (CoachReceiverData).
 */
public class CoachParser {

    private CoachInfo info_;
    private PlayerExchange player_exchange_;
    private GameInfo game_info_;
    private CoachVision vision_;
    /** May be null. */
    private DynamicContentControl dynamic_content_control_;
    /** May be null. */
    private CoachKnowledge coach_knowledge_;

    /**
     * @param in not read; every message is passed to parseCommand
     * @param info receives the last say message of an own player
     * @param pe told about confirmed player type changes
     * @param gi receives side, team names and play modes
     * @param vision receives the objects of see_global
     * @param dcc receives play modes; may be null
     * @param ck told about player type changes and the enemy team; may be null
     */
    public CoachParser(Reader in, CoachInfo info, PlayerExchange pe, GameInfo gi,
            CoachVision vision, DynamicContentControl dcc, CoachKnowledge ck) {
        info_ = info;
        player_exchange_ = pe;
        game_info_ = gi;
        vision_ = vision;
        dynamic_content_control_ = dcc;
        coach_knowledge_ = ck;
    }

    /**
     * Resets the CoachInfo and reads one message into the objects given to the constructor.
     *
     * @param msg one server message
     * @throws ParseException if the message is malformed or not a coach message
     */
    public void parseCommand(String msg) throws ParseException {
        // Reset first, so a say message from an earlier call does not survive into this one.
        info_.reset();
        SExpression message = SExpression.parse(msg);
        String head = message.head();
        if ("init".equals(head) || "reconnect".equals(head)) {
            // Both replies carry the side as their first element. The rest of the reply is not
            // read here.
            game_info_.setSide(message.get(1).atom());
        } else if ("ok".equals(head)) {
            parseOk(message);
        } else if ("hear".equals(head)) {
            parseHear(message);
        } else if ("see_global".equals(head)) {
            int cycle = message.get(1).integer();
            info_.setSeeCycle(cycle);
            // Cleared before reading, so objects from the previous see_global do not remain.
            vision_.reset();
            String other_team = readSeeGlobal(message, 2, cycle, vision_, game_info_);
            if (other_team != null) {
                vision_.setOtherTeamName(other_team);
                // Set on every see_global that shows an opponent, unless CoachKnowledge already
                // holds a filtered name.
                if (coach_knowledge_ != null && !coach_knowledge_.hasFiltertedTeamName()) {
                    coach_knowledge_.setEnemyTeamName(other_team);
                }
            }
        } else if (!("change_player_type".equals(head) || "score".equals(head)
                || "clang".equals(head) || "warning".equals(head) || "error".equals(head))) {
            throw new ParseException("unknown coach message: " + msg);
        }
    }

    /**
     * Reads the acknowledgements; only team_names and change_player_type carry data.
     */
    private void parseOk(SExpression message) throws ParseException {
        String what = message.get(1).atom();
        if ("team_names".equals(what)) {
            // A side with no entry in the reply keeps the string "null" as its name.
            String left = "null";
            String right = "null";
            for (int i = 2; i < message.size(); i++) {
                SExpression team = message.get(i);
                // Any side word other than "l" counts as right.
                if ("l".equals(team.get(1).atom())) {
                    left = team.get(2).text();
                } else {
                    right = team.get(2).text();
                }
            }
            game_info_.setTeamNames(left, right);
        } else if ("change_player_type".equals(what)) {
            // Element 2 is the uniform number of the changed player.
            player_exchange_.changedPlayer(message.get(2).integer());
            if (coach_knowledge_ != null) {
                coach_knowledge_.changedPlayerDuringGame();
            }
        }
    }

    /**
     * Reads <code>(hear T referee PM)</code> and <code>(hear T (p "TEAM" U) "MSG")</code>; other
     * senders are accepted and ignored.
     */
    private void parseHear(SExpression message) throws ParseException {
        int cycle = message.get(1).integer();
        SExpression sender = message.get(2);
        // The referee comes as a bare atom, a player as a (p "TEAM" U) list. Anything else is
        // skipped.
        if (sender.isAtom() && "referee".equals(sender.atom())) {
            int mode = HearParser.playModeOf(message.get(3).atom());
            game_info_.setPlayMode(mode, cycle);
            vision_.setModeChanged();
            if (dynamic_content_control_ != null) {
                dynamic_content_control_.setPlayMode(mode, cycle);
            }
        } else if (!sender.isAtom() && "p".equals(sender.head())) {
            // Only own players' say messages are stored. Opponents' messages are dropped.
            if (sender.get(1).text().equals(game_info_.getTeamName())) {
                info_.setSayMessage(cycle, sender.get(2).integer(), message.get(3).text());
            }
        }
    }

    /**
     * Reads the objects of a see_global (or the trainer's look) message: the ball and the
     * players; goals and unknown objects are skipped. A player is own when its team is the
     * GameInfo's team name.
     *
     * @param message the whole message
     * @param first index of the first object in the message
     * @param cycle its cycle
     * @param vision receives ball and players
     * @param gi gives the own team name
     * @return the name of the other team if one of its players was seen, else null
     * @throws ParseException if an object is malformed
     */
    static String readSeeGlobal(SExpression message, int first, int cycle, CoachVision vision,
            GameInfo gi) throws ParseException {
        String other_team = null;
        List<SExpression> objects = message.elements();
        // For see_global, first is 2, which skips the head and the cycle.
        for (int i = first; i < objects.size(); i++) {
            SExpression object = objects.get(i);
            SExpression id = object.get(0);
            String kind = id.head();
            if ("b".equals(kind)) {
                vision.setBall(cycle, object.get(1).number(), object.get(2).number(),
                        object.get(3).number(), object.get(4).number());
            } else if ("p".equals(kind)) {
                String team = id.get(1).text();
                int number = id.get(2).integer();
                // A bad number rejects the whole message. Objects read before it are already in
                // vision.
                if (number < 1 || number > 11) {
                    throw new ParseException("uniform number out of range: " + object);
                }
                boolean goalie = id.size() > 3 && "goalie".equals(id.get(3).atom());
                // POSITIVE_INFINITY stands for "not pointing".
                double point_dir = Double.POSITIVE_INFINITY;
                boolean tackle = false;
                boolean kick = false;
                boolean foul = false;
                Player.Card card = Player.Card.NONE;
                // Elements 1 to 6 are fixed numbers. The optional trailing elements are markers,
                // and any non-marker is taken as the pointing direction. If a marker repeats or
                // both y and r appear, the later one wins.
                for (int k = 7; k < object.size(); k++) {
                    String marker = object.get(k).atom();
                    if (marker.equals("t")) {
                        tackle = true;
                    } else if (marker.equals("k")) {
                        kick = true;
                    } else if (marker.equals("f")) {
                        foul = true;
                    } else if (marker.equals("y")) {
                        card = Player.Card.YELLOW;
                    } else if (marker.equals("r")) {
                        card = Player.Card.RED;
                    } else {
                        point_dir = object.get(k).number();
                    }
                }
                boolean own = team.equals(gi.getTeamName());
                if (!own) {
                    // With several opposing names, the last one seen is returned.
                    other_team = team;
                }
                vision.addPlayer(own, cycle, object.get(1).number(), object.get(2).number(),
                        object.get(3).number(), object.get(4).number(), number,
                        object.get(5).number(), object.get(6).number(), point_dir, goalie,
                        tackle, kick, foul, card);
            }
        }
        return other_team;
    }
}
