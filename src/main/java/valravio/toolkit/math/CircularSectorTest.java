/*
 * Exercises CircularSector.containsAngle for sectors whose edges lie at or across the seam at 180
 * degrees, reconfiguring one sector in place between cases.
 */
package valravio.toolkit.math;

import junit.framework.TestCase;

public class CircularSectorTest extends TestCase {

    @Override
    protected void setUp() throws Exception {
        super.setUp();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public void testContainsAngle() {
        // Mid direction 0 with angle 180 gives edges at -90 and 90, so 178 and -91 fall outside.
        CircularSector sector = new CircularSector(SafeVector2D.ZERO, 0.,1.0, 180.);

        assertTrue(sector.containsAngle(0.));

        assertTrue(sector.containsAngle(89.));

        assertTrue(sector.containsAngle(-45.));

        assertFalse(sector.containsAngle(178.));
        assertFalse(sector.containsAngle(-91.));

        //-- the problematic one --//

        sector.reconfigure(new Vector2D(-38.44, -5.17), 97.971, 40.0, 240.);

        // The right edge is normalizeAngle(97.971 + 120) = -142.029.
        assertEquals(-142.029, sector.getCWEdge(), 0.001);

        assertTrue(sector.containsAngle(97.971));
        assertTrue(sector.containsAngle(159.971));

        //-- converted Tug specific --//

        sector.reconfigure(new Vector2D(-38.44, -5.17), 180, 40.0, 7.);
        // Mid 180 with angle 7 spans 176.5 to 183.5, so -179 (seen as 181) is inside.
        assertTrue(sector.containsAngle(-179.));
        assertTrue(sector.containsAngle(179.));
        assertFalse(sector.containsAngle(-91.));

        //-- wrong reconfigure --//

        sector.reconfigure(new Vector2D(-38.44, -5.17), 90., 40.0, 180.);

        assertFalse(sector.containsAngle(-179.));
        assertTrue(sector.containsAngle(179.));
        assertTrue(sector.containsAngle(91.));
        assertFalse(sector.containsAngle(-91.));

        // Mid 90 with angle 180: -0.1 lies 90.1 from the mid direction, so it falls outside.
        assertFalse(sector.containsAngle(-0.1));

        sector.reconfigure(Vector2D.ZERO, -180., 1.0, 90.);
        // -145, seen as 215, lies 35 from 180, within half of 90, while 99 lies 81 away.
        assertFalse(sector.containsAngle(99.));
        assertTrue(sector.containsAngle(-180.));
        assertTrue(sector.containsAngle(-145.));

    }

}
