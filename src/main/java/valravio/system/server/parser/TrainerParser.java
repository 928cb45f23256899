package valravio.system.server.parser;

import java.io.Reader;

import valravio.system.GameInfo;
import valravio.system.server.HearInfo;
import valravio.system.server.TrainerInfo;
import valravio.system.server.coach.CoachVision;

/**
 * Parser for the messages the trainer (offline coach) receives: see_global and look, eye and ear
 * acknowledgements, referee and player hear messages and player type changes.
 */
public class TrainerParser {

    private TrainerInfo info_;
    private GameInfo game_info_;
    private CoachVision vision_;
    private HearInfo hear_info_;

    /**
     * Links vision and hear info into the TrainerInfo.
     *
     * @param in not read; every message is passed to parseCommand
     * @param info receives cycle, eye and ear state and the last say message
     * @param gi receives play modes
     * @param vision receives the objects of see_global and look
     * @param hear receives referee messages
     */
    public TrainerParser(Reader in, TrainerInfo info, GameInfo gi, CoachVision vision,
            HearInfo hear) {
        info_ = info;
        game_info_ = gi;
        vision_ = vision;
        hear_info_ = hear;
        info_.setCoachVision(vision);
        info_.setHearInfo(hear);
    }

    /**
     * Resets the TrainerInfo's say and see data and reads one message into the objects given to
     * the constructor.
     *
     * @param msg one server message
     * @throws ParseException if the message is malformed or not a trainer message
     */
    public void parseCommand(String msg) throws ParseException {
        // The reset runs before parsing, so a message that fails still leaves the previous say and
        // see data cleared.
        info_.reset();
        SExpression message = SExpression.parse(msg);
        String head = message.head();
        if ("see_global".equals(head)) {
            // In see_global the cycle is element 1; in (ok look T ...) the word look shifts it to
            // element 2.
            readVision(message, 1);
        } else if ("ok".equals(head)) {
            // An ok reply for anything not listed below is accepted and changes nothing beyond the
            // reset.
            String what = message.get(1).atom();
            if ("look".equals(what)) {
                readVision(message, 2);
            } else if ("eye".equals(what)) {
                info_.setEye("on".equals(message.get(2).atom()));
            } else if ("ear".equals(what)) {
                info_.setEar("on".equals(message.get(2).atom()));
            } else if ("change_player_type".equals(what)) {
                // Element 2 is read as text and elements 3 and 4 as integers.
                info_.setPlayerChange(message.get(2).text(), message.get(3).integer(),
                        message.get(4).integer());
            }
        } else if ("hear".equals(head)) {
            parseHear(message);
        } else if (!("init".equals(head) || "change_player_type".equals(head)
                || "score".equals(head) || "clang".equals(head) || "warning".equals(head)
                || "error".equals(head))) {
            // Only heads outside the accepted list get here; init, score, clang, warning, error
            // and change_player_type are ignored without a change beyond the reset.
            throw new ParseException("unknown trainer message: " + msg);
        }
    }

    /**
     * Reads cycle and objects of a see_global or look message.
     *
     * @param message the message
     * @param cycle_index index of the cycle; the objects follow it
     */
    private void readVision(SExpression message, int cycle_index) throws ParseException {
        int cycle = message.get(cycle_index).integer();
        info_.setCycle(cycle);
        info_.setSeeCycle(cycle);
        // The vision is reset before the objects are read, so it reflects only this message.
        vision_.reset();
        String other_team = CoachParser.readSeeGlobal(message, cycle_index + 1, cycle, vision_,
                game_info_);
        // A null name keeps the other team name that is already stored.
        if (other_team != null) {
            vision_.setOtherTeamName(other_team);
        }
    }

    /**
     * Reads <code>(hear T referee PM)</code> into the HearInfo and GameInfo and
     * <code>(hear T (p "TEAM" U) "MSG")</code> into the TrainerInfo; other senders are accepted.
     */
    private void parseHear(SExpression message) throws ParseException {
        int cycle = message.get(1).integer();
        SExpression sender = message.get(2);
        // A referee message fills the HearInfo from scratch and also sets the game's play mode at
        // this cycle.
        if (sender.isAtom() && "referee".equals(sender.atom())) {
            int mode = HearParser.playModeOf(message.get(3).atom());
            hear_info_.reinit();
            hear_info_.setCycle(cycle);
            hear_info_.setSender(HearInfo.REFEREE);
            hear_info_.setPlayMode(mode);
            game_info_.setPlayMode(mode, cycle);
        } else if (!sender.isAtom() && "p".equals(sender.head())) {
            info_.setSayMessage(cycle, sender.get(2).integer(), message.get(3).text());
        }
    }
}
