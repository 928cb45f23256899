package valravio.system.server.parser;

import java.io.Reader;
import java.util.List;

import valravio.system.GameInfo;
import valravio.system.server.CoachHearInfo;

/**
 * Tolerant parser for what a player hears from an online coach:
 * <code>(hear T online_coach_left|right MSG)</code>, or the same without the
 * <code>(hear</code> bracket. It records whether the coach is the own one and the text of a
 * freeform message; define, advice, info, meta, rule and delete messages are accepted as they
 * stand (their contents are not read).
 */
public class CLangParser {

    private CoachHearInfo info_;
    private GameInfo game_info_;

    /**
     * @param in not read; every message is passed to parseCoach
     * @param info receives side and freeform text
     * @param gi gives the own side
     */
    public CLangParser(Reader in, CoachHearInfo info, GameInfo gi) {
        info_ = info;
        game_info_ = gi;
    }

    /**
     * Resets the CoachHearInfo (side and freeform text) and reads one coach message into it.
     *
     * @param msg the hear message, with or without the <code>(hear</code> bracket
     * @throws ParseException if brackets or quotes do not match, the sender is not an online
     *         coach or the coach language part is missing
     */
    public void parseCoach(String msg) throws ParseException {
        // Reset before parsing, so a message that throws leaves no side or freeform text from an
        // earlier one.
        info_.reset();
        info_.setFreeformMessage("");
        List<SExpression> parts = SExpression.parseAll(msg);
        // A full (hear ...) list is unwrapped and its head dropped. For example, (hear 5
        // online_coach_left (freeform "x")) leaves [5, online_coach_left, (freeform "x")], the
        // same as the unbracketed form.
        if (parts.size() == 1 && "hear".equals(parts.get(0).head())) {
            parts = parts.get(0).elements();
            parts = parts.subList(1, parts.size());
        }
        if (parts.size() < 3) {
            throw new ParseException("not a coach message: " + msg);
        }
        // The cycle is read but not kept.
        parts.get(0).integer();
        String sender = parts.get(1).atom();
        if (sender.equals("online_coach_left")) {
            // The side flag is true when the coach belongs to the agent's own team.
            info_.setSide(game_info_.getSide() == GameInfo.LEFT);
        } else if (sender.equals("online_coach_right")) {
            info_.setSide(game_info_.getSide() == GameInfo.RIGHT);
        } else {
            throw new ParseException("not an online coach: " + msg);
        }
        SExpression content = parts.get(2);
        if ("freeform".equals(content.head())) {
            info_.setFreeformMessage(content.get(1).text());
        } else if (content.isAtom() || content.head() == null) {
            throw new ParseException("coach language expected: " + msg);
        }
    }
}
