package valravio.system.worldmodel;

import valravio.system.Command;
import valravio.system.PlayerCommandContainer;
import valravio.system.server.SenseInfo;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.communication.DummyMessage;
import valravio.system.tactics.communication.Message;

public class Impression
{
	/**
	 * A dummy message as a replacement for the null message
	 */
	private static final DummyMessage dummy_msg_ = new DummyMessage();

	/**
	 * The intuitive impression of the world
	 */
	private WorldState ws_;
	
	/**
	 * The latest message
	 */
	private Message msg_;
	
	/**
	 * The action counters
	 */
	private ActionCounts ac_;
	
	/**
	 * The last command
	 */
	private PlayerCommandContainer command_container_;
	
	/**
	 * The cycle of the impression
	 */
	private int cycle_;

	/**
	 * The abstraction of the target of the last pass
	 * sent by this player agent.
	 */
	private int abstract_pass_target_ = MovingObject.UNKNOWN_ABSTRACTION;

	/**
	 * The timestamp when the last pass was executed.
	 */
	private int pass_timestamp_ = -1;
	
	/**
	 * Constructor
	 */
	public Impression()
	{
		ws_ = new WorldState();
		ac_ = new ActionCounts();
		// Starts with the shared dummy rather than null, so getMessage never returns null;
		// initNewCycle restores the dummy each cycle.
		msg_ = dummy_msg_; 
		command_container_ = new PlayerCommandContainer();
	}

	public WorldState getWorldState()
	{
		return ws_;
	}
	
	/**
	 * @return The intention of the main command, or 0 if there is no legal one
	 */
	public int getIntention()
	{
		Command cmd = 
			command_container_.getMainCommand();
		
		// An illegal or missing main command yields 0 instead of dereferencing cmd.
		if(!Command.isLegalCommand(cmd)) return 0;
		
		return cmd.getIntention();
	}
	
	public void updateActionCounts(SenseInfo si)
	{
		ac_.resetTo(si);
	}
	
	public void checkExecutedActions(PlayerCommandContainer pcc,
																	 ActionCounts last_ac,
																	 ServerParameters params)
	{
		ac_.checkExecutedCommands(pcc, last_ac, params);
	}
	
	/**
	 * Per-cycle state (actions, message, commands) is reset here, while pass data is carried over
	 * from the last impression.
	 */
	public void initNewCycle(SenseInfo si, 
														 Impression last_impression)
	{
		cycle_ = si.getCycle();
		getWorldState().setCycle(cycle_);
		ac_.resetTo(si);
		msg_ = dummy_msg_;
		command_container_.resetContainer();
		
		// transport some information from last cycle
		this.pass_timestamp_ = last_impression.pass_timestamp_;
		this.abstract_pass_target_ = last_impression.abstract_pass_target_;
	}

	public void setCycle(int cycle)
	{
		cycle_ = cycle;
	}

	public void setMessage(Message msg)
	{
		msg_ = msg;
	}

	public int getCycle()
	{
		return cycle_;
	}

	public Message getMessage()
	{
		return msg_;
	}
	
	public PlayerCommandContainer getPlayerCommandContainer()
	{
		return command_container_;
	}
	
	/**
	 * Store the passing information
	 * @param abs_pass_target
	 */
	public void setPass(int abs_pass_target)
	{
		abstract_pass_target_ = abs_pass_target;
		// The pass time is the impression's current cycle, so setCycle or initNewCycle must run
		// first or the stamp is stale.
		pass_timestamp_ = cycle_;
	}
		
	public int getPassTimestamp()
	{
		return pass_timestamp_;
	}
	
	public int getAbstractPassTarget(){
		return abstract_pass_target_;
	}

	/**
	 * invalidate the pass information
	 */
	public void clearPass()
	{
		// Restores the same sentinel values as the field initialisers, so a cleared pass looks
		// like one never set.
		abstract_pass_target_ = MovingObject.UNKNOWN_ABSTRACTION;
		pass_timestamp_ = -1;
	}

	public ActionCounts getActionCounts()
	{
		return ac_;
	}

}
