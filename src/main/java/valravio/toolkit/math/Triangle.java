package valravio.toolkit.math;

/**
 * A polygon of three vertices. It answers point containment directly (the general polygon goes
 * through a Delaunay triangulation, which is made of triangles) and is its own convex hull.
 */
public class Triangle extends Polygon
{
	/**
	 * A triangle of the given vertices; the vertex objects are stored, not copied.
	 */
	public Triangle(SafeVector2D a, SafeVector2D b, SafeVector2D c)
	{
		super(a, b, c);
	}

	/**
	 * A triangle of the three vertices in the array.
	 */
	public Triangle(SafeVector2D[] vertices)
	{
		super(vertices);
	}

	/**
	 * Replaces the vertices.
	 */
	public void reconfigure(SafeVector2D a, SafeVector2D b, SafeVector2D c)
	{
		reconfigure(new SafeVector2D[] { a, b, c });
	}

	/**
	 * True when the triangle has three distinct vertices that are not collinear.
	 */
	public boolean isValid()
	{
		// The determinant is zero for collinear vertices. The exact test lets nearly collinear
		// triangles pass.
		return isTriangle() && Calculation.determinant(getVertex(0), getVertex(1), getVertex(2)) != 0.0;
	}

	/**
	 * Writes the center of the circle through the three vertices into the target. Only defined
	 * for a valid triangle.
	 */
	public void getCircumCenter(Vector2D target)
	{
		double ax = getVertex(0).getX();
		double ay = getVertex(0).getY();
		double bx = getVertex(1).getX();
		double by = getVertex(1).getY();
		double cx = getVertex(2).getX();
		double cy = getVertex(2).getY();

		// d is zero exactly for collinear vertices, and the division then gives infinite or NaN
		// coordinates. For (0,0), (2,0), (0,2): d = 8, and the centre is (8/8, 8/8) = (1,1).
		double d = 2.0 * (ax * (by - cy) + bx * (cy - ay) + cx * (ay - by));
		double a_square = ax * ax + ay * ay;
		double b_square = bx * bx + by * by;
		double c_square = cx * cx + cy * cy;

		target.setCoordinates((a_square * (by - cy) + b_square * (cy - ay) + c_square * (ay - by)) / d,
				(a_square * (cx - bx) + b_square * (ax - cx) + c_square * (bx - ax)) / d);
	}

	/**
	 * True when the point lies inside the triangle or on its boundary, for either vertex order.
	 */
	@Override
	public boolean isWithin(SafeVector2D point)
	{
		if (!isTriangle()) return false;

		double d0 = Calculation.determinant(getVertex(0), getVertex(1), point);
		double d1 = Calculation.determinant(getVertex(1), getVertex(2), point);
		double d2 = Calculation.determinant(getVertex(2), getVertex(0), point);

		// Inside means on the same side of all three edges; zero is on an edge.
		boolean has_negative = d0 < 0.0 || d1 < 0.0 || d2 < 0.0;
		boolean has_positive = d0 > 0.0 || d1 > 0.0 || d2 > 0.0;

		// Only mixed signs reject the point, so clockwise and counter-clockwise vertex orders both
		// work, and a zero on an edge does not decide.
		return !(has_negative && has_positive);
	}

	/**
	 * The hull of three points is the triangle itself.
	 */
	@Override
	public Polygon getConvexHull()
	{
		return new Polygon(toArray());
	}
}
