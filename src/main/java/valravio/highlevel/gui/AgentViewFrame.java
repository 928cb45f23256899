package valravio.highlevel.gui;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import valravio.system.ProgramArgument;
import valravio.system.ValraVioInitialisationException;
import valravio.system.server.parser.ParseException;
import valravio.system.server.parser.SeeParser;
import valravio.system.server.relative.RelativeBall;
import valravio.system.server.relative.RelativeFieldLine;
import valravio.system.server.relative.RelativeWorldState;
import valravio.system.worldmodel.Flag;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * Debug agent frame that also shows what the agent saw: the flags, lines and ball of its last see
 * message up to the current cycle, placed from the agent's own pose and from the server's pose of
 * the agent.
 * 
 */
public class AgentViewFrame extends DebugAgentFrame {

    private static final long serialVersionUID = 4410578061384259512L;

    private static final String WINDOW_TITLE = "View of Agent";

    private static final String BEGIN_SEE = "(see ";

    /**
     * The see messages of the network log by their cycle.
     */
    private TreeMap<Integer, String> see_messages_ = new TreeMap<Integer, String>();

    private SeeParser see_parser_;

    public AgentViewFrame(ServerReaderHandler server_reader_handler, int cycles) throws ValraVioInitialisationException {
        super(server_reader_handler, cycles);
    }

    /**
     * Reads the see messages of the network log named by the argument "debug-network-log", then
     * starts the agent as the debug agent frame does.
     */
    @Override
    public void init(HashMap<String, ProgramArgument> program_arguments, int unum) throws ValraVioInitialisationException {
        // The argument must be given, or get returns null and init fails before the agent starts.
        readSeeMessages(program_arguments.get("debug-network-log").getValue());
        // Parsed with the agent's game info, which tells own and enemy players apart.
        see_parser_ = new SeeParser(new StringReader(""), new RelativeWorldState(), getSingleInstanceStorage().getGameInfo());

        super.init(program_arguments, unum);
    }

    private void readSeeMessages(String network_log_filename) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(network_log_filename));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith(BEGIN_SEE)) {
                        // "(see 123 ..." is seen in cycle 123.
                        String cycle = line.substring(BEGIN_SEE.length()).trim().split("[ )]")[0];
                        // A later line of the same cycle replaces an earlier one, so only the last
                        // see of a cycle is kept.
                        see_messages_.put(Integer.parseInt(cycle), line);
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException exc) {
            System.err.println("Error: Could not read network log " + network_log_filename);
            exc.printStackTrace();
        } catch (NumberFormatException exc) {
            exc.printStackTrace();
        }
    }

    /**
     * @return the last see message up to the cycle, parsed, or null if there is none
     */
    private RelativeWorldState getSeenWorldState(int cycle) {
        // The greatest logged cycle not above the given one; with sees at 10 and 13, cycle 12
        // shows the see of 10.
        Map.Entry<Integer, String> see_message = see_messages_.floorEntry(cycle);
        if (see_message == null)
            return null;

        try {
            return see_parser_.parseSee(see_message.getValue());
        } catch (ParseException exc) {
            exc.printStackTrace();
            return null;
        }
    }

    @Override
    public void update() {
        updateAgentView();
        super.update();
    }

    /**
     * Hands the agent's see of the current cycle and both poses of the agent to the agent view
     * visualisation.
     */
    private void updateAgentView() {
        // Flags and lines are added anew from the see every update, so a cycle without a see shows
        // none.
        agent_view_visualisation_.clearRelativeFlags();
        agent_view_visualisation_.clearRelativeLines();

        WorldState ws = getCurrentWorldState();
        WorldState server_ws = getCurrentServerWorldState();
        Player self = ws == null ? null : ws.getPlayer(getUniformNumber());
        Player server_self = server_ws == null ? null : server_ws.getPlayer(getUniformNumber());

        if (self != null)
            agent_view_visualisation_.setRCGPlayer(self);
        if (server_self != null)
            agent_view_visualisation_.setServerPlayer(server_self);

        RelativeWorldState rws = getSeenWorldState(getCycle());
        if (rws == null) {
            // Without a see the ball is hidden, while the poses set above stay.
            agent_view_visualisation_.setBallSeen(false, false, SafeVector2D.ZERO);
            return;
        }

        for (Flag flag : rws.getField().getFlagList())
            agent_view_visualisation_.addRelativeFlag(flag);
        for (RelativeFieldLine line : rws.getField().getLineList())
            agent_view_visualisation_.addRelativeLine(line);

        // The seen ball is placed relative to the agent's head, from its own pose.
        RelativeBall ball = rws.getBall();
        if (ball.seen() && self != null) {
            Vector2D ball_pos = new Vector2D();
            // A ball at distance 10 and angle 30 with the head facing 60 lies 10 away in direction
            // 90 from the agent's position.
            ball_pos.setPolarCoordinates(ball.getDistance(), ball.getAngle() + self.getHeadFacingDirection());
            ball_pos.add(self.getPosition());
            agent_view_visualisation_.setBallSeen(true, ball.hasChanged(), ball_pos);
        } else {
            agent_view_visualisation_.setBallSeen(false, false, SafeVector2D.ZERO);
        }
    }

    @Override
    protected String getWindowTitle() {
        return WINDOW_TITLE;
    }
}
