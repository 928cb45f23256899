package valravio.system;

import java.util.ArrayList;

import valravio.system.command.Attentionto;
import valravio.system.command.Catch;
import valravio.system.command.ChangePlayerType;
import valravio.system.command.ChangeView;
import valravio.system.command.Dash;
import valravio.system.command.IllegalCommand;
import valravio.system.command.Kick;
import valravio.system.command.Move;
import valravio.system.command.NewDash;
import valravio.system.command.PlainSay;
import valravio.system.command.Pointto;
import valravio.system.command.SynchModeDone;
import valravio.system.command.Tackle;
import valravio.system.command.Turn;
import valravio.system.command.TurnNeck;
import valravio.system.tactics.communication.BallMessage;
import valravio.system.tactics.communication.EnemyPlayersMessage;
import valravio.system.tactics.communication.Message;
import valravio.system.tactics.communication.OutOfStaminaMessage;
import valravio.system.tactics.communication.OwnPlayersDistanceDeviationMessage;
import valravio.system.tactics.communication.OwnPlayersMessage;
import valravio.system.tactics.communication.PassMessage;
import valravio.system.tactics.communication.RunningPassMessage;
import valravio.system.tactics.communication.SimulatedBallMessage;
import valravio.system.tactics.communication.coach.EnemyPlayerAssignmentMessage;
import valravio.system.tactics.communication.coach.EnemyTeamNameMessage;
import valravio.system.tactics.communication.coach.GoalKickPositionMessage;
import valravio.system.tactics.communication.coach.SendFreefromMessageCommand;

/**
 * class for a container that collects player commands as well as their syntactical
 * shape
 */
public class PlayerCommandContainer implements Comparable<PlayerCommandContainer> {
	
	/**
	 * This is the length of commands_, one slot for each index constant below. A new slot needs a
	 * new constant below COMMAND_COUNT, and COMMAND_COUNT has to grow with it.
	 */
	public static final int COMMAND_COUNT = 7;
	
	public static final int MAIN = 0;
	public static final int TURN_NECK = 1;
	public static final int CHANGE_VIEW = 2;
	public static final int POINTTO = 3;
	public static final int ATTENTIONTO = 4;
	public static final int MESSAGE = 5;
	public static final int SYNCH_MODE_DONE = 6;
	
	/**
	 * These are the states a command passes through. resetContainer puts every listed command back
	 * to TO_BE_SENT, not UNINIT.
	 */
	public static final int UNINIT = 0;
	public static final int TO_BE_SENT = 1;
	public static final int SENT = 2;
	public static final int EXECUTED = 3;
	
	private Attentionto attentionto_;
	private Catch catch_;
	private ChangeView change_view_;
	private NewDash new_dash_;
	private Dash dash_;
	private IllegalCommand illegal_;
	private Kick kick_;
	private Move move_;
	private Tackle tackle_;
	private Pointto pointto_;
	private Turn turn_;
	private TurnNeck turn_neck_;
	private SynchModeDone synch_mode_done_;
	
	//messages
	private PlainSay plain_say_;
	private BallMessage ball_message_;
	private OwnPlayersMessage own_message_;
	private EnemyPlayersMessage enemy_message_;
	private OwnPlayersDistanceDeviationMessage own_players_deviation_message_;
	private OutOfStaminaMessage out_of_stamina_message_;
	private ChangePlayerType change_player_type_;
	private GoalKickPositionMessage goal_kick_position_message_;
	private EnemyTeamNameMessage enemy_team_name_message_;
	private EnemyPlayerAssignmentMessage enemy_player_assignment_message_;
	private SendFreefromMessageCommand send_freeform_message_command_;
	private RunningPassMessage running_pass_message_;
	private PassMessage pass_message_;
	private SimulatedBallMessage simulated_ball_message_;

	/**
	 * Each slot holds one of the preallocated wrappers or null. The getAndSet methods fill the
	 * slots, so a later getAndSet for the same slot replaces the earlier choice. For example,
	 * calling kick then dash leaves only the dash in MAIN.
	 */
	private Command[] commands_;
	private StringBuilder builder_;
	
