/*
 * JUnit tests for condition methods, run against the kick-off setup from SimpleKickOffTestCase.
 * They use the Conditions instance and world state held in its single instance storage. One test
 * checks nearOut on points close to and far from the field limits. The other places players 10 and
 * -5 at chosen positions and checks the enemy proximity conditions for player 10.
 */
package valravio.system.lowlevel.conditions;

import valravio.SimpleKickOffTestCase;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

import org.junit.Test;

public class ConditionsTest extends SimpleKickOffTestCase {

    private Conditions getConditions() { return getSingleInstanceStorage().getConditions(); }

    private WorldState getWorldState() { return getSingleInstanceStorage().getWorldModel().getWorldState(); }

    /**
     * takes a position, checks if it's near any of the boards
     */
    @Test
    public void testNearOut() {
        // Points with |y| of 31.5 or more are expected to count as near the boards. Points on x =
        // 0 with y of 0 or ±10 are not.
        SafeVector2D vec = new SafeVector2D(3,34);
        int return_value = getConditions().nearOut(vec);
        assertEquals(return_value, Conditions.TRUE);

        vec = new SafeVector2D(-20, 31.5);
        return_value = getConditions().nearOut(vec);
        assertEquals(return_value, Conditions.TRUE);

        vec = new SafeVector2D(30, -31.5);
        return_value = getConditions().nearOut(vec);
        assertEquals(return_value, Conditions.TRUE);

        vec = new SafeVector2D(0, 10);
        return_value = getConditions().nearOut(vec);
        assertEquals(return_value, Conditions.FALSE);

        vec = new SafeVector2D(0,-10);
        return_value = getConditions().nearOut(vec);
        assertEquals(return_value, Conditions.FALSE);

        vec = new SafeVector2D(0,0);
        return_value = getConditions().nearOut(vec);
        assertEquals(return_value, Conditions.FALSE);
    }

    @Test
    public void testEnemiesNear() {
        // The two players end up about 2.52 apart (dx 2.5, dy 0.35). The test expects this gap to
        // fall outside the enemiesNear and enemiesVeryNear ranges but within visible distance.
        Player self = getWorldState().getPlayer(10);
        self.setPosition(new SafeVector2D(44.0, 30.5));
        self.setPositionTimestamp(0);
        Player enemy = getWorldState().getPlayer(-5);
        enemy.setPosition(new SafeVector2D(41.5, 30.15));
        enemy.setPositionTimestamp(0);

        // The angle is only printed and is not asserted.
        double angle = self.getPosition().angleToDestination(enemy.getPosition());
        System.out.println("angle: " + angle);

        assertTrue(getConditions().enemiesNear(10) == Conditions.FALSE);
        assertTrue(getConditions().enemiesVeryNear(10) == Conditions.FALSE);
        assertTrue(getConditions().enemiesWithinVisibleDistance(10) == Conditions.TRUE);
    }
}
