/*
 * Unit tests that pin down the numeric behaviour of the static helpers in Calculation and of
 * Vector2D.angleToDestination. Each uses fixed inputs with hand-worked expected values, and some
 * add seeded random sweeps. Angles are in degrees throughout. The tests fix the interval each
 * normalizer maps into, how the unsigned sweep of angleBetween differs from the signed turns of
 * minAngleBetween and relativeAngleTo, and how modulo treats negative operands. Assertions on
 * boxed Double values compare exactly, with no tolerance, so those results must match bit for bit.
 */
package valravio.toolkit.math;

import java.util.Random;

import junit.framework.Assert;

import org.junit.Test;

public class CalculationTest {

    @Test
    public void testGauss() {

        double dist = 0.;
        double sigma = 1.0;

        // 0.39894 is the peak of the standard normal density, 1/sqrt(2*pi), so gauss(0, 1) is
        // checked against it to three decimals.
        double expectedReturn = 0.39894;
        double actualReturn;

        actualReturn = Calculation.gauss(dist, sigma);

        Assert.assertEquals("return value", expectedReturn, actualReturn, 0.001);

        // The density must be symmetric: one sigma to the left and one to the right give the same
        // value.
        double left = Calculation.gauss(-1., 1.);
        double right = Calculation.gauss(1., 1.);
        Assert.assertEquals("not equal", left, right, 1e-5);

        // The three-argument overload with a trailing 0 must agree with the two-argument form.
        Assert.assertEquals("gauss failed", Calculation.gauss(0., 1., 0.), Calculation.gauss(0., 1.), 1e-5);

    }

    @Test
    public void testNormalizeAngle360() {

        double angle = 0.0;
        double normalized_angle = 0.0;
        // The tolerance can be this tight because each expected value differs from its input by
        // exactly 0 or 360.
        double delta = 1e-11;

        //-- no turning --//
        Assert.assertEquals(normalized_angle, Calculation.normalizeAngleTo360(angle), delta);

        //-- keep angles 0 <= angle <= 360 --//
        angle = 360.1;
        // A value just past a full turn wraps back: 360.1 maps to 0.1.
        normalized_angle = 0.1;

        Assert.assertEquals(normalized_angle, Calculation.normalizeAngleTo360(angle), delta);


        final int NUM_RUNS = 70;

        // Runs i = 1..69 step the input from 361.1 up to 429.1 and expect i + 0.1, so run 69
        // expects 69.1.
        for (int i = 1; i < NUM_RUNS; i++) {
            angle += 1.0;
            normalized_angle = i + 0.1;
            Assert.assertEquals("run " + i, normalized_angle, Calculation.normalizeAngleTo360(angle), delta);
        }

        //-- negative angles are mapped into 0 <= angle <= 360 --//
        angle = -180.0;
        // Negative input is lifted by a full turn: -180 maps to 180 and -181.33 to 178.67, so
        // results stay non-negative.
        normalized_angle = 180.0;

        Assert.assertEquals("neg 180", normalized_angle, Calculation.normalizeAngleTo360(angle), delta);

        angle = -181.33;
        normalized_angle = 178.67;
        Assert.assertEquals("neg 180", normalized_angle, Calculation.normalizeAngleTo360(angle), delta);
    }

    @Test
    public void testNormalizeAngle180() {

        double angle = 0.0;
        double normalized_angle = 0.0;
        double delta = 1e-11;

        //-- no turning --//
        Assert.assertEquals(normalized_angle, Calculation.normalizeAngle(angle), delta);

        //-- keep angles -180 <= angle <= 180 --//
        angle = 360.1;
        // The signed normalizer wraps the same way while the result stays within 180: 360.1 gives
        // 0.1, and the loop below expects 1.1 up to 69.1.
        normalized_angle = 0.1;

        Assert.assertEquals(normalized_angle, Calculation.normalizeAngle(angle), delta);


        final int NUM_RUNS = 70;

        for (int i = 1; i < NUM_RUNS; i++) {
            angle += 1.0;
            normalized_angle = i + 0.1;
            Assert.assertEquals("run " + i, normalized_angle, Calculation.normalizeAngle(angle), delta);
        }

        //-- keep negative angles -180 <= angle <= 180 --//
        angle = -180.0;
        // The boundary is reported as +180, not -180, and -361 maps to -1.
        normalized_angle = 180.;

        Assert.assertEquals("neg 180", normalized_angle, Calculation.normalizeAngle(angle), delta);

        angle = -361.0;
        normalized_angle = -1.;
        Assert.assertEquals("neg 181", normalized_angle, Calculation.normalizeAngle(angle), delta);
    }

