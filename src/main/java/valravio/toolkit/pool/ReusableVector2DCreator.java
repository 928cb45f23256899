/*
 * Supplies fresh default Vector2D objects to an ObjectPool.
 */
package valravio.toolkit.pool;

import valravio.toolkit.math.Vector2D;

public class ReusableVector2DCreator implements ReusableObjectCreator<Vector2D> {
	public Vector2D createNewInstance() {
		return new Vector2D();
	}
}
