/*
 * Chooses and scores ways to clear the ball. getAngles offers 72 headings, and getSelectedAngles
 * keeps those that fall inside sectors fanned from the ball toward the field corners and the
 * points (-52.5, ±9.15). getClearScoreKick and getClearScoreTackle score one heading: they build
 * the kick or tackle command into a throwaway container and simulate a copy of the ball under it.
 * The score weights how soon a trustful enemy could reach the simulated ball against how far
 * forward the heading points. The calculateClearBall* methods produce the same commands for real
 * use. init must run first, because the scoring and execution paths rely on the three
 * collaborators it stores.
 */
package valravio.system.lowlevel.execution;

import java.util.ArrayList;
import java.util.List;

import valravio.system.Command;
import valravio.system.ValraVioInitialisationException;
import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.lowlevel.conditions.annotation.Condition;
import valravio.system.lowlevel.execution.annotation.Execution;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;

public class ClearBall2010 implements SingleInstance {
    /**
     * Filled by init from the storage's getExecution. It receives the kick and tackle requests
     * built by calculateClearBallKick and calculateClearBallTackle.
     */
    private Dribble execution_;
    private LowlevelCalc lowlevel_calc_;
    private ServerParameters server_parameters_;
    
    
    /**
     * Must run before any score or calculateClearBall* call, since those paths dereference the
     * fields set here.
     */
    @Override
    public void init(SingleInstanceStorage single_instance_storage) throws ValraVioInitialisationException {
        execution_ = single_instance_storage.getExecution();
        lowlevel_calc_ = single_instance_storage.getLowlevelCalc();
        server_parameters_ = single_instance_storage.getServerParameters();
    }
    
    /**
     * Yields each multiple of 5 from 0 to 355 passed through Calculation.normalizeAngle, so 72
     * headings in all, in a fresh list on each call.
     */
    @Condition
    public List<Double> getAngles() {
        List<Double> angles = new ArrayList<Double>();
        for (int angle = 0; angle < 360; angle += 5) {
            angles.add(Calculation.normalizeAngle(angle));
        }
        return angles;
    }
    
    /**
     * Each of the four zone tests appends on its own. With tackle set, headings that
     * canTackleToAngle rejects are skipped before any zone is checked. A ball with y exactly 0
     * gets neither sideward zone.
     */
    @Condition
    public List<Double> getSelectedAngles(Ball ball, Player player, boolean tackle) {
        SafeVector2D ball_position = ball.getPosition();
        List<Double> selected_angles = new ArrayList<Double>();
        
        for (double angle : getAngles()) {
            if (tackle && !canTackleToAngle(player, angle)) {
                continue;
            }
            // Corner headings are offered only when the ball is inside FieldAreas area 1, and
            // forward headings only inside area 13.
            if (FieldAreas.isWithin(ball_position, 1) && isCornerAngle(ball, angle)) {
                selected_angles.add(angle);
            }
            if (FieldAreas.isWithin(ball_position, 13) && isForwardAngle(ball, angle)) {
                selected_angles.add(angle);
            }
            // The sideward zone follows the ball's side: y > 0 tests the right zone and y < 0 the
            // left.
            if (ball_position.getY() > 0 && isSidewardRightAngle(ball, angle)) {
                selected_angles.add(angle);
            }
            if (ball_position.getY() < 0 && isSidewardLeftAngle(ball, angle)) {
                selected_angles.add(angle);
            }
        }
        
        return selected_angles;
    }
    
    /**
     * Sector seen from the ball between the two enemy corners. With the sectors below, it forms
     * six adjacent sectors bounded by rays to the enemy corners, the own corners and (-52.5,
     * ±9.15).
     */
    @Condition
    public boolean isForwardAngle(Ball ball, double angle) {
        return isAngleBetween(ball, angle, FieldLocations.CORNER_ENEMY_LEFT, FieldLocations.CORNER_ENEMY_RIGHT);
    }
    
    @Condition
    public boolean isSidewardRightAngle(Ball ball, double angle) {
        return isAngleBetween(ball, angle, FieldLocations.CORNER_ENEMY_RIGHT, FieldLocations.CORNER_OWN_RIGHT);
    }
    
    /**
     * Runs from the own right corner to (-52.5, 9.15) on the own goal line. isOwnGoaleAngle and
     * isLeftCornerAngle continue the sweep toward the own left corner.
     */
    @Condition
    public boolean isRightCornerAngle(Ball ball, double angle) {
        return isAngleBetween(ball, angle, FieldLocations.CORNER_OWN_RIGHT, new SafeVector2D(-52.5, 9.15));
    }
    
    @Condition
    public boolean isOwnGoaleAngle(Ball ball, double angle) {
        return isAngleBetween(ball, angle, new SafeVector2D(-52.5, 9.15), new SafeVector2D(-52.5, -9.15));
    }
    
    @Condition
    public boolean isLeftCornerAngle(Ball ball, double angle) {
        return isAngleBetween(ball, angle, new SafeVector2D(-52.5, -9.15), FieldLocations.CORNER_OWN_LEFT);
    }
    
    @Condition
    public boolean isSidewardLeftAngle(Ball ball, double angle) {
        return isAngleBetween(ball, angle, FieldLocations.CORNER_OWN_LEFT, FieldLocations.CORNER_ENEMY_LEFT);
    }
    
    @Condition
    public boolean isSidewardAngle(Ball ball, double angle) {
        return isSidewardLeftAngle(ball, angle) || isSidewardRightAngle(ball, angle);
    }
    
    @Condition
    public boolean isCornerAngle(Ball ball, double angle) {
        return isLeftCornerAngle(ball, angle) || isRightCornerAngle(ball, angle);
    }
    
