package valravio.system;

import java.io.Serializable;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

/**
 * This class is the generalisation of all commands which can be sent
 * to the server.
 */
public abstract class	
Command 
	implements Serializable, Comparable<Command>
{

	//-------------------------------------------------------------------------
	// Serialisable stuff.
	//-------------------------------------------------------------------------

	
	private static final long serialVersionUID = -8044529995836360921L;

	//-------------------------------------------------------------------------
	// Types of Comannds
	//-------------------------------------------------------------------------
	
	/** Illegal Command. */
	public static final int ILLEGAL_COMMAND = -1;
	
	/** Normal Commands. */
	public static final int TURN_COMMAND = 2;
	public static final int TURN_NECK_COMMAND = 3;
	public static final int DASH_COMMAND = 4;
	public static final int NEW_DASH_COMMAND = 5;
	
	public static final int KICK_COMMAND = 6;
	
	public static final int CATCH_COMMAND = 7;
	public static final int TACKLE_COMMAND = 8;
	
	public static final int CHANGE_VIEW_COMMAND = 9;
	public static final int MOVE_COMMAND = 10;
	public static final int SAY_COMMAND = 11;
	public static final int SENSE_BODY_COMMAND = 12;
	public static final int SCORE_COMMAND = 13;
	public static final int POINTTO_COMMAND = 14;
	
	public static final int EYE_ON							= 15;
	public static final int EYE_OFF							= 16;

	public static final int ATTENTIONTO_COMMAND = 17;
	
	
	/**
	 * Has the same value 18 as TRAINER_MOVE, so a type number alone cannot tell these two apart.
	 */
	public static final int CHANGE_PLAYER_TYPES				= 18;
	
	//Trainer Commands
	public static final int TRAINER_MOVE 					= 18;
	public static final int TRAINER_CHANGE_MODE				= 19;
	public static final int TRAINER_CHECK_BALL				= 20;
	public static final int TRAINER_RECOVER					= 21;
	public static final int TRAINER_EAR						= 22;
	public static final int TRAINER_CHANGE_PLAYER_TYPE 		= 23;
	public static final int TRAINER_LOOK					= 24;
	public static final int TRAINER_TEAM_NAMES				= 25;
	public static final int TRAINER_START					= 26;
	public static final int TRAINER_SAY						= 27;
	
	//Coach Commands
	public static final int COACH_SAY 						= 27;

	//-------------------------------------------------------------------------
	// State Constants.
	//-------------------------------------------------------------------------

	/** State Command: Currently only a command. */
	public static final int STATE_INIT = 1;
	
	/** 
	 * State Command: Every command which is send to the server
	 * >after< see shall be stored in an array. ShortBursting.
	 */
	public static final int STATE_TO_BE_SENT_AFTER_SEE = 2;
	
	/** State Command: Currently SENT. */
	public static final int STATE_SENT = 3;
	
	/** State Command: Already executed (skill is started). */
	public static final int STATE_EXECUTED = 4;
	
	//-------------------------------------------------------------------------
	// Members.
	//-------------------------------------------------------------------------

	/** has to be in the constructor. */
	private int type_;
	
	/** has to be in the constructor. */
	private int state_;
	
	/** default: 0. */
	private int intention_;
	
	//-------------------------------------------------------------------------
	// String constants.
	//-------------------------------------------------------------------------

	protected static final char LEFT_PARENTHESIS = '(';
	protected static final char RIGHT_PARENTHESIS = ')';
	protected static final char BLANK = ' ';

	//-------------------------------------------------------------------------
	// Constructors.
	//-------------------------------------------------------------------------

	public 
	Command(int type)
	{
		
		// A new command always starts in STATE_INIT with intention 0.
		type_ = type;
		intention_ = 0;
		state_ = STATE_INIT;
		
	} //End of Constructor

	public
	Command(int type, int intention)
	{
		
		this(type);
		intention_ = intention;
		
	} //End of Constructor

	/**
	 * Leaves type and state at 0, which is neither a listed state nor ILLEGAL_COMMAND.
	 */
	public
    Command()
	{ } //End of Constructor

	/** Sets the current state of the Command. */
	public void setState(int state)
	{
		state_ = state;
	}

	/**
	 * This method returns the current state of the 
	 * Command
	 * @return current state
	 */
	public int getState()
	{
		return state_;
	}
	
	
	/**
	 * Builds a server command in parentheses. For example, ("dash", "100", "0") gives "(dash 100
	 * 0)", and "dash" with no arguments gives "(dash)".
	 */
	protected 
	String 
	createCommand(String command, String... strings)
	{
		
		StringBuilder builder = new StringBuilder();
		createCommand(builder, command, strings);
		return builder.toString();
		
	} //End of createCommand

	protected 
	void 
	createCommand(StringBuilder builder, String command, String... strings)
	{
		
		builder.append(LEFT_PARENTHESIS);
	    builder.append(command);
	    
	    // Each argument gets one leading blank. Arguments are appended as given, without quoting.
	    for (String string :strings)
	    {
	    	builder.append(BLANK);
	    	builder.append(string);
	    }
	    builder.append(RIGHT_PARENTHESIS);
	    
	} //End of createCommand

	//-------------------------------------------------------------------------
	// Set and Get-Methods.
	//-------------------------------------------------------------------------

	/** Setmethod for the type of the Command. */
	public
	void
	setType(int type)
	{ type_ = type; } 

	/** Setmethod for the intention of the Command. */
	public
	void
	setIntention(int intention)
	{ intention_ = intention; }
	
	/** Getmethod for the type of the Command. */
	public
	int
	getType()
	{ return type_; }

	/** return Type as String.  */
	public abstract String getTypeString();
	
	
	/** Getmethod for the intention of the Command. */
	public
	int
	getIntention()
	{ return intention_; }
	
	//-------------------------------------------------------------------------
	// Methods.
	//-------------------------------------------------------------------------
	
	/** Tells, if the given command is legal or not. */
	public static
	boolean
	isLegalCommand(Command command)
	{
		
		// A null command counts as illegal, so callers need no separate null check.
		if(command != null && command.getType() != ILLEGAL_COMMAND)
		{ return true; }
		else
		{ return false; }
		
	} //End of isLegalCommand

	//-------------------------------------------------------------------------
	// Comparing-Methods.
	//-------------------------------------------------------------------------
	
	protected
	int
	compareInts(int value1, int value2)
	{
		
		return value1 < value2 ? -1 : value1 == value2 ? 0 : 1;
		
	} //End of compareInts
	
	protected 
	int 
	compareDoubles(double value1, double value2) 
	{
		
		// If either value is NaN, both tests fail and the result is 1. Two NaNs therefore do not
		// compare as equal.
		return value1 < value2 ? -1 : value1 == value2 ? 0 : 1;
	    
	} //end of compareDoubles
	
	protected 
	int 
	compareBools(boolean value1, boolean value2) 
	{
		
		// false sorts before true.
		return value1 == value2 ? 0 : value1 ? 1 : -1;
	    
	} //end of compareBools
	
	
	//-------------------------------------------------------------------------
	// Overwritten Methods.
	//-------------------------------------------------------------------------

	@Override
	public
	abstract
	String
	toString();

	/** This method generates a string out of this command. */
	public
	abstract
	void
	appendCommand(StringBuilder builder);
	
	/** This method copies this command into the object given. */
	public
	abstract
	void
	writeInto(Command command);
	
	/** Tells, if this command can be executed in the given situation. */
	public
	abstract
	boolean
	isExecutable(
		Player player,
		Ball ball,
		PlayMode play_mode, 
		ServerParameters parameters
	);

} //End of Command
