package valravio.system.worldmodel;

import valravio.system.Command;
import valravio.system.PlayerCommandContainer;
import valravio.system.server.SenseInfo;
import valravio.system.server.ServerParameters;

/**
 * A small class to hold all the action counts of a specific sense info. How
 * often the player already played kick, dash, ect. It also provides a method to
 * calculate if a certain command was executed during the last cycle.
 */

public class ActionCounts {
    private int kick_count_;

    private int dash_count_;

    private int turn_count_;

    private int move_count_;

    private int catch_count_;

    private int tackle_count_;

    private int say_count_;

    private int turn_neck_count_;

    private int change_view_count_;

    private int attentionto_count_;

    private int arm_expires_;

    /**
     * Store all the action counts.
     */
    public void resetTo(SenseInfo si) {
        // Every field is overwritten, so the object carries no state from an earlier cycle after
        // this call.
        kick_count_ = si.getKickCount();
        dash_count_ = si.getDashCount();
        turn_count_ = si.getTurnCount();
        move_count_ = si.getMoveCount();
        catch_count_ = si.getCatchCount();
        tackle_count_ = si.getTackleCount();
        say_count_ = si.getSayCount();
        turn_neck_count_ = si.getTurnNeckCount();
        change_view_count_ = si.getChangeViewCount();
        attentionto_count_ = si.getAttentionToCount();
        arm_expires_ = si.getArmExpires();
    }

    /**
     * Fills an existing ActionCounts with the information contained in this
     * ActionCounts.
     * 
     * @param other
     *            Object to write information from this object into
     */
    public void writeInto(ActionCounts other) {
        // Copies field by field instead of sharing the object, so the caller can keep last cycle's
        // counts while this one is reset to new values.
        other.kick_count_ = kick_count_;
        other.dash_count_ = dash_count_;
        other.turn_count_ = turn_count_;
        other.move_count_ = move_count_;
        other.catch_count_ = catch_count_;
        other.tackle_count_ = tackle_count_;
        other.say_count_ = say_count_;
        other.turn_neck_count_ = turn_neck_count_;
        other.change_view_count_ = change_view_count_;
        other.attentionto_count_ = attentionto_count_;
        other.arm_expires_ = arm_expires_;

    }

    /**
     * Returns true if a certain commands still is registered in the action
     * count and if so, the command will be approved.
     * 
     * @param command_type
     *            The command
     * @param last_action_counts
     *            The last action counts
     * @param parameters
     *            The current server params
     */
    public boolean commandExecutedLastCycle(int command_type,
            ActionCounts last_action_counts, ServerParameters parameters) {
        // Each counter only ever grows, so a strictly larger value than in the previous sense info
        // means the server carried out at least one command of that type in between. If this
        // object and last_action_counts are the same instance, every counted type yields false.
        switch (command_type) {
        case Command.DASH_COMMAND:
            return this.dash_count_ > last_action_counts.dash_count_;
        case Command.TURN_COMMAND:
            return this.turn_count_ > last_action_counts.turn_count_;
        case Command.KICK_COMMAND:
            return this.kick_count_ > last_action_counts.kick_count_;
        case Command.MOVE_COMMAND:
            return this.move_count_ > last_action_counts.move_count_;
        case Command.CATCH_COMMAND:
            return this.catch_count_ > last_action_counts.catch_count_;
        case Command.TACKLE_COMMAND:
            return this.tackle_count_ > last_action_counts.tackle_count_;
        // Unlike the other cases, this one ignores last_action_counts and compares only the
        // current arm expiry with the configured point-to duration.
        case Command.POINTTO_COMMAND:
            // point to has no counter, only the arm expiry time
            return (arm_expires_ == parameters.getPointToDuration());
        case Command.ATTENTIONTO_COMMAND:
            return this.attentionto_count_ > last_action_counts.attentionto_count_;
        case Command.SAY_COMMAND:
            return this.say_count_ > last_action_counts.say_count_;
        case Command.CHANGE_VIEW_COMMAND:
            return this.change_view_count_ > last_action_counts.change_view_count_;
        case Command.TURN_NECK_COMMAND:
            return this.turn_neck_count_ > last_action_counts.turn_neck_count_;
        // Unknown command types are never confirmed, so their commands stay in their current
        // state.
        default:
            return false;
        }
    }

    /**
     * Check if the commands of a certain PlayerCommandContainer have been
     * executed during the last cycle. If so, the commands will be approved, if
     * not, nothing happens.
     * 
     * @param container
     *            The PlayerCommandContainer to check
     * @param last_action_counts
     *            The last values of the action counts
     */
    public void checkExecutedCommands(PlayerCommandContainer container,
            ActionCounts last_action_counts, ServerParameters parameters) {
        // Only slots 0 to 6 of the container are examined; a command in any other slot is never
        // confirmed here.
        for (int i = 0; i < 7; i++) {
            Command command = container.getCommand(i);
            // state 2: sent to server, state 3: execution confirmed
            if (command != null
                    && command.getState() == 2
                    && commandExecutedLastCycle(command.getType(),
                            last_action_counts, parameters))
                command.setState(3);
        }
    }

}
