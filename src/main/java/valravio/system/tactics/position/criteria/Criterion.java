/*
 * Base type for position criteria: each subclass turns a grid position, the player, its role, the
 * world state, the home position and the intercept cycles into a score via apply. Each criterion
 * also carries a weight.
 */
package valravio.system.tactics.position.criteria;

import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

public abstract class Criterion {

	private double weight_;
		
	public Criterion()
	{
		// The default weight of 0.0 leaves the criterion disabled until setWeight gives it a
		// positive value.
		this(0.0);
	}
	
	public Criterion(double weight)
	{
		weight_ = weight;
	}
	
	public String getName()
	{
		return this.getClass().getSimpleName();
	}
	
	public double getWeight()
	{
		return weight_;
	}
	
	public void setWeight(double weight)
	{
		weight_ = weight;
	}
	
	public boolean isEnabled()
	{
		// Zero or negative weights count as disabled, and toString then prints "disabled" instead
		// of the weight.
		return weight_ > 0.0;
	}
		
	public abstract double apply(SafeVector2D grid_pos,
						 Player own_player, 
						 PlayerRole own_player_role,
						 WorldState world_state,
						 SafeVector2D home_pos,
						 int cycles_to_intercept);

	@Override
	public String toString() 
	{
		return String.format("%s (%s)", this.getClass().getSimpleName(), isEnabled() ? "Weight: " + weight_ : "disabled");
	}	

}
