package valravio.system.tactics.assignment;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

import valravio.system.tactics.role.IdentityPlayerRoleMapping;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.WorldState;

/**
 * The weighted enemy assignment solves its weight history with the Hungarian method: the pairs
 * with the lowest total weight win, not the single lowest pair.
 */
public class WeightedEnemyAssignmentTest
{
	/**
	 * Hands out, per cycle, the enemies set for each role.
	 */
	private static class ScriptedAssignment extends EnemyAssignment
	{
		private PlayerRole first_role_;
		private PlayerRole second_role_;
		private int first_enemy_;
		private int second_enemy_;

		void set(PlayerRole first_role, int first_enemy, PlayerRole second_role, int second_enemy)
		{
			first_role_ = first_role;
			first_enemy_ = first_enemy;
			second_role_ = second_role;
			second_enemy_ = second_enemy;
		}

		@Override
		public void calculateEnemyAssignment(WorldState world_state, Roles roles)
		{
			// Each cycle starts empty, so only the roles set for it get an enemy.
			clear();
			if (first_role_ != null)
			{
				assignEnemy(first_role_, first_enemy_);
			}
			// A null role is left out, which gives a cycle with one assignment only.
			if (second_role_ != null)
			{
				assignEnemy(second_role_, second_enemy_);
			}
		}
	}

	private Roles roles_;
	private PlayerRole first_;
	private PlayerRole second_;

	@Before
	public void setUp() throws Exception
	{
		roles_ = new Roles();
		roles_.addRole("LeftWingDefender");
		roles_.addRole("RightWingDefender");
		roles_.applyPlayerRoleMapping(new IdentityPlayerRoleMapping(roles_));
		first_ = roles_.getRole(1);
		second_ = roles_.getRole(2);
	}

	@Test
	public void lowestTotalWeightWinsOverTheLatestPick()
	{
		ScriptedAssignment parent = new ScriptedAssignment();
		WeightedEnemyAssignment weighted = new WeightedEnemyAssignment(parent);

		// 17 cycles of first -> enemy 2 and second -> enemy 1 bring both weights to 82 ...
		parent.set(first_, -2, second_, -1);
		for (int cycle = 0; cycle < 17; cycle++)
		{
			// The scripted parent ignores the world state, so null is enough.
			weighted.calculateEnemyAssignment(null, roles_);
		}
		// ... then 10 cycles of first -> enemy 1 alone: that weight falls to 89 while the two
		// older ones climb back to 92.
		parent.set(first_, -1, null, 0);
		for (int cycle = 0; cycle < 10; cycle++)
		{
			weighted.calculateEnemyAssignment(null, roles_);
		}

		// 92 + 92 beats 89 + 100, so the older pairing holds.
		Assert.assertEquals(-2, weighted.getAssignedEnemyAbstraction(first_));
		Assert.assertEquals(-1, weighted.getAssignedEnemyAbstraction(second_));
	}

	@Test
	public void roleWithoutHistoryGetsNoEnemy()
	{
		ScriptedAssignment parent = new ScriptedAssignment();
		WeightedEnemyAssignment weighted = new WeightedEnemyAssignment(parent);

		parent.set(first_, -3, null, 0);
		weighted.calculateEnemyAssignment(null, roles_);

		Assert.assertEquals(-3, weighted.getAssignedEnemyAbstraction(first_));
		// second_ was never assigned, so it has no history and no enemy.
		Assert.assertFalse(weighted.hasAssignedEnemy(second_));
	}
}