    @Test
    public void testLawOfPyt() {

        double a = 0.0;
        double b = 0.0;

        double c = 0.0;

        //-- all zero --//
        Assert.assertEquals("all zero", Double.valueOf(c), Double.valueOf(Calculation.lawOfPythagoras(a, b)));

        //-- small ones --//
        a = 3.0;
        // This is an exact comparison, so 3-4-5, whose hypotenuse is a whole number, leaves no
        // room for rounding.
        b = 4.0;
        c = 5.;

        Assert.assertEquals("3-4-5", Double.valueOf(c), Double.valueOf(Calculation.lawOfPythagoras(a, b)));

        //-- negative ones --//
        a = -22.0;
        // Signs vanish when squared, so the expected value is sqrt(22^2 + 4^2) = sqrt(500).
        b = -4.0;
        c = 22.36067977499789795;

        Assert.assertEquals(Double.valueOf(c), Double.valueOf(Calculation.lawOfPythagoras(a, b)));
    }

    @Test
    public void testAngleToDestination() {
        Vector2D vec = new Vector2D(-42., -22.);
        Vector2D dest = new Vector2D(-16., -23.);

        // The offset from vec to dest is (26, -1), and atan2(-1, 26) in degrees is about -2.2026,
        // so the angle is measured from the positive x axis and is negative below it.
        double angle = -2.2025981617658017;

        Assert.assertEquals(angle, vec.angleToDestination(dest), 1.0e-6);
    }


    @Test
    public void testAngleBetween() {


        final int TEST_COUNT = 1000;

        final double EPSILON = 1e-5;

        // The fixed seed makes the random sweep reproducible.
        Random rand = new Random(123456);

        long sum_long = 0;
        long sum_short = 0;

        for (int i = 0; i < TEST_COUNT; i++) {
            // left falls in (-180, 180) and angle in [0, 360). right = left + angle may pass 180,
            // yet angleBetween must still return angle, the sweep from left up to right.
            double left = rand.nextDouble();
            left *= 180.;

            if (rand.nextBoolean()) left *= -1.0;

            double angle = rand.nextDouble();
            angle *= 360;

            double right = left + angle;

            // The timings only feed the printed averages and are never asserted.
            long start = System.nanoTime();
            double actual_result = Calculation.angleBetween(left, right);
            long end = System.nanoTime();
            sum_long += (end - start);


            Assert.assertEquals("run " + i, angle, actual_result, 1e-5);


            start = System.nanoTime();
            double actual_result_short = Calculation.angleBetween(left, right);
            end = System.nanoTime();
            sum_short += (end - start);

            // With boxed values, a second call with the same inputs must return the identical
            // double.
            Assert.assertEquals("run (ref.impl) " + i, Double.valueOf(actual_result), Double.valueOf(actual_result_short));
        }

        // The averages use integer division of nanosecond sums and are informational only.
        System.out.println("Avg long : " + (sum_long / TEST_COUNT));
        System.out.println("Avg short: " + (sum_short / TEST_COUNT));
        System.out.println("Diff     : " + ((sum_long - sum_short) / TEST_COUNT));

        // The sweep runs toward increasing angles. So -180 to 180 is a full 360 while 180 to -180
        // is 0, and -181 (same as 179) to 180 is 1.
        Assert.assertEquals(Double.valueOf(360), Double.valueOf(Calculation.angleBetween(-180, 180)));
        Assert.assertEquals(Double.valueOf(358), Double.valueOf(Calculation.angleBetween(-179, 179)));
        Assert.assertEquals(Double.valueOf(1), Double.valueOf(Calculation.angleBetween(-181, 180)));

        Assert.assertEquals(Double.valueOf(0), Double.valueOf(Calculation.angleBetween(180, -180)));
        Assert.assertEquals(Double.valueOf(2), Double.valueOf(Calculation.angleBetween(179, -179)));
        // Going up from -10 reaches -170 (as 190) after 200 degrees, and going up from 170 reaches
        // 10 (as 370) after 200 as well.
        Assert.assertEquals(Double.valueOf(200), Double.valueOf(Calculation.angleBetween(-10, -170)));
        Assert.assertEquals(Double.valueOf(180), Double.valueOf(Calculation.angleBetween(-10, 170)));
        Assert.assertEquals(Double.valueOf(200), Double.valueOf(Calculation.angleBetween(170, 10)));
        Assert.assertEquals(Double.valueOf(0), Double.valueOf(Calculation.angleBetween(0, 0)));

        //-- repeated calls give the same result --//
        Assert.assertEquals(Double.valueOf(Calculation.angleBetween(-180, 180)), Double.valueOf(Calculation.angleBetween(-180, 180)));
        Assert.assertEquals(Double.valueOf(Calculation.angleBetween(-179, 179)), Double.valueOf(Calculation.angleBetween(-179, 179)));
        Assert.assertEquals(Double.valueOf(Calculation.angleBetween(-181, 180)), Double.valueOf(Calculation.angleBetween(-181, 180)));

        Assert.assertEquals(Double.valueOf(Calculation.angleBetween(180, -180)), Double.valueOf(Calculation.angleBetween(180, -180)));
        Assert.assertEquals(Double.valueOf(Calculation.angleBetween(179, -179)), Double.valueOf(Calculation.angleBetween(179, -179)));
        Assert.assertEquals(Double.valueOf(Calculation.angleBetween(-10, -170)), Double.valueOf(Calculation.angleBetween(-10, -170)));
        Assert.assertEquals(Double.valueOf(Calculation.angleBetween(-10, 170)), Double.valueOf(Calculation.angleBetween(-10, 170)));
        Assert.assertEquals(Double.valueOf(Calculation.angleBetween(170, 10)), Double.valueOf(Calculation.angleBetween(170, 10)));
        Assert.assertEquals(Double.valueOf(Calculation.angleBetween(0, 0)), Double.valueOf(Calculation.angleBetween(0, 0)));

    }

