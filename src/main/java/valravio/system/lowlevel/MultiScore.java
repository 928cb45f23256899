package valravio.system.lowlevel;

import java.util.ArrayList;
import java.util.Collections;

import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.execution.Dribble;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.Line;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Triangle;
import valravio.toolkit.math.Vector2D;

public class MultiScore implements SingleInstance {

	private ServerParameters parameters_;
	private FastestTo        fastestto_;
	private Dribble          execution_;
	private LowlevelCalc     llcalc_;          

	private PlayerCommandContainer container_ = new PlayerCommandContainer();
	
	private static final double MIN_SUCCESS_PROBABILITY = 0.20;
	private static final double OPP_TO_NEAR             = 1.5;
	private static final double MIN_ANGLE				= 10.0;
    private static final double ANGLE_INC               = 3.0;
    private static final double ANGLE_DELTA             = 3.0;
    private static final double MIN_VEL                 = 0.1;
    

	@Override
	public void init(SingleInstanceStorage sis) {
		parameters_ = sis.getServerParameters();
		fastestto_ = new FastestTo(sis.getLowlevelCalc(), parameters_);
		execution_ = sis.getExecution();
		llcalc_ = sis.getLowlevelCalc();
	}
	
	/**
	 * Entscheidet, ob ein Tor moeglich ist.
	 */
    public boolean canScore(Ball ball, Player player, Player others[], boolean left_team, int cycle)
    {
    	// Either of the empty results (null or no angles) means no goal.
    	ArrayList<ScoringAngle> angles_ = evaluateScoringAngles(ball, player, others, left_team,cycle);
        if (angles_ != null && angles_.size() > 0)
        {
            for (ScoringAngle a : angles_)
            {
                // Only a probability strictly above 0.20 counts as a chance to score.
                if (a.getProbability() > MIN_SUCCESS_PROBABILITY)
                    return true;
            }
            return false;
        }
        else
            return false;
    }
	
    
    /**
     * Performs an assessment of relevant angles to score a goal.
     * 
     * @param ball
     * 			current ball position
     * @param player
     * 			acting player
     * @param others
     * 			other players
     * @param left_team
     * 			acting team
     * @param cycle
     *          for which cycle is the analysis made?
     * @return
     * 			relevant angles, sorted with the best one first
     */
    public ArrayList<ScoringAngle> evaluateScoringAngles(Ball ball, Player player, Player others[], boolean left_team, int cycle)
    {    	
        System.out.println("---------------------- evaluateScoringAngles in cycle "  + cycle);
        
    	SafeVector2D left_goal_post =  left_team ? FieldLocations.getLeftEnemyGoalpost() : FieldLocations.getLeftOwnGoalpost();
    	SafeVector2D right_goal_post = left_team ? FieldLocations.getRightEnemyGoalpost() : FieldLocations.getRightOwnGoalpost();
    
    	// check ball kickable
    	double ball_dist = ball.getPosition().distance(player.getPosition());
    	// Returns null, not an empty list, when the ball is out of kick reach; callers check for
    	// both.
    	if ( ball_dist > parameters_.getMaxKickDistance(player.getPlayerType()))
    	    return null;

        
    	// angle large enough?
    	Triangle ball_goal_triangle = new Triangle(ball.getPosition(), left_goal_post, right_goal_post);
    	// Vertex 0 is the ball, so this is the angle under which the goal mouth is seen from the
    	// ball.
    	if ( ball_goal_triangle.getAngleAtVertex(0) < MIN_ANGLE){
    	    System.out.println("General Break: Angle too small");
    	    return null;
    	}
    	
    	
    	// largest distance from the ball to one of the goal posts
    	double max_dist = ball.getPosition().distance(left_goal_post);
    	max_dist = Math.max(max_dist, ball.getPosition().distance(right_goal_post));
    	
    	// are there free sectors?
    	ArrayList<CircularSector> sector_list = new ArrayList<CircularSector>();
        ArrayList<Player> others_list = new ArrayList<Player>();
        // Only the first eleven entries of others are used, so the array must hold at least eleven
        // players, or this throws.
        for (int i = 0; i < 11; i++) others_list.add(others[i]);
    	
    	llcalc_.getDirectionOfWidestAngles(ball.getPosition(), others_list, left_goal_post, right_goal_post, max_dist, sector_list, false, false);
    	// Assumes the widest-angle search put at least one sector in the list; an empty list makes
    	// get(0) throw.
    	if ( sector_list.get(0).getAngle() < MIN_ANGLE){
    	    System.out.println("General Break: Angle between enemies too small");
    	    return null;
    	}
    	

    	
    	// our line 
    	Line goal_line = new Line ( left_goal_post, right_goal_post );

    	// The angles are measured from the player rather than the ball, although the kick and the
    	// triangle test both use the ball position.
    	double start_angle = player.getPosition().angleToDestination(left_goal_post);
    	double end_angle   = player.getPosition().angleToDestination(right_goal_post);
    	// sweep the short way between the posts, from the lower to the higher angle
    	double span = end_angle - start_angle;
    	while (span > 180.0) span -= 360.0;
    	while (span <= -180.0) span += 360.0;
    	if (span < 0) {
    	    start_angle += span;
    	    span = -span;
    	}
    	end_angle = start_angle + span;
    	
    	ArrayList<ScoringAngle> scoring_angles = new ArrayList<ScoringAngle>();
        Ball ball_temp = new Ball();
        Line shoot_line = new Line();
        Vector2D intersection = new Vector2D();
        
    	// The sweep stays ANGLE_DELTA inside both posts and steps by ANGLE_INC, so posts at -20
    	// and 10 degrees give the angles -17, -14, ... up to 7. If end_angle is not above
    	// start_angle plus twice the margin, nothing is tried.
    	for(double angle= start_angle + ANGLE_DELTA; angle <= end_angle - ANGLE_DELTA; angle+=ANGLE_INC){
    	    
            System.out.println("+++++ Angle: " + angle);  
    	    
    	    // Vector in der Direction und ball speed
    	    Vector2D desired_velocity = new Vector2D();
    	    desired_velocity.setPolarCoordinates(parameters_.getBallSpeedMax(), angle);

    	    // write ball 
    	    ball.writeInto(ball_temp);
    	    // kick
    	    execution_.accelerateBallToCertainVelocity(player, ball_temp, desired_velocity, container_);

    	    // simulate the kick and one step of ball movement
    	    ball_temp.simulate(container_.getMainCommand(), player, parameters_);
    	    // Moves the simulated ball one cycle after the kick, so the interception test and the
    	    // shot line use its position after that cycle.
    	    ball_temp.actualize(parameters_);
    	     
            int mincycles_opp_intercept = 0;
            if (left_team) {
                fastestto_.reset(ball_temp, 0, (Player[]) null, others);
                mincycles_opp_intercept = fastestto_.getLeftTeamMinInterceptCycles();
            }
            else {
                fastestto_.reset(ball_temp, 0, others, null);
                mincycles_opp_intercept = fastestto_.getRightTeamMinInterceptCycles();
            }
                
            // 300 is the result the interception query gives when no opponent reaches the
            // simulated ball in time; any other value rejects this angle.
            if ( mincycles_opp_intercept == 300) // nobody can intercept
    	    {
                // get goal direction from opponent view
                CircularSector cs = null;
                if (left_team) {
                    Vector2D goal_center = new Vector2D(FieldLocations.HALF_FIELD_LENGTH, 0.0);
                    // The sector is centred on the goal being attacked, with its radius set to the
                    // ball's distance from that goal, so only opponents at least as close to goal
                    // as the ball are checked.
                    cs = new CircularSector(goal_center,180.0,ball_temp.getPosition().distance(goal_center),180.0);
                }
                else {
                    Vector2D goal_center = new Vector2D(-FieldLocations.HALF_FIELD_LENGTH, 0.0);
                    cs = new CircularSector(goal_center,180.0,ball_temp.getPosition().distance(goal_center),0.0);
                }

                
                // 105.0 marks "no opponent in the sector"; it is compared by exact equality below
                // to report an empty goal.
                double min_opp_norm_dist = 105.0; 
    	    	    	        
                // check enemies for distance to our shooting vektor
                boolean invalid_angle = false;
                // shooting vekter from ball
                shoot_line.reconfigure(ball.getPosition(), ball_temp.getPosition());
                goal_line.intersect(shoot_line, intersection);

                // check the opponents in the goal sector
                for(Player p : others){

                    if (cs.isWithin(p.getPosition())) {
                        double opp_normal_dist = Calculation.distancePointToLine(ball.getPosition().getX(), ball.getPosition().getY(),
                                intersection.getX(), intersection.getY(), p.getPosition().getX(), p.getPosition().getY());
                        // player to near?
                        if( opp_normal_dist < OPP_TO_NEAR ){
                            invalid_angle = true;
                            System.out.println("- Player " + p.getAbstraction() + " too near");
                            break;
                        } 
                        System.out.println("+ Player " + p.getAbstraction() + " is relevant - dist: " + opp_normal_dist);
                        // Keeps the smallest perpendicular distance of any opponent in the sector;
                        // it is passed to ScoringAngle as min_opp_norm_dist.
                        min_opp_norm_dist = ((opp_normal_dist < min_opp_norm_dist) ? opp_normal_dist : min_opp_norm_dist);
                    }
                    else{
                        System.out.println("- Player " + p.getAbstraction() + " is not relevant");
                    }
                    
                }
                
                
                // ok ... angel is valid, store it
                if (!invalid_angle){
                    
                    if (min_opp_norm_dist == 105.0){
                        System.out.println("+ Goal is empty");
                    }
                    System.out.println("+ Distance factor is " + min_opp_norm_dist);
                    
                    // check this angle
                    int cycles_to_goal = 1;
                    // Steps the ball until it passes |x| = 52.5 (the goal line) or its speed drops
                    // to MIN_VEL or below; the loop only ends through these breaks.
                    do
                    {
                        // ball crossed the goal line
                        if ( Math.abs(ball_temp.getPosition().getX()) > FieldLocations.HALF_FIELD_LENGTH)
                        {
                            System.out.println("+ Ballcycles factor is " + cycles_to_goal);
                            ScoringAngle scoring_angle = new ScoringAngle(angle, cycles_to_goal, min_opp_norm_dist);
                            scoring_angles.add(scoring_angle);
                            System.out.println("++ Scoring Angle (" + scoring_angle.getDirection() + ") with P=" + scoring_angle.getProbability());
                            // next one
                            break;
                        }
                        // does the ball still have some speed?
                        if(!ball_temp.getVelocity().isGreater(MIN_VEL) )
                        {
                            System.out.println("- Ball won't reach goal");
                            break;
                        }
                        ball_temp.actualize(parameters_);
                        cycles_to_goal++;
                    }
                    while(true);
                    
                    
                }
    	    }
    	    else
    	    {
                System.out.println("- Enemy can intercept");
    	    }
    	}

        System.out.println("+++ Summary");
        for(ScoringAngle scoring_angle : scoring_angles){
            System.out.println("++ Scoring Angle (" + scoring_angle.getDirection() + ") with P=" + scoring_angle.getProbability());
        }
    	
        // Relies on ScoringAngle ordering so that the best angle comes first; getScoreDirection
        // takes index 0.
        Collections.sort(scoring_angles);
        if (scoring_angles.size() > 0) {
            System.out.println("+++ Best Scoring Angle (" + scoring_angles.get(0).getDirection() + ") with P=" + scoring_angles.get(0).getProbability());
        }
        
	    return scoring_angles;
    }
	    

