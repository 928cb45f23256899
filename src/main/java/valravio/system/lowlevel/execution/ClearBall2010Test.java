/*
 * Checks ClearBall2010 on a hand-built world: it counts the headings and checks that kick scores
 * for sideward headings stay within 0 and 1, with the best one at 5 degrees.
 */
package valravio.system.lowlevel.execution;

import java.util.List;

import valravio.system.ValraVioInitialisationException;
import valravio.system.SingleInstanceStorage;
import valravio.system.TestSingleInstanceStorage;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ClearBall2010Test {
    private ClearBall2010 clear_ball_;
    
    @Before
    public void initialize() throws ValraVioInitialisationException {
        SingleInstanceStorage sis = new TestSingleInstanceStorage();
        clear_ball_ = sis.getClearBall();
    }
    
    @Test
    public void getAngles() {
        // 360 degrees in steps of 5 gives 72 headings.
        Assert.assertEquals(72, clear_ball_.getAngles().size());
    }

    @Test
    public void forwardAngles() {
        List<Double> angles = clear_ball_.getAngles();
        
        WorldState world_state = new WorldState();
        Player player = world_state.getPlayer(1);
        // Player 1 stands right beside a ball at y ≈ 31.8, and one enemy is placed well away
        // toward the middle.
        player.setPosition(new SafeVector2D(-3.17, 31.55));
        player.setBodyFacingDirection(-0.4);
        
        Player enemy = world_state.getPlayer(-1);
        enemy.setPosition(new SafeVector2D(7.59, 14.99));
        
        Ball ball = world_state.getBall();
        ball.setPosition(new SafeVector2D(-2.87, 31.79));
        
        // The best is replaced only on a strictly higher score, so among ties the earliest heading
        // wins.
        double best_score_angle = 0.0;
        double best_score = 0.0;
        
        for (double angle : angles) {
            if (clear_ball_.isSidewardAngle(ball, angle)) {
                double direction = clear_ball_.getDirectionFromAngle(player, angle);
                boolean can_tackle = clear_ball_.canTackleToAngle(player, angle);
                double score = clear_ball_.getClearScoreKick(1, world_state, angle);
                
                System.out.println(String.format("%f -> %.2f, tackle %b, score %.2f", angle, direction, can_tackle, score));
                
                if (score > best_score) {
                    best_score = score;
                    best_score_angle = angle;
                }
                
                Assert.assertTrue(score <= 1.0);
                Assert.assertTrue(score >= 0.0);
            }
        }
        
        System.out.println(String.format("Best score angle is %.2f", best_score_angle));
        // 0.997 is what heading 5 reaches when no enemy intercepts: 0.9 from the enemy term plus a
        // tenth of 175/180.
        Assert.assertEquals(0.997, best_score, 0.01);
        Assert.assertEquals(5.0, best_score_angle, 0.0);
    }
    
}