    @Test
    public void testMinAngleBetween() {

        // The result is the signed shortest turn: 179 to -179 is +2 across the seam at 180, and
        // the reverse is -2.
        Assert.assertEquals(Double.valueOf(2), Double.valueOf(Calculation.minAngleBetween(179, -179)));
        Assert.assertEquals(Double.valueOf(-2), Double.valueOf(Calculation.minAngleBetween(-179, 179)));
        Assert.assertEquals(Double.valueOf(10), Double.valueOf(Calculation.minAngleBetween(140, 150)));
        Assert.assertEquals(Double.valueOf(-10), Double.valueOf(Calculation.minAngleBetween(150, 140)));

        //-- generate circle (edges) --//

        final int TEST_COUNT = 1000;

        Random rand = new Random(123456);

        for (int run = 0; run < TEST_COUNT; run++) {

            double left = rand.nextDouble() * 180.0;
            if (rand.nextBoolean()) {
                left *= -1.0;
            }

            // The offset magnitude stays just below 180, so the shortest turn is unique and must
            // equal the signed offset drawn; right is normalized into the signed range first.
            double angle = rand.nextDouble() * 179.9999;

            if (rand.nextBoolean()) {
                angle *= -1.0;
            }

            double right = Calculation.normalizeAngle(left + angle);

            String text = "run " + run + " left " + left + " angle " + angle + " right " + right;

            Assert.assertEquals(text, angle, Calculation.minAngleBetween(left, right), 1.0e-6);

        }
    }

    @Test
    public void testNormalize() {
        // The checks treat normalize(a, b) as a / b: 1/2, 1/4, 1/1 and 1/0.1 = 10.
        double actual = Calculation.normalize(1., 2.);
        Assert.assertEquals(0.5, actual, 1e-4);

        actual = Calculation.normalize(1., 4.);
        Assert.assertEquals(0.25, actual, 1e-4);

        actual = Calculation.normalize(1., 1.);
        Assert.assertEquals(1., actual, 1e-4);

        actual = Calculation.normalize(1., 0.1);
        Assert.assertEquals(10., actual, 1e-4);
    }

    @Test(expected = IllegalArgumentException.class)
    public void testIllegalNormalize() {
        Calculation.normalize(1., 1., 1., 2., 7.);
    }

    @Test
    public void testRelativeAngleTo() {

        // Results are the signed difference second minus first, wrapped. 180 and -180 are one
        // direction (0), a half turn comes out as +180, and 180 to -181 (same as 179) is -1.
        Assert.assertEquals(0., Calculation.relativeAngleTo(180., -180.), 1e-3);
        Assert.assertEquals(0., Calculation.relativeAngleTo(0., 360.), 1e-3);

        Assert.assertEquals(180., Calculation.relativeAngleTo(180., 0.), 1e-3);

        Assert.assertEquals(180., Calculation.relativeAngleTo(360., -180.), 1e-3);

        Assert.assertEquals(-45., Calculation.relativeAngleTo(90., 45.), 1e-3);
        Assert.assertEquals(45., Calculation.relativeAngleTo(-90., -45.), 1e-3);

        Assert.assertEquals(-1.0, Calculation.relativeAngleTo(180., -181.), 1e-3);

        Assert.assertEquals(37.56, Calculation.relativeAngleTo(0., 37.56), 1e-3);

    }

    @Test
    public void testModulo() {

        // Results stay in 0..3 for negative values, unlike Java's %: -1 gives 3 (where -1 % 4 is
        // -1), -5 gives 3 and -6 gives 2.
        Assert.assertEquals(3, Calculation.modulo(3, 4));
        Assert.assertEquals(0, Calculation.modulo(4, 4));
        Assert.assertEquals(1, Calculation.modulo(5, 4));
        Assert.assertEquals(3, Calculation.modulo(-1, 4));
        Assert.assertEquals(3, Calculation.modulo(-5, 4));
        Assert.assertEquals(2, Calculation.modulo(-6, 4));

    }
}