	/**
	 * Finds the angle of the best score possibility.
	 * 
	 * @param ball
	 * 			current ball position
	 * @param player
	 *          acting player
	 * @param others
	 *          other players
	 * @param left_team
	 *          is the player from left or right team
	 * @param cycle
	 *          for which cycle is the analysis made?
	 * @return the best angle to score from the ball position, or null
	 */
	public Double getScoreDirection(Ball ball, Player player, Player others[], boolean left_team, int cycle) {
		// evaluate angles
		ArrayList<ScoringAngle> angles = evaluateScoringAngles(ball, player, others, left_team, cycle);
		// get best
		if ((angles != null) && (angles.size() > 0))
			return angles.get(0).getDirection();
		else {
			System.err.println("Can't score goal.");
			return null;
		}
	}
	
	  
    /**
     * Computes the kick vector with maximum ball speed towards the best scoring direction.
     * @return the kick vector, or null if no goal is possible
     */
    public Vector2D getResultingKick(Ball ball, Player player, Player others[], boolean left_team, int cycle)
    {    	
    	Double dir = getScoreDirection(ball, player,others,left_team,cycle);
    	if(dir == null) return null;
        
    	// create vekter
    	System.out.println("DIR " + dir);
    	// The third constructor argument selects polar input: length equals maximum ball speed,
    	// direction in degrees.
    	Vector2D vector =  new Vector2D( parameters_.getBallSpeedMax() , dir, true);
    	System.out.println("RESULTING KICK = " + vector);
    	return vector;
    }
}
