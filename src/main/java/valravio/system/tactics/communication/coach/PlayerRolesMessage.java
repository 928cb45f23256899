/*
 * Holds a coach freeform message that maps player numbers to role codes, with message type 8 for
 * own roles and 7 for enemy roles. addRole and getRole work on the absolute player number, so 3
 * and -3 share one entry. getMessage writes the roles_ map to text through SayCodeLookup.
 * updateHook parses message_ back into roles_, so after a decode getRole reflects the received
 * text.
 */
package valravio.system.tactics.communication.coach;

import java.util.HashMap;

import valravio.system.Command;
import valravio.system.tactics.communication.SayCodeLookup;

public class PlayerRolesMessage extends
		FreeformMessage
{
	
	public final static int UNKOWN_ROLE = 0;
	public final static int GOALIE = 1;
	
	private static final long serialVersionUID = 7498523402835025500L;

	private StringBuilder internal_buffer_ = new StringBuilder();
	
	/**
	 * Keyed by absolute player number; adding a role for a number already present overwrites the
	 * old role.
	 */
	private HashMap<Integer, Integer> roles_ = new HashMap<Integer, Integer>();
	
	public PlayerRolesMessage(boolean own_roles)
	{
		// message type 8 for own roles, 7 for enemy roles
		super(own_roles ? 8 : 7);
		
		reset();
	}
	
	public void reset()
	{
		roles_.clear();
	}

	public boolean isOwn()
	{
		return getMessageType() == 8;		
	}


	public void addRole(int abstraction, int role)
	{
		roles_.put(Math.abs(abstraction), role);
	}

	/**
	 * Returns UNKOWN_ROLE (0) for any number with no entry, including after reset.
	 */
	public int getRole(int abstraction)
	{
		int key = Math.abs(abstraction);
		
		if (roles_.containsKey(key))
		{
			return roles_.get(key);
		}
		
		return UNKOWN_ROLE;		
	}

	
	
	@Override
	protected int getMessageLength()
	{
		// One type character plus two characters per role, e.g. three roles give 3 * 2 + 1 = 7.
		return roles_.size() * 2 + 1;
	}

	@Override
	public String getMessage()
	{
		// The type is shifted left two bits before lookup, e.g. own roles use 8 << 2 = 32.
		message_bytes_[0] = getMessageType() <<2; 
		char id = SayCodeLookup.lookup(message_bytes_[0]);
		internal_buffer_.delete(0, internal_buffer_.length());
		internal_buffer_.append(id);

		// HashMap order is arbitrary, so the pairs can come out in any order; the decoder reads
		// each pair on its own and does not depend on order.
		for (Integer abstraction : roles_.keySet())
		{
			internal_buffer_.append(SayCodeLookup.lookup(abstraction.intValue()));
			internal_buffer_.append(SayCodeLookup.lookup(roles_.get(abstraction).intValue()));
		}

		return internal_buffer_.toString();
	}

	@Override
	public String prettyPrint()
	{
		return null;
	}

	@Override
	public void updateHook()
	{
		reset();
		
		System.out.println("PlayerRolesMessage.updateHook: " + message_);
		
		// need to ignore first character which is the message type
		for (int index = 1; index < message_.length(); index += 2)
		{
			int abstraction = SayCodeLookup.lookup(message_.charAt(index));
			int role = SayCodeLookup.lookup(message_.charAt(index + 1));

			System.out.println("PlayerRolesMessage.updateHook: " + abstraction + "=" + role);
			
			roles_.put(abstraction, role);
		}

	}

	@Override
	public void writeInto(Command command)
	{
	}

	@Override
	public int compareTo(Command o)
	{
		return 0;
	}

}
