package valravio.system.server.parser;

import java.io.IOException;
import java.io.Reader;

import valravio.system.server.SenseInfo;

/**
 * Parses the soccer server's <code>(sense_body T ...)</code> message into the SenseInfo given to
 * the constructor. Every parse resets that same object, fills it and returns it.
 */
public class SenseBodyParser {

    /** Focus team of a player that attends to nobody (as in Player). */
    private static final char NO_FOCUS = '\u007f';

    /** Source read by startSenseBodyCommand. */
    private final Reader input_;

    /** The object every parse fills. */
    private final SenseInfo sense_info_;

    /**
     * Creates a parser that fills the given SenseInfo.
     *
     * @param in     message read by startSenseBodyCommand; parseSenseBody does not use it
     * @param target object every parse resets and fills
     */
    public SenseBodyParser(Reader in, SenseInfo target) {
        input_ = in;
        sense_info_ = target;
    }

    /**
     * Parses the message read from the constructor's Reader into the constructor's SenseInfo.
     *
     * @throws ParseException if the Reader fails or the message is malformed
     */
    public void startSenseBodyCommand() throws ParseException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[1024];
        try {
            int count;
            // Reads until the end of the stream, so a Reader that never ends blocks here.
            while ((count = input_.read(buffer)) >= 0) {
                text.append(buffer, 0, count);
            }
        } catch (IOException e) {
            throw new ParseException("cannot read sense_body message: " + e.getMessage());
        }
        parseSenseBody(text.toString());
    }

    /**
     * Parses one sense_body message.
     *
     * @param msg the message, e.g. <code>(sense_body 12 (view_mode high normal) ...)</code>
     * @return the constructor's SenseInfo, reset and filled
     * @throws ParseException if the message is malformed
     */
    public SenseInfo parseSenseBody(String msg) throws ParseException {
        SExpression root = SExpression.parse(msg);
        // The head is checked before reset, so a non-sense_body message leaves the previous
        // contents intact.
        if (!"sense_body".equals(root.head())) {
            throw new ParseException("sense_body expected: " + msg);
        }
        // A group failing after reset leaves the info partly filled and not marked valid.
        sense_info_.reset();
        sense_info_.setCycle(root.get(1).integer());
        for (int i = 2; i < root.size(); i++) {
            readGroup(root.get(i));
        }
        // Marked valid only when every group was read.
        sense_info_.setValid(true);
        return sense_info_;
    }

    /**
     * Stores one group such as <code>(stamina 4000 1 130600)</code>. Unknown groups are skipped,
     * so newer server versions can add some.
     */
    private void readGroup(SExpression group) throws ParseException {
        String name = group.head();
        if (name == null) {
            throw new ParseException("group expected: " + group);
        }
        if (name.equals("view_mode")) {
            // The atoms must be high or low, then narrow, normal or wide; anything else fails.
            sense_info_.setViewModeQuality(viewQuality(group.get(1).atom()));
            sense_info_.setViewModeWidth(viewWidth(group.get(2).atom()));
        } else if (name.equals("stamina")) {
            sense_info_.setStaminaAmount(group.get(1).number());
            sense_info_.setStaminaEffort(group.get(2).number());
            // the capacity came with protocol 13
            if (group.size() > 3) {
                sense_info_.setStaminaCapacity(group.get(3).number());
            }
        } else if (name.equals("speed")) {
            sense_info_.setSpeedAmount(group.get(1).number());
            sense_info_.setSpeedDirection(group.get(2).number());
        } else if (name.equals("head_angle")) {
            sense_info_.setHeadAngle(group.get(1).number());
        } else if (name.equals("kick")) {
            sense_info_.setKickCount(group.get(1).integer());
        } else if (name.equals("dash")) {
            sense_info_.setDashCount(group.get(1).integer());
        } else if (name.equals("turn")) {
            sense_info_.setTurnCount(group.get(1).integer());
        } else if (name.equals("say")) {
            sense_info_.setSayCount(group.get(1).integer());
        } else if (name.equals("turn_neck")) {
            sense_info_.setTurnNeckCount(group.get(1).integer());
        } else if (name.equals("catch")) {
            sense_info_.setCatchCount(group.get(1).integer());
        } else if (name.equals("move")) {
            sense_info_.setMoveCount(group.get(1).integer());
        } else if (name.equals("change_view")) {
            sense_info_.setChangeViewCount(group.get(1).integer());
        } else if (name.equals("arm")) {
            readArm(group);
        } else if (name.equals("focus")) {
            readFocus(group);
        } else if (name.equals("tackle")) {
            // Sub-groups are looked up by name, so their order in the message does not matter.
            sense_info_.setTackleExpires(member(group, "expires").get(1).integer());
            sense_info_.setTackleCount(member(group, "count").get(1).integer());
        } else if (name.equals("collision")) {
            readCollision(group);
        } else if (name.equals("foul")) {
            // Both charged and card must be present, or the message fails.
            int charged = member(group, "charged").get(1).integer();
            sense_info_.setCard(member(group, "card").get(1).atom(), charged);
        }
    }

    /**
     * <code>(arm (movable n) (expires n) (target DIST DIR) (count n))</code>; the count is not
     * kept.
     */
    private void readArm(SExpression arm) throws ParseException {
        sense_info_.setArmMoveable(member(arm, "movable").get(1).integer());
        sense_info_.setArmExpires(member(arm, "expires").get(1).integer());
        SExpression target = member(arm, "target");
        // The target holds distance first, then direction.
        sense_info_.setArmDistance(target.get(1).number());
        sense_info_.setArmDirection(target.get(2).number());
    }

    /**
     * <code>(focus (target none|l N|r N) (count n))</code>; the count is the attentionto count.
     */
    private void readFocus(SExpression focus) throws ParseException {
        SExpression target = member(focus, "target");
        String side = target.get(1).atom();
        if (side.equals("none")) {
            // With none, the focus number keeps the value reset() left.
            sense_info_.setFocusTeam(NO_FOCUS);
        } else if (side.equals("l") || side.equals("r")) {
            sense_info_.setFocusTeam(side.charAt(0));
            sense_info_.setFocusNumber(target.get(2).integer());
        } else {
            throw new ParseException("focus target expected: " + focus);
        }
        // A missing count fails after the focus target is already stored.
        sense_info_.setAttentionToCount(member(focus, "count").get(1).integer());
    }

    /**
     * <code>(collision none)</code> or any of <code>(ball) (player) (post)</code> in any order.
     */
    private void readCollision(SExpression collision) throws ParseException {
        for (int i = 1; i < collision.size(); i++) {
            // Accepts both bare atoms and one-element lists. Each occurrence adds one collision;
            // none and unknown kinds add nothing.
            String kind = collision.get(i).isAtom() ? collision.get(i).atom() : collision.get(i).head();
            if ("ball".equals(kind)) {
                sense_info_.addBallCollision();
            } else if ("player".equals(kind)) {
                sense_info_.addPlayerCollision();
            } else if ("post".equals(kind)) {
                sense_info_.addPostCollision();
            }
        }
    }

    /**
     * @return the sub-group of group whose name is name
     * @throws ParseException if there is none
     */
    private static SExpression member(SExpression group, String name) throws ParseException {
        for (SExpression element : group.elements()) {
            // The first match wins; atoms, including the group's own name, have a null head and
            // are passed over.
            if (name.equals(element.head())) {
                return element;
            }
        }
        throw new ParseException("(" + name + " ...) missing in: " + group);
    }

    /**
     * @return the quality factor of high or low
     */
    private static double viewQuality(String quality) throws ParseException {
        if (quality.equals("high")) {
            return SenseInfo.VIEW_FACTOR_HIGH;
        } else if (quality.equals("low")) {
            return SenseInfo.VIEW_FACTOR_LOW;
        }
        throw new ParseException("view quality expected: " + quality);
    }

    /**
     * @return the width factor of narrow, normal or wide
     */
    private static double viewWidth(String width) throws ParseException {
        if (width.equals("narrow")) {
            return SenseInfo.VIEW_FACTOR_NARROW;
        } else if (width.equals("normal")) {
            return SenseInfo.VIEW_FACTOR_NORMAL;
        } else if (width.equals("wide")) {
            return SenseInfo.VIEW_FACTOR_WIDE;
        }
        throw new ParseException("view width expected: " + width);
    }
}
