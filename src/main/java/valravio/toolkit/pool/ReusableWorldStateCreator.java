/*
 * Supplies fresh default WorldState objects to an ObjectPool.
 */
package valravio.toolkit.pool;

import valravio.system.worldmodel.WorldState;

public class ReusableWorldStateCreator implements ReusableObjectCreator<WorldState> {
	public WorldState createNewInstance() {
		return new WorldState();
	}
}
