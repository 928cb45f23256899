package valravio.system.worldmodel.model;

import valravio.system.Command;
import valravio.system.GameInfo;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.server.ServerParameters;
import valravio.system.server.relative.RelativeWorldState;
import valravio.system.tactics.communication.BallMessage;
import valravio.system.tactics.communication.PassMessage;
import valravio.system.tactics.communication.RunningPassMessage;
import valravio.system.tactics.communication.SimulatedBallMessage;
import valravio.system.tactics.communication.helios.HeliosBallMessage;
import valravio.system.worldmodel.ActionCounts;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Impression;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.WorldState;
import valravio.system.worldmodel.filter.MovingObjectPossiblePositionGrid;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/** Class that calculates ball position and velocity.		 */
public class BallModel {

	/** Hear prefer close */
	private static final int PREFER_HEAR_BALL_CLOSE = 3;
	/** Hear prefer */
	private static final int PREFER_HEAR_BALL = 2;
	/** Hear ball close distance */ 
	private static final double HEAR_BALL_CLOSE_DIST = 4.0;

	private static final String BALL_MODEL_HEAR_BALL = "ball-model-hear-ball";
	private static final String SET_BALL = "set-ball";

	/** debug */
	private static final String BALL_MODEL_HEAR_POSITION_VALUE = "BM-hear-pos";
	private static final String BALL_MODEL_HEAR_VELOCITY_VALUE = "BM-hear-vel";
	
	/** debug see component */
	private static final String BALL_MODEL_SEE_POSITION_VALUE = "BM-see-pos";
	private static final String BALL_MODEL_SEE_VELOCITY_VALUE = "BM-see-vel";
	
	/** debug sense cycle */ 
	private static final String BALL_MODEL_SENSE_POSITION_VALUE = "BM-sense-pos";
	private static final String BALL_MODEL_SENSE_VELOCITY_VALUE = "BM-sense-vel";
	
	/** debug see */
	private static final String BALL_MODEL_SEE_ACTION = "BM-see-action";
	private static final String BALL_MODEL_SENSE_ACTION = "BM-sense-action";

	private static final String ADD_POSITION = "add-pos";
	private static final String ADD_POS_VEL = "add-pos-vel";
	private static final String COLLISION = "collision";
	private static final String ACTUALIZE = "actualize";
	private static final String SIMULATE = "simulate";

    /** world calculation */
    private WorldCalculation wcalc_;

    /** server parameters */
    private ServerParameters sp_;
    
    /** collision model */
    private CollisionModel cm_;
    
    /** game info */
    private GameInfo gi_;
    
    
    /** debug */
 	private LowlevelDebug lowlevel_debug_;

	/** helper ball */
	private Ball ball_helper_ 			= new Ball();
	/** helper */ 		
	private Vector2D vec_helper_ 		= new Vector2D(0.0, 0.0);
	
    /** reset counter */
    public int reset_count_ = 0;
    /** run counter */
	public int run_count_ = 0;
	/** av counter */
	public int av_count_ = 0;
	
	/** moving object possible position grid */
	private MovingObjectPossiblePositionGrid mopp_grid_;
	
	/** creates the Ball Model */
	public BallModel(LowlevelDebug lowlevel_debug, GameInfo gi, ServerParameters sp, 
			                                           CollisionModel cm, WorldCalculation wcalc) {
		/* save objects */
		lowlevel_debug_ = lowlevel_debug;
		gi_ = gi;
		sp_ = sp;
		cm_ = cm;
		wcalc_ = wcalc;
		mopp_grid_ = new MovingObjectPossiblePositionGrid(0.5, sp);
	}
	
