package valravio.system.server;

import java.io.StringReader;

import valravio.system.DynamicContentControl;
import valravio.system.GameInfo;
import valravio.system.server.parser.HearParser;
import valravio.system.server.parser.IntermediateCLangParser;
import valravio.system.server.parser.ParseException;
import valravio.system.server.parser.SeeParser;
import valravio.system.server.parser.SenseBodyParser;
import valravio.system.server.relative.RelativeWorldState;
import valravio.system.server.synchronisation.PlayerSynchronisation;
import valravio.system.worldmodel.WorldModel;

/**
 * Dispatches each raw server message by its opening prefix to the matching parser and then into
 * the world model.
 */
public class ReceiverData {
    /** Constant denoting server parameter data */
    public static final String SERVER_PARAM = "server_param";
    /** Constant denoting player parameter data */
    public static final String PLAYER_PARAM = "player_param";
    /** Constant denoting hear data */
    public static final String HEAR = "hear";
    /** Constant denoting vis data */
    public static final String SEE = "see";
    /** Constant denoting general information */
    public static final String SENSE_BODY = "sense_body";
    /** Constant denoting general information */
    public static final String PLAYER_TYPE = "player_type";

    public static final String OK_SYNCH_SEE = "(ok synch_see)";

    public static final String INIT = "init";
    public static final String RECONNECT = "reconnect";
    /**
     * The trailing space in each prefix keeps one message name from matching a longer name that
     * begins with the same text.
     */
    public static final String BEGIN_HEAR = "(" + HEAR + " ";
    public static final String BEGIN_SENSE = "(" + SENSE_BODY + " ";
    public static final String BEGIN_SEE = "(" + SEE + " ";
    public static final String BEGIN_PLAYER_TYPE = "(" + PLAYER_TYPE + " ";
    public static final String BEGIN_SERVER_PARAM = "(" + SERVER_PARAM + " ";
    private static final String BEGIN_INIT = "(" + INIT + " ";
    public static final String BEGIN_RECONNECT = "(" + RECONNECT + " ";
    public static final String BEGIN_PLAYER_PARAM = "(" + PLAYER_PARAM + " ";

    /** Synchronisation tools for main player */
    protected PlayerSynchronisation synchronisation_;
    /** Server parameters */
    protected ServerParameters parameters_;
    /** Socket connection with the soccerserver */
    protected Server server_;
    /** Object storing the complete world state as perceived by this player */
    protected WorldModel world_model_;
    /** General game info like team sides etc. */
    protected GameInfo game_info_;

    /** Parser for see messages */
    private SeeParser see_parser_;
    /** Parser for sense messages */
    private SenseBodyParser sense_parser_;
    /** Parser for hear messages */
    private HearParser hear_parser_;

    /** Marker of a coach message */
    private static final String BEGIN_CLANG = "online_coach_";

    private IntermediateCLangParser clang_parser_;

    public ReceiverData(PlayerSynchronisation synchronisation, ServerParameters parameters, Server server, WorldModel world_model, GameInfo game_info, DynamicContentControl dynamic_content_control) {
        synchronisation_ = synchronisation;
        parameters_ = parameters;
        server_ = server;
        world_model_ = world_model;
        game_info_ = game_info;

        see_parser_ = new SeeParser(new StringReader(""), new RelativeWorldState(), game_info_);
        sense_parser_ = new SenseBodyParser(new StringReader(""), new SenseInfo());
        hear_parser_ = new HearParser(new StringReader(""), new HearInfo(), game_info_, dynamic_content_control);

        clang_parser_ = new IntermediateCLangParser(dynamic_content_control);
    }


    public void run() {
        // The loop ends only once the play mode reports time over; a null receive just repeats the
        // loop.
        while (!world_model_.getWorldState().getPlayMode().isTimeOver()) {
            String data = server_.receive();
            // receive() yields null on a timeout or socket error
            if (data != null) {
                write(data);
            }
        }
    }

