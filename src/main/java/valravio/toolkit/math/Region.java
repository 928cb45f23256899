/*
 * Contract for areas that test point containment and write their center into a caller's vector.
 */
package valravio.toolkit.math;

public interface Region 
{
	public boolean isWithin(SafeVector2D point);
	
	public void getCenter(Vector2D target);
}