	/**
	 * updates the ball information through see information
	 * @param rws the relative worldstate
	 * @param ws the current worldstate
	 * @param last_ws last worldstate
	 * @param view_sector the viewing sector of the player  */
	public void see(RelativeWorldState rws, WorldState ws, WorldState last_ws, CircularSector view_sector) {
		
		if (rws.getBall().seen()) {
			wcalc_.calculatePositionAndVelocity(rws.getBall(), ws.getPlayer(gi_.getAbstraction()), ball_helper_);
			ball_helper_.getPosition().writeInto(vec_helper_);
			ws.getBall().setPosition(vec_helper_);
			if (rws.getBall().hasChanged()) {
				ball_helper_.getVelocity().writeInto(vec_helper_);
				ws.getBall().setVelocity(vec_helper_);
				ws.getBall().setVelocityTimestamp(rws.getCycle());
				lowlevel_debug_.addDebugInfo(BALL_MODEL_SEE_ACTION, ADD_POS_VEL );
			} else {
				lowlevel_debug_.addDebugInfo(BALL_MODEL_SEE_ACTION, ADD_POSITION);
				int ball_vel_age = ws.getBall().velocityAge(rws.getCycle());
				int ball_pos_age = ws.getBall().age(rws.getCycle());
				SafeVector2D self_pos = ws.getPlayer(gi_.getAbstraction()).getPosition();
				
				boolean calc_vel_via_pos = true;
				// Velocity is only derived from the position difference when the last position is
				// exactly one cycle old; a larger gap would spread several cycles of movement over
				// one.
				if (ball_vel_age > 0 && calc_vel_via_pos && ball_pos_age == 1) {
					Vector2D.vector(ws.getBall().getPosition(), last_ws.getBall().getPosition(), vec_helper_);
					// check velocity for confidence
					if (vec_helper_.getDistance() < sp_.getBallSpeedMax()) {
						// Decay is applied once because the difference is the movement during the
						// last cycle, and the velocity now is that movement after one more decay
						// step.
						vec_helper_.multiply(sp_.getBallDecay());
						
						if (cm_.isCollidedBall())
							cm_.calculateVelocityAfterCollision(vec_helper_);
						
						// Outside visible distance the derived velocity always replaces the old
						// one; inside it, it only replaces it when it differs by more than 0.5,
						// keeping a stored velocity that roughly agrees.
						if (ball_helper_.getPosition().distance(self_pos) > sp_.getVisibleDistance())
							ws.getBall().setVelocity(vec_helper_);
						// Ball velocity confidence
						else if (vec_helper_.distance(ws.getBall().getVelocity()) > 0.5)
							ws.getBall().setVelocity(vec_helper_);
						
					}
				}
			}
			// Position timestamp is set for every seen ball, while the velocity timestamp is only
			// updated when change information was present.
			ws.getBall().setPositionTimestamp(rws.getCycle());
		}
		/* override the ball position and velocity in standard situations */
		standardSituationOverride(ws.getBall(), rws.getCycle(), ws.getPlayMode());
		
		lowlevel_debug_.addDebugInfo(BALL_MODEL_SEE_POSITION_VALUE, ws.getBall().getPosition().toRoundedString(2) );
		lowlevel_debug_.addDebugInfo(BALL_MODEL_SEE_VELOCITY_VALUE, ws.getBall().getVelocity().toRoundedString(2) );
		
		/* set ball out of view cone */
		setBallOutOfViewCone(rws, ws, view_sector);
	}

	/**
	 * Moves an unseen ball that should have been visible to the nearest possible position.
	 * @param rws the relative worldstate
	 * @param ws the current worldstate
	 * @param view_sector the viewing sector of the player */
	private void setBallOutOfViewCone(RelativeWorldState rws, WorldState ws, CircularSector view_sector) {
		
		// The grid is updated on every see, seen or not, so its data follows the current view
		// sector each cycle.
		mopp_grid_.updateBallPositionGridData(ws.getBall(), view_sector, rws.getCycle());
		
		if (! rws.getBall().seen()) {
			/* calculate distance of player to ball */
			double ball_dist = ws.getPlayer(gi_.getAbstraction()).getPosition().distance(ws.getBall().getPosition());
			
			/* ball was expected in the view cone or close by but was not seen */
			if (    (view_sector.contains(ws.getBall().getPosition()) || ball_dist < sp_.getVisibleDistance())
					&&
					mopp_grid_.getNearestPossibleBallPositionAndCalculateGrid(
							ws.getBall(), view_sector.getAngle(), rws.getCycle(), vec_helper_)
			   ) {
				/* get nearest possible ball position and regard grid data */
				ws.getBall().setPosition(vec_helper_);
				// After a forced relocation the velocity is unknown, so it is set to zero instead
				// of keeping the old one.
				vec_helper_.reset();
				ws.getBall().setVelocity(vec_helper_);
			}
		}
	}
	
