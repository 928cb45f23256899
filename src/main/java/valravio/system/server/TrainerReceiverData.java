/*
 * Feeds each text message the server sends to the trainer into the matching parser, keeping the
 * coach's vision and the game info current. write() sends player type and server parameter
 * messages to the inherited parsers. Every other message goes to one TrainerParser, built once in
 * the constructor, which fills TrainerInfo, GameInfo and CoachVision. A hear message that parses
 * successfully is also reported to the player synchronisation.
 */
package valravio.system.server;

import java.io.StringReader;

import valravio.system.DynamicContentControl;
import valravio.system.GameInfo;
import valravio.system.server.coach.CoachVision;
import valravio.system.server.parser.ParseException;
import valravio.system.server.parser.TrainerParser;
import valravio.system.server.synchronisation.PlayerSynchronisation;
import valravio.system.worldmodel.WorldModel;

public class TrainerReceiverData
    extends ReceiverData {

    private TrainerInfo trainer_info_;

    private TrainerParser trainer_parser_;

    private CoachVision vision_;

    public TrainerReceiverData( PlayerSynchronisation synchronisation,
                                ServerParameters parameters,
                                ServerInterface server,
                                WorldModel world_model,
                                GameInfo game_info,
                                CoachVision coach_vision,
                                DynamicContentControl dynamic_content_control ) {

        super(  synchronisation,
                parameters,
                server,
                world_model,
                game_info,
                dynamic_content_control );

        trainer_info_ = new TrainerInfo();

        // The parser below is handed game_info_, so the field must be set before the parser is
        // built.
        game_info_ = game_info;

        vision_ = coach_vision;

        // The parser starts on an empty reader and later receives each message as a string through
        // parseCommand, so one parser instance serves every message.
        trainer_parser_ = new TrainerParser(new StringReader(""),
                                trainer_info_,
                                game_info_,
                                vision_,
                                new HearInfo());
    }

    protected void write(String data ){

        // The prefix checks come first, so these two message kinds never reach the trainer parser.
        if(data.startsWith("(player_type ")){

            parsePlayerType(data);
            return;
        } else if(data.startsWith("(server_param ")){

            parseServerParameters(data);
            return;
        }

        try{
            trainer_parser_.parseCommand(data);
            // This check runs after parsing, so a hear message that fails to parse does not signal
            // the synchronisation.
            if(data.startsWith("(hear")){
                synchronisation_.receivedCoachHear();
            }
        } catch(ParseException ex){
            ex.printStackTrace();
        } catch(Error e) {
            System.err.println(data);
            e.printStackTrace();
        	System.exit(-167);
        }
    }
}
