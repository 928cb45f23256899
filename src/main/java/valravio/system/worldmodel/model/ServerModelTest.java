/*
 * Measures how closely the flags ServerSeeModel computes from a recorded game match the flags the
 * server sent to one player. testServerModels replays that player's network log through a
 * DebugAgent and hands this object to TestSingleInstanceStorage as the WorldModel. see() receives
 * a RelativeWorldState and takes the .rcg world state for the same cycle. It builds the expected
 * relative view for player abstraction_ and passes both flag lists to equalFlagLists. That method
 * adds absolute angle and distance differences into shared fields, which the test turns into
 * averages and prints once play time is over.
 */
package valravio.system.worldmodel.model;

import java.util.ArrayList;
import java.util.HashMap;

import junit.framework.TestCase;

import valravio.highlevel.gui.ServerReaderHandler;
import valravio.highlevel.system.HighLevelGateway;
import valravio.highlevel.system.events.TimeEvent;
import valravio.system.DebugAgent;
import valravio.system.ProgramArgument;
import valravio.system.SingleInstanceStorage;
import valravio.system.TestSingleInstanceStorage;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.server.CoachInfo;
import valravio.system.server.HearInfo;
import valravio.system.server.SenseInfo;
import valravio.system.server.coach.CoachVision;
import valravio.system.server.relative.RelativeBall;
import valravio.system.server.relative.RelativeFieldLine;
import valravio.system.server.relative.RelativePlayer;
import valravio.system.server.relative.RelativeWorldState;
import valravio.system.worldmodel.Flag;
import valravio.system.worldmodel.Impression;
import valravio.system.worldmodel.WorldModel;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;

public class ServerModelTest extends TestCase implements WorldModel
{
    private static final long serialVersionUID = 1L;
    private ServerReaderHandler rcg_handler_;
    /**
     * Raised by equalLineLists for each server line matched by name.
     */
    private int line_count_success_ = 0;
    /**
     * Counts every flag pair that entered the error sums over the whole run, and is the divisor
     * for both averages at the end of the test.
     */
    private int flag_count_success_ = 0;
    /**
     * Absolute tolerance for line distances in equalLineLists, so 10.2 against 11.0 passes and
     * 10.0 against 11.5 fails.
     */
    private double DELTAD = 1.0;
    /**
     * Absolute tolerance for line angles in equalLineLists.
     */
    private double DELTAA = 1.0;
    /**
     * Created in testServerModels before the replay loop, because see() dereferences it for every
     * cycle that is in play.
     */
    ServerSeeModel seeModel_;
    /**
     * Player index passed to ws.getPlayer(), so the computed view is taken from this player's
     * position and facing.
     */
    private int abstraction_ = 3;

    /**
     * Filename is built from abstraction_, so the replayed network log and the player index passed
     * to ws.getPlayer() must refer to the same player. With abstraction_ = 3 the file is
     * "diagnosis/ValraVio_5911_3_network.log".
     */
    private String player_log_filename_ = "diagnosis/ValraVio_5911_" + abstraction_ + "_network.log";
    private String rcg_file_ = "diagnosis/200906081224-ValraVio_5911_2-vs-Brainstormers08_1.rcg.gz";

    /**
     * Running sums of the flag errors while messages are processed, then averages once
     * testServerModels divides them.
     */
    private double angle_error_;
    private double dist_error_;

    @Override
    protected void setUp() throws Exception
    {
        super.setUp();
    }

    @Override
    protected void tearDown() throws Exception
    {
        super.tearDown();
    }

