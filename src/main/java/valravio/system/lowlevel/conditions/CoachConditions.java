/*
 * Answers coach-side questions as int codes (TRUE or FALSE from the base class), drawing on
 * substitution state, defender-assignment timing, the enemy team name, the freeform message queue
 * and the play mode. init must run before any condition. It pulls the player exchange, defender
 * assignment, coach knowledge and message queue from the instance storage, and the base class
 * fills in the world model. Two per-instance flags record whether team names and the enemy
 * assignment were sent. The set and clear conditions change these flags, and the sent and has
 * conditions read them back.
 */
package valravio.system.lowlevel.conditions;

import valravio.system.CoachSingleInstanceStorage;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.conditions.annotation.Condition;
import valravio.system.tactics.coach.CoachKnowledge;
import valravio.system.tactics.coach.DefenderAssignment;
import valravio.system.tactics.coach.htplayers.PlayerExchange;
import valravio.system.tactics.communication.coach.FreeformMessageQueue;

/**
 * collection of conditions used by the coach
 */
public class CoachConditions extends Conditions implements SingleInstance {

    private PlayerExchange player_exchange_;
    private DefenderAssignment defender_assignment_;
    private CoachKnowledge coach_knowledge_;
    private FreeformMessageQueue message_queue_;

    private boolean team_names_sent_ = false;
    private boolean enemy_assignment_sent_ = false;

    @Override
    @Condition
    public void init(SingleInstanceStorage single_instance_storage) {
        // Runs first so that the inherited world model and game info used by getCycle, getPlayMode
        // and teamNamesReceived are in place. The two casts below need the storage to be a
        // CoachSingleInstanceStorage and throw ClassCastException otherwise.
        super.init(single_instance_storage);

        player_exchange_ = single_instance_storage.getPlayerExchange();
        defender_assignment_ = single_instance_storage.getDefenderAssignment();
        coach_knowledge_ = ((CoachSingleInstanceStorage) single_instance_storage).getCoachKnowledge();
        message_queue_ = ((CoachSingleInstanceStorage) single_instance_storage).getFreeformMessageQueue();
    }

    @Override
    @Condition
    public int hasMoreInitialChanges() {
        if (player_exchange_.hasMoreChanges()) {
            System.out.println("[C, " + getCycle() + "] hasMoreInitialChanges() = true");
            return TRUE;
        } else {
            System.out.println("[C, " + getCycle() + "] hasMoreInitialChanges() = false");
            return FALSE;
        }
    }

    @Override
    @Condition
    public int changePlayersAllowed() {
        // During play-on no branch returns, so control falls through to FALSE. Outside play-on,
        // cycle 0 always passes. Example: cycle 3200 with 2 changes made gives TRUE, while cycle
        // 2800 gives FALSE whatever the count. Only the cycle-0 and FALSE outcomes are logged.
        if (getPlayMode().isPlayOn()) {
        }
        else {
            // change allowed before kick off
            if (getCycle() == 0) {
                System.out.println("[C, " + getCycle() + "] changePlayersAllowed() = true");
                return TRUE;
            }

            // change players outside of cycles 2501..3100, as long as fewer than 3 changes were made during the game
            else if ((getCycle() <= 2500 || getCycle() > 3100) && coach_knowledge_.numChangesDuringGame() < 3) {
                //TODO nur x changes pro halfTime erlauben!!!
                return TRUE;
            }
        }
        System.out.println("[C, " + getCycle() + "] changePlayersAllowed() = false");
        return FALSE;
    }

    /**
     * checks whether a new round of defender position assignment should be sent to players
     *
     * @return int (EDGEINFO: TRUE FALSE)
     */
    @Override
    @Condition
    public int timeForSendingAssignments() {
        // The comparison is strict: with the last assignment at cycle 100, TRUE first comes at
        // cycle 101 + SEND_ASSIGNMENT_TIMESTEP.
        if (getCycle() - defender_assignment_.getTimeOfLastAssignment() > DefenderAssignment.SEND_ASSIGNMENT_TIMESTEP) {
            return TRUE;
        }
        return FALSE;
    }

    /**
     * check if goalkick position for own players has already been send this cycle
     * @return  true/false
     */
    @Override
    @Condition
    public int hasSendedGoalKickPosition() {
        return FALSE;
    }

    /**
     * check if coach is allowed to send goalkick position TODO: needed for what reason?
     * @return  true/false
     */
    @Override
    @Condition
    public int allowedToSendGoalkickPosition() {
        return TRUE;
    }

    @Override
    @Condition
    public int teamNamesReceived() {
        // A missing name and the literal text "null" both count as not yet received.
        if(game_info_.getEnemyTeamName() != null && !game_info_.getEnemyTeamName().equals("null")) {
            return TRUE;
        }
        return FALSE;
    }

    @Override
    @Condition
    public int teamNamesSent() {
        return team_names_sent_ ? TRUE:FALSE;
    }
    @Override
    @Condition
    public int setTeamNamesSent() {
        // Returns TRUE so it can stand as a satisfied condition. Nothing in this class resets this
        // flag, so once set it stays TRUE for the life of the instance.
        team_names_sent_ = true;
        return TRUE;
    }

    @Override
    @Condition
    public int setEnemyAssignmentSent() {
        // Set and clear both return TRUE. Unlike the team-names flag, this one can be reset, so
        // the assignment can be marked unsent again.
        enemy_assignment_sent_ = true;
        return TRUE;
    }
    @Override
    @Condition
    public int clearEnemyAssignmentSent() {
        enemy_assignment_sent_ = false;
        return TRUE;
    }
    @Override
    @Condition
    public int hasEnemyAssignmentSent() {
        return enemy_assignment_sent_ ? TRUE:FALSE;
    }

    @Override
    @Condition
    public int hasFreeformMessages() {
        // TRUE while at least one message is waiting in the shared queue.
        return !message_queue_.isEmpty() ? TRUE:FALSE;
    }

    @Override
    @Condition
    public int allowedToSendFreeformMessages() {
        // Needs both the coach knowledge window for the current cycle and a stopped game, meaning
        // any play mode other than play-on.
        if (coach_knowledge_.allowedToSendFreeformMessages(getCycle()) && !getPlayMode().isPlayOn()) {
            return TRUE;
        }
        return FALSE;
    }
}