	/**
	 * This method actualizes the ball model
	 * @param old_im the old impression
	 * @param im the impression */
	public void sense(Impression old_im, Impression im) {
		Ball old_ball 		= old_im.getWorldState().getBall(); // old Ball (t-1)
		Ball ball 			= im.getWorldState().getBall();     // current Ball (t)
		
		/* writes the old ball into the current ball. After this is done calculations are made. */
		old_ball.writeInto(ball); 
		
		/** check if ball was kicked */
		ActionCounts ac = im.getActionCounts();
		ActionCounts old_ac = old_im.getActionCounts();
		Command command = old_im.getPlayerCommandContainer().getMainCommand();
		
		// A kick is only simulated when both action counts and a main command exist and the counts
		// show that command was executed last cycle.
		if (ac != null && old_ac != null && command != null)
			if (ac.commandExecutedLastCycle(command.getType(), old_ac, sp_)) {
				ball.simulate(command, im.getWorldState().getPlayer(gi_.getAbstraction()), sp_);
				lowlevel_debug_.addDebugInfo(BALL_MODEL_SENSE_ACTION, SIMULATE);
			}
		
		// Actualize runs after the kick simulation so the kicked velocity is included in this
		// cycle's movement.
		ball.actualize(sp_);
		lowlevel_debug_.addDebugInfo(BALL_MODEL_SENSE_ACTION, ACTUALIZE);
		
		
		/** check if a collision happend */
		if (cm_.isCollidedBall()) {
			// The collision model needs the ball state after actualize to work out positions and
			// velocity after the collision.
			cm_.storeBallInformation(ball.getPosition(), ball.getVelocity());
			cm_.calculatePositionsAfterCollision(im.getWorldState().getPlayer(gi_.getAbstraction()).getPlayerType());

			cm_.writeBallPosition(vec_helper_);
			ball.setPosition(vec_helper_);
			
			ball.getVelocity().writeInto(vec_helper_);
			cm_.calculateVelocityAfterCollision(vec_helper_);
			ball.setVelocity(vec_helper_);
			
			lowlevel_debug_.addDebugInfo(BALL_MODEL_SENSE_ACTION, COLLISION);
		}
		
		lowlevel_debug_.addDebugInfo(BALL_MODEL_SENSE_POSITION_VALUE, 
				im.getWorldState().getBall().getPosition().toRoundedString(2) );
		lowlevel_debug_.addDebugInfo(BALL_MODEL_SENSE_VELOCITY_VALUE, 
				im.getWorldState().getBall().getVelocity().toRoundedString(2) );
	}
	
	/**
	 * calls hearSimulatedBall
	 * @param sim_ball the hear simulated ball message
	 * @param ws the current world state */
	public void hear(SimulatedBallMessage sim_ball, WorldState ws) {
		hearSimulatedBall(sim_ball.getBallPosition(), sim_ball.getBallVelocity(), ws, 1);
	}
	
	/**
	 * hears simulated passed ball
	 * @param pass_msg the pass message 
	 * @param ws the current world state */
	public void hear(PassMessage pass_msg, WorldState ws) {
		hearSimulatedBall(pass_msg.getBallPosition(), pass_msg.getBallVelocity(), ws, 0);
	}
	
	/** @param pass_msg the pass message
	 * @param ws the current world state */
	public void hear(RunningPassMessage pass_msg, WorldState ws) {
		hearSimulatedBall(pass_msg.getBallPosition(), pass_msg.getBallVelocity(), ws, 0);
	}
	
	/** hears a simulated ball 
	 * @param ball_pos ball position
	 * @param ball_vel ball velocity
	 * @param ws the current world state
	 * @param age age of the heard information */
	private void hearSimulatedBall(SafeVector2D ball_pos, SafeVector2D ball_vel,
			                  WorldState ws, int age) {
		int cycle = ws.getCycle();
		// Heard data only replaces a ball that was not updated this cycle; a ball seen this cycle
		// (age 0) is kept.
		if (ws.getBall().age(cycle) > 0 ) {
			ws.getBall().setPosition(ball_pos);
			ws.getBall().setVelocity(ball_vel);
			// The timestamp is set back by the given age, e.g. cycle 100 with age 1 gives 99, so
			// later age checks count the heard information as that old.
			ws.getBall().setTimestamp(cycle-age);
		}
	}
	
	/**
	 * Hears a helios ball message. The heard ball position and velocity are taken
	 * if the own ball information is older than PREFER_HEAR_BALL_CLOSE cycles.
   	 * 
   	 * @param msg the helios ball message 
   	 * @param ws the current world state */
	public void hear(HeliosBallMessage msg, WorldState ws) {
		// Heard data is taken only when the own ball information is older than
		// PREFER_HEAR_BALL_CLOSE (3) cycles.
		if (ws.getBall().age(ws.getCycle()) > PREFER_HEAR_BALL_CLOSE) {
			msg.getBall().getPosition().writeInto(vec_helper_);
			ws.getBall().setPosition(vec_helper_);
			msg.getBall().getVelocity().writeInto(vec_helper_);
			ws.getBall().setVelocity(vec_helper_);
			/* after hearing the ball the ball age should not be very old (so actualization of ball can be done) */
			if (ws.getBall().getPosition().distance(ws.getPlayer(gi_.getAbstraction()).getPosition()) > sp_.getVisibleDistance()) {
				// A far ball gets an age of one cycle; a near ball keeps its old timestamp, so a
				// near ball remains eligible for later updates from seeing or hearing.
				ws.getBall().setTimestamp(ws.getCycle()-1);
			}
		}
	}
	
