package valravio.system.voronoi;

import java.util.ArrayList;

import org.junit.Assert;
import org.junit.Test;

import valravio.toolkit.math.Polygon;
import valravio.toolkit.math.SafeVector2D;

/**
 * The Voronoi diagram of a few points, built through the 3D hull.
 */
public class VoronoiTest
{
	@Test
	public void regionsHoldTheirPointsAndEdgesMeetAtTheCircumcenter()
	{
		ArrayList<SafeVector2D> points = new ArrayList<SafeVector2D>();
		points.add(new SafeVector2D(-10.0, 0.0));
		points.add(new SafeVector2D(10.0, 0.0));
		points.add(new SafeVector2D(0.0, 12.0));

		Voronoi voronoi = new Voronoi(points);

		// Each region lies around its own point only.
		Polygon[] regions = voronoi.getRegions();
		// One region per point, in the order of the points, so region i holds point i and no
		// other.
		Assert.assertEquals(3, regions.length);
		for (int i = 0; i < regions.length; i++)
		{
			for (int j = 0; j < points.size(); j++)
			{
				Assert.assertEquals("region " + i + ", point " + j, i == j,
						regions[i].isWithin(points.get(j)));
			}
		}

		// The three inner edges start at the circumcenter (0, 44/24), equally far from all three
		// points.
		int edges_at_center = 0;
		// By symmetry x is 0; 10² + y² = (12 − y)² gives 24y = 44, so y is 44/24, about 1.83.
		for (float[] edge : voronoi.getEdges())
		{
			// Each edge is x1, y1, x2, y2, so 0 and 2 pick its two ends; the tolerance is 1e-4
			// because edges are floats.
			for (int end = 0; end < 4; end += 2)
			{
				if (Math.abs(edge[end]) < 1e-4 && Math.abs(edge[end + 1] - 44.0 / 24.0) < 1e-4)
				{
					edges_at_center++;
				}
			}
		}
		Assert.assertEquals(3, edges_at_center);
	}

	@Test
	public void noPointsGiveAnEmptyDiagram()
	{
		Voronoi voronoi = new Voronoi(new ArrayList<SafeVector2D>());

		// No points give empty arrays, not null.
		Assert.assertEquals(0, voronoi.getRegions().length);
		Assert.assertEquals(0, voronoi.getEdges().length);
	}
}
