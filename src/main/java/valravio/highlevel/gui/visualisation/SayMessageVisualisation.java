/*
 * Draws, for the selected player, attention lines and the say messages heard in the current cycle,
 * using a cache of hear infos loaded from log files. incommingLog fills the cache through a
 * HearLogReader, keyed by receiver unum, then cycle, then sender. getMapForCycle creates any
 * missing level on demand, so code that goes through it never gets null. On each frame, draw
 * paints attention lines, then sent and received messages. Received say messages are parsed with
 * the shared MessageFactory and passed to a painter chosen by message type. Coach freeform text is
 * split by a FreeformMessageFactory, and only world-state messages are drawn.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.highlevel.gui.HearLogReader;
import valravio.system.SingleInstanceStorage;
import valravio.system.server.HearInfo;
import valravio.system.tactics.communication.BallMessage;
import valravio.system.tactics.communication.InterPlayerMessage;
import valravio.system.tactics.communication.MessageFactory;
import valravio.system.tactics.communication.OutOfStaminaMessage;
import valravio.system.tactics.communication.OwnPlayersDistanceDeviationMessage;
import valravio.system.tactics.communication.PassMessage;
import valravio.system.tactics.communication.PlayersMessage;
import valravio.system.tactics.communication.RunningPassMessage;
import valravio.system.tactics.communication.SimulatedBallMessage;
import valravio.system.tactics.communication.coach.FreeformMessage;
import valravio.system.tactics.communication.coach.FreeformMessageFactory;
import valravio.system.tactics.communication.coach.WorldStateMessage;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

/**
 * This visualization visualizes the incoming and outgoing say messages of the currently selected
 * agent(Self, Friend or Enemy).
 *
 */
public class SayMessageVisualisation extends SingleInstanceStorageVisualisation{

	private MessageFactory message_factory_;
	private FreeformMessageFactory freeform_factory_;
	/**
	 * Attention target recorded on the previous frame. Integer.MAX_VALUE means there is none, and
	 * no line is drawn for it.
	 */
	private int last_attention_to_ = Integer.MAX_VALUE;

	/**
	 * The list index is the receiving unum minus one. Each entry maps a cycle to a map from sender
	 * to the HearInfo heard in that cycle.
	 */
	private ArrayList<HashMap<Integer, HashMap<Integer, HearInfo>>> incoming_message_cache_;

	public SayMessageVisualisation(GameVisualisationPanel game_panel, SingleInstanceStorage single_instance_storage) {
		super(game_panel, single_instance_storage, 88, false);
		// The 11 is only the initial capacity, so the list starts empty; getMapForCycle adds the
		// 11 per-player maps the first time it is called.
		incoming_message_cache_ = new ArrayList<HashMap<Integer, HashMap<Integer, HearInfo>>>(11);
		message_factory_ = single_instance_storage.getMessageFactory();
		freeform_factory_ = new FreeformMessageFactory();
	}

	@Override
	public void draw(Graphics graphics) {
		int self_abstraction = getSelectedAbstraction();
		// Integer.MAX_VALUE marks "no abstraction" throughout this class. With that value, nothing
		// at all is drawn.
		if(self_abstraction != Integer.MAX_VALUE){
			int current_attention_to = getAttentionToUnum(self_abstraction);
			drawAttentionTo(graphics, self_abstraction, current_attention_to, getCycle(), true);
			// The target stored on the last frame is drawn for the previous cycle, in yellow,
			// before it is replaced. The current target (red) and the previous one can therefore
			// show together. On the first frame the stored value is still MAX_VALUE, so no yellow
			// line appears.
			drawAttentionTo(graphics, self_abstraction, last_attention_to_, getCycle()-1, true);
			last_attention_to_ = current_attention_to;

			drawSentMessage(graphics, self_abstraction);
			drawReceivedMessage(graphics, self_abstraction);
			drawIncomingAttentionTos(graphics, self_abstraction);
		}
	}

	/**
	 * Returns the hear infos a player received in a cycle.
	 * @param unum the unum of the receiving player.
	 * @param cycle the cycle
	 * @return the hear infos of that cycle, keyed by sender
	 */
	public Map<Integer, HearInfo> getHearInfo(int unum, int cycle){
		// The cache must already hold the 11 player maps (built by getMapForCycle or
		// incommingLog), and unum must be between 1 and 11. This method returns null for a cycle
		// that was never created, unlike getMapForCycle.
		return incoming_message_cache_.get(unum - 1).get(cycle);
	}

