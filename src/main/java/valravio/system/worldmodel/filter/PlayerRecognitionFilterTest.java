/*
 * Exercises PlayerRecognitionFilter on four players. Each filter is seeded with a known position
 * and blurred, then fed three moved positions with falling probability. Each is then given two
 * extra possible positions, and its maximum is printed. The results are printed for inspection
 * rather than asserted.
 */
package valravio.system.worldmodel.filter;

import junit.framework.TestCase;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Vector2D;

public class PlayerRecognitionFilterTest extends TestCase {
	public void setUp() throws Exception {
	}

	public void tearDown() throws Exception {
	}
	
	public void testFilter() {
		PlayerRecognitionFilter filter_1 = new PlayerRecognitionFilter();
		PlayerRecognitionFilter filter_2 = new PlayerRecognitionFilter();
		PlayerRecognitionFilter filter_3 = new PlayerRecognitionFilter();
		PlayerRecognitionFilter filter_4 = new PlayerRecognitionFilter();
		
		// Agent 1 starts apart at (-10, 10). Agents 2 to 4 share the start (20, 20) and differ
		// only in velocity, so their filters differ only through how actualize moves them.
		Player agent_1 = new Player();
		agent_1.setPosition(new Vector2D(-10.0, 10.0));
		agent_1.setVelocity(new Vector2D(1.0, 1.0));
		
		Player agent_2 = new Player();
		agent_2.setPosition(new Vector2D(20.0, 20.0));
		agent_2.setVelocity(new Vector2D(1.0, 1.0));
		
		Player agent_3 = new Player();
		agent_3.setPosition(new Vector2D(20.0, 20.0));
		agent_3.setVelocity(new Vector2D(-1.0, -1.0));
		
		Player agent_4 = new Player();
		agent_4.setPosition(new Vector2D(20.0, 20.0));
		agent_4.setVelocity(new Vector2D(0.5, 0.5));
		
		// updateKnownPosition resets each filter, so every run starts from a single
		// full-probability entry before the first blur.
		filter_1.updateKnownPosition(agent_1.getPosition());
		filter_1.blur();
		filter_2.updateKnownPosition(agent_2.getPosition());
		filter_2.blur();
		filter_3.updateKnownPosition(agent_3.getPosition());
		filter_3.blur();
		filter_4.updateKnownPosition(agent_4.getPosition());
		filter_4.blur();
		
		// Each pass moves the agents with actualize using a new default ServerParameters, then
		// adds the new position and blurs again.
		for(int i = 0; i < 3; i++) {
			agent_1.actualize(new ServerParameters());
			agent_2.actualize(new ServerParameters());
			agent_3.actualize(new ServerParameters());
			agent_4.actualize(new ServerParameters());
				
			System.out.println("POS1 " + agent_1.getPosition());
			System.out.println("POS2 " + agent_2.getPosition());
			System.out.println("POS3 " + agent_3.getPosition());
			System.out.println("POS4 " + agent_4.getPosition());
			
			// The weight falls with each pass: i = 0 gives 1.0, i = 1 gives 0.5, and i = 2 gives
			// about 0.333. The 1.0 literal keeps the division in floating point.
			double p = 1.0 / (i + 1);
				
			filter_1.updatePositionWithProbability(agent_1.getPosition(), p);
			filter_2.updatePositionWithProbability(agent_2.getPosition(), p);
			filter_3.updatePositionWithProbability(agent_3.getPosition(), p);
			filter_4.updatePositionWithProbability(agent_4.getPosition(), p);
				
			filter_1.blur();
			filter_2.blur();
			filter_3.blur();
			filter_4.blur();
		}
		
		// Every filter receives the same two possible positions at 0.9. (-10, 12) lies 2 units
		// from agent 1's start, and (17.5, 17.5) lies 2.5 units along each axis from the others'
		// start.
		filter_1.updatePossiblePosition(new Vector2D(-10.0, 12.0));
		filter_1.updatePossiblePosition(new Vector2D(17.5, 17.5));
		
		filter_2.updatePossiblePosition(new Vector2D(-10.0, 12.0));
		filter_2.updatePossiblePosition(new Vector2D(17.5, 17.5));
		
		filter_3.updatePossiblePosition(new Vector2D(-10.0, 12.0));
		filter_3.updatePossiblePosition(new Vector2D(17.5, 17.5));
		
		filter_4.updatePossiblePosition(new Vector2D(-10.0, 12.0));
		filter_4.updatePossiblePosition(new Vector2D(17.5, 17.5));
		
		System.out.println("------ Filter 1");
		// Each block prints the maximum cell value, the raw indices from getMaxPosition, and those
		// indices passed through retranslateX and retranslateY.
		System.out.println("MAXVAL: " + filter_1.maxVal());
		System.out.println("MAXPOS: " + filter_1.getMaxPosition()[0] + "/" + filter_1.getMaxPosition()[1]);
		System.out.println("MAXPOSTRANS: " + filter_1.retranslateX(filter_1.getMaxPosition()[0]) + "/" + filter_1.retranslateY(filter_1.getMaxPosition()[1]));
		
		System.out.println("------ Filter 2");
		System.out.println("MAXVAL: " + filter_2.maxVal());
		System.out.println("MAXPOS: " + filter_2.getMaxPosition()[0] + "/" + filter_2.getMaxPosition()[1]);
		System.out.println("MAXPOSTRANS: " + filter_2.retranslateX(filter_2.getMaxPosition()[0]) + "/" + filter_2.retranslateY(filter_2.getMaxPosition()[1]));
		
		System.out.println("------ Filter 3");
		System.out.println("MAXVAL: " + filter_3.maxVal());
		System.out.println("MAXPOS: " + filter_3.getMaxPosition()[0] + "/" + filter_3.getMaxPosition()[1]);
		System.out.println("MAXPOSTRANS: " + filter_3.retranslateX(filter_3.getMaxPosition()[0]) + "/" + filter_3.retranslateY(filter_3.getMaxPosition()[1]));
		
		System.out.println("------ Filter 4");
		System.out.println("MAXVAL: " + filter_4.maxVal());
		System.out.println("MAXPOS: " + filter_4.getMaxPosition()[0] + "/" + filter_4.getMaxPosition()[1]);
		System.out.println("MAXPOSTRANS: " + filter_4.retranslateX(filter_4.getMaxPosition()[0]) + "/" + filter_4.retranslateY(filter_4.getMaxPosition()[1]));
	}
}