	public PlayerCommandContainer() {
		
		attentionto_ = new Attentionto(0);
		catch_ = new Catch(0.0);
		// Integer.MIN_VALUE marks both fields as not yet set, as opposed to a real view setting.
		change_view_ = new ChangeView(Integer.MIN_VALUE, Integer.MIN_VALUE);
		new_dash_ = new NewDash(0.0, 0.0);
		dash_ = new Dash(0.0); 
		illegal_ = new IllegalCommand();
		kick_ = new Kick(0.0, 0.0);
		move_ = new Move(0.0, 0.0);
		tackle_ = new Tackle(0.0, false);
		pointto_ = new Pointto();
		turn_ = new Turn(0.0);
		turn_neck_ = new TurnNeck(0.0);
		synch_mode_done_ = new SynchModeDone();
		
		plain_say_ = new PlainSay("");
		ball_message_ = new BallMessage();
		own_message_ = new OwnPlayersMessage();
		enemy_message_ = new EnemyPlayersMessage();
		own_players_deviation_message_ = new OwnPlayersDistanceDeviationMessage();
		out_of_stamina_message_ = new OutOfStaminaMessage();
		change_player_type_ = new ChangePlayerType();
		goal_kick_position_message_ = new GoalKickPositionMessage();
		enemy_team_name_message_ = new EnemyTeamNameMessage();
		enemy_player_assignment_message_ = new EnemyPlayerAssignmentMessage();
		send_freeform_message_command_ = new SendFreefromMessageCommand();
		running_pass_message_ = new RunningPassMessage();
		pass_message_ = new PassMessage();
		simulated_ball_message_ = new SimulatedBallMessage();
		
		commands_ = new Command[COMMAND_COUNT];
		
		builder_ = new StringBuilder();
	
		// This clears all slots, so a new container starts with no commands selected.
		resetContainer();
	}
	
	/**
	 * get the attentionto command wrapper
	 * @return attentionto command wrapper object
	 */
	public synchronized Attentionto getAndSetAttentionto(){ 
		commands_[ATTENTIONTO] = attentionto_;
		return attentionto_;
	}
	
	/**
	 * get the catch command wrapper
	 * @return catch command wrapper object
	 */
	public synchronized Catch getAndSetCatch(){ 
		commands_[MAIN] = catch_;
		return catch_;
	}
	
	/**
	 * get the change view command wrapper
	 * @return change view command wrapper object
	 */
	public synchronized ChangeView getAndSetChangeView(){ 
		commands_[CHANGE_VIEW] = change_view_;
		return change_view_;
	}
	
	/**
	 * get the change player type command wrapper
	 * @return change player type command wrapper object
	 */
	public synchronized ChangePlayerType getAndSetChangePlayerType(){ 
		commands_[MAIN] = change_player_type_;
		return change_player_type_;
	}
	
	/**
	 * get the dash command wrapper
	 * @return dash command wrapper object
	 */
	public synchronized NewDash getAndSetNewDash(){ 
		commands_[MAIN] = new_dash_;
		return new_dash_;
	}
	
	/**
	 * get the dash command wrapper
	 * @return dash command wrapper object
	 */
	public synchronized Dash getAndSetDash(){ 
		commands_[MAIN] = dash_;
		return dash_;
	}
	
	
	/**
	 * get the kick command wrapper
	 * @return kick command wrapper object
	 */
	public synchronized Kick getAndSetKick(){ 
		commands_[MAIN] = kick_;
		return kick_;
	}
	
	/**
	 * get the illegal command wrapper
	 * @return illegal command wrapper object
	 */
	public synchronized IllegalCommand getAndSetIllegal(){ 
		commands_[MAIN] = illegal_;
		return illegal_;
	}
	
	/**
	 * get the move command wrapper
	 * @return move command wrapper object
	 */
	public synchronized Move getAndSetMove(){ 
		commands_[MAIN] = move_;
		return move_;
	}
	
	/**
	 * get the pointto command wrapper
	 * @return pointto command wrapper object
	 */
	public synchronized Pointto getAndSetPointto(){ 
		commands_[POINTTO] = pointto_;
		return pointto_;
	}
	
	/**
	 * get the tackle command wrapper
	 * @return tackle command wrapper object
	 */
	public synchronized Tackle getAndSetTackle(){ 
		commands_[MAIN] = tackle_;
		return tackle_;
	}
	
