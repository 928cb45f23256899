/*
 * Checks that stopPlayerInBodyDir brings a moving player to rest. Each of 15 random players gets a
 * random speed along its body direction, the stop command is simulated once, and the resulting
 * speed has to be below 0.00001.
 */
package valravio.system.lowlevel.execution;

import valravio.SimpleKickOffTestCase;
import valravio.system.ExecutionDebugToolkit;
import valravio.system.PlayerCommandContainer;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Vector2D;

/**
 * Test class for the abstract execution layer
 * running on lowlevel capabilities like 
 * Commands.
 * 
 *
 */
public class ExecHighlevelTest extends SimpleKickOffTestCase {

	private ExecHighlevel exec_highlevel_ = null;

	private ServerParameters server_parameters_;

	public ExecHighlevelTest(String name) {
		super(name);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Runs before each test, so every test starts with the parameters and executor from the
		// current shared storage.
		server_parameters_= getSingleInstanceStorage().getServerParameters();
		exec_highlevel_ = getSingleInstanceStorage().getExecution();
	}

	
	public void testStopPlayerInBodyDir(){
		PlayerCommandContainer container = new PlayerCommandContainer();
		// One vector reused for all players; setVelocity receives it after setPolarCoordinates
		// overwrites it each round.
		Vector2D vel = new Vector2D(0.,0.);
		for(int i=0; i<15; i++){
			System.out.println("------------- test stop run " + i);
			Player player = ExecutionDebugToolkit.createRandomPlayer(i);
			// Speed chosen by randomDouble with a bound of 0.6, pointed along the body so the stop
			// has to cancel motion in that direction.
			double vel_dist = ExecutionDebugToolkit.randomDouble(0.6);
			vel.setPolarCoordinates(vel_dist, player.getBodyFacingDirection());
			player.setVelocity(vel);
			exec_highlevel_.stopPlayerInBodyDir(player,i, container);
			// Only the player is simulated; no actualize step follows, so the assertion reads the
			// velocity straight after the command is applied.
			player.simulate(container.getMainCommand(), server_parameters_);
			assertTrue("ball speed equal zero " + player.getVelocity().toRoundedString(2),player.getVelocity().getDistance() < 0.00001);
		}
	}

}
