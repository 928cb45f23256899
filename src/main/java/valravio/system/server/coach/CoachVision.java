/*
 * Keeps the latest coach view of the ball and of up to 11 players per team, filled by addPlayer
 * and setBall, and assembles it into a WorldState on request. Player slots are fixed objects
 * reused every cycle. reset marks the slots unseen and clears the mode change flag, while the ball
 * keeps its last values. getWorldState reuses one WorldState and one Player per slot, so each call
 * overwrites the previous result.
 */
package valravio.system.server.coach;

import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

/**
 * Class to handle the vision of the coach. This holds all
 * of the objects information for the cycle. 
 */
public class CoachVision {

    private CoachPlayer[] own_players_;

    private CoachPlayer[] enemy_players_;

    private String other_team_name_;
    
    private CoachBall ball_;

    private boolean mode_changed_;

    private WorldState dummy_ws_;

    private Player dummy_player_;

    public CoachVision() {

        ball_ = new CoachBall();

        mode_changed_ = false;

        own_players_ = new CoachPlayer[11];

        enemy_players_ = new CoachPlayer[11];

        // One loop fills both arrays, relying on their equal length; slot i holds uniform number i
        // + 1.
        for(int i = 0; i < own_players_.length; i++) {

            own_players_[i] = new CoachPlayer();

            enemy_players_[i] = new CoachPlayer();
        }

        dummy_ws_ = new WorldState();

        dummy_player_ = new Player();
    }

    /**
     * Marking slots unseen (abstraction 101) leaves any player not reported again out of
     * getWorldState.
     */
    public void reset() {

        for(int i = 0; i < own_players_.length; i++) {

            own_players_[i].reset();

            enemy_players_[i].reset();
        }

        mode_changed_ = false;
    }

    public void setOtherTeamName(String name){

        other_team_name_ = name;
    }

    public String getOtherTeamName(){

        return other_team_name_;
    }

    /**
     * team true selects our array. un must be 1 to 11 because it indexes slot un - 1; 0 or 12
     * throws ArrayIndexOutOfBoundsException. For example, team false with un 4 fills enemy slot 3
     * with abstraction -4.
     */
    public void addPlayer(boolean team, int cycle, double x_pos, double y_pos, double x_vel, double y_vel, int un, double body_angle, double head_angle, double point_dir, boolean is_goalie, boolean tackle, boolean kick, boolean foul, Player.Card card) {

        CoachPlayer player;

        int abstraction;

        if(team) {

            player = own_players_[un - 1];

            abstraction = un;
        } else {

            player = enemy_players_[un - 1];

            abstraction = -un;
        }

        player.init(cycle, x_pos, y_pos, x_vel, y_vel, abstraction, body_angle, head_angle, point_dir, is_goalie, tackle, kick, foul, card);
    }

    public void setBall(int cycle, double x_pos, double y_pos, double x_vel, double y_vel){

        ball_.init(cycle, x_pos, y_pos, x_vel, y_vel);
    }

    public CoachBall getBall() {

        return ball_;
    }

    public CoachPlayer[] getOwnPlayers() {

        return own_players_;
    }

    public CoachPlayer[] getEnemyPlayers() {

        return enemy_players_;
    }

    /**
     * The flag stays true until reset clears it.
     */
    public void setModeChanged(){

        mode_changed_ = true;
    }

    public boolean hasModeChanged(){

        return mode_changed_;
    }


    /**
     * Rebuilds the shared WorldState in this order: the ball first, then the cycle taken from the
     * ball, then every seen player of both teams through toPlayer. The same object is returned on
     * each call, so a caller holding it sees the contents of the next call.
     */
    public WorldState getWorldState(){

        dummy_player_.reset(0);

        dummy_ws_.reset();

        dummy_ws_.setBall(ball_.toBall());

        int invalid_count = 0;

        if(!(dummy_ws_.getBall().valid())){

            invalid_count++;
        }

        dummy_ws_.setCycle(ball_.getCycle());

        // abstraction 101 marks a player slot that has not been seen
        for(CoachPlayer player_ : own_players_){

            if(player_.getAbstraction() != 101){

                Player p = player_.toPlayer();

                dummy_ws_.setPlayer(p);

                if(!(p.valid())){

                    invalid_count++;
                    
                }

            }
        }

        for(CoachPlayer player_ : enemy_players_){

            if(player_.getAbstraction() != 101){

                Player p = player_.toPlayer();

                dummy_ws_.setPlayer(p);

                if(!(p.valid())){

                    invalid_count++;
                    
                }


            }

        }


        return dummy_ws_;
    }

}
