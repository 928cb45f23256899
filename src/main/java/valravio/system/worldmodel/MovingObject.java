package valravio.system.worldmodel;

import java.io.Serializable;

import valravio.system.server.ServerParameters;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;
import valravio.toolkit.pool.ReusableObject;

public abstract class MovingObject
implements Serializable, ReusableObject
{
    private static final long serialVersionUID =6678221415520291823L;
    
	public static final int UNKNOWN_ABSTRACTION = 100;	
	public static final int COACH_ABSTRACTION = 12;
	public static final int TRAINER_ABSTRACTION = 13;	

	public static final int TRUSTFUL_MAX_AGE = 20;
	public static final int CONFIDENCE_MAX_AGE = 10;

	/**
	 * The position vector
	 */
	private Vector2D pos_;

	/**
	 * The velocity vector
	 */
	private Vector2D vel_;

	/**
	 * The timestamp of the last position update
	 */
	private int position_timestamp_ = -1;

	/**
	 * The timestamp of the last velocity update
	 */
	private int velocity_timestamp_ = -1;

	/**
	 * The validity of this item
	 */
	private boolean valid_;

	/**
	 * Constructor
	 */
	public MovingObject()
	{
		// The zero vectors go through setPosition, which marks the item valid, so the flag is
		// forced back to false afterwards.
		this(SafeVector2D.ZERO, SafeVector2D.ZERO);

		// A default object thus has no valid data and an age measured from timestamp -1.
		valid_ = false;
	}

	/**
	 * Constructor with position and velocity
	 */
	public MovingObject(SafeVector2D position, SafeVector2D velocity)
	{
		pos_ = new Vector2D();
		vel_ = new Vector2D();

		setPosition(position);
		setVelocity(velocity);
	}

	/**
	 * Get the position of this item.
	 * 
	 * @return The position vector
	 */
	public SafeVector2D getPosition()
	{
		// Only checked with assertions enabled; otherwise an invalid item still returns its stored
		// vector.
		assert valid();
		// Returns the internal vector rather than a copy, typed as SafeVector2D to discourage
		// writes.
		return pos_;
	}

	/**
	 * Set the position of this item.
	 *
	 * @param pos  The vector of the new position.
	 */
	public void setPosition(SafeVector2D pos)
	{
		// Setting a position always makes the item valid, even while its timestamps are still -1.
		valid_ = true;
		pos.writeInto(pos_);
	}

	/**
	 * Get the velocity of this item.
	 * 
	 * @return The velocity vector
	 */
	public SafeVector2D getVelocity()
	{
		assert valid();
		return vel_;
	}

	/**
	 * Set the velocity of this item.
	 *
	 * @param vel  The vector of the new velocity.
	 */
	public void setVelocity(SafeVector2D vel)
	{
		vel.writeInto(vel_);
	}

	/**
	 * Get the abstraction level at which this knowledge
	 * was acquired (constant).
	 *
	 * @return The abstraction level
	 */
	public int getAbstraction()
	{
		return UNKNOWN_ABSTRACTION;
	}

	/**
	 * Get the timestamp of this item. Returns the same value as
	 * <code>getPositionTimestamp</code>.
	 */
	public int getTimestamp()
	{
		return getPositionTimestamp();
	}

	/**
	 * Get the timestamp of the last position update.
	 *
	 * @return Timestamp as cycle number.
	 */
	public int getPositionTimestamp()
	{
		return position_timestamp_;
	}

	/**
	 * Get the timestamp of the last velocity update.
	 *
	 * @return Timestamp as cycle number.
	 */
	public int getVelocityTimestamp()
	{
		return velocity_timestamp_;
	}

	/**
	 * Set the timestamp of this item. This methods sets both; the
	 * timestamps for position updates and velocity updates.
	 *
	 * @param cycle  The cycle to set
	 */
	public void setTimestamp(int cycle)
	{
		setPositionTimestamp(cycle);
		setVelocityTimestamp(cycle);
	}

	/**
	 * Set the timestamp of the last position update.
	 *
	 * @param cycle  The cycle to set
	 */
	public void setPositionTimestamp(int cycle)
	{
		position_timestamp_ = cycle;
	}

	/**
	 * Set the timestamp of the last velocity update.
	 *
	 * @param cycle  The cycle to set
	 */
	public void setVelocityTimestamp(int cycle)
	{
		velocity_timestamp_ = cycle;
	}

	/**
	 * Get the last changed timestamp
	 */
	public int getLastChanged()
	{
		// The newer of the two updates; with both at -1 the result is -1.
		return Math.max(position_timestamp_, velocity_timestamp_);
	}

	/**
	 * Get the validity of this item. For planning, prefer the age based
	 * checks such as <code>isTrustful</code> and <code>isConfident</code>.
	 *
	 * @return The validity of this item
	 */
	public boolean valid()
	{
		return valid_;
	}

	/**
	 * Invalidate this item
	 */
	public void setInvalid()
	{
		valid_ = false;
	}

	/**
	 * Is this item still really valid for planning?
	 * 
	 * @return Validity based on sane age.
	 */
	public boolean isTrustful(int cycle)
	{
		// Age counts from the position stamp only, so a fresh velocity alone does not make the
		// item trustful. At cycle 30 with a stamp of 10, the age is 20, which still passes.
		return valid() && age(cycle) <= TRUSTFUL_MAX_AGE;
	}

	/**
	 * Is this item recent enough to be appropriate for clustering
	 * operations?
	 * 
	 * @return Validity based on sane age.
	 */
	public boolean isConfident(int cycle)
	{
		// This uses the tighter bound, so any confident item is also trustful; a stamp of 10 is
		// confident up to cycle 20.
		return valid() && age(cycle) <= CONFIDENCE_MAX_AGE;
	}

	/**
	 * Does this item exist at all. Even on invalid items you might
	 * want to perform clustering operations. This check is only based on
	 * the timestamp and may therefore lead to confusion.
	 * 
	 * @return Validity based on age.
	 */
	public boolean exists()
	{
		// This ignores valid_, so an invalidated item still exists. After reset() the stamp is -1,
		// so a reset item does not exist.
		return position_timestamp_ != -1;
	}

	/**
	 * Get the age of this item.
	 * 
	 * @param current_cycle  The current cycle for age calculation.
	 * @return The age of this item.
	 */
	public int age(int current_cycle)
	{
		// With an unset stamp of -1 the age is the cycle plus one, e.g. 6 at cycle 5.
		return current_cycle - position_timestamp_;
	}

	/**
	 * Get the age of the velocity element.
	 * 
	 * @param current_cycle  The current cycle for age calculation.
	 * @return The age of the velocity element.
	 */
	public int velocityAge(int current_cycle)
	{
		return current_cycle - velocity_timestamp_;
	}

	/**
	 * Actualise this item. Move position vector for one cycle
	 * with regard to the velocity vector.
	 */
	public abstract void actualize(ServerParameters params);

	/**
	 * Predict the position of this item into the future. The
	 * position updated by the amount of diff_cycles using the
	 * velocity vector.
	 *
	 * @param diff_cycles  Predict into the future this amount cycles.
	 */
	public abstract void predict(ServerParameters params, int diff_cycles);

	/**
	 * Clean this item.
	 */
	@Override
	public void reset()
	{
		pos_.reset();
		vel_.reset();
		// -1 as in a freshly built object, so a reset object does not exist until new data arrives.
		position_timestamp_ = -1;
		velocity_timestamp_ = -1;

		valid_ = false;
	}
	
	/**
	 * The cycle is ignored here; subclasses may override it.
	 */
	public void reset(int cycle) {reset();}

	/**
	 * Write the contents into another item.
	 * @param target The instance to copy this (source) into
	 */
	public void writeInto(MovingObject target)
	{
		pos_.writeInto(target.pos_);
		vel_.writeInto(target.vel_);
		target.position_timestamp_ = position_timestamp_;
		target.velocity_timestamp_ = velocity_timestamp_;
		target.valid_ = valid_;
	}

	/**
	 * Write the contents into another item mirrored at origin.
	 * @param target The instance to copy this (source) into
	 */
	public void writeIntoMirrored(MovingObject target)
	{
		// Copies first and then negates in the target, which mirrors through the origin and leaves
		// the source unchanged; timestamps and validity are copied as they are.
		this.writeInto(target);
		target.pos_.multiply(-1.0);
		target.vel_.multiply(-1.0);
	}

	/**
	 * Print a compact String representation of this object.
	 * @return Compact String representation object content.
	 */
	public String toCompactString()
	{
		return "pos " + pos_.toRoundedString(2)
			 + " vel " + vel_.toRoundedString(2);
	}

	/**
	 * Print a String representation of this object.
	 * @return String representation object content.
	 */
	@Override
	public String toString()
	{
		StringBuilder ret = new StringBuilder();

		ret.append("Valid: ");
		ret.append(valid());
		ret.append("\n");

		ret.append("Pos: ");
		// Calls the asserting getters, so with assertions enabled, printing an invalid item fails.
		ret.append(getPosition());
		ret.append("\n");

		ret.append("Vel: ");
		ret.append(getVelocity());
		ret.append("\n");

		ret.append("Time: ");
		ret.append(getTimestamp());
		ret.append("\n");

		ret.append("Position Time: ");
		ret.append(getPositionTimestamp());
		ret.append("\n");

		ret.append("Velocity Time: ");
		ret.append(getVelocityTimestamp());
		ret.append("\n");

		ret.append("Last changed: ");
		ret.append(getLastChanged());
		ret.append("\n");

		return ret.toString();
	}
}