    /**
     * Method used to write into the knowledge base.
     *
     * It parses given sequences and adds their information
     * into the world model.
     *
     * @param data data to be parsed
     */
    protected void write(String data) {

        // Taken before parsing so the synchronisation sees when the message arrived, not when
        // parsing finished.
        long start = System.nanoTime();

        if (data.startsWith(BEGIN_HEAR)) {
            /**
             * Message is a hear message
             */
            try {
                // Coach advice goes to the clang parser first; the same message is still passed to
                // the hear parser afterwards.
                if (data.contains(BEGIN_CLANG) && data.contains("advice")) {
                    clang_parser_.parseAdvice(data);
                }

                HearInfo hear_info = hear_parser_.parseHear(data);
                //Assign hear information to the world model.
                if (hear_info.getSender() == 4 ||
                        hear_info.getSender() == 8) {
                    world_model_.hear(hear_info);
                }
                //Assign message from coach to the world model
                if ((hear_info.getSender() == 1 ||
                        hear_info.getSender() == 2) &&
                        //Message from own coach!
                        hear_info.getCoachHearInfo().isOwnSide() ) {
                    world_model_.hear(hear_info);
                }
            } catch (ParseException ex) {
                // A malformed hear message is logged and skipped; the loop keeps running.
                ex.printStackTrace();
            } catch (Error e) {
                System.err.println(data);

                e.printStackTrace();
                //Exit with value -167 if an error occurs
                System.exit(-167);
            }
        } else if (data.startsWith(BEGIN_SEE)) {
            /**
             * Message is a vision message
             */
            try {
                // When absolute monitor data is used, see messages are ignored entirely and no see
                // synchronisation is signalled.
                if (!game_info_.getUseAbsoluteMonitorData()) {
                    synchronisation_.beginReceivedSee(start);
                    RelativeWorldState rws = see_parser_.parseSee(data);
                    world_model_.see(rws);
                }
            } catch (ParseException ex) {
                ex.printStackTrace();
                // Unlike hear and sense, a see parse failure ends the process.
                System.exit(-123421);
            } catch (Exception ex) {
                System.err.println(data);
                ex.printStackTrace();

                //If an exception occurs exit with
                //value -158.
                System.exit(-158);
            } catch (Error e) {
                System.err.println(data);

                e.printStackTrace();
                //Exit with value -167 if an error occurs
                System.exit(-167);
            }

        } else if (data.startsWith(BEGIN_INIT)) {
            /**
             * Message is an init message.
             * The hear parser is called to parse this message.
             */
            try {
                // Init and reconnect parse failures are logged and tolerated; other exceptions and
                // errors end the process.
                hear_parser_.parseInit(data);
            } catch (ParseException ex) {
                ex.printStackTrace();
                System.err.println(data);
            } catch (Exception ex) {
                System.err.println(data);
                ex.printStackTrace();

                //If an exception occurs exit with
                //value -158.
                System.exit(-158);
            } catch (Error e) {
                System.err.println(data);

                e.printStackTrace();
                //Exit with value 915 if an error occurs
                System.exit(915);
            }

        } else if (data.startsWith(BEGIN_RECONNECT)) {
            /**
             * Message is a reconnect message.
             * If a player reconnects the soccerserver sends this message
             * to the player. The hear parser is called to parse this message.
             */
            try {
                hear_parser_.parseReconnect(data);
            } catch (ParseException ex) {
                ex.printStackTrace();
                System.err.println(data);
            } catch (Exception ex) {
                System.err.println(data);
                ex.printStackTrace();

                //If an exception occurs exit with
                //value -158.
                System.exit(-158);
            } catch (Error e) {
                System.err.println(data);

                e.printStackTrace();
                //Exit with value -167 if an error occurs
                System.exit(-167);
            }

        } else if (data.startsWith(BEGIN_SENSE)) {
            /**
             * Message is a sense body message
             */
            synchronisation_.beginReceivedSense(start);
            // The sense timestamp is reported before parsing, so it is recorded even if parsing
            // then fails.
            try {
                SenseInfo sense_info = sense_parser_.parseSenseBody(data);
                world_model_.sense(sense_info);
            } catch (ParseException ex) {
                ex.printStackTrace();
            } catch (Error e) {
                System.err.println(data);

                e.printStackTrace();
                //Exit with value -167 if an error occurs
                System.exit(-167);
            }
        } else if (data.startsWith(BEGIN_PLAYER_TYPE)) {
            /**
             * Message is a player type info of the main player
             */
            parsePlayerType(data);

        } else if (data.startsWith(BEGIN_SERVER_PARAM)) {
            /**
             * Message is a server parameter info
             */
            parseServerParameters(data);
        } else if (data.startsWith(BEGIN_PLAYER_PARAM)) {
            /**
             * Message is a player parameter info
             */
            parsePlayerParameters(data);
        } else if (data.startsWith(OK_SYNCH_SEE)) {
            // Acknowledges synch_see mode; messages matching no prefix fall through and are
            // ignored.
            System.out.println("Synch mode");
        }
    }

    /**
     * Parses the server parameters
     *
     * @param data message to be parsed
     */
    protected void parseServerParameters(String data) {
        parameters_.parseParameters(data, SERVER_PARAM);
    }

    /**
     * Parses the player parameters
     *
     * @param data message to be parsed
     */
    protected void parsePlayerParameters(String data) {
        parameters_.parseParameters(data, PLAYER_PARAM);
    }

    /**
     * Parses the main player type
     *
     * @param data message to be parsed
     */
    protected void parsePlayerType(String data) {
        parameters_.parseParameters(data, PLAYER_TYPE);
    }
}