	private void drawIncomingAttentionTos(Graphics gc, int self) {
		if(self == Integer.MAX_VALUE) return;
		// Checks each own unum from 1 to 11. Every player whose attention target is the selected
		// player gets a dark grey incoming line drawn towards it.
		for(int unum = 1; unum <= 11; unum++){
			int attention_to = getAttentionToUnum(unum);
			if(attention_to == self){
				drawAttentionTo(gc, unum, self, getCycle(), false);
			}
		}
	}


	private void drawAttentionTo(Graphics gc, int from_abstraction, int attention_to_abstraction, int cycle, boolean outgoing) {
		// If either end is the MAX_VALUE marker, no line is drawn, because there is no player to
		// look up.
		if(from_abstraction != Integer.MAX_VALUE && attention_to_abstraction != Integer.MAX_VALUE){
			Player from = getWorldState().getPlayer(from_abstraction);
			Player to = getWorldState().getPlayer(attention_to_abstraction);
			Color color;
			// Colours: an outgoing line for the current cycle is red, an outgoing line for any
			// other cycle is yellow, and an incoming line is dark grey.
			if(outgoing){
				if(cycle == getCycle()){
					color = Color.RED;
				}else{
					color = Color.YELLOW;
				}
			}else{
				color = Color.DARK_GRAY;
			}
			getPanel().paintLine(gc, from.getPosition(), to.getPosition(), color);
		}
	}

	private int getAttentionToUnum(int abstraction) {
		// Any abstraction whose absolute value lies outside 1 to 11 maps to the MAX_VALUE marker.
		if(Math.abs(abstraction) < 1 || Math.abs(abstraction) > 11) return Integer.MAX_VALUE;
		// TODO: retrieve from LogReader.
		return Integer.MAX_VALUE;
	}

	/**
	 * Draws messages sent by the self.
	 * @param g the graphics context
	 * @param self_abstraction the abstraction of self
	 */
	private void drawSentMessage(Graphics g, int self_abstraction){
		if(self_abstraction == Integer.MAX_VALUE) return;
		// TODO: retrieve from log reader.
	}

	/**
	 * Draws messages for the given self.
	 * @param g the graphics context
	 * @param self_abstraction the abstraction of self
	 */
	private void drawReceivedMessage(Graphics g, int self_abstraction){
		// Enemy abstractions (negative) and zero are rejected here. This also keeps unum minus one
		// a valid list index in getMapForCycle.
		if(self_abstraction < 1) return;
		// Only the hear info stored under sender key 4 for this cycle is parsed as a say message.
		// If there is none, nothing below is drawn, including the coach entry.
		HearInfo hear_info = getMapForCycle(self_abstraction, getCycle()).get(4);
		if(hear_info == null) return;
		// The line uses the previous cycle with outgoing set, so it is drawn in yellow.
		drawAttentionTo(g, self_abstraction, hear_info.getUniformNumber(), getCycle()-1, true);
		// The message is decoded using the sender's uniform number, direction and cycle together
		// with the current world state.
		InterPlayerMessage parsed_message = message_factory_.parseMessage(hear_info.getMessage(), hear_info.getUniformNumber(), hear_info.getDirection(), hear_info.getCycle(), getWorldState());
		drawMessage(g, self_abstraction, parsed_message, false);

		// The entry under sender key 1 is read as a coach hear info. Its freeform text may hold
		// several messages, but only the WorldStateMessage ones are drawn.
		HearInfo coach_hear = getMapForCycle(self_abstraction, getCycle()).get(1);
		if(coach_hear != null){
			String freeform = coach_hear.getCoachHearInfo().getFreeformMessage();
			FreeformMessage[] messages = freeform_factory_.getMessages(freeform, getCycle());
			for(FreeformMessage freeform_message: messages){
				if(freeform_message instanceof WorldStateMessage){
					drawWorldStateMessage(g, (WorldStateMessage) freeform_message);
					System.out.println(freeform);
				}
			}
		}
	}