    public void testServerModels() throws Exception 
    {
        System.out.println("begin testServerModels");
        
        // Source of the true world state for each cycle and of the server parameters used to
        // compute the expected view.
        rcg_handler_ = new ServerReaderHandler(rcg_file_, false);
        
        TestSingleInstanceStorage sis = new TestSingleInstanceStorage(this);

        
        HashMap<String, ProgramArgument> program_arguments = new HashMap<String, ProgramArgument>();

        // Points the debug agent at the recorded network log of the player whose view is being
        // checked.
        program_arguments.put("debug-network-log", new ProgramArgument(player_log_filename_));

        program_arguments.put("game-system", new ProgramArgument("data/game-systems/graz09.xml"));

        program_arguments.put("loglevel", new ProgramArgument("0"));
        program_arguments.put("logtype", new ProgramArgument("2"));

        program_arguments.put("teamname", new ProgramArgument("ValraVio_5369"));
        program_arguments.put("version", new ProgramArgument("12.0"));
        program_arguments.put("host", new ProgramArgument("localhost"));
        program_arguments.put("port", new ProgramArgument("6000"));
        program_arguments.put("playertype", new ProgramArgument("0"));

        program_arguments.put("monitor", new ProgramArgument("false"));

        DebugAgent debug_agent = DebugAgent.createInstance(program_arguments, sis);
        
        seeModel_ = new ServerSeeModel();

        // Processes one logged message at a time until the play mode reports that time is over.
        while (!sis.getWorldModel().getWorldState().getPlayMode().isTimeOver())
        {
            debug_agent.processNextMessage();
        }
        
        // Turns the sums into mean error per counted flag; if no flag was counted, 0.0 divided by
        // 0 gives NaN for both values.
        angle_error_ /= flag_count_success_;
        dist_error_ /= flag_count_success_;
        
        System.out.println("Flag Angle Error:" + angle_error_);
        System.out.println("Flag Distance Error:" + dist_error_);
    }

    /**
     * WorldModel callbacks other than see() do nothing here, and the getters return null.
     */
    public void coachHear(CoachInfo info)
    {

    }

    public void coachSee(CoachVision vision)
    {

    }

    public void doSee()
    {

    }

    public void doSense()
    {

    }

    public Impression getImpression()
    {
        return null;
    }

    public Impression getLastImpression()
    {
        return null;
    }

    public WorldState getLastWorldState()
    {
        return null;
    }

    public WorldState getWorldState()
    {
        return null;
    }

    public void hear(HearInfo hear_info)
    {

    }

    public void init(SingleInstanceStorage single_instance_storage)
    {

    }

    public void notifyObserver(int message_type)
    {

    }

    @SuppressWarnings("unchecked")
    public void see(RelativeWorldState rws)
    {
    	// Cycles from 3000 onward are ignored and add nothing to the error sums.
    	if(rws.getCycle() >= 3000)
    		return;
    	
        System.out.println("Cycle:" + rws.getCycle());
        WorldState ws = rcg_handler_.getWorldStateForCycle(rws.getCycle());
        // Only cycles found in the recording and in play-on mode are compared; other play modes
        // are skipped.
        if (ws != null && ws.getPlayMode().isPlayOn())
        {

            System.out.println("ServerModelTest see " + rws.getCycle() + " ws cycle " + ws.getCycle());

            System.out.println("Player Pos:" + ws.getPlayer(abstraction_).getPosition());
            System.out.println("Player Head:" + ws.getPlayer(abstraction_).getHeadFacingDirection());
            System.out.println("Player Rel Head:" + ws.getPlayer(abstraction_).getRelativeHeadFacingDirection());
            System.out.println("Player Body Dir:" + ws.getPlayer(abstraction_).getBodyFacingDirection());

            // Builds the expected RelativeWorldState from the recorded absolute state, seen by
            // player abstraction_ under the recording's server parameters.
            RelativeWorldState calc_rws = seeModel_.getRelativeWorldState(ws.getOwnTeamName(), ws.getEnemyTeamName(),
                    ws, ws.getPlayer(abstraction_), rcg_handler_.getServerParameters());

            System.out.println("Cycle:" + rws.getCycle());
            
            // Only the flag lists are compared; players, ball and lines are not checked for each
            // cycle.
            equalFlagLists(rws.getField().getFlagList(), calc_rws.getField().getFlagList(), ws);

            System.out.println("Is WIhtin Field:" + FieldAreas.isWithin(ws.getPlayer(abstraction_).getPosition(), 14));
              
            System.out.println("Player View Cone Angle:" + ws.getPlayer(abstraction_).getViewingAngle(rcg_handler_.getServerParameters()));
        }
    }

    /**
     * Left empty, so ball views are never compared.
     */
    public void equalBall(RelativeBall server_ball, RelativeBall calc_ball)
    {
        
    }
    
