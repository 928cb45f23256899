/*
 * Holds one reused object for each trainer command type and a two-slot array, MAIN and MESSAGE,
 * marking which of them are to be sent. Each getAndSet method puts its object into a slot and
 * returns it for the caller to fill. getCommandString then serialises the legal slots into a
 * shared builder. writeInto copies the slots into another container's own objects, matched by
 * command type, and resetContainer empties both slots and returns the command states to
 * STATE_INIT. Most methods synchronize on the container.
 */
package valravio.system;

import java.util.ArrayList;

import valravio.system.command.ChangeMode;
import valravio.system.command.CheckBall;
import valravio.system.command.Ear;
import valravio.system.command.EyeOn;
import valravio.system.command.IllegalCommand;
import valravio.system.command.Look;
import valravio.system.command.Recover;
import valravio.system.command.Say;
import valravio.system.command.Start;
import valravio.system.command.TeamNames;
import valravio.system.command.TrainerChangePlayerType;
import valravio.system.command.TrainerMove;
import valravio.system.tactics.communication.TrainerMessage;

/**
 * class containing commands from the trainer to send.
 * It holds one main command and one message slot.
 * The command objects are reused in order to prevent
 * object creation (garbage collection)
 */
public class TrainerCommandContainer
{
	
	/**
	 * Sizes commands_ and bounds every slot loop; MAIN and MESSAGE are the slot indices.
	 */
	public final static int COMMAND_COUNT=2;
	
	public final static int MAIN=0;
	public final static int MESSAGE=1;
		
	//command types
	
	private TrainerMove trainer_move_;
	private CheckBall check_ball_;
	private ChangeMode change_mode_;
	private Start start_;
	private Recover recover_;
	private Ear ear_;
	private Say say_;
	private TrainerChangePlayerType change_player_type_;
	private EyeOn eye_on_;
	private TeamNames team_names_;
	private Look look_;
	private TrainerMessage trainer_message_;
	private IllegalCommand illegal_;
		
