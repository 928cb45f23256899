/*
 * JUnit checks of role naming and traits, and of abstraction numbering for roles loaded from a
 * game system file.
 */
package valravio.system.tactics.role;

import valravio.system.ValraVioInitialisationException;
import valravio.system.tactics.GameSystem;

import org.junit.Assert;
import org.junit.Test;

public class RoleTest {
	
	@Test
	public void testRole() {
		PlayerRole role = new LeftWingDefenderRole();		
		Assert.assertEquals("LeftWingDefenderRole", role.getRoleName());
		Assert.assertTrue(role.isWingDefender());
		Assert.assertTrue(role.isDefender());
		Assert.assertTrue(role.isPlayer());
		Assert.assertFalse(role.isGoalie());
	}

	@Test
	public void validAbstractionsWithIdentityMapping() throws ValraVioInitialisationException {
		// The data file path is relative, so the test depends on the working directory it runs
		// from.
		GameSystem game_system = new GameSystem("data/game-systems/graz09.xml");
		Roles roles = game_system.getRoles();
		// The loop stops at 10, so abstraction 11 is not checked; each role must report the number
		// it was fetched by, and number 4 must be a LeftWingDefenderRole.
		for (int unum = 1 ; unum < 11 ; unum ++) {
			PlayerRole role = roles.getRole(unum);
			Assert.assertTrue(role.isPlayer());
			Assert.assertEquals(unum, role.getAbstraction());
			if (role.getAbstraction() == 4) Assert.assertTrue(role instanceof LeftWingDefenderRole);
		}
	}

}
