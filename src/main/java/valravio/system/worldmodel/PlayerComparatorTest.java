/*
 * Checks that PlayerComparator sorts players by distance from a reference point, and that moving
 * the point with setPosition reverses the result.
 */
package valravio.system.worldmodel;

import java.util.ArrayList;
import java.util.Collections;

import junit.framework.TestCase;

import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class PlayerComparatorTest extends TestCase {

	public void testCompare() {

		final int ITEM_COUNT = 3;

		Player[] player_array = new Player[ITEM_COUNT];

		player_array[0] = new Player();
		player_array[1] = new Player();
		player_array[2] = new Player();

		player_array[0].setPosition(new Vector2D(5, 5));
		player_array[1].setPosition(new Vector2D(10, 10));
		player_array[2].setPosition(new Vector2D(15, 15));

		ArrayList<Player> players = new ArrayList<Player>();

		// Added out of order so that the sort has to rearrange them.
		players.add(player_array[1]);
		players.add(player_array[2]);
		players.add(player_array[0]);

		PlayerComparator comparator = new PlayerComparator(PlayerComparator.CRITERIA.DISTANCE,
				new Vector2D(0, 0));

		// From the origin the distances are about 7.07, 14.14 and 21.21, so the ascending result
		// should match player_array index by index.
		Collections.sort(players, comparator);

		for (int i = 0; i < ITEM_COUNT; i++) {
			assertEquals("case " + i, players.get(i).getPosition().getX(),
					player_array[i].getPosition().getX());
			assertEquals("case " + i, players.get(i).getPosition().getY(),
					player_array[i].getPosition().getY());
			System.out.println("bal " + player_array[i].getPosition());
		}

		// Shuffling first means the second check depends on the new reference point, not on the
		// earlier order.
		Collections.shuffle(players);

		comparator.setPosition(new SafeVector2D(20, 20));

		// From (20, 20) the distances become about 21.21, 14.14 and 7.07, so position i should
		// hold player_array[ITEM_COUNT - 1 - i].
		Collections.sort(players, comparator);

		for (int i = 0; i < ITEM_COUNT; i++) {
			assertEquals("case " + i + " x ",
					player_array[ITEM_COUNT - 1 - i].getPosition().getX(),
					players.get(i).getPosition().getX());
			assertEquals("case " + i + " y ",
					player_array[ITEM_COUNT - 1 - i].getPosition().getY(),
					players.get(i).getPosition().getY());
		}

	}

}
