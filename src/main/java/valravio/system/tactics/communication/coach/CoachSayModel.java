/*
 * Drives the coach's start-up talk with the server and the first freeform messages to the players,
 * one step per notifyObserver call. The first call sends "(eye on)" and the second "(team_names)".
 * Every later call enqueues the enemy team name once it is known, and the goalie role messages
 * once a goalie is found on both sides. The boolean flags hold this progress between calls, so
 * each step goes out only once. Freeform messages go into the queue reached through the world
 * model's player command container, while sendAssignmentRegion writes a say command to si_
 * directly.
 */
package valravio.system.tactics.communication.coach;

import valravio.system.GameInfo;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.server.ServerInterface;
import valravio.system.server.synchronisation.SynchronisationObserver;
import valravio.system.tactics.coach.CLangCreator;
import valravio.system.tactics.coach.CoachKnowledge;
import valravio.system.tactics.coach.DefenderAssignment;
import valravio.system.tactics.teammodel.TeamModel;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldModel;

/**
 * Sends the coach's messages to the server and enqueues the freeform messages
 * for the players.
 */
public class CoachSayModel implements SynchronisationObserver {

    /** Time to next assignment. */
    public static int TIME_TO_NEXT_ASSIGNMENT = 400;

    /** The time_to_next_assignment_. */
    protected int time_to_next_assignment_;

    /** The test. */
    protected boolean test;

    /** The world_model_. */
    protected WorldModel world_model_;

    /** The game_info_. */
    protected GameInfo game_info_;

    /** The si_. */
    protected ServerInterface si_;

    /** The da_. */
    protected DefenderAssignment da_;

    /** The assignment_region_defined_. */
    protected boolean assignment_region_defined_;

    /** The coach knowledge. */
    private CoachKnowledge coach_knowledge_;
    
    /** eye_. */
    protected boolean eye_;

    /** names_. */
    protected boolean names_;

    /** The names_ sent_. */
    protected boolean names_sent_;

    /** The roles_ sent_. */
    protected boolean roles_sent_ = false;

    
    /**
     * Receives the own and enemy team names at the moment the enemy name message is enqueued.
     */
    private TeamModel team_model_;
    
    /**
     * Instantiates a new coach say model.
     * 
     * @param wm
     *            the wm
     * @param game_info
     *            the game_info
     * @param si
     *            the si
     * @param lld
     *            the lld
     * @param da
     *            the da
     */
    public CoachSayModel(WorldModel wm, GameInfo game_info, ServerInterface si, LowlevelDebug lld, DefenderAssignment da, CoachKnowledge coach_knowledge, TeamModel team_model){
        world_model_ = wm;
        game_info_ = game_info;
        si_ = si;
        da_ = da;
        time_to_next_assignment_ = 1;
        assignment_region_defined_ = false;
        // Both flags start false, so the first notifyObserver call sends "(eye on)" and the second
        // sends "(team_names)".
        eye_ = false;
        names_ = false;
        names_sent_ = false;
        coach_knowledge_ = coach_knowledge;
        team_model_ = team_model;
    }

    /*
     * (non-Javadoc)
     * 
     * @see valravio.system.server.synchronisation.SynchronisationObserver#notifyObserver(int)
     */
    @Override
    public void notifyObserver(int message_type) {
        // The message_type argument is never read, so the step taken depends only on how many
        // calls came before: call 1 sends eye on, call 2 asks for team names, and call 3 onward
        // handles the freeform messages.
        if (!eye_) {
            si_.send("(eye on)");
            eye_ = true;
        } else if (!names_) {
            si_.send("(team_names)");
            names_ = true;
        } else {

            // send the names if they are available
            String team_name = game_info_.getEnemyTeamNameFiltered();

            // The check uses the filtered enemy name and rejects both null and the literal text
            // "null", but the message itself carries getEnemyTeamName(). Until a name arrives,
            // this is retried on every call.
            if (team_name != null && !names_sent_ && !team_name.equals("null")) {
            	
            	System.out.println("sending: "+team_name);
            	
                // enqueFreeformMessage first removes any queued message of the same type, so a
                // repeated enqueue replaces rather than duplicates.
                FreeformMessageQueue queue = world_model_
                        .getImpression().getPlayerCommandContainer()
                        .getSendFreefromMessageCommand().getQueue();

                EnemyTeamNameMessage enemy_team_name_message = new EnemyTeamNameMessage();
                enemy_team_name_message.setName(game_info_.getEnemyTeamName());

                queue.enqueFreeformMessage(enemy_team_name_message);
                
                team_model_.setTeams(game_info_.getTeamName(), game_info_.getEnemyTeamName());

                // Set only after enqueuing, so the name is sent exactly once and the team model is
                // set exactly once.
                names_sent_ = true;
            }

            if(!roles_sent_){
                FreeformMessageQueue queue = world_model_
                        .getImpression().getPlayerCommandContainer()
                        .getSendFreefromMessageCommand().getQueue();

                // True builds the own-team message; each goalie is given role code 1 under its
                // abstraction.
                PlayerRolesMessage own_player_roles_message = new PlayerRolesMessage(true);
                boolean own_ok = false;
                boolean enemy_ok = false;
                for(Player own : world_model_.getWorldState().getOwnPlayers()){
                    if(own.isGoalie()) {
                        own_player_roles_message.addRole(own.getAbstraction(), 1);
                        own_ok = true;
                    }
                }

                PlayerRolesMessage enemy_player_roles_message = new PlayerRolesMessage(false);
                for(Player enemy : world_model_.getWorldState().getEnemyPlayers()){
                    if(enemy.isGoalie()) {
                        enemy_player_roles_message.addRole(enemy.getAbstraction(), 1);
                        enemy_ok = true;
                    }
                }
                // If either team has no goalie yet, both messages are thrown away and rebuilt on
                // the next call, so players never get one side's roles without the other.
                if(own_ok && enemy_ok){
                    queue.enqueFreeformMessage(own_player_roles_message);
                    queue.enqueFreeformMessage(enemy_player_roles_message);
                    roles_sent_ = true;
                }
            }

        }
    }

    /**
     * Send assignment.
     * 
     * @param cycle
     *            the cycle
     * @param assignments
     *            the assignments
     */
    private void sendAssignment(int cycle, int[] assignments) {
        // TODO if change -> send
        si_.send("(say "
                + CLangCreator.getCompleteDefenderAssignments(assignments,
                        cycle) + ")");
    }

    /**
     * Send assignment region.
     */
    public void sendAssignmentRegion() {
        // CLangCreator appends the region text into the builder between "(say " and the closing
        // parenthesis; the flag is set once the string has been passed to si_.send.
        StringBuilder builder = new StringBuilder();
        builder.append("(say ");
        CLangCreator.getAssignmentRegionString(builder);
        builder.append(")");
        si_.send(builder.toString());
        assignment_region_defined_ = true;
    }

    /**
     * Does nothing.
     */
    public void sendFreefromMessages() {
    }
    
}
