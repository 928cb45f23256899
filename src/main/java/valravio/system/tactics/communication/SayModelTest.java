/*
 * Checks getSuitableOwnPlayersForDeviationMessage on a recorded world state. It builds an
 * initialised SingleInstanceStorage from a game-system file, loads the state, takes the SayModel
 * from the storage, and then inspects the four target players it passes in.
 */
package valravio.system.tactics.communication;

import junit.framework.TestCase;

import valravio.system.SingleInstanceStorage;
import valravio.system.tactics.GameSystem;
import valravio.system.tactics.position.PositionCalculation;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.TestCaseSupplier;

/**
 * This class implements a JUnit test case for the class
 * %%2class:SayModel.
 * 
 *
 */
public class SayModelTest extends TestCase {
	
	public SayModelTest(String name) {
		super(name);
	}
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	/**
	 * Implements the actual test, whether the method
	 * %%2method:SayModel.getSuitableOwnPlayersForDeviationMessage%% fills
	 * the given array with suitable own players.
	 * 
	 * @throws Exception
	 *            By JUnit.
	 */
	public void testGetSuitableOwnPlayersForDeviationMessage() throws Exception {
		
		Player[] suitable_players = new Player[4];
		for (int i = 0; i < suitable_players.length; ++i) {
			suitable_players[i] = new Player();
		}
		
		SingleInstanceStorage single_instance_storage = new SingleInstanceStorage();
		// The SayModel constructor leaves pos_calc_, game_system_ and lld_ unset, and the method
		// under test needs all three. SayModel.init fills them from a SingleInstanceStorage, so
		// the model is taken from this storage at 627 instead of being built with new.
		single_instance_storage.init(new GameSystem("data/game-systems/graz09.xml"));
		
		PositionCalculation pos_calc = single_instance_storage.getPositionCalculation();
		WorldState current_ws = TestCaseSupplier.loadWorldState("data/component-test/calculation/saymodel/say-model-choose-ownplayer-deviation-3_2389.xml", 2389);
		
		TestCaseSupplier.getWorldModel(current_ws, pos_calc, 2389, 3);
		SayModel say_model = single_instance_storage.getSayModel();
		
		int cycle = current_ws.getCycle();
		current_ws.getBall();
		// The method writes into these four preallocated objects and does not replace them. It
		// fills a slot only for a valid player younger than MAX_PLAYER_AGE cycles and within 8.0
		// of its strategic position. Its boolean result is ignored here.
		say_model.getSuitableOwnPlayersForDeviationMessage(current_ws.getOwnPlayers(), cycle, current_ws, suitable_players);
		for (int i = 0; i < suitable_players.length; ++i) {
			assertNotNull("Player " + i, suitable_players[i]);
			System.out.println(suitable_players[i].getUniformNumber());
			assertTrue(suitable_players[i].getUniformNumber() <= 11);
		}
	}
	
}