	private void drawMessage(Graphics g, int self_abstraction,
			InterPlayerMessage message, boolean sent) {
		// Types 2 and 3 go to the same painter, which checks the type again to pick the colour.
		// Any other type, such as 4, draws nothing.
		switch(message.getMessageType()){
		case 1:
			drawBallMessage(g, self_abstraction, (BallMessage) message, sent);
			break;
		case 2:
			drawPlayersMessage(g, self_abstraction, (PlayersMessage) message, sent);
			break;
		case 3:
			drawPlayersMessage(g, self_abstraction, (PlayersMessage) message, sent);
			break;
		case 5:
			drawRunningPassMessage(g, self_abstraction, (RunningPassMessage) message, sent);
			break;
		case 6:
			drawOutOfStaminaMessage(g, self_abstraction, (OutOfStaminaMessage) message, sent);
			break;
		case 7:
			drawSimulatedBallMessage(g, self_abstraction, (SimulatedBallMessage) message, sent);
			break;
		case 8:
			drawPassMessage(g, self_abstraction, (PassMessage) message, sent);
			break;
		case 9:
			drawDeviationMessage(g, self_abstraction, (OwnPlayersDistanceDeviationMessage) message, sent);
			break;
		default:
			break;		}

	}

	private void drawBallMessage(Graphics g, int self_abstraction,
			BallMessage message, boolean sent) {
		// The ball's age is the current cycle minus the ball's timestamp. For example, at cycle
		// 120 with timestamp 117, the ball is drawn with age 3.
		getPanel().paintBall(g, message.getBall(), ((sent)?Color.PINK:Color.BLUE), getCycle()-message.getBall().getTimestamp(), (sent?"sent": "recv") );
	}

	private void drawPlayersMessage(Graphics g, int self_abstraction,
			PlayersMessage message, boolean sent) {
		// Type 3 players are painted blue; the type 2 pair is painted yellow.
		if(message.getMessageType() == 3){
			getPanel().paintPlayer(g, message.getFirstPlayer(),  Color.BLUE, Color.BLUE, false, false, 0, (sent?"sent" : "recv"));
			getPanel().paintPlayer(g, message.getSecondPlayer(), Color.BLUE, Color.BLUE, false, false, 0, (sent?"sent" : "recv"));
		}else{
			getPanel().paintPlayer(g, message.getFirstPlayer(),  Color.YELLOW, Color.YELLOW, false, false, 0, (sent?"sent" : "recv"));
			getPanel().paintPlayer(g, message.getSecondPlayer(), Color.YELLOW, Color.YELLOW, false, false, 0, (sent?"sent" : "recv"));
		}
	}

	private void drawDeviationMessage(Graphics g, int self_abstraction, OwnPlayersDistanceDeviationMessage message, boolean sent) {
		for(Player player: message.getPlayers()){
			// Each label starts with the player's abstraction, so the players carried by one
			// message can be told apart.
			getPanel().paintPlayer(g, player, ((sent)?Color.YELLOW:Color.ORANGE), ((sent)?Color.YELLOW:Color.ORANGE), false, false, 0, (sent?player.getAbstraction() + " sent" : player.getAbstraction() + " recv"));
		}
	}

	private void drawRunningPassMessage(Graphics g, int self_abstraction,
			RunningPassMessage message, boolean sent) {
		// A Ball is rebuilt from the position and velocity in the message so the panel can paint
		// it like a real ball.
		Ball simulated_ball = new Ball();
		simulated_ball.setPosition(message.getBallPosition());
		simulated_ball.setVelocity(message.getBallVelocity());
		Player receiver = getWorldState().getPlayer(message.getReceiverUnum());
		getPanel().paintBall(g, simulated_ball, ((sent)?Color.PINK:Color.BLUE), getCycle(), (sent?"sent" : "recv"));
		// A cyan line runs from the ball to the running-pass target, and the receiver is
		// highlighted at its current world-state position.
		getPanel().paintLine(g, simulated_ball.getPosition(), message.getRunningPassTargetPosition(), Color.CYAN, null);
		getPanel().paintPlayer(g, receiver, ((sent)?Color.YELLOW:Color.ORANGE), ((sent)?Color.YELLOW:Color.ORANGE), false, false, 0, (sent?"sent" : "recv"));


	}

	private void drawPassMessage(Graphics g, int self_abstraction,
			PassMessage message, boolean sent) {
		Ball simulated_ball = new Ball();
		simulated_ball.setPosition(message.getBallPosition());
		simulated_ball.setVelocity(message.getBallVelocity());
		Player receiver = getWorldState().getPlayer(message.getReceiverUnum());
		getPanel().paintBall(g, simulated_ball, ((sent)?Color.PINK:Color.BLUE), getCycle(), (sent?"sent" : "recv"));
		// The dark grey line ends at the receiver's position in the current world state, not at a
		// target carried by the message.
		getPanel().paintLine(g, simulated_ball.getPosition(), receiver.getPosition(), Color.DARK_GRAY, null);

	}