    /**
     * Asserts equal player counts, then compares each pair with the same team name and uniform
     * number. Players without a partner are skipped.
     */
    public void equalPlayers(ArrayList<RelativePlayer> server_players, ArrayList<RelativePlayer> calc_players)
    {
        assertEquals("Player count", server_players.size(), calc_players.size());

        for (RelativePlayer splayer : server_players)
        {
            for (RelativePlayer cplayer : calc_players)
            {
                if (splayer.getTeamname().equals(cplayer.getTeamname()) && splayer.getUniformNumber() == cplayer.getUniformNumber())
                {
                    assertEquals("HeadFacingDirection", Double.valueOf(splayer.getHeadFacingDirection()), Double.valueOf(cplayer
                            .getHeadFacingDirection()));
                    assertEquals("BodyFacingDirection", Double.valueOf(splayer.getBodyFacingDirection()), Double.valueOf(cplayer
                            .getBodyFacingDirection()));
                    assertEquals("Player Angle", Double.valueOf(splayer.getAngle()), Double.valueOf(cplayer.getAngle()));
                    assertEquals("Dir Change", Double.valueOf(splayer.getDirChange()), Double.valueOf(cplayer.getDirChange()));
                    // Distances are compared after scaling by 10^7 and flooring, so 12.345678912
                    // and 12.345678919 both give 123456789 and count as equal.
                    assertEquals("Player Distance", Double.valueOf(Math.floor(splayer.getDistance() * 10000000)), Double.valueOf(Math.floor(cplayer
                            .getDistance() * 10000000)));
                    assertEquals("Dist Change", Double.valueOf(Math.floor(splayer.getDistChange() * 10000000)), Double.valueOf(Math.floor(cplayer
                            .getDistChange() * 10000000)));

                }
            }
        }
    }

    /**
     * Each server flag is paired with the first calculated flag of the same identifier; unmatched
     * flags add nothing to the sums.
     */
    public void equalFlagLists(ArrayList<Flag> server_flags, ArrayList<Flag> calc_flags, WorldState ws)
    {
        System.out.println("flag_count_success_:" + flag_count_success_);
        int flag_count = 0;
        
        for (Flag sflag : server_flags)
        {
            for (Flag cflag : calc_flags)
            {
                if (sflag.getIdentifier().equals(cflag.getIdentifier()))
                {
                    // only flags further away than 5 contribute to the error sums
                    if(cflag.getDistance() > 5)
                    {
                        // The angle difference goes through Calculation.normalizeAngle before its
                        // absolute value is added. The distance term is a plain absolute
                        // difference, so 20.3 against 19.8 adds 0.5.
                        angle_error_ = angle_error_+Math.abs(Calculation.normalizeAngle(sflag.getAngle()-cflag.getAngle()));
                        dist_error_ = dist_error_+Math.abs(sflag.getDistance()-cflag.getDistance());
                        
                        flag_count++;
                        flag_count_success_++;
                    }
                    // Stops at the first match, so duplicate identifiers in calc_flags are never
                    // counted twice for one server flag.
                    break;
                }
            }
        }
        // A size mismatch only prints both lists; it does not fail the test.
        if (calc_flags.size() != server_flags.size())
        {
            System.out.println("asdsa");
            System.out.println("Server flags:" + server_flags.toString());
            System.out.println("Calc flags:" + calc_flags.toString());
        }
    }

    /**
     * Pairs lines by name and asserts angle and distance within DELTAA and DELTAD. It then
     * requires equal list sizes and that every server line found a partner.
     */
    public void equalLineLists(ArrayList<RelativeFieldLine> server_lines, ArrayList<RelativeFieldLine> calc_lines,
            WorldState ws)
    {
        int line_count = 0;
        
        for (RelativeFieldLine sline : server_lines)
        {
            for (RelativeFieldLine cline : calc_lines)
            {
                if (sline.getLineName().equals(cline.getLineName()))
                {
                    line_count++;
                    // An example within the tolerance: an angle of 30.4 against 31.2 differs by
                    // 0.8 and passes.
                    assertEquals("Line Angle " + sline.getLineName(), sline.getAngle(), cline.getAngle(), DELTAA);
                    assertEquals("Line Distance", sline.getDistance(), cline.getDistance(), DELTAD);
                    line_count_success_++;
                    break;
                }
            }
        }
        // The two counts catch different cases: equal sizes alone would pass even if names differ,
        // so line_count must also reach the server list size.
        assertEquals("Line count", server_lines.size(), calc_lines.size());
        assertEquals("Line count c", server_lines.size(), line_count);
    }

    public void seeAbsolute(int cycle)
    {

    }

    public void seeCommit(int cycle, boolean see_abs)
    {

    }

    public void sense(SenseInfo sense_info)
    {

    }

    public void setFullWorldState(WorldState ws, int cycle)
    {

    }

    public void setHighLevelGateway(HighLevelGateway hlgw)
    {

    }

    public void timeChanged(TimeEvent event)
    {

    }

	public Impression getImpression(int age) {
		return null;
	}

	public WorldState getWorldState(int age) {
		return null;
	}

}
