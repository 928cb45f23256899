package valravio.system.lowlevel;

import java.util.ArrayList;
import java.util.Random;

import valravio.SimpleKickOffTestCase;
import valravio.system.ExecutionDebugToolkit;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/** Testcases for LowlevelCalc. */
public class LowlevelCalcTest extends SimpleKickOffTestCase {

    private LowlevelCalc calc_ = getSingleInstanceStorage().getLowlevelCalc();

    public LowlevelCalcTest(String name) {
        super(name);
    }

    public void testGetWidestAngle() {
        final int TEST_COUNT = 100000;
        final double EPSILON = 0.00001;
        // factor to scale random values to angles between 0 and ANGLE_FACTOR
        final double ANGLE_FACTOR = 360.0 / 10.0 / 1.1;

        // A fixed seed makes each run reproducible, but start and end come from a separate random
        // source.
        Random rand = new Random(123456);

        Vector2D pos = new Vector2D(-27,5);

        ArrayList<Player> enemies = new ArrayList<Player> (11);

        Vector2D first_point = new Vector2D(0,0);
        Vector2D second_point = new Vector2D(0,0);

        CircularSector sector = new CircularSector(new SafeVector2D(0, 0), .0, 5, 25);
        double max_dist = 25.0;

        Vector2D enemy_pos = new Vector2D(0, 0);
        Vector2D relative_point = new Vector2D(0, 0);

        // outer run to test multiple angle setups
        for(int run=0; run<TEST_COUNT; run++) {
            double start = ExecutionDebugToolkit.randomPositiveDouble(360, 180);
            double end = ExecutionDebugToolkit.randomPositiveDouble(180, 0);

            // sum of all enemy angles added so far
            double angle_sum = 0;
            double last_angle_sum = 0;
            double max_angle = 0;

            // how many players to generate
            int enemy_count = rand.nextInt(12);
            double angle;

            enemies.clear();
            boolean checked_end = false;


            // generate all enemy positions
            for(int i=0; i<enemy_count; i++) {

                // generate an angle between 0 and ANGLE_FACTOR
                angle = rand.nextDouble();
                angle *= ANGLE_FACTOR;

                // if angle sum exceeds 180 skip this enemy
                if(angle_sum + angle > 180)
                    continue;
                angle_sum += angle;



                // compute the expected widest angle
                if(i == 0 && angle_sum < end) {
                    // The first gap is blurred: with nothing outside on the left, it counts as
                    // twice the angle minus the epsilon, matching the blur logic.
                    max_angle = angle*2 - LowlevelCalc.ANGLE_BETWEEN_EPSILON;
                } else if(angle_sum < end) {
                    if(angle > max_angle) {
                        max_angle = angle;
                    }
                }
                // Only the first opponent beyond the end border is considered. It bounds the last
                // gap either by its own gap or by the doubled border gap minus the epsilon.
                if(angle_sum > end && !checked_end) {
                    checked_end = true;
                    if(angle > max_angle) {
                        if(i == 0)
                            max_angle = end;
                        else {
                            // last angle sum was a definitive angle
                            double help = ((end - last_angle_sum)*2);
                            double help_minus_epsilon = help - LowlevelCalc.ANGLE_BETWEEN_EPSILON;
                            if(help < angle && help_minus_epsilon > max_angle)
                                max_angle = help_minus_epsilon;
                            else if(help >= angle && angle > max_angle)
                                max_angle = angle;
                        }
                    }
                }

                // create polar coordinate for relative position
                createAbsTarget(rand, max_dist - 1.0, angle_sum, start, pos, relative_point, enemy_pos);

                // create player with position information
                Player enemy = new Player(enemy_pos, new SafeVector2D(0,0));

                // now feed getDirectionOfWidestAngle with information here.
                enemies.add(enemy);
                last_angle_sum = angle_sum;
            }

            if(max_angle == 0) {
                max_angle = end;
            }

            // When no opponent lies beyond the end border, the last gap toward the border is
            // doubled minus the epsilon, as in the blurred right edge.
            if(!checked_end) {
                // if angle_sum was equal to 0 we have a special case
                if(angle_sum == 0) {
                    max_angle = end;
                }else {
                    double help = ((end - last_angle_sum)*2 - LowlevelCalc.ANGLE_BETWEEN_EPSILON);
                    if(help > max_angle) {
                        max_angle = help;
                    }
                }
            }

            // Matches the 0.00001 minimum sector width applied by the calculation.
            max_angle = Math.max(EPSILON, max_angle);

            // create first and second point with polar coordinates for absolute positions
            createAbsTarget(rand, max_dist, 0.0, start, pos, relative_point, first_point);
            createAbsTarget(rand, max_dist, end, start, pos, relative_point, second_point);

            // the order of the border points must not matter
            if(rand.nextBoolean()) {
                calc_.getDirectionOfWidestAngle(pos, enemies, first_point, second_point, max_dist, sector);
            } else {
                calc_.getDirectionOfWidestAngle(pos, enemies, second_point, first_point, max_dist, sector);
            }
            assertEquals(("run "+run), max_angle, sector.getAngle(), EPSILON);
        }
    }

    /** creates a polar coordinate (r,a) with random length r between 0 and max_dist and angle angle and adds them to start_pos. */
    private void createAbsTarget(Random rand, double max_dist, double angle, double start_angle, SafeVector2D start_pos, Vector2D relative_point, Vector2D target) {
        double distance = rand.nextDouble();
        distance *= max_dist;
        angle = Calculation.normalizeAngle( start_angle + angle );
        relative_point.setPolarCoordinates(distance, angle);
        start_pos.writeInto(target);
        target.add(relative_point);
    }
}
