package valravio.system.worldmodel.filter;

import java.io.IOException;
import java.util.ArrayList;

import junit.framework.TestCase;

import valravio.highlevel.gui.ServerReaderHandler;
import valravio.system.ExecutionDebugToolkit;
import valravio.system.TimeObject;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.Vector2D;

/**
 * Relies on a recorded game log at a fixed local path; setUp fails the test if it cannot be read.
 */
public class MovingObjectPossiblePositionGridTest extends TestCase {

	/**
	 * player abstraction to test
	 */
	private int abstraction_ = 6;
	
	
	/**
	 * path to rcg file
	 */
	private String path_ = "C:\\robocup\\tester\\neu\\";
		
	/**
	 * rcg file name
	 */
	private String rcg_ = "ValraVio_7139_" + abstraction_ + ".rcg.gz";
	
	/**
	 * rcg reader
	 */
	private ServerReaderHandler rcg_handler_;
	
	/**
	 * server parameters
	 */
	private ServerParameters parameters_;
	
	/**
	 * dummy viewing cone sector, to check ball sightings according to this one
	 */
	private CircularSector view_sector_ = new CircularSector(new Vector2D(0, 0), 1.0, 1.0, 1.0);
	
	/**
	 * dummy ball object
	 */
	private Ball dummy_ball_ = new Ball();
	
	/**
	 * helper for result cycle
	 */
	private ArrayList<Integer> cycles_ = new ArrayList<Integer>();
	
	/**
	 * helper for result age
	 */
	private ArrayList<Integer> ages_ = new ArrayList<Integer>();
	
	
    /**
     * setup the test: create object
     */
	@Override
	public void setUp() {
		// Runs before every test method, so testPerformance also needs the log file to exist.
		try {
			rcg_handler_ = new ServerReaderHandler(path_ + rcg_, false);
			parameters_ = rcg_handler_.getServerParameters();
		} catch (IOException e) {
			e.printStackTrace();
			fail();
		}
	}
	
	/**
	 * lists the cycles, in which the ball was not seen although its position,
	 * predicted from the previous cycle, lies inside the viewing cone of the player
	 */
	public void stestSetOutOfViewCone() {
		// Scans 6000 cycles; cycle 0 asks for cycle -1, and null world states are skipped.
		for(int cycle = 0; cycle < 6000; cycle++){
			WorldState ws = rcg_handler_.getWorldStateForCycle(cycle);
			WorldState ws_old = rcg_handler_.getWorldStateForCycle(cycle - 1);
			if(ws != null && ws_old != null){
				Player player = ws.getPlayer(abstraction_);
				view_sector_.reconfigure(player.getPosition(), player.getHeadFacingDirection(), 300.0, player.getViewingAngle(parameters_));
				ws_old.getBall().writeInto(dummy_ball_);
				// Advances the previous ball by one cycle, giving the expected position to test
				// against the current view cone.
				dummy_ball_.actualize(parameters_);
				// Records cycles where the ball was not seen although its predicted position was
				// inside the cone.
				if(ws.getBall().age(cycle) != 0 && view_sector_.contains(dummy_ball_.getPosition())){
					cycles_.add(cycle);
					ages_.add(ws.getBall().age(cycle));
				}
			}
		}
		System.out.println("resulting Cycles:");
		for(int index = 0; index < ages_.size(); index++){
			System.out.println("Cycle: " + cycles_.get(index) + "   Age: " + ages_.get(index));
		}
		System.out.println("--------------------------");
		System.out.println("Count: " + ages_.size());
	}
	
	
	/**
	 * test performance of the player position grid methods
	 */
	public void testPerformance() {
		Player player = ExecutionDebugToolkit.createRandomPlayer(0);
		double resolution = 1.0;
		ServerParameters sp = new ServerParameters();
		MovingObjectPossiblePositionGrid mopp = new MovingObjectPossiblePositionGrid(resolution, sp);
		CircularSector view_sector = new CircularSector(new Vector2D(0, 0), 0, 300.0, player.getViewingAngle(sp));
		TimeObject time_object_ = new TimeObject(0, "mopp ", 100, 0L);
		int cycle;
		Vector2D vec = new Vector2D();
		for(cycle = 0; cycle < 1000; cycle++){
			long start = System.nanoTime();
			// A timestamp ten cycles back makes the player's age 10 each cycle, so view areas and
			// circles are always built.
			player.setTimestamp(cycle - 10);

			mopp.updatePlayerPositionGridData(player, view_sector, cycle);
			mopp.getNearestPossiblePlayerPositionAndCalculateGrid(player, player.getViewingAngle(sp), cycle, vec);
			long end = System.nanoTime();
			// Timing covers both the update and the grid fill for each cycle.
			time_object_.update(end - start, cycle);
		}
		System.out.println("---------------------------");
		time_object_.printResult();
	}
}
