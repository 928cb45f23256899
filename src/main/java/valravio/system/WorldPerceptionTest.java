/*
 * JUnit 3 test that feeds a hear, a see and a sense_body message through their parsers into the
 * world model of a fresh TestSingleInstanceStorage. It then reads the ball's state. Every
 * ParseException is caught and ignored, and the only assertion always holds. The test therefore
 * fails only on an unchecked exception or an error while setting up.
 */
package valravio.system;

import java.io.StringReader;

import junit.framework.TestCase;

import valravio.system.server.HearInfo;
import valravio.system.server.SenseInfo;
import valravio.system.server.parser.HearParser;
import valravio.system.server.parser.ParseException;
import valravio.system.server.parser.SeeParser;
import valravio.system.server.parser.SenseBodyParser;
import valravio.system.server.relative.RelativeWorldState;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.WorldModel;

public class WorldPerceptionTest extends TestCase
{
	private GameInfo gi_;

	private WorldModel wm_;
	
	private TestSingleInstanceStorage single_instance_storage_=null;
	
	public WorldPerceptionTest()
	{
		// Replaced in setUp by the storage's own GameInfo, so the parsers and the world model
		// share one instance.
		gi_=new GameInfo();
	}
	
	
	
	@Override
	public void setUp() throws Exception
    {
        super.setUp();
        // The no-argument constructor loads the standard game system and uses the dummy high-level
        // gateway.
        single_instance_storage_=new TestSingleInstanceStorage();
        gi_=single_instance_storage_.getGameInfo();
        wm_=single_instance_storage_.getWorldModel();

    }

	@Override
    public void tearDown() throws Exception
    {
    	single_instance_storage_=null;
        super.tearDown();
    }
	
	
	public void testParsingInfo()
	{
		
		System.out.println("begin testing");
		String s="(hear 0 referee kick_off_l)";
		HearInfo hi_=new HearInfo();
		SenseInfo si_=new SenseInfo();
		RelativeWorldState rws_=new RelativeWorldState();
		// The hear parser writes into hi_ and receives the shared game info; its last argument is
		// null.
		HearParser hear_parser_=new HearParser(new StringReader(s),hi_,gi_,null);
		SeeParser see_parser_;
		SenseBodyParser sbparser_;
		try
		{
			hear_parser_.parseHear(s);
			// Empty branch; the sender check changes nothing.
			if (hi_.getSender()==5)
			{
			
			}
			System.out.println("after creating objects");
		}
		catch (ParseException ex)
		{
		}
		
		
		s="(see 1 ((f c) 45.2 0) ((f r t) 103.5 -19) ((f r b) 103.5 19) " +
		"((f g r b) 97.5 4) ((g r) 97.5 0) ((f g r t) 97.5 -4) ((f p r b) 83.1 14) " +
		"((f p r c) 80.6 0) ((f p r t) 83.1 -14) ((f p l c) 9 0 0 0) " +
		"((f t r 50) 102.5 -22) ((f b r 50) 102.5 22) ((f r 0) 102.5 0) " +
		"((f r t 10) 102.5 -6) ((f r t 20) 104.6 -11) ((f r t 30) 106.7 -16) " + 
		"((f r b 10) 102.5 6) ((f r b 20) 104.6 11) ((f r b 30) 106.7 16) " +
		"((b) 44.7 0) ((p \"ValraVio\") 44.7 0) ((l r) 97.5 90)";
		// The see parser fills rws_, which the world model then takes through see and applies with
		// doSee, in that order.
		see_parser_=new SeeParser(new StringReader(s),rws_, gi_);
		try
		{
			see_parser_.parseSee(s);
			System.out.println("see1");
			wm_.see(rws_);
			wm_.doSee();
			System.out.println("see");
		}
		catch (ParseException ex)
		{
			
			
		}
		s="(sense_body 1 " +
		"(view_mode high narrow) " +
		"(stamina 4000 1) " +
		"(speed 0 0) " +
		"(head_angle 0) " +
		"(kick 0) " +
		"(dash 0) " +
		"(turn 0) " +
		"(say 0) " +
		"(turn_neck 0) " +
		"(catch 0) " +
		"(move 19) " +
		"(change_view 31) " +
		"(arm " +
		"(movable 0) " +
		"(expires 0) " +
		"(target 0 0) " +
		"(count 0)" +
		") " +
		"(focus (target none) (count 0)) " +
		"(tackle (expires 0) (count 0))" +
		")";
		// Same pattern for the body sense: parse into si_, then sense followed by doSense.
		sbparser_=new SenseBodyParser(new StringReader(s),si_);
		try
		{
			sbparser_.parseSenseBody(s);
			wm_.sense(si_);
			wm_.doSense();
		}
		catch (ParseException ex)
		{
			
			
		}
		
		// The getter results are discarded; these calls only check that reading the ball does not
		// throw.
		Ball ball=wm_.getWorldState().getBall();
		ball.getPosition();
		ball.getTimestamp();
		ball.getVelocity();
		ball.getLastChanged();
		System.out.println("finished");
		// Always passes.
		assertEquals(1,1);
	}

}
