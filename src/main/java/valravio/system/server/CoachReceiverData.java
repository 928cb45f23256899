/*
 * Routes each text message received for the coach. Parameter messages go to the inherited parsers,
 * and most other messages go to a CoachParser that writes into a shared CoachInfo and CoachVision.
 * After a hear message, the world model and synchronisation are notified, and a player's say code
 * may trigger an exchange request. After a global see, the vision is pushed to the world model.
 */
package valravio.system.server;

import java.io.StringReader;

import valravio.system.DynamicContentControl;
import valravio.system.GameInfo;
import valravio.system.server.coach.CoachVision;
import valravio.system.server.parser.CoachParser;
import valravio.system.server.parser.ParseException;
import valravio.system.server.synchronisation.PlayerSynchronisation;
import valravio.system.tactics.coach.CoachKnowledge;
import valravio.system.tactics.coach.htplayers.PlayerExchange;
import valravio.system.tactics.communication.SayCodeLookup;
import valravio.system.worldmodel.WorldModel;

public class CoachReceiverData extends ReceiverData {

	private CoachInfo coach_info_;
	
	private CoachParser coach_parser_;
	
	private CoachVision coach_vision_;
	
	private PlayerExchange player_exchange_;
	
	public CoachReceiverData(PlayerSynchronisation synchronisation, 
												ServerParameters parameters, 
												ServerInterface sever,
												WorldModel world_model,
												GameInfo game_info,
												PlayerExchange pc,
												DynamicContentControl dynamic_content_control,
												CoachKnowledge coach_knowledge) {
		super(synchronisation, parameters, sever, world_model, game_info, dynamic_content_control);
		
		coach_info_ = new CoachInfo();
		
		coach_vision_ = new CoachVision();
		
		// The parser starts on an empty reader; each message is handed to it through parseCommand,
		// and its results land in coach_info_ and coach_vision_, which this object owns.
		coach_parser_ = new CoachParser(new StringReader(""), 
											coach_info_, 
											pc, 
											game_info,
											coach_vision_,
											dynamic_content_control, 
											coach_knowledge);
		player_exchange_ = pc;
	}

	public CoachVision getVision() {
		return coach_vision_;
	}

	@Override
	protected synchronized void write(final String data) {
		if (data.startsWith("(player_type ")) {
			parsePlayerType(data);
		} else if (data.startsWith("(server_param ")) {
			parseServerParameters(data);
		} else if (data.startsWith("(player_param ")) {
			parsePlayerParameters(data);
		} else if (!(data.contains("online_coach_") || data.contains("think"))) {
			try {
				coach_parser_.parseCommand(data);
				
				if(data.startsWith("(hear ")) {
					world_model_.coachHear(coach_info_);
					synchronisation_.receivedCoachHear();
					
					// Requires a non-empty last say message; the null that ParserInfo starts with
					// and the empty string set by reset are both skipped.
					if( coach_info_.getLastSayMessage()!=null && coach_info_.getLastSayMessage().length()>0) {
						int first_byte = SayCodeLookup.lookup( coach_info_.getLastSayMessage().charAt(0));
						
						// Shifting right by two drops the low two bits, so lookup values 24 to 27
						// pass this test.
						if( first_byte>>2==6 ) {
							// Requests in cycles 2501 to 3000 are logged and ignored; cycle 2500
							// or 3001 goes through to outOfStamina.
							if(world_model_.getWorldState().getCycle()>2500 
									&& world_model_.getWorldState().getCycle()<= 3000 ) {
								System.out.println("[C, "+world_model_.getWorldState().getCycle()+"] ignoring change request!");
							} else {
								player_exchange_.outOfStamina( coach_info_.getLastSayPlayerNumber() );
								System.out.println("[C, "+world_model_.getWorldState().getCycle()+"] got out of stammina request!");
							} 
						}
					}
				}
				
				if (data.startsWith("(see_global")) {
					world_model_.coachSee(coach_vision_);
					synchronisation_.receivedCoachSee();
				}
			} catch (ParseException ex) {
				// A ParseException only prints; the message is dropped and the next write proceeds
				// normally.
				ex.printStackTrace();
			} catch (Error e) {
				System.err.println(data);
				e.printStackTrace();
				// Any Error while handling a message prints the message and ends the process with
				// status -167.
				System.exit(-167);
			}
		}
	}
}
