package valravio.system.tactics.position;

import valravio.system.lowlevel.FieldAreas;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.toolkit.math.Circle;
import valravio.toolkit.math.IntersectionPoints;
import valravio.toolkit.math.Line;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * Provides calculation of the goalie target position.
 */
public class OldGoaliePositionCalculation extends GoaliePositionCalculation {
    
    private static final int GOALIE_ABSTRACTION = 1;
    
    /**
     * Largest x coordinate the goalie moves out to.
     */
    private static final double GOALIE_MAX_X = -49.19;

    /**
     * Radius of the circle around a point behind the own goal on which the goalie stands.
     */
    private static double INNER_SECTOR_RADIUS = 11.5;
    
    // Members.
    private Vector2D goaltending_position_;
    private Line ball_goal_connection_;
    private Circle inner_sector_;
    private ServerParameters parameters_;
    private Vector2D reuse_vector_ = new Vector2D();
    
    public OldGoaliePositionCalculation(ServerParameters parameters) {
    	this.parameters_ = parameters;
        // TODO So wie hier sind wir grundsätzlich nicht bei Goal 2. Das können wir ändern wenn wir
        // Goal 2 verteidigen.
        final SafeVector2D goal_center = new SafeVector2D(-52.50, 0);
        
        // Der Vektor wird später überschrieben.
        this.ball_goal_connection_ = new Line(goal_center, SafeVector2D.ZERO);
        
        // The centre lies 6.5 behind the goal line, so the circle reaches out to x = -47.5 at
        // most.
        this.inner_sector_ = new Circle(new Vector2D(-59.00, 0), INNER_SECTOR_RADIUS);
        
        this.goaltending_position_ = new Vector2D();
    }

    @Override
    protected void calculateGoalTendingPosition(Ball ball) {
        // The shared line always runs from the goal centre to the current ball position.
        this.ball_goal_connection_.setEndPoint(ball.getPosition());

        // Wenn der Ball in der gegnerischen Hälfte ist, fahren wir erstmal gemütlich nach hinten.
        boolean success;
        if (ball.getPosition().getX() > 0.0) {
            goaltending_position_.setCoordinates(-39.375, 0.0);
            success = true;
            
            // Ansonsten Position mithilfe eines Kreis-Schnitts errechnen.
        } else {
            IntersectionPoints ipoints = this.inner_sector_.intersectLine(this.ball_goal_connection_);
            
            success = ipoints.writeIntersectionPointInto(0, this.goaltending_position_);
            
            // If the first intersection is outside area 14, the second one is taken and its result
            // replaces the success flag.
            if (!FieldAreas.isWithin(this.goaltending_position_, 14)) success = ipoints.writeIntersectionPointInto(1, this.goaltending_position_);
        }
        // A failure is only logged; the position is still used afterwards.
        if (!success) System.err.println("Goalie: No intersection point at " + ball.getPosition());
        

        /* --------------------------------------------------------
         * Hack to get Goalie a better position to catch the ball.
         * ----------------------------------------------*/
        
        // Abstand des Balls zum Pfosten auf seiner Seite bestimmt, wie weit der Torwart herauskommt.
        if (ball.getPosition().getY() >= 0.0) reuse_vector_.setCoordinates(-52.5, 7.01);
        else reuse_vector_.setCoordinates(-52.5, -7.01);
        
        // Pushes the goalie out to the goal line plus the catchable reach plus the distance he can
        // run while the ball travels from the near post. Example with catchable area 2, ball 20
        // from the post, ball speed 3 and player speed 1: -52.5 + 2 + 20 / 3 * 1 ≈ -43.83. The
        // goalie is only ever moved forward here, never back.
        if ((this.goaltending_position_.getX() < GOALIE_MAX_X) && (this.goaltending_position_.getX() < -52.5 + this.parameters_.getCatchableAreaL() + reuse_vector_.distance(ball.getPosition()) / this.parameters_.getBallSpeedMax() * this.parameters_.getDefaultPlayerSpeedMax())) {
            
            this.goaltending_position_.setX(-52.5 + this.parameters_.getCatchableAreaL() + reuse_vector_.distance(ball.getPosition()) / this.parameters_.getBallSpeedMax() * this.parameters_.getDefaultPlayerSpeedMax());
            
            // Caps the advance, so the example above ends at -49.19.
            if (this.goaltending_position_.getX() > GOALIE_MAX_X) this.goaltending_position_.setX(GOALIE_MAX_X);
        }
    }

    @Override
    protected void goalTendingPosition(Vector2D target) {
        this.goaltending_position_.writeInto(target);
    }

}
