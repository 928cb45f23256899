package valravio.system.toolkit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import valravio.SimpleKickOffTestCase;
import valravio.highlevel.gui.PlayerCommandState;
import valravio.highlevel.gui.RCGReader;
import valravio.highlevel.gui.RCLReader;
import valravio.system.PlayerCommandContainer;
import valravio.system.StatisticsCalculationObject;
import valravio.system.command.PlainSay;
import valravio.system.tactics.communication.HeliosCodec;
import valravio.system.tactics.communication.helios.HeliosBallMessage;
import valravio.system.tactics.communication.helios.HeliosOffsideLineMessage;
import valravio.system.tactics.communication.helios.HeliosSayMessage;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.filefilter.FileExtensionFilter;
import valravio.toolkit.math.Vector2D;

public class HeliosSayDecompilerTest extends SimpleKickOffTestCase {

	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testDecode() {
		HeliosSayDecompiler decompiler = new HeliosSayDecompiler();
		decompiler.init(getSingleInstanceStorage());
		File test_dir = new File("training/helios-say");
		// The directory must exist; otherwise listFiles would return null and the loop would fail.
		assertTrue(test_dir.isDirectory());
		File[] files = test_dir.listFiles(new FileExtensionFilter(".rcl.gz"));
		for (File file : files) {
			System.out.println("\n\n" + file.getAbsolutePath() + "\n\n");
			try {
				RCLReader reader = new RCLReader(file.getAbsolutePath());
				String rcg = file.getAbsolutePath().replace(".rcl.", ".rcg.");
				System.out.println(rcg);
				RCGReader rcg_reader = new RCGReader(rcg);
				HeliosCodec.setServerParameters(rcg_reader
						.getServerParameters());

				HashMap<Integer, WorldState> states = new HashMap<Integer, WorldState>();
				StatisticsCalculationObject sco = new StatisticsCalculationObject(
						"ball vel",6000);
				for (WorldState state : rcg_reader) {
					states.put(state.getCycle(), state);
				}

				for (PlayerCommandState pcs : reader) {
					for (int abstraction = 1; abstraction <= 11; ++abstraction) {
						PlayerCommandContainer pcc = pcs
								.getForPlayer(abstraction);
						// Slot 5 of the command container is read as the say command; the cast
						// fails if that slot holds another command type.
						PlainSay say_command = (PlainSay) pcc.getCommand(5);
						if (say_command != null) {
							System.out.println(". " + say_command.getMessage());
							ArrayList<HeliosSayMessage> messages = decompiler
									.decode(say_command.getMessage(), pcs
											.getCycle());
							if (messages != null && messages.size() > 0) {

								WorldState state = states.get(pcs.getCycle());
								WorldState old = states
										.get(pcs.getCycle() - 1);

								// Both this cycle and the one before must be recorded; otherwise
								// the decoded messages are skipped.
								if (state != null && old != null) {
									for (HeliosSayMessage message : messages) {

										WorldState mirrored = new WorldState();
										state.writeIntoMirrored(mirrored);
										WorldState mirrored_old = new WorldState();
										old.writeIntoMirrored(mirrored_old);
										mirrored_old.getBall();

										if (message instanceof HeliosOffsideLineMessage) {
										}
										if (message instanceof HeliosBallMessage) {
											System.out.println(pcs.getCycle()
													+ " <RCL-RCG> "
													+ state.getCycle());
											HeliosBallMessage ball_message = (HeliosBallMessage) message;
											Ball test_ball = ball_message
													.getBall();
											Ball reference_ball = state
													.getBall();
											Vector2D helper = new Vector2D(); 
											test_ball.getVelocity().writeInto(helper); 
											// The decoded velocity is divided by the ball decay
											// before comparison; with a decay of 0.5, a decoded
											// 1.0 becomes 2.0. The division is done on helper
											// rather than on the ball's own vector.
											helper.divide(getSingleInstanceStorage().getServerParameters().getBallDecay());  
											
											System.out.println(test_ball
													.getPosition());
											System.out.println(reference_ball
													.getPosition());
											double distance = helper
													.distance(reference_ball.getVelocity());
											System.out
													.println("vel_dist: "
															+ distance);
											System.out.println("pos_dist: "
													+ test_ball
															.getPosition()
															.distance(
																	reference_ball
																			.getPosition()));
												// Only velocity gaps feed the statistics; position
												// gaps are just printed.
												sco.update(distance);
										}
										if (message instanceof HeliosPlayerPositionMessage) {
											System.out.println("P");
										}
									}
								}
							}
						}
					}
				}

				sco.printResult();
			} catch (IOException e) {
				e.printStackTrace();
				// An IOException while reading either file fails the test.
				fail();
			}

		}

	}

}
