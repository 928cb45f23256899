/*
 * Turns movement, kicking, tackling, catching and looking intentions into concrete commands
 * written into a PlayerCommandContainer, taking their parameters from LowlevelCalc and
 * ServerParameters. Many methods first copy the player or ball into reused scratch objects and
 * simulate or actualize that copy, so their choice rests on the predicted next-cycle state. init
 * must run before any other method, because every collaborator field stays null until then. The
 * neck methods simulate the container's main command, so body commands such as turns or kicks have
 * to be placed in the container before the neck is aimed.
 */
package valravio.system.lowlevel.execution;

import valravio.system.Command;
import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.command.Kick;
import valravio.system.command.Tackle;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.communication.HearModel;
import valravio.system.tactics.turnneck.TurnNeckModel;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Impression;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Circle;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class ExecLowLevel implements SingleInstance {
	
    /**
     * Fraction of the player type's maximum kick distance that freezeBall accepts: with a max kick
     * distance of 1.0 the stopped ball must end closer than 0.8 to the predicted player.
     */
    protected static final double 	FREEZE_BALL_RATIO 					= 0.8;
    
	/**
	 * Keys under which kickBallCloseToBody and accelerateBallToCertainVelocity report their inputs
	 * to lowlevel_debug_.
	 */
	private static final String 	KICK_BALL_CLOSE						= "KICK_CLOSE";
	private static final String 	ACCELERATE_BALL						= "ACC_BALL";
    
    private LowlevelCalc 			lowlevel_calc_;
    private ServerParameters		server_parameters_;
    private LowlevelDebug			lowlevel_debug_;
    private TurnNeckModel			tnm_;
    private HearModel				hear_model_;
    
    // DUMMIES
    private Vector2D 				dummy_vector_						= new Vector2D();
    /**
     * Scratch vectors overwritten on every call; freezeBall passes dummy_vector_ as the desired
     * velocity into accelerateBallToCertainVelocity, which works in the dummy_acc_* vectors, so
     * these must stay distinct objects.
     */
    private Vector2D 				dummy_acc_vector_					= new Vector2D();
    private Vector2D 				dummy_acc_vector_end_				= new Vector2D();
    private Vector2D 				dummy_acc_vector_center_			= new Vector2D();
    /**
     * Radius and center are replaced by reconfigure before each use in
     * accelerateBallToCertainVelocity.
     */
    private Circle 					dummy_circle_ 						= new Circle(new Vector2D(), Double.POSITIVE_INFINITY); 
    private Player 					dummy_player_						= new Player();
    /**
     * Used only for the cycles-ahead prediction in turnBodyTowardsPoint, apart from dummy_player_.
     */
    private Player 					dummy_turn_body_player_				= new Player();
    private Ball 					dummy_ball_							= new Ball();

	    
    
    
	/**
	 * @see valravio.system.SingleInstance#init(valravio.system.SingleInstanceStorage)
	 */
	public void init(SingleInstanceStorage single_instance_storage) {
    	// Collaborators come from the shared storage; every command method dereferences at least
    	// one of them or the container.
    	lowlevel_calc_							= single_instance_storage.getLowlevelCalc();
    	lowlevel_debug_							= single_instance_storage.getLowlevelDebug();
    	server_parameters_						= single_instance_storage.getServerParameters();
    	tnm_                                     = single_instance_storage.getTurnNeckModel();
    	hear_model_                              = single_instance_storage.getHearModel();
	}

	/**
	 * Sets both power and body-relative direction on the dash returned by getAndSetNewDash.
	 */
	public void dash(double dash_power, double dash_direction, PlayerCommandContainer container) {
        container.getAndSetNewDash().setValues(dash_power, dash_direction);
    }
	
    public void dash(double dash_power, PlayerCommandContainer container) {
    	// Only the power is written; whatever direction the container's dash holds is left
    	// untouched here.
    	container.getAndSetDash().setPower(dash_power);
    }

    
    public void turn(double turn_moment, PlayerCommandContainer container) {
        container.getAndSetTurn().setMoment(turn_moment);
    }
    
    
    public void tackle(double tackle_angle, boolean foul_intention, PlayerCommandContainer container) {
    	// Both tackle fields are written on every call, so a stale foul flag never survives.
    	Tackle tackle = container.getAndSetTackle();
        tackle.setDirection(tackle_angle);
        tackle.setFoulIndention(foul_intention);        
    }
    
    public void catch_(double catch_angle, PlayerCommandContainer container) {
        container.getAndSetCatch().setDirection(catch_angle);
    }
    
    public void move(SafeVector2D target, PlayerCommandContainer container) {
        container.getAndSetMove().setValues(target.getX(), target.getY());
    }
    
    public void move(double x, double y, PlayerCommandContainer container) {
        container.getAndSetMove().setValues(x, y);
    }
    
    
    public void tackleToPoint(Player player, SafeVector2D target, boolean foul_intention, PlayerCommandContainer container) {
    	// The tackle direction is the target's angle relative to the current body.
    	double tackle_angle = player.getBodyAngleToPoint(target);
    	tackle(tackle_angle, foul_intention, container);
    }
    
    /**
     * Brute-force search over tackle directions: each integer angle from getMinmoment to
     * getMaxmoment inclusive is tried on a copy of the ball, the copy is advanced one step, and
     * the angle whose resulting velocity heading lies closest to body + direction wins; on ties
     * the first angle found is kept, and if the range is empty best_dir stays 0.0.
     */
    public void tackleToDirection(Player player, Ball ball, double direction, boolean foul_intention, PlayerCommandContainer container) {
		tackle(direction, foul_intention, container);
		double min = Double.MAX_VALUE;
		double best_dir = 0.0;
		double diff;
		for(double angle = server_parameters_.getMinmoment(); angle <= server_parameters_.getMaxmoment(); angle += 1.0)
		{
			Tackle tackle = container.getAndSetTackle();
			tackle.setDirection(angle);
			tackle.setFoulIndention(foul_intention);
			ball.writeInto(dummy_ball_);
			dummy_ball_.simulateTackle(tackle, player, server_parameters_);
			dummy_ball_.actualize(server_parameters_);
			// Example: body facing 30 and direction 10 give a wanted heading of 40; a simulated
			// velocity at 43 scores diff 3.
			diff = Math.abs( Calculation.normalizeAngle( dummy_ball_.getVelocity().getAngle() - (player.getBodyFacingDirection() + direction) ) );
			if(diff < min)
			{
				min = Math.min(diff,min);
				best_dir = angle;
			}
		}
		// The final tackle overwrites the one left in the container by the last loop pass.
		tackle(best_dir, foul_intention, container);
    }
    
    /**
     * Same search as tackleToDirection: every integer angle in the moment range is simulated on a
     * ball copy and the one closest to body + direction is written.
     */
    public void tackleToDirectionGoal(Player player, Ball ball, double direction, boolean foul_intention, PlayerCommandContainer container) {
		tackle(direction, foul_intention, container);
		double min = Double.MAX_VALUE;
		double best_dir = 0.0;
		double diff;
		for(double angle = server_parameters_.getMinmoment(); angle <= server_parameters_.getMaxmoment(); angle += 1.0)
		{
			Tackle tackle = container.getAndSetTackle();
			tackle.setDirection(angle);
			tackle.setFoulIndention(foul_intention);
			ball.writeInto(dummy_ball_);
			dummy_ball_.simulateTackle(tackle, player, server_parameters_);
			dummy_ball_.actualize(server_parameters_);
			diff = Math.abs( Calculation.normalizeAngle( dummy_ball_.getVelocity().getAngle() - (player.getBodyFacingDirection() + direction) ) );
			if(diff < min)
			{
				min = Math.min(diff,min);
				best_dir = angle;
			}
		}
		tackle(best_dir, foul_intention, container);
	}
	
    public void catchBall(Player player, Ball ball, PlayerCommandContainer container) {
    	// Catch direction is the ball's current position as an angle relative to the body.
    	catch_( player.getBodyAngleToPoint( ball.getPosition() ), container );
    }
	
	public void alignNeckWithBody(Player player, PlayerCommandContainer container){
		// Negating the head's angle relative to the body brings the neck back to zero, e.g. a head
		// at +40 yields a turn_neck of -40.
		double angle = -1.0 * player.getRelativeHeadFacingDirection();
		container.getAndSetTurnNeck().setAngle(angle);
	}
	
    protected void turnBodyTowardsPoint(Player player, SafeVector2D point, double desired_body_direction, int cycles, PlayerCommandContainer container) {
    	// The copy is predicted the given number of cycles ahead, and LowlevelCalc receives both
    	// the current and the predicted player to derive the moment.
    	player.writeInto(dummy_turn_body_player_);
    	dummy_turn_body_player_.predict(server_parameters_, cycles);
    	double moment = lowlevel_calc_.getTurningMoment(player, dummy_turn_body_player_, desired_body_direction, point);
        turn(moment, container);
    }
    
    protected void turnBodyTowardsPoint(Player player, SafeVector2D point, int cycles, PlayerCommandContainer container) {
    	player.writeInto(dummy_turn_body_player_);
    	dummy_turn_body_player_.predict(server_parameters_, cycles);
    	// Same as the overload above, with a desired body direction of 0.0.
    	double moment = lowlevel_calc_.getTurningMoment(player, dummy_turn_body_player_, 0.0, point);
        turn(moment, container);
    }

    public void turnBodyTowardsPoint(Player player, double absolute_direction, int cycles, PlayerCommandContainer container){

        // Converts the absolute direction into one relative to the current body, e.g. absolute 90
        // with body 30 gives 60, before LowlevelCalc turns it into a moment.
        double rel_direction = Calculation.normalizeAngle(absolute_direction-player.getBodyFacingDirection());
        double moment = lowlevel_calc_.getTurningMoment(player,rel_direction);
        container.getAndSetTurn().setMoment(moment);
    }
    
    protected void dummyTurn(PlayerCommandContainer container) {
    	// Places a turn command with zero moment, so the body does not rotate.
    	turn(0.0, container);
    }
    
    protected void turnBackTowardsPoint(Player player, SafeVector2D point, PlayerCommandContainer container){    	
    	
    	double angle = player.getBodyAngleToPoint(point);
    	// Adding 180 points the back at the target: a target at body angle 30 gives 210, wrapped
    	// by normalizeAngle, and that angle is then converted to a turning moment.
    	angle = Calculation.normalizeAngle( angle + 180.0 );
    	angle = lowlevel_calc_.getTurningMoment(player, angle);
    	
        turn(angle, container);
    }

    protected void turnNeckTowardsPoint(Player player, SafeVector2D point, PlayerCommandContainer container) {
    	// The main command is simulated on a copy so the angle is measured against next cycle's
    	// body. Angles beyond ±90 mark the container illegal and set no neck command. Otherwise
    	// the original player is passed on, so its current head direction is what the neck turn is
    	// measured from.
    	player.writeInto(dummy_player_);
    	dummy_player_.simulate(container.getMainCommand(), server_parameters_);
    	dummy_player_.actualize(server_parameters_);
    	double angle = dummy_player_.getBodyAngleToPoint(point);
    	if (angle > 90 || angle < -90)
    		container.setIllegalCommand(1);
    	else
    		turnNeckRelativeToBody(player, angle, container);
    }
    
    protected void turnNeckTowardsBall(Player player, Ball ball, PlayerCommandContainer container) {
    	Ball actualized_ball = new Ball();
    	ball.writeInto(actualized_ball);
    	actualized_ball.actualize(server_parameters_);
    	// Delegates to turnNeckTowardsPoint with the ball's position, so the same ±90 limit
    	// applies.
    	turnNeckTowardsPoint(player, ball.getPosition(), container);
    }
   
    
    /**
     * turns the neck of the player to an absolute angle. The main command in the container
     * is simulated in order to predict the future player state (future here means next
     * command cycle). This future player state is used in order to predict the resulting
     * view angle of the neck movement. 
     * Finally the computed turn neck angle is written into the container.
     */
    protected void turnNeck(Player player, double absolute_angle, PlayerCommandContainer container) {
    	player.writeInto(dummy_player_);
    	dummy_player_.simulate(container.getMainCommand(), server_parameters_);
    	dummy_player_.actualize(server_parameters_);
    	absolute_angle -= dummy_player_.getBodyFacingDirection(); //relative to the predicted body
    	absolute_angle = Calculation.normalizeAngle( absolute_angle );
    	// The predicted player is passed, so its head direction is the one subtracted in
    	// turnNeckRelativeToBody.
    	turnNeckRelativeToBody(dummy_player_, absolute_angle, container);
    }
    
    
    /**
     * Steps: clamp the wanted angle to the neck range narrowed by 1 degree on each side, subtract
     * the current head angle to get a change, wrap it, clamp that change to the neck moment
     * limits, and round to whole degrees. Example with neck range ±90: a wanted 95 becomes 89, and
     * with the head at 20 the change is 69.
     */
    protected void turnNeckRelativeToBody(Player player, double relative_angle, PlayerCommandContainer container) {
    	// need to stay in allowable range of turn_neck
    	relative_angle =  Math.min( relative_angle, server_parameters_.getMaxneckang()-1.0 );
    	relative_angle =  Math.max( relative_angle, server_parameters_.getMinneckang()+1.0 );
    	relative_angle -= player.getRelativeHeadFacingDirection();
    	relative_angle = Calculation.normalizeAngle(relative_angle); //not absolute, since is relative to player neck/body
    	relative_angle = Math.min( relative_angle, server_parameters_.getMaxneckmoment() );
    	relative_angle = Math.max( relative_angle, server_parameters_.getMinneckmoment() );
    	relative_angle = Math.round(relative_angle);
    	container.getAndSetTurnNeck().setAngle( relative_angle );
    }
    
    
    /** executes a dash with certain dash angle towards the target position
     * @param target position that the player should dash towards
     * @param dash_direction relative direction that the player should dash into
     */
    public void sideDashToPoint(Player player, double dash_direction, SafeVector2D target, PlayerCommandContainer container) {
    	// Difference vector between target and player position; LowlevelCalc derives from it the
    	// power for dashing along dash_direction.
    	Vector2D.vector(target, player.getPosition(), dummy_vector_);
    	double power = lowlevel_calc_.getPowerForDash(player, dash_direction, dummy_vector_);
		dash(power, dash_direction, container);
    }

    
	/** executes a dash with default angle (0) towards the target position
	 * @param target position that the player should dash to
	 */
	public void dashToPoint(Player player, SafeVector2D target, PlayerCommandContainer container) {
    	Vector2D.vector(target, player.getPosition(), dummy_vector_);
    	// Power for a straight dash; the two-argument dash only sets power on the container's
    	// dash.
    	double dash = lowlevel_calc_.getPowerForDash(player, 0.0, dummy_vector_);
    	dash(dash, container);
    }
	

    /** executes a dash with maximum dash power
     */
	public void dashMaxPower(PlayerCommandContainer container) {
		dash(server_parameters_.getMaxpower(), container);
	}
    

	// turns body and, unless the turn neck command is already set, the neck towards the expected ball direction
	protected void findBall(Player player, Impression impression, PlayerCommandContainer container) {
		hear_model_.setMessageTypeNeeded(0);
    	// Expected global head direction toward the ball, taken from the turn-neck model for the
    	// current play mode.
    	double angle_to_ball = tnm_.getGlobalHeadDirection(impression, player.getAbstraction(), impression.getWorldState().getPlayMode());
        player.writeInto(dummy_player_);
        dummy_player_.actualize(server_parameters_);
		Command command = container.getCommand(1);
		// The neck is turned only if command slot 1 is empty or its state differs from 3.
		boolean turn_neck = (command == null || command.getState() != 3);
        // The body turn is placed first so that turnNeck, which simulates the main command,
        // measures the neck angle against the turned body.
        this.turnBodyTowardsPoint(dummy_player_, angle_to_ball, 0, container);
        if(turn_neck) turnNeck(dummy_player_, angle_to_ball, container);
        container.getMainCommand().setIntention(1);
	}

	
	/**
	 * Kicks so the ball's next velocity approaches desired_velocity. The needed change is desired
	 * minus current velocity, e.g. desired (2,0) and current (1,0) give a change of length 1. If
	 * that change is below the acceleration limit and needs less than max power, one exact kick is
	 * set. Otherwise a max-power kick is aimed at the best reachable point, or against the ball's
	 * motion if none is found.
	 */
	public void accelerateBallToCertainVelocity(Player player, Ball ball, SafeVector2D desired_velocity, PlayerCommandContainer container) {
		lowlevel_debug_.addWMVector(ACCELERATE_BALL, desired_velocity);
		
		desired_velocity.writeInto(dummy_acc_vector_);
		dummy_acc_vector_.subtract(ball.getVelocity());
		double desired_dist = dummy_acc_vector_.getDistance();
		double kick_power, kick_direction;
		if(desired_dist < server_parameters_.getBallAccelMax())
		{
			kick_power = lowlevel_calc_.getPowerForKick(desired_dist, player, ball);
			if(kick_power < server_parameters_.getMaxpower()) {
				
				// A zero change has no defined angle, so direction 0 is used; the power for
				// distance 0 is passed unchanged.
				if(desired_dist == 0.0)
				{
					kick_direction = 0.0d;
				}
				else
				{
					kick_direction = Calculation.normalizeAngle( dummy_acc_vector_.getAngle() - player.getBodyFacingDirection());
				}
				
				container.getAndSetKick().setValues(kick_power, kick_direction);

				return;
			}
		}
		
		// End point ball + desired velocity and center ball + current velocity; the circle around
		// the center, with radius effective kick power times max power, holds every next-cycle
		// position one max-power kick can reach.
		ball.getPosition().writeInto(dummy_acc_vector_end_);
		dummy_acc_vector_end_.add(desired_velocity);
		ball.getPosition().writeInto(dummy_acc_vector_center_);
		dummy_acc_vector_center_.add(ball.getVelocity());
		double radius = lowlevel_calc_.effectiveKickPower(player, ball)*server_parameters_.getMaxpower();
		// Widened by 1e-11 so a point lying exactly on the circle still counts as reachable
		// despite rounding.
		dummy_circle_.reconfigure(dummy_acc_vector_center_, radius+1e-11);
		// Reset to zero so that, after the optional intersection call, a zero vector means no
		// point was found or the desired velocity was zero.
		dummy_acc_vector_.reset();
		if(!desired_velocity.isZeroThreshold())
		{
			lowlevel_calc_.optimalIntersectionPointAccelerateBall(dummy_circle_, ball.getPosition(), dummy_acc_vector_end_, dummy_acc_vector_);
		}
		if(dummy_acc_vector_.isZero())
		{
			// Adding 180 kicks opposite the current ball motion, i.e. brakes the ball at max
			// power.
			kick_direction = ball.getVelocity().getAngle() - player.getBodyFacingDirection() + 180.0d;
		}
		else
		{
			// Chosen point minus the center is the acceleration the kick must add.
			dummy_acc_vector_.subtract(dummy_acc_vector_center_);
			kick_direction = dummy_acc_vector_.getAngle() - player.getBodyFacingDirection();
		}
		kick_direction = Calculation.normalizeAngle(kick_direction);
		container.getAndSetKick().setValues(server_parameters_.getMaxpower(), kick_direction);
	}
	
	
	
	/**
	 * player will take over the ball by "freezing" it, i.e. only moving it a few steps
	 * ASSUMES PLAYER COMMAND TO BE EMPTY!
	 */
	public void freezeBall(Player player, Ball ball, PlayerCommandContainer container) {

		// kick against the ball velocity so the ball moves only a little bit
		double ball_speed = ball.getVelocity().getDistance();
		// Kicking against the ball with power matched to its speed aims to cancel its velocity; a
		// resting ball gets direction 0.
		double power = lowlevel_calc_.getPowerForKick(ball_speed, player, ball);
		double angle;
		if(ball_speed == 0.0)
		{
			angle = 0.0d;
		}
		else
		{
			angle = ball.getVelocity().getAngle() - player.getBodyFacingDirection() + 180.0d;
		}
		
		Kick kick = container.getAndSetKick();
		kick.setValues(power, Calculation.normalizeAngle(angle));
		player.writeInto(dummy_player_);
		ball.writeInto(dummy_ball_);
		dummy_ball_.simulateKick(kick, player, server_parameters_);
		dummy_ball_.actualize(server_parameters_);
		dummy_player_.actualize(server_parameters_); //necessary to simulate kick!!
		// The frozen ball is kept if, after simulation, it lies within FREEZE_BALL_RATIO of the
		// max kick distance from the predicted player.
		double distance = dummy_ball_.getPosition().distance(dummy_player_.getPosition());
		if(distance < FREEZE_BALL_RATIO * server_parameters_.getMaxKickDistance(player.getPlayerType()))
		{
			return;
		}
		//else ==> Accelerate the ball so it could be kicked next cycle.
		
		// Calculate the point where the player should move the ball to in order to be able to kick the ball next cycle.
		// The resulting point is a point of controlling distance with the direction of player -> ball
		distance = lowlevel_calc_.getOptimalKickDistance(player.getPlayerType());
		// Wanted point is at optimal kick distance from the predicted player along the
		// player-to-ball direction, turned into a velocity by subtracting the ball position.
		// Example: player (0,0), ball (1,0), optimal distance 0.7 give the point (0.7,0) and
		// velocity (-0.3,0).
		Vector2D.vector(ball.getPosition(), dummy_player_.getPosition(), dummy_vector_);
		dummy_vector_.setDistance(distance);
		dummy_vector_.add(dummy_player_.getPosition());
		dummy_vector_.subtract(ball.getPosition());
		container.resetMainCommand();
		accelerateBallToCertainVelocity(player, ball, dummy_vector_, container);
		
		//Try again guiding the ball out of harms way.
		//compute point straight ahead of the kicker's body
		player.writeInto(dummy_player_);
		// The kick simulation is repeated and the command is kept if the predicted player can
		// still kick the ball.
		ball.writeInto(dummy_ball_);
		dummy_ball_.simulateKick(kick, player, server_parameters_);
		dummy_ball_.actualize(server_parameters_);
		dummy_player_.actualize(server_parameters_); //necessary to simulate kick!!
		if(dummy_player_.canKick(dummy_ball_, server_parameters_))
			return;
		// Fallback: desired velocity of length 10 along the body direction, i.e. the strongest
		// reachable push straight ahead.
		dummy_vector_.setPolarCoordinates(10.0d, player.getBodyFacingDirection());
		container.resetMainCommand();
		accelerateBallToCertainVelocity(player, ball, dummy_vector_, container);

		//Give up
		//return sufficiently on target ball if close
		player.writeInto(dummy_player_);
		ball.writeInto(dummy_ball_);
		dummy_ball_.simulateKick(kick, player, server_parameters_);
		dummy_ball_.actualize(server_parameters_);
		dummy_player_.actualize(server_parameters_); //necessary to simulate kick!!
		// Kept if the simulated ball heading is within 3 degrees of the body direction; otherwise
		// the kick's power and direction are written into the container's kick.
		if(Math.abs(Calculation.normalizeAngle(dummy_ball_.getVelocity().getAngle() - player.getBodyFacingDirection())) < 3.0d)
			return;
		container.getAndSetKick().setValues(kick.getPower(), kick.getDirection());
	}
	
	
	//=============================================================================================
	// CLOSE BALL CONTROL STUFF
	//=============================================================================================
	
	protected void kickBallCloseToBody(Player player, Ball ball, double distance, double angle, PlayerCommandContainer container) {
		
		// Places the ball at distance and body-relative angle from the player's next-cycle
		// position by a single kick.
		lowlevel_debug_.addDebugInfo(KICK_BALL_CLOSE, distance, angle);
		
		// error handling
		if(distance > server_parameters_.getMaxKickDistance(player.getPlayerType()))	System.out.println("kickBallCloseToBody: Distance outside kickable distance! (" + distance + ")");
		if(distance < 0.0)	 	System.out.println("kickBallCloseToBody: Distance was negative! (" + distance + ")");
		
		// check if distance is in kickable borders
		distance = Math.max(distance, server_parameters_.getMinKickDistance(player.getPlayerType()) + 0.05);
		distance = Math.min(distance, server_parameters_.getMaxKickDistance(player.getPlayerType()) - 0.05);
		
		// predict player
		Player simulated_player = dummy_player_;
		player.writeInto(simulated_player);
		simulated_player.actualize(server_parameters_);
		
		// setup intersection of ball
		Vector2D kick_vector = dummy_vector_;
		// The angle is made absolute using the predicted body, and the target point is kept inside
		// the inner field.
		angle = Calculation.normalizeAngle( angle + simulated_player.getBodyFacingDirection() );
		kick_vector.setPolarCoordinates(distance, angle);
		kick_vector.add(simulated_player.getPosition());
		FieldAreas.setWithinInnerField(kick_vector, 0.0);
		kick_vector.subtract(ball.getPosition());
		// The ball will move by its velocity anyway, so only the rest must come from the kick.
		// Example: target (0,0.5), ball (0.3,0), velocity (0.1,0) give a kick vector (-0.4,0.5).
		kick_vector.subtract(ball.getVelocity());
		
		// determine kick parameter
		double kick_distance = kick_vector.getDistance();
		double kick_power = lowlevel_calc_.getPowerForKick(kick_distance, player, ball);
		// Direction relative to the predicted body, the same reference used to place the target.
		double kick_direction = kick_vector.getAngle() - simulated_player.getBodyFacingDirection();
		kick_direction = Calculation.normalizeAngle(kick_direction);
		
		// execute kick
		container.getAndSetKick().setValues(kick_power, kick_direction);
	}
}
