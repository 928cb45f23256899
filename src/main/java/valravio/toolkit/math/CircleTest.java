/*
 * Checks tangents from an outside point: for the unit circle at the origin and point (2, 1), at
 * distance sqrt(5), writeTangentsFromPointOusideCircle must return true, and each written line
 * must meet the circle at exactly one point.
 */
package valravio.toolkit.math;

import junit.framework.TestCase;

public class CircleTest extends TestCase {

    @Override
    protected void setUp() throws Exception {
        super.setUp();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public void testWriteTangentsFromPointOusideCircle() {
        Circle circle = new Circle(Vector2D.ZERO, 1.);


        Vector2D point = new Vector2D(2.0, 1.0);

        Line tangent_one = new Line();
        Line tangent_two = new Line();

        assertTrue(circle.writeTangentsFromPointOusideCircle(point, tangent_one, tangent_two));


        assertEquals(1, circle.intersectLine(tangent_one).getIntersectionPointsCount());
        assertEquals(1, circle.intersectLine(tangent_two).getIntersectionPointsCount());


        System.out.println(tangent_one);
        System.out.println(tangent_two);
    }


}