	/**
	 * get the turn command wrapper
	 * @return turn command wrapper object
	 */
	public synchronized Turn getAndSetTurn(){ 
		commands_[MAIN] = turn_;
		return turn_;
	}
	
	/**
	 * get the turnneck command wrapper
	 * @return turnneck command wrapper object
	 */
	public synchronized TurnNeck getAndSetTurnNeck(){ 
		commands_[TURN_NECK] = turn_neck_;
		return turn_neck_;
	}
	
	/**
	 * get the plainsay message  wrapper
	 * @return plainsay message wrapper object
	 */
	public synchronized PlainSay getAndSetPlainSay(){
		commands_[MESSAGE] = plain_say_;
		return plain_say_;
	}
	
	/**
	 * get the ballmessage message wrapper
	 * @return ballmessage message wrapper object
	 */
	public synchronized BallMessage getAndSetBallMessage(){
		commands_[MESSAGE] = ball_message_;
		return ball_message_;
	}
	
	/**
	 * get the own players message wrapper
	 * @return own players message wrapper object
	 */
	public synchronized OwnPlayersMessage getAndSetOwnPlayersMessage(){
		commands_[MESSAGE] = own_message_;
		return own_message_;
	}
	
	/**
	 * get the own players deviation message wrapper
	 * @return own players deviation wrapper object
	 */
	public synchronized OwnPlayersDistanceDeviationMessage getAndSetOwnPlayersDistanceDeviationMessage(){
		commands_[MESSAGE] = own_players_deviation_message_;
		return own_players_deviation_message_;
	}
	
	/**
	 * get the enemy players message wrapper
	 * @return enemy players message wrapper object
	 */
	public synchronized EnemyPlayersMessage getAndSetEnemyPlayersMessage(){
		commands_[MESSAGE] = enemy_message_;
		return enemy_message_;
	}
	
	public synchronized OutOfStaminaMessage getAndSetOutOfStaminaMessage(){
		commands_[MESSAGE] = out_of_stamina_message_;
		return out_of_stamina_message_;
	}
	
	/**
     * get the GoalKickPositionMessage message wrapper
     * @return GoalKickPositionMessage message wrapper object
     */
    public synchronized GoalKickPositionMessage getAndSetGoalKickPositionMessage(){
    	// The goal kick message is not placed in the MESSAGE slot itself. It is queued on the
    	// freeform command, and that command takes the slot, so the message goes out through the
    	// freeform queue.
    	commands_[MESSAGE] = send_freeform_message_command_;
    	send_freeform_message_command_.getQueue().enqueFreeformMessage(goal_kick_position_message_);
        return goal_kick_position_message_;
    }
    
    /**
     * get the EnemyTeamNameMesssage message wrapper
     * @return EnemyTeamNameMesssage message wrapper object
     */
    public synchronized EnemyTeamNameMessage getAndSetEnemyTeamNameMessage(){
    	commands_[MESSAGE] = enemy_team_name_message_;
        return enemy_team_name_message_;
    }
    
    /**
     * get the EnemyPlayerAssignmentMessage message wrapper 
     * @return EnemyPlayerAssignmentMessage message wrapper object
     */
    public synchronized EnemyPlayerAssignmentMessage getAndSetEnemyPlayerAssignmentMessage(){
    	commands_[MESSAGE] = enemy_player_assignment_message_;
        return enemy_player_assignment_message_;
    }
    
    /**
     * get the SendFreefromMessageCommand message wrapper 
     * @return SendFreefromMessageCommand message wrapper object
     */
    public synchronized SendFreefromMessageCommand getAndSetSendFreefromMessageCommand(){
    	commands_[MESSAGE] = send_freeform_message_command_;
        return send_freeform_message_command_;
    }
    
	public synchronized RunningPassMessage getAndSetRunningPassMessage(){
	    commands_[MESSAGE] = running_pass_message_;
	    return running_pass_message_;
	}
	
	public synchronized PassMessage getAndSetPassMessage(){
	    commands_[MESSAGE] = pass_message_;
	    return pass_message_;
	}
	
