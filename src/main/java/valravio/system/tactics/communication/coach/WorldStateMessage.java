/*
 * Holds a fixed-length message of type 6: one type character, then a four-character NewCodec
 * position each for the ball, own players and enemy players. getMessage encodes from the
 * WorldState given to setWorldState, which must be set first. updateHook decodes message_ into
 * dummy_ws_, reusing one Vector2D for every position. getReceivedWorldState returns that same
 * WorldState object, so each decode overwrites what an earlier caller received.
 */
package valravio.system.tactics.communication.coach;

import valravio.system.Command;
import valravio.system.tactics.communication.NewCodec;
import valravio.system.tactics.communication.SayCodeLookup;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class WorldStateMessage extends
		FreeformMessage
{
	
	private static final long serialVersionUID = -5011188665355496074L;
	
	// 1 char message type, then 4 chars each for the ball,
	// 11 own players and 11 enemy players
	WorldState ws_;
	/**
	 * Target of decoding; it is reset and refilled on every updateHook.
	 */
	WorldState dummy_ws_ = new WorldState();
	
	Vector2D dummy_ = new Vector2D();

	public WorldStateMessage()
	{
		super(6);
	}
	
	public void setWorldState(WorldState ws)
	{
		ws_ = ws;		
	}

	/**
	 * length of the message in characters. 
	 */
	@Override
	protected int getMessageLength()
	{
		// 1 + 23x4 = 93
		
		return 93;
	}

	@Override
	public String getMessage()
	{
		StringBuilder builder = new StringBuilder();
		
		// The type is shifted left two bits before lookup, e.g. 6 << 2 = 24.
		builder.append(SayCodeLookup.lookup(getMessageType() << 2));
		
		int index = 1;
		
		encodePosition(ws_.getBall().getPosition(), index, builder);

		// The output holds as many positions as ws_ lists players, so it has the 93 characters
		// that getMessageLength states only when there are 11 own and 11 enemy players.
		for (Player own : ws_.getOwnPlayers())
		{
			index += 4;			
			encodePosition(own.getPosition(), index, builder);
		}
		
		for (Player enemy : ws_.getEnemyPlayers())
		{
			index += 4;			
			encodePosition(enemy.getPosition(), index, builder);
		}
		
		return builder.toString();
	}

	private void encodePosition(SafeVector2D position, int index, StringBuilder builder)
	{
		String encoded_string = NewCodec.encodePositionToString4(position);

		builder.append(encoded_string);
	}

	/**
	 * Reads the four characters starting at index, e.g. index 5 covers the first own player right
	 * after the ball.
	 */
	private void decodePosition(Vector2D target, int index)
	{
		String value = message_.substring(index, index + 4);

		NewCodec.decodePositionFromString4(value, target);
	}


	@Override
	public String prettyPrint()
	{
		return null;
	}

	@Override
	public void updateHook()
	{
		int index = 1;
		
		// Clears results from the previous message before refilling.
		dummy_ws_.reset();
		
		decodePosition(dummy_, index);
		index += 4;			
		dummy_ws_.getBall().setPosition(dummy_);
		
		// Own players are numbers 1 to 11, read right after the ball, starting at index 5.
		for (int unum = 1; unum <= 11; unum++)
		{
			decodePosition(dummy_, index);
			index += 4;			
			dummy_ws_.getPlayer(unum).setPosition(dummy_);			
		}
		
		// Negative numbers select enemy players; enemy 1 starts at index 1 + 4 + 44 = 49.
		for (int unum = 1; unum <= 11; unum++)
		{
			decodePosition(dummy_, index);
			index += 4;			
			dummy_ws_.getPlayer(-unum).setPosition(dummy_);			
		}
		
	}

	public WorldState getReceivedWorldState()
	{
		return dummy_ws_;		
	}

	@Override
	public void writeInto(Command command)
	{
		
	}

	@Override
	public boolean hasVariableLength()
	{
		// Tells callers that the length is always the fixed value from getMessageLength.
		return false;
	}

	@Override
	public int compareTo(Command o)
	{
		return 0;
	}

}