	/** The hear method of the ball message */
	public void hear(BallMessage msg, Impression im) {
		Ball ball 	= im.getWorldState().getBall();
		SafeVector2D self_pos = im.getWorldState().getPlayer(gi_.getAbstraction()).getPosition();
		
		boolean accept = true;
		
		// Without a valid own position or ball estimate the message is always accepted.
		if (self_pos.isValid() && ball.valid()) {
			double dist = self_pos.distance(ball.getPosition());
			int age = ball.age(im.getCycle());
			int msg_ball_age = msg.getBall().age(im.getCycle());
			// The message must be newer than the own ball and the own ball older than a limit:
			// more than 2 cycles when farther than 4.0 away, more than 3 cycles when closer.
			accept =  msg_ball_age < age && 
						(dist > HEAR_BALL_CLOSE_DIST ? 
							  age > PREFER_HEAR_BALL :
								  age > PREFER_HEAR_BALL_CLOSE); 

			lowlevel_debug_.addDebugInfo(BALL_MODEL_HEAR_BALL, SET_BALL + " accepted = " + accept);
			lowlevel_debug_.addDebugInfo(BALL_MODEL_HEAR_BALL, "ball age = " + msg_ball_age);
		} 
		
		if (accept) {
			// The message ball is actualized before its position is copied, so the copy reflects
			// the message ball after the update.
			msg.getBall().actualize(sp_);
			msg.getBall().getPosition().writeInto(vec_helper_);
			ball.setPosition(vec_helper_);
			// Velocity is only copied when the message marks it as trustworthy; otherwise the old
			// velocity remains with the new position.
			if (msg.velocityTrustable()) {
				msg.getBall().getVelocity().writeInto(vec_helper_);
				ball.setVelocity(vec_helper_);
			}
			
			lowlevel_debug_.addDebugInfo(BALL_MODEL_HEAR_BALL, SET_BALL);
		}
		
		lowlevel_debug_.addDebugInfo(BALL_MODEL_HEAR_POSITION_VALUE, ball.getPosition().toRoundedString(2));
		lowlevel_debug_.addDebugInfo(BALL_MODEL_HEAR_VELOCITY_VALUE, ball.getVelocity().toRoundedString(2));
	}
	
	/**
	 * Sets ball position and velocity in standard situations (e.g. kick off, stopped ball) 
	 * @param ball the ball which gets overridden
	 * @param cycle the current cycle
	 * @param play_mode the current play mode */
	private void standardSituationOverride(Ball ball, int cycle, PlayMode play_mode) {
		// Drop ball resets the ball and returns early, so none of the kick-off, corner or
		// stopped-ball overrides below apply in that mode.
		if (play_mode.isDropBall()) {
			ball.reset(cycle);
			return;
		}
		if (play_mode.isBeforeKickOff() || play_mode.isKickOff()) {
			ball.setPosition(FieldLocations.getFieldCenter());
			ball.setPositionTimestamp(cycle);
		} else {
			if (play_mode.isCornerKickEnemy()) {
				// The side is chosen from the sign of the current ball y, so the y estimate must
				// already be on the correct half for the right corner to be picked.
				ball.setPosition((ball.getPosition().getY() < 0.0) ? 
						FieldLocations.getLeftOwnCorner() : FieldLocations.getRightOwnCorner());
				// Pulls the corner point one unit inward on each axis toward the centre, e.g. a
				// corner at (-52.5, 34.0) gives (-51.5, 33.0); sign() supplies the unit direction
				// per axis.
				vec_helper_.setX(ball.getPosition().getX()-Calculation.sign(ball.getPosition().getX()));
				vec_helper_.setY(ball.getPosition().getY()-Calculation.sign(ball.getPosition().getY()));
				ball.setPosition(vec_helper_);
				ball.setPositionTimestamp(cycle);
			} else if (play_mode.isCornerKickOwn()) {
				ball.setPosition((ball.getPosition().getY() < 0.0) ? 
						FieldLocations.getLeftEnemyCorner() : FieldLocations.getRightEnemyCorner());
				vec_helper_.setX(ball.getPosition().getX()-Calculation.sign(ball.getPosition().getX()));
				vec_helper_.setY(ball.getPosition().getY()-Calculation.sign(ball.getPosition().getY()));
				ball.setPosition(vec_helper_);
				ball.setPositionTimestamp(cycle);
			}
		}
		// Runs after the position overrides so every stopped-ball mode ends with zero velocity
		// stamped at this cycle, whatever the see step set.
		if (play_mode.isStoppedBallSituation()) {
			ball.setVelocity(SafeVector2D.ZERO);
			ball.setVelocityTimestamp(cycle);
		}
	}
}