    /**
     * Uses the heading relative to the body facing, which must be strictly within ±90. Example:
     * body at 30 and heading 100 give 70, which passes; heading 150 gives 120, which fails.
     */
    @Condition
    public boolean canTackleToAngle(Player player, double angle) {
        return Math.abs(getDirectionFromAngle(player, angle)) < 90.0;
    }
    
    /**
     * Returns 0 at once when the tackle has no chance of success. Otherwise it builds the tackle
     * into a fresh container, so no command reaches a real one, and scores the simulated outcome.
     */
    @Condition
    public double getClearScoreTackle(int own_abstraction, WorldState world_state, double angle) {
        Player player = world_state.getPlayer(own_abstraction);
        Ball ball = world_state.getBall();
        
        if (player.getTackleSuccessProbability(ball.getPosition(), server_parameters_) == 0){
            return 0;
        }
        
        PlayerCommandContainer simulate_container = new PlayerCommandContainer();
        
        calculateClearBallTackle(player, ball, angle, simulate_container);
        
        return getClearScore(angle, own_abstraction, world_state, simulate_container.getMainCommand());
    }
    
    
    /**
     * Mirrors the tackle score, but it is gated on canKick and uses the kick command.
     */
    @Condition
    public double getClearScoreKick(int own_abstraction, WorldState world_state, double angle) {
        Player player = world_state.getPlayer(own_abstraction);
        Ball ball = world_state.getBall();
        
        if (!player.canKick(ball.getPosition(), server_parameters_)){
            return 0;
        }
        
        PlayerCommandContainer simulate_container = new PlayerCommandContainer();
        
        calculateClearBallKick(player, ball, angle, simulate_container);
        
        return getClearScore(angle, own_abstraction, world_state, simulate_container.getMainCommand());
    }
    
    
    /**
     * Asks for the ball to leave at the server's maximum ball speed along the field-absolute
     * heading. The resulting commands go into the given container.
     */
    @Execution
    public void calculateClearBallKick(Player player, Ball ball, double angle, PlayerCommandContainer container) {
        SafeVector2D desired_velocity = SafeVector2D.createFromPolarCoordinates(server_parameters_.getBallSpeedMax(), angle);
        execution_.accelerateBallToCertainVelocity(player, ball, desired_velocity, container);
    }

    @Execution
    public void calculateClearBallTackle(Player player, Ball ball, double angle, PlayerCommandContainer container) {
        // The tackle takes a body-relative direction, so the heading is converted before it is
        // passed on with false as the fourth argument.
        execution_.tackleToDirection(player, ball, getDirectionFromAngle(player, angle), false, container);
    }
    
    
    // Weighted mix of how long the enemies need to reach the ball and how far forward the ball is played.
    protected double getClearScore(double angle, int own_abstraction, WorldState world_state, Command main_command) {
        Player player = world_state.getPlayer(own_abstraction);
        Ball ball = world_state.getBall();
        // The copy takes the simulate and later actualize steps, so the world's ball stays where
        // it is.
        Ball simulate_ball = new Ball();
        
        ball.writeInto(simulate_ball);
        simulate_ball.simulate(main_command, player, server_parameters_);
        
        // The world cycle, not the simulated step, is what isTrustful receives.
        double enemies_can_reach_ball_score = enemiesCanReachBallScore(simulate_ball, world_state.getEnemyPlayers(), world_state.getCycle());

        // The forward term falls from full at heading 0 to nothing at ±180. With the enemy term at
        // 1.0 and heading 5, the total is 0.9 + 0.1 × 175/180 ≈ 0.997.
        double angle_forward_score = Calculation.normalize(180.0 - Math.abs(angle), 180.0);

        return (enemies_can_reach_ball_score * (0.9D) + angle_forward_score * (0.1D));
    }
    
    
    // Follows the ball while it stays on the field; returns 1.0 if no trustful enemy can intercept it.
    protected double enemiesCanReachBallScore(Ball simulate_ball, Player[] enemies, int cycle) {
        // At most 19 steps are taken, and the loop stops early once the ball leaves the inner
        // field. Each step advances the ball one cycle before the enemies are checked.
        for (int cycles = 1; cycles < 20 && FieldAreas.isWithinInnerField(simulate_ball.getPosition(), 0.0); cycles++) {
            simulate_ball.actualize(server_parameters_);
            
            for (Player enemy : enemies) {
                if (enemy.isTrustful(cycle)) {
                    int cycle_to_intercept = lowlevel_calc_.predictExactCyclesToPoint(enemy, simulate_ball.getPosition());
                    // An enemy counts if it arrives no later than one cycle after the ball. The
                    // first such enemy ends the search, and a faster intercept yields a lower
                    // score through normalize(cycles, 20).
                    if (cycle_to_intercept <= (cycles + 1)) {
                        System.out.println("Player " + enemy.getAbstraction() + " could intercept exactly within " + 
                                           cycle_to_intercept + " cycles at " + simulate_ball.getPosition());
                        return Calculation.normalize(cycle_to_intercept, 20.0);
                    }
                }
            }
        }
        
        return 1.0;
    }

    
    /**
     * Both bounds are strict, so a heading aimed exactly at a corner or post belongs to neither
     * neighbouring sector.
     */
    protected boolean isAngleBetween(Ball ball, double angle, SafeVector2D min_point, SafeVector2D max_point) {
        SafeVector2D position = ball.getPosition();
        double angle_min = position.angleToDestination(min_point); 
        double angle_max = position.angleToDestination(max_point);
        return angle > angle_min && angle < angle_max;
    }
    
    
    /**
     * Example: heading 90 with the body facing 30 gives 60.
     */
    protected double getDirectionFromAngle(Player player, double angle) {
        return Calculation.normalizeAngle(angle - player.getBodyFacingDirection());
    }
}