	public synchronized SimulatedBallMessage getAndSetSimulatedBallMessage(){
	    commands_[MESSAGE] = simulated_ball_message_;
	    return simulated_ball_message_;
	}
	
	
	public synchronized SynchModeDone getAndSetSynchModeDone() {
		commands_[SYNCH_MODE_DONE] = synch_mode_done_; 
		return synch_mode_done_;
	}
	
	/**
	 * get special command resource.
	 * @param type the command type that is needed
	 * @return the special command resource
	 */
	private synchronized Command getCommandResource(int type){
		
		// The case values are command type codes from getType(), not slot indices. Type 11 gives
		// null here because say commands are resolved by their message type in writeInto. Unknown
		// codes map to the illegal wrapper.
		switch(type){
			case Command.ATTENTIONTO_COMMAND: return attentionto_;
			case Command.CATCH_COMMAND: return catch_;
			case Command.CHANGE_VIEW_COMMAND: return change_view_;
			case Command.NEW_DASH_COMMAND: return new_dash_;
			case Command.KICK_COMMAND: return kick_;
			case Command.MOVE_COMMAND: return move_;
			case Command.POINTTO_COMMAND: return pointto_;
			case Command.SAY_COMMAND: return null;
			case Command.TACKLE_COMMAND: return tackle_;
			case Command.TURN_COMMAND: return turn_;
			case Command.TURN_NECK_COMMAND: return turn_neck_;
			case Command.DASH_COMMAND: return dash_;			
			case Command.ILLEGAL_COMMAND: return illegal_;
			default:
				if(type == synch_mode_done_.getType()) return synch_mode_done_;
				if(type == change_player_type_.getType()) return change_player_type_;
				return illegal_;
		}
	}
	
	/**
	 * resets the main command
	 */
	public void resetMainCommand(){
		
		// Only the MAIN slot is cleared. Command states and the other slots are left as they are.
		commands_[MAIN] = null;
	}
	
	/**
	 * resets the container, i.e. deletes the commands
	 * of this container
	 */
	public void resetContainer(){
		
		// Clearing the slots alone would leave old states in place, so each wrapper is also set
		// back to TO_BE_SENT below. plain_say_, the pass messages and a few others are not reset
		// here.
		for(int i = 0; i < COMMAND_COUNT; i++)
			commands_[i] = null;
		
		attentionto_.setState(TO_BE_SENT);
		catch_.setState(TO_BE_SENT);
		change_view_.setState(TO_BE_SENT);
		new_dash_.setState(TO_BE_SENT);
		dash_.setState(TO_BE_SENT);
		illegal_.setState(TO_BE_SENT);
		kick_.setState(TO_BE_SENT);
		move_.setState(TO_BE_SENT);
		pointto_.setState(TO_BE_SENT);
		tackle_.setState(TO_BE_SENT);
		turn_.setState(TO_BE_SENT);
		turn_neck_.setState(TO_BE_SENT);
		
		ball_message_.setState(TO_BE_SENT);
		own_message_.setState(TO_BE_SENT);
		enemy_message_.setState(TO_BE_SENT);
		own_players_deviation_message_.setState(TO_BE_SENT);
		out_of_stamina_message_.setState(TO_BE_SENT);
		goal_kick_position_message_.setState(TO_BE_SENT);
		enemy_team_name_message_.setState(TO_BE_SENT);
		send_freeform_message_command_.setState(TO_BE_SENT);
		
		synch_mode_done_.setState(TO_BE_SENT);
	}
	
	/**
	 * get special message command resource.
	 * @param message the message whose wrapper is needed
	 * @return the special message command resource
	 */
	private Message getSayCommandRessource(Message message){
		// Codes are message types from getMessageType(). The coach messages reuse the codes 2 and 3,
		// so they are resolved by their class first. An unknown code gives null, which writeInto
		// then passes into the source command's writeInto.
		if(message instanceof EnemyTeamNameMessage) return enemy_team_name_message_;
		if(message instanceof EnemyPlayerAssignmentMessage) return enemy_player_assignment_message_;
		switch (message.getMessageType()) {
			case (1) : return ball_message_;
			case (2) : return own_message_;
			case (3) : return enemy_message_;
			case (9) : return own_players_deviation_message_;
			case (6) : return out_of_stamina_message_;
			case 5: return running_pass_message_;
			case 8: return pass_message_;
			case 7: return simulated_ball_message_;
			case (-1) : return plain_say_;
			default: return null;
		}
	}
	
