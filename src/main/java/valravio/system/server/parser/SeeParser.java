package valravio.system.server.parser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import valravio.system.GameInfo;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.server.relative.RelativeBall;
import valravio.system.server.relative.RelativeFieldLine;
import valravio.system.server.relative.RelativePlayer;
import valravio.system.server.relative.RelativeWorldState;
import valravio.system.worldmodel.Flag;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * Parses the soccer server's <code>(see T ...)</code> message into the RelativeWorldState given to
 * the constructor. Every parse resets that same object, fills it and returns it. Flags and players
 * are listed in message order.
 */
public class SeeParser {

    /** The object every parse fills. */
    private final RelativeWorldState world_state_;

    /** General game info of the agent. */
    private final GameInfo game_info_;

    /**
     * Creates a parser that fills the given state.
     *
     * @param in     not read; parseSee gets the message as argument
     * @param target object every parse resets and fills
     * @param gi     game info of the agent
     */
    public SeeParser(Reader in, RelativeWorldState target, GameInfo gi) {
        world_state_ = target;
        game_info_ = gi;
    }

    /**
     * Parses one see message. Besides <code>(see T obj ...)</code> it takes the message without
     * its final parenthesis and the bare form <code>T obj ...</code>, also with the final
     * parenthesis left over.
     *
     * @param msg the message
     * @return the constructor's RelativeWorldState, reset and filled
     * @throws ParseException if the message is malformed
     */
    public RelativeWorldState parseSee(String msg) throws ParseException {
        // Balanced first, so cut-off and bare messages reach parseAll as well-formed text.
        List<SExpression> items = SExpression.parseAll(balance(msg));
        if (items.size() == 1 && !items.get(0).isAtom() && "see".equals(items.get(0).head())) {
            // Drops the "see" head, leaving the same T obj ... sequence as the bare form.
            items = items.get(0).elements().subList(1, items.get(0).size());
        }
        if (items.isEmpty()) {
            throw new ParseException("cycle missing in: " + msg);
        }
        // The first item must be the cycle; an object in its place fails in integer().
        int cycle = items.get(0).integer();

        // The same object is cleared and refilled on every call, so a caller holding the previous
        // result sees it overwritten.
        world_state_.setCycle(cycle);
        world_state_.getField().getFlagList().clear();
        world_state_.getField().getLineList().clear();
        // 0, 0 stands for no uncertain goal seen in this message.
        world_state_.getField().setUncertainGoal(0.0, 0.0);
        world_state_.getPlayerList().clear();
        world_state_.getBall().reset();

        for (int i = 1; i < items.size(); i++) {
            readObject(items.get(i));
        }
        return world_state_;
    }

    /**
     * Stores one object <code>((NAME ...) v1 v2 ... [markers])</code>.
     */
    private void readObject(SExpression object) throws ParseException {
        SExpression name = object.get(0);
        // An atom already fails in get(0) above, also with a ParseException.
        if (object.isAtom() || name.isAtom() || name.size() == 0) {
            throw new ParseException("object expected: " + object);
        }
        String kind = name.get(0).atom();
        List<Double> values = new ArrayList<Double>();
        boolean tackle = false;
        boolean kick = false;
        for (int i = 1; i < object.size(); i++) {
            String atom = object.get(i).atom();
            if (atom.equals("t")) {
                tackle = true;
            } else if (atom.equals("k")) {
                kick = true;
            } else if (!atom.equals("f") && !atom.equals("y") && !atom.equals("r")) {
                // foul (f) and card (y, r) markers are not kept
                values.add(object.get(i).number());
            }
        }
        // Fewer than two numbers fails the whole message, not just this object.
        if (values.size() < 2) {
            throw new ParseException("distance and direction expected: " + object);
        }
        double distance = values.get(0);
        double direction = values.get(1);
        // Infinity stands for the change values when the message gives fewer than four numbers.
        double dist_change = values.size() >= 4 ? values.get(2) : Double.POSITIVE_INFINITY;
        double dir_change = values.size() >= 4 ? values.get(3) : Double.POSITIVE_INFINITY;

        if (kind.equals("b") || kind.equals("B")) {
            world_state_.getBall().init(distance, direction, dist_change, dir_change, true);
        } else if (kind.equals("f") || kind.equals("g")) {
            String id = join(name);
            // Flags whose joined name is not in the flag map are dropped without error.
            SafeVector2D coordinates = FieldLocations.getFlagMap().get(id);
            if (coordinates != null) {
                Flag flag = new Flag(new Vector2D(coordinates.getX(), coordinates.getY()), distance, direction);
                flag.setIdentifier(id);
                // The change values are set only when given, leaving Flag's own defaults
                // otherwise.
                if (values.size() >= 4) {
                    flag.setDistChange(dist_change);
                    flag.setDirChange(dir_change);
                }
                flag.setSeen(true);
                world_state_.getField().getFlagList().add(flag);
            }
        } else if (kind.equals("G")) {
            world_state_.getField().setUncertainGoal(distance, direction);
        } else if (kind.equals("l")) {
            RelativeFieldLine line = new RelativeFieldLine();
            line.setLineName(join(name));
            line.setDistance(distance);
            line.setAngle(direction);
            world_state_.getField().getLineList().add(line);
        } else if (kind.equals("p") || kind.equals("P")) {
            RelativePlayer player = new RelativePlayer();
            // Name parts are optional: (p), (p "team"), (p "team" 7), (p "team" 7 goalie).
            if (name.size() > 1) {
                player.setTeamname(name.get(1).text());
            }
            if (name.size() > 2) {
                player.setUniformNumber(name.get(2).integer());
            }
            if (name.size() > 3 && name.get(3).atom().equals("goalie")) {
                player.setGoalie(true);
            }
            player.init(distance, direction, dist_change, dir_change, true);
            // Six values are distance, direction, two changes, body and head.
            if (values.size() >= 6) {
                player.setBodyFacingDirection(values.get(4));
                player.setHeadFacingDirection(values.get(5));
            }
            // the pointing direction is the odd value at the end: 3, 5 or 7 values
            if (values.size() % 2 == 1) {
                player.setPointToDirection(values.get(values.size() - 1));
            }
            player.setTackle(tackle);
            player.setKick(kick);
            world_state_.getPlayerList().add(player);
        }
        // F (a flag too far to be named) and unknown objects are skipped
    }

    /**
     * @return the atoms of a name joined by single spaces, e.g. "f t r 10"
     */
    private static String join(SExpression name) throws ParseException {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < name.size(); i++) {
            id.append(i == 0 ? "" : " ").append(name.get(i).atom());
        }
        return id.toString();
    }

    /**
     * Balances the parentheses of a message: drops a closing one that closes nothing, e.g. after
     * the bare form, and appends those a message lacks, e.g. the final one of a cut-off message.
     */
    private static String balance(String msg) {
        // The extra 1 leaves room for one appended parenthesis.
        StringBuilder balanced = new StringBuilder(msg.length() + 1);
        int depth = 0;
        boolean quoted = false;
        for (int i = 0; i < msg.length(); i++) {
            char c = msg.charAt(i);
            // Parentheses inside quoted team names are neither counted nor dropped.
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                if (depth == 0) {
                    // A stray ')', as in "12 ((b) 5 0))", is dropped.
                    continue;
                }
                depth--;
            }
            balanced.append(c);
        }
        // "(see 12 ((b) 5 0)" ends at depth 1 and gets one ')' appended.
        for (; depth > 0; depth--) {
            balanced.append(')');
        }
        return balanced.toString();
    }
}
