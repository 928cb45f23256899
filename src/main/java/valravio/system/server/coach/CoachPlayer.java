/*
 * Holds one player's state as reported to the coach and converts it into the world model's Player.
 * abstraction_ carries the identity: a positive uniform number for our team, a negative one for
 * the other team, and 101 for a slot not filled since the last reset. init overwrites all reported
 * fields each cycle, and toPlayer copies them into a reused Player.
 */
package valravio.system.server.coach;

import valravio.system.worldmodel.Player;

/**
 * Extra info needed to carry information from the coach
 */
public class CoachPlayer extends CoachObject {

    private int abstraction_;

    private double head_angle_;

    private double body_angle_;

    private double point_direction_;

    private boolean is_goalie_;

    private boolean tackle_, kick_;

    private Player.Card card_;

    protected Player player_;

    private boolean foul_;

    public CoachPlayer() {

        player_ = new Player();

        reset();
    }

    /**
     * After reset, abstraction_ is 101, the angles are 0, the card is NONE and foul_ is false.
     * Cycle, position, velocity, goalie, tackle and kick keep their previous values.
     */
    public void reset(){

        abstraction_ = 0;

        head_angle_ = 0.0;

        body_angle_ = 0.0;

        point_direction_ = 0.0;

        abstraction_ = 101;
        
        card_ = Player.Card.NONE;
        
        foul_ = false;
    }

    /**
     * Copies only the goalie flag, arm direction and body direction into the given player; that
     * player's position, velocity and card are left unchanged.
     */
    public void fillPlayer(Player player){

        player.setGoalie(is_goalie_);

        player.setArmDirection(point_direction_);

        player.setBodyFacingDirection(body_angle_);
    }

    public void init(int cycle, double x_pos, double y_pos, double x_vel, double y_vel, int abstraction, double body_angle, double head_angle, double point_dir, boolean is_goalie, boolean tackle, boolean kick, boolean foul, Player.Card card  ) {

        cycle_ = cycle;

        position_.setX(x_pos);

        position_.setY(y_pos);

        velocity_.setX(x_vel);

        velocity_.setY(y_vel);

        abstraction_ = abstraction;

        head_angle_ = head_angle;

        body_angle_ = body_angle;

        point_direction_ = point_dir;

        is_goalie_ = is_goalie;

        tackle_ = tackle;

        kick_ = kick;
        
        card_ = card;
        
        foul_ = foul;
    }

    /**
     * Drops the team sign, so abstraction -7 and 7 both give 7; an unfilled slot gives 101.
     */
    public int getUniformNumber(){

        return Math.abs(abstraction_);
    }
    
    public boolean foul() {
    	return foul_;
    }

    public int getAbstraction(){

        return abstraction_;
    }

    public double getHeadAngle(){

        return head_angle_;
    }

    public double getBodyAngle(){

        return body_angle_;
    }

    public double getPointDirection(){

        return point_direction_;
    }

    public boolean isGoalie(){

        return is_goalie_;
    }

    public boolean getTackle() {

        return tackle_;
    }
    
    public boolean hasKicked() {
    	return kick_;
    }

    /**
     * Reuses the single Player held by this instance, so each call overwrites the previous result.
     * The foul cycle is set only when a foul was reported; otherwise whatever Player.reset leaves
     * stays. The tackle and kick flags are not copied here and are read through their own getters.
     */
    public Player toPlayer(){
        
        player_.reset(cycle_);

        player_.setAbstraction(abstraction_);

        player_.setArmDirection(getPointDirection());

        player_.setBodyFacingDirection(getBodyAngle());

        player_.setGoalie(isGoalie());

        player_.setPosition(position_);

        player_.setVelocity(velocity_);

        player_.setTimestamp(cycle_);
        
        player_.setCard(card_);
        
        if(foul_) {
        	player_.setFoulCycle(cycle_);
        }

        return player_;
    }

}