	/**
	 * A null slot means nothing has been chosen for it since the last reset.
	 */
	private Command[] commands_;
	

	
	/**
	 * Reused by getCommandString; getStringBuilder hands out this same instance, whose content is
	 * replaced on the next getCommandString.
	 */
	private StringBuilder builder_;
	
	
	public TrainerCommandContainer()
	{
		// Placeholder arguments only; callers fill the object after getAndSetTrainerMove.
		trainer_move_=new TrainerMove(false,Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
		check_ball_=new CheckBall();
		change_mode_=new ChangeMode();
		start_=new Start();
		recover_=new Recover();
		ear_=new Ear(true);
		say_=new Say("");
		change_player_type_=new TrainerChangePlayerType("", 0, "");
		eye_on_=new EyeOn();
		team_names_=new TeamNames();
		look_=new Look();
		trainer_message_=new TrainerMessage();
		illegal_=new IllegalCommand();
		
		commands_=new Command[COMMAND_COUNT];
		builder_=new StringBuilder();
	
	}
	
	public synchronized StringBuilder getStringBuilder()
	{
		return builder_;
	}
	
	public synchronized IllegalCommand getAndSetIllegal()
	{
		// Every getAndSet method except getAndSetTrainerMessage puts its object into the MAIN slot,
		// replacing any earlier main command; only getAndSetTrainerMessage fills MESSAGE.
		commands_[MAIN]=illegal_;
		return illegal_;
	}
	public synchronized TrainerMove getAndSetTrainerMove()
	{
		commands_[MAIN]=trainer_move_;
		return trainer_move_;
	}
	
	public synchronized CheckBall getAndSetCheckBall()
	{
		commands_[MAIN]=check_ball_;
		return check_ball_;
	}
	
	public synchronized ChangeMode getAndSetChangeMode()
	{
		commands_[MAIN]=change_mode_;
		return change_mode_;
	}
	
	public synchronized Start getAndSetStart()
	{
		commands_[MAIN]=start_;
		return start_;
	}
	
	public synchronized Recover getAndSetRecover()
	{
		commands_[MAIN]=recover_;
		return recover_;
	}
	
	public synchronized Ear getAndSetEar()
	{
		commands_[MAIN]=ear_;
		return ear_;
	}
	
	public synchronized Say getAndSetSay()
	{
		commands_[MAIN]=say_;
		return say_;
	}
		
	public synchronized TrainerChangePlayerType getAndSetChangePlayerType()
	{
		commands_[MAIN]=change_player_type_;
		return change_player_type_;
	}
	
	public synchronized EyeOn getAndSetEyeOn()
	{
		commands_[MAIN]=eye_on_;
		return eye_on_;
	}
	
	public synchronized TeamNames getAndSetTeamNames()
	{
		commands_[MAIN]=team_names_;
		return team_names_;
	}
	
	public synchronized TrainerMessage getAndSetTrainerMessage()
	{
		commands_[MESSAGE]=trainer_message_;
		return trainer_message_;
	}
			
	
	//maps a command type id to the reusable command object of this container
	private synchronized Command getCommandResource(int type)
	{
		// Called on the target container in writeInto, so the copy lands in the target's own
		// object; any type without a case yields illegal_.
		switch (type)
		{
			
			case Command.TRAINER_MOVE:   return trainer_move_; 
			case Command.TRAINER_CHANGE_MODE:    return change_mode_;
			case Command.TRAINER_CHECK_BALL:     return check_ball_;
			case Command.TRAINER_TEAM_NAMES:     return team_names_;
			case Command.TRAINER_EAR:            return ear_; 
			case Command.TRAINER_RECOVER:        return recover_;
			case Command.TRAINER_LOOK:           return look_;
			case Command.TRAINER_CHANGE_PLAYER_TYPE:       return change_player_type_;
			case Command.TRAINER_START:       return start_;
			case Command.SAY_COMMAND:       return say_;
												
			default: return illegal_;
			
			
		}
	}
	
	public void resetContainer()
	{
		// With both slots null, allCommandsReceived is false until both are set again.
		for (int index=0;index<COMMAND_COUNT;++index) commands_[index]=null;
		change_mode_.setState(Command.STATE_INIT);
		change_player_type_.setState(Command.STATE_INIT);
		check_ball_.setState(Command.STATE_INIT);
		ear_.setState(Command.STATE_INIT);
		look_.setState(Command.STATE_INIT);
		trainer_move_.setState(Command.STATE_INIT);
		recover_.setState(Command.STATE_INIT);
		start_.setState(Command.STATE_INIT);
		team_names_.setState(Command.STATE_INIT);
		say_.setState(Command.STATE_INIT);
		illegal_.setState(Command.STATE_INIT);
		
	}
	
	public synchronized void setIllegalCommand(int type)
	{
		// Despite its name, type is a slot index, MAIN or MESSAGE; any other value throws
		// ArrayIndexOutOfBoundsException.
		commands_[type]=illegal_;		
	}
	
	public synchronized Command getMainCommand()
	{
		return commands_[MAIN];
	}
	
	public synchronized Command getCommand(int type)
	{
		// Slot index as in setIllegalCommand; returns null for an empty slot.
		return commands_[type];
	}
	
	public boolean allCommandsReceived()
	{
		// True only when both slots are non-null; a slot holding illegal_ counts as received.
		boolean all_commands_received=true;
		for (int index=0;index<COMMAND_COUNT;++index)
		{
			if (commands_[index]==null)
			{
				all_commands_received=false;
				break;
			}
		}
		return all_commands_received;
	}
	
	
	
	public synchronized String getCommandString()
	{
		//appends all legal commands to the command string
		builder_.delete(0,builder_.length());
		// Appended in slot order, MAIN then MESSAGE; slots that Command.isLegalCommand rejects are
		// left out.
		for (Command command:commands_) 
		{
			if (Command.isLegalCommand(command))
			{
				command.appendCommand(builder_);
			}
		}
		return builder_.toString();
	}
	
	
	
	public synchronized void getAllCommands(ArrayList<Command> result_list)
	{
		// The caller's list is emptied first, so it ends up holding only this container's legal
		// commands.
		result_list.clear();
		for (Command command:commands_)
		{
			if (Command.isLegalCommand(command))
			{
				result_list.add(command);
			}
		}
	}
	
	public void writeInto(TrainerCommandContainer trainer_container)
	{
		Command result;
		for (int index=0;index<COMMAND_COUNT;++index)
		{
			if (commands_[index]==null) 
			{
				// An empty slot stays empty in the target.
				trainer_container.commands_[index]=null;
				continue;
			}
			// The target's own object for this command's type is looked up, this command writes
			// itself into it, and that object then fills the same slot in the target.
			result=trainer_container.getCommandResource(commands_[index].getType());
			commands_[index].writeInto(result);
			trainer_container.commands_[index]=result;
		}
		
	}
}
