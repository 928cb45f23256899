/*
 * Supplies fresh default Player objects to an ObjectPool.
 */
package valravio.toolkit.pool;

import valravio.system.worldmodel.Player;

public class ReusablePlayerCreator implements ReusableObjectCreator<Player> {

	@Override
	public Player createNewInstance() {
		return new Player();
	}

}
