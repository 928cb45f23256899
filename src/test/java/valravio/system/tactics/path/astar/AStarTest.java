package valravio.system.tactics.path.astar;

import java.util.ArrayList;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Test;

import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Circle;
import valravio.toolkit.math.Region;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * Paths planned by AStar on its 0.5 m tile grid around blocked regions.
 */
public class AStarTest
{
	private static Player playerAt(double x, double y)
	{
		return new Player(new SafeVector2D(x, y), SafeVector2D.ZERO);
	}

	@Test
	public void pathGoesAroundTheBlockedRegion()
	{
		AStar astar = new AStar();
		Collection<Region> blocked = new ArrayList<Region>();
		Circle obstacle = new Circle(new SafeVector2D(0.0, 0.0), 2.0);
		blocked.add(obstacle);
		Player player = playerAt(-5.0, 0.0);
		SafeVector2D to = new SafeVector2D(5.0, 0.0);

		Path path = astar.getPath(player, to, blocked, null);

		Assert.assertNotNull(path);
		// from the player's tile to the target's tile, never through the circle
		Assert.assertTrue(astar.getPosition(path.getStep(0)).distance(player.getPosition()) < 0.5);
		Assert.assertTrue(astar.getPosition(path.getStep(path.getLength() - 1)).distance(to) < 0.5);
		for (int i = 0; i < path.getLength(); i++)
		{
			Assert.assertFalse("step " + i, obstacle.isWithin(astar.getPosition(path.getStep(i))));
		}

		// The next position is the fourth tile from the player's (three steps of 0.5 m or their
		// diagonals), not one near the target.
		Vector2D next = new Vector2D();
		Assert.assertTrue(astar.getNextPositionOnPath(player, to, blocked, null, next));
		double distance = next.distance(player.getPosition());
		Assert.assertTrue("distance " + distance, distance > 1.0 && distance < 2.5);
	}

	@Test
	public void blockedTargetHasNoPath()
	{
		AStar astar = new AStar();
		Collection<Region> blocked = new ArrayList<Region>();
		blocked.add(new Circle(new SafeVector2D(5.0, 0.0), 2.0));

		Assert.assertNull(astar.getPath(playerAt(-5.0, 0.0), new SafeVector2D(5.0, 0.0), blocked,
				null));
	}

	@Test
	public void targetBeyondTheSearchDistanceHasNoPath()
	{
		AStar astar = new AStar();

		// 60 m are 120 tiles, more than the 100 steps searched
		Vector2D next = new Vector2D();
		Assert.assertFalse(astar.getNextPositionOnPath(playerAt(-30.0, 0.0),
				new SafeVector2D(30.0, 0.0), new ArrayList<Region>(), null, next));
	}

	@Test
	public void distinctNodesCompareInOppositeOrders()
	{
		AStarNode a = new AStarNode(null, new SafeVector2D(1.0, 2.0));
		AStarNode b = new AStarNode(null, new SafeVector2D(3.0, 0.0));

		Assert.assertEquals(-Integer.signum(b.compareTo(a)), Integer.signum(a.compareTo(b)));
		Assert.assertEquals(0, a.compareTo(new AStarNode(b, new SafeVector2D(1.0, 2.0))));
	}
}