	private void drawSimulatedBallMessage(Graphics g, int self_abstraction,
			SimulatedBallMessage message, boolean sent) {
		Ball simulated_ball = new Ball();
		simulated_ball.setPosition(message.getBallPosition());
		simulated_ball.setVelocity(message.getBallVelocity());
		getPanel().paintBall(g, simulated_ball, ((sent)?Color.PINK:Color.BLUE), getCycle(), (sent?"sent" : "recv"));

	}

	private void drawOutOfStaminaMessage(Graphics g, int self_abstraction,
			OutOfStaminaMessage message, boolean sent) {
		// A sent message marks the selected player; a received one marks the sender whose uniform
		// number is in the message.
		Player player = (sent)?getWorldState().getPlayer(self_abstraction):getWorldState().getPlayer(message.getSenderUniform());
		getPanel().paintPlayer(g, player, ((sent)?Color.YELLOW:Color.ORANGE), ((sent)?Color.YELLOW:Color.ORANGE), false, false, 0, (sent?"sent: OOS" : "recv: OOS"));
	}

	private void drawWorldStateMessage(Graphics g, WorldStateMessage message){
		WorldState ws = message.getReceivedWorldState();

		// These players come from the world state carried inside the coach message, not from the
		// live world state. Own players are red and enemies are blue.
		for(Player own: ws.getOwnPlayers()){
			getPanel().paintPlayer(g, own, getServerParameters().getMaxKickDistance(own.getPlayerType()), Color.RED, Color.BLACK, false, false, 0, getPlayerText(own));
		}
		for(Player enemy: ws.getEnemyPlayers()){
			getPanel().paintPlayer(g, enemy, getServerParameters().getMaxKickDistance(enemy.getPlayerType()), Color.BLUE, Color.BLACK, false, false, 0, getPlayerText(enemy));
		}
	}

	public void incommingLog(File log, int unum){
		// As a side effect this also creates an empty cycle-0 map for this unum. countFilledCycles
		// does not count it, because it is empty.
		getMapForCycle(unum, 0); //Make sure the cache has an entry for every player
		System.out.println("updating say messages: " + log.getAbsolutePath());
		// A player's log is only loaded while their cache holds at most 10 cycles with messages, so
		// a cache that is already filled is not read again.
		if(countFilledCycles(unum) <= 10){
			HashMap<Integer, HashMap<Integer, HearInfo>> map = new HashMap<Integer, HashMap<Integer, HearInfo>>();
			// The player's whole map is replaced before reading, so entries from earlier loads are
			// dropped and rebuilt only from this log.
			incoming_message_cache_.set(unum-1, map);
			try {
				HearLogReader reader = new HearLogReader(log);
				// Each HearInfo is stored under its cycle and sender. A later info with the same
				// cycle and sender overwrites the earlier one.
				for(HearInfo info: reader){
					/* DEBUG */
					System.out.print(".");
					/* END DEBUG */
					getMapForCycle(unum, info.getCycle()).put(info.getSender(), info);
				}
			} catch (IOException e) {
				// If reading fails, the entries read before the IOException stay in the cache.
				e.printStackTrace();
			}
		}
		System.out.println("done!");
	}

	/**
	 * Counts only the cycles that hold at least one hear info, so placeholder maps created by
	 * getMapForCycle are not counted.
	 */
	private int countFilledCycles(int unum){
		int count = 0;
		for(HashMap<Integer, HearInfo> map_for_cycle: incoming_message_cache_.get(unum-1).values()){
			if(!map_for_cycle.isEmpty()) count++;
		}
		return count;
	}

	public Map<Integer, HearInfo> getMapForCycle(int unum, int cycle){
		// On first use this builds the 11 empty per-player maps at indexes 0 to 10. A unum outside
		// 1 to 11 then throws IndexOutOfBoundsException.
		if(incoming_message_cache_.size() < 11){
			for(int i = 0; i < 11; i++){
				incoming_message_cache_.add(i, new HashMap<Integer, HashMap<Integer, HearInfo>>());
			}
		}
		// A missing cycle map is created and stored, so the returned map is never null and callers
		// can put into it directly.
		if(incoming_message_cache_.get(unum-1).get(cycle) == null){
			HashMap<Integer, HearInfo> map_for_cycle = new HashMap<Integer, HearInfo>();
			incoming_message_cache_.get(unum-1).put(cycle,  map_for_cycle);
		}
		return incoming_message_cache_.get(unum-1).get(cycle);
	}

}