	/**
	 * set the command to illegal
	 * @param type the command type
	 */
	public synchronized void setIllegalCommand(int type){
		
		// type must be a slot index in 0..COMMAND_COUNT-1, otherwise the array access throws.
		commands_[type] = illegal_;
	}
	
	/**
	 * @return the main command
	 */
	public synchronized Command getMainCommand(){
		
		return commands_[MAIN];
	}

	/**
	 * @param type the command type index
	 * @return the command if it is set else null is returned
	 */
	public synchronized Command getCommand(int type){
		
		return commands_[type];
	}
	
	/**
	 * returns if all commands have been received yet.
	 * @return true if all commands have been received yet
	 * 		   else false
	 */
	public boolean allCommandsReceived(){
		
		// This is true only when all seven slots are filled, SYNCH_MODE_DONE included. The method
		// is not synchronized.
		for(Command command : commands_) if(command == null) return false;
		return true;
	}
	
	/**
	 * @return the command string, i.e. the commands are melt together
	 */
	public synchronized String getCommandString(){
		
		// The builder is reused across calls, so it has to be emptied first. The slots are written
		// in index order, MAIN first.
		builder_.delete(0, builder_.length());
		for(Command command : commands_)
			if(Command.isLegalCommand(command)) command.appendCommand(builder_);
		
		return builder_.toString();
	}
	
	/**
	 * this is the same as method "getCommand(int)" but this method
	 * gives back a list of all commands and is useful if running through
	 * all commands at once is needed.
	 * @param result_list the "table" that contains every command of this
	 * 					  container object
	 */
	public synchronized void getAllCommands(ArrayList<Command> result_list){
		
		result_list.clear();
		for(Command command : commands_)
			if(Command.isLegalCommand(command)) result_list.add(command);
		
	}
	
	/**
	 * this method writes the syntactical structure and setting of the
	 * commands into the container given
	 * @param target the command container that is going to receive
	 * 				 all commands of this object
	 */
	public void writeInto(PlayerCommandContainer target){
		
	    // The target shares this container's freeform command object instead of getting a copy.
	    // Queued freeform messages therefore show up in both containers.
	    target.send_freeform_message_command_ = send_freeform_message_command_;
		for(int i = 0; i < COMMAND_COUNT; i++){
			
			// Each command is copied into the target's own wrapper of the same type, so the two
			// containers do not share command objects, apart from the freeform command.
			if(commands_[i] == null) target.commands_[i] = null;
			else{
				int type = commands_[i].getType();
				Command help;
				// say commands are resolved by their message type; the freeform command has the same
				// type 0 as the sync-done command and goes to the shared freeform command
				if(commands_[i] == send_freeform_message_command_) help = target.send_freeform_message_command_;
				else if(type == Command.SAY_COMMAND) 
					help = target.getSayCommandRessource((Message)commands_[i]);
				else help = target.getCommandResource(commands_[i].getType());
				commands_[i].writeInto(help);
				target.commands_[i] = help;
			}
		}
	}
	
	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(PlayerCommandContainer o) {
		
		// Slots are compared in index order, and the first difference decides the result. An empty
		// slot orders before a filled one.
		for(int i = 0; i < COMMAND_COUNT; i++){
			
			int compare = compareCommands(commands_[i], o.commands_[i]);
			if(compare != 0) return compare;
		}
		
		return 0;
	}
	
	/**
	 * compares the commands given, a missing command is
	 * the smaller one
	 * @param first_command the first command
	 * @param second_command the second command
	 * @return 0 if both are missing, -1 or 1 if only one is missing,
	 * 		   else the result of the commands' compareTo
	 */
	private int compareCommands(Command first_command, Command second_command){
		
		if(first_command == null && second_command == null) return 0;
		else if(first_command == null) return -1;
		else if(second_command == null) return 1;

		return first_command.compareTo(second_command);
	}

	/**
	 * @return the main command as String
	 */
	@Override
	public String toString() {
		
		// This throws a NullPointerException when no main command is set.
		return getMainCommand().toString();
	}
	
	public SendFreefromMessageCommand getSendFreefromMessageCommand(){
	    return send_freeform_message_command_;
	}
}
