/*
 * Replays recorded games to measure how well the player model identifies and tracks players, and
 * exercises the abstraction arithmetic of PlayerModel. In each log cycle, ServerSeeModel turns the
 * ground-truth WorldState from RCGReader into the view one chosen player would get.
 * PlayerModel.see then updates an estimated WorldState from that view and the previous estimate,
 * and the estimate is compared with the truth. setUp builds a fresh TestSingleInstanceStorage and
 * PlayerModel for every test, while the statistics built in the constructor collect per-cycle
 * counts over all files handled in one test. Methods whose names begin with XXtest fall outside
 * the JUnit 3 test-name pattern and run only when called directly.
 */
package valravio.system.worldmodel.model;

import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.colt.matrix.linalg.EigenvalueDecomposition;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

import junit.framework.TestCase;

import valravio.highlevel.gui.RCGReader;
import valravio.system.DebugAgent;
import valravio.system.GameInfo;
import valravio.system.ProgramArgument;
import valravio.system.SingleInstanceStorage;
import valravio.system.StatisticsCalculationObject;
import valravio.system.TestSingleInstanceStorage;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.server.ServerParameters;
import valravio.system.server.relative.RelativeWorldState;
import valravio.system.testcollector.MatlabBinding;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.system.worldmodel.filter.ExtendedKalmanFilter;
import valravio.system.worldmodel.filter.MatrixCalculation;
import valravio.system.worldmodel.filter.PlayerFilterPrediction;
import valravio.toolkit.filefilter.FileExtensionFilter;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.assignment.AssignmentProblem;
import valravio.toolkit.math.assignment.HungarianAlgorithm;

public class PlayerIdentificationTest extends TestCase {

	/**
	 * File suffixes used to pick plain and gzip-compressed game logs out of the diagnosis
	 * directory.
	 */
	private static final String RCG_EXTENSION=".rcg";
	
	private static final String RCG_GZ_EXTENSION=".rcg.gz";
	
	/**
	 * Largest distance between an estimated and a true position at which a player seen in the
	 * current cycle counts as correctly identified; a farther one is counted as wrong and printed.
	 */
	private static final double ZERO_AGE_DIST_THR = 1.0;
	
	/**
	 * The same check for players the model reports as trustful, with the looser limit of 15.0.
	 */
	private static final double TRUSTFUL_DIST_THR = 15.0;
	
	
	/**
	 * Builds, from a ground-truth world state, the relative view one player would receive from the
	 * server, and is used in place of real see messages.
	 */
	private ServerSeeModel server_see_model_;

	/**
	 * Model under test; its see call writes the player estimates into the estimated world state.
	 */
	private PlayerModel player_model_;
	
	/**
	 * The player model was handed this storage's debug, game info, team model and world model in
	 * setUp, so the tests change side, abstraction and team names through it.
	 */
	private SingleInstanceStorage sis_;
	
	/**
	 * Reconfigured every cycle by resetViewSector before see is called; the constructor values
	 * matter only until the first reconfiguration.
	 */
	private CircularSector view_sector_ = new CircularSector(new SafeVector2D(0.0,0.0),5.0,6.0,20.0);
	
	/**
	 * Rebuilt for every replayed file and initialised on that file's first cycle.
	 */
	private PlayerFilterPrediction own_player_prediction_;

	/**
	 * Five-row state column; the handlers write the own player's start x and y into rows 0 and 1,
	 * and printPredictedPose overwrites all of it with a filter's state.
	 */
	private DenseDoubleMatrix2D own_state_;

	/**
	 * 5x5 covariance buffer, zeroed on a log's first cycle and overwritten by printPredictedPose,
	 * whose output uses its top-left 2x2 block.
	 */
	private DenseDoubleMatrix2D own_sigma_;
	
	/**
	 * Each statistic is created with the same max_count and lives as long as this test instance,
	 * so one run over several files mixes their cycles.
	 */
	private StatisticsCalculationObject zero_age_players_;
	
	private StatisticsCalculationObject wrong_zero_age_players_;
	
	
	private StatisticsCalculationObject zero_age_distance_;
	
	private StatisticsCalculationObject trustful_players_;

	private StatisticsCalculationObject wrong_trustful_players_;
	
	private StatisticsCalculationObject trustful_players_distance_;
	
	public PlayerIdentificationTest(){
		final int max_count =10000;
		zero_age_players_ = new StatisticsCalculationObject("zero age players",max_count);
		wrong_zero_age_players_=new StatisticsCalculationObject("wrong zero age players",max_count);
		zero_age_distance_=new StatisticsCalculationObject("zero age distance",max_count);
		trustful_players_=new StatisticsCalculationObject("trustful players",max_count);
		wrong_trustful_players_=new StatisticsCalculationObject("wrong trustful players",max_count);
		trustful_players_distance_=new StatisticsCalculationObject("trustful distance",max_count);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		ServerParameters sp = new ServerParameters();
		// A fresh storage and model per test keep side, abstraction and team settings from one
		// test out of the next.
		sis_= new TestSingleInstanceStorage(); 
		LowlevelDebug lld = sis_.getLowlevelDebug();
		GameInfo gi = sis_.getGameInfo();
		player_model_ = new PlayerModel(lld,gi,new WorldCalculation(sp),sp,sis_.getTeamModel(),sis_.getWorldModel());
		server_see_model_=new ServerSeeModel();
		// Reallocated here so each test starts from zero-filled buffers.
		own_state_ = new DenseDoubleMatrix2D(5,1);
		own_sigma_ = new DenseDoubleMatrix2D(5,5);
		
		
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	public void XXtestHungarianMethod(){
		// Solves a 5x5 maximisation assignment whose last two columns are all zero and prints the
		// returned rows; nothing is asserted, so the output must be read by eye.
		HungarianAlgorithm algo = new HungarianAlgorithm();
		float[] row0 = {0.25f, 0, 0, 0, 0};
		float[] row1 = {0.5f, 0.5f, 0, 0, 0};
		float[] row2 = {0.25f, 0.3f, 0.4f, 0, 0};
		float[] row3 = {0, 0.2f, 0.5f, 0, 0};
		float[] row4 = {0, 0, 0.1f, 0, 0};
		float[][] matrix = {row0, row1, row2, row3, row4};
		AssignmentProblem problem = new AssignmentProblem(matrix);
		int[][] result = problem.solveMax(algo);
		if(result.length > 0){
			for(int i = 0;i < result.length;i++){
				for(int j = 0;j < result[0].length;j++)
					System.out.print(" " + result[i][j]);
				System.out.println();
			}
		}
	}
	
	public void testNetworkLogSee() throws Exception{
		final String filename = "diagnosis/ValraVio_6180_10_network.log";
		// Replays a recorded network log through the full agent: the map mirrors command-line
		// options, and the debug-network-log entry points the DebugAgent at the file.
		HashMap<String,ProgramArgument> program_arguments = new HashMap<String,ProgramArgument>();
		program_arguments.put("debug-network-log",new ProgramArgument(filename));
		program_arguments.put("game-system",new ProgramArgument("data/game-systems/graz09.xml"));
		program_arguments.put("loglevel",new ProgramArgument("0"));
		program_arguments.put("logtype",new ProgramArgument("2"));
		program_arguments.put("teamname",new ProgramArgument("ValraVio_6180"));
		program_arguments.put("version",new ProgramArgument("12.0"));
		program_arguments.put("host",new ProgramArgument("localhost"));
		program_arguments.put("port",new ProgramArgument("6000"));
		program_arguments.put("playertype",new ProgramArgument("0"));
		program_arguments.put("monitor",new ProgramArgument("false"));

		DebugAgent debug_agent = DebugAgent.createInstance(program_arguments);
		
		// Team names are set by hand here; this test reads none from the log.
		sis_.getTeamModel().setTeams("ValraVio","DAInamite");
		
		sis_.getGameInfo().setTeamName("ValraVio");
		sis_.getGameInfo().setEnemyTeamName("DAInamite");
		
		
		// Each call feeds one logged message to the agent; the loop stops only when the world
		// model's play mode reports that time is over.
		while(!sis_.getWorldModel().getWorldState().getPlayMode().isTimeOver())
			debug_agent.processNextMessage();
	}

	public void testSeeStatistics() {
		final File dir = new File("diagnosis/");
		boolean init = false;
		
		// Uncompressed logs first, then gzip ones, all with the same model and statistics, so
		// results printed after a later file include the earlier files.
		for(File file : dir.listFiles(new FileExtensionFilter(RCG_EXTENSION))){
			if(!init)
				handleSingleLogFileSeeStatistics(file);
		}
		
		for(File file : dir.listFiles(new FileExtensionFilter(RCG_GZ_EXTENSION))){
			if(!init)
				handleSingleLogFileSeeStatistics(file);
		}
	}

	public void XXtestAddAbstraction(){
		
		// Asserts wrap-around in abstraction addition with own abstraction 8: on side l a sum past
		// 11 continues at -1 (5+6 gives -1, 5+8 gives -3), and both 5+16 with wrapping and 5+17
		// without expect -11.
		sis_.getGameInfo().setSide("l");
		sis_.getGameInfo().setAbstraction(8);
		PlayerModel.Abstractions abstractions = player_model_.getAbstractions();
		assertTrue(abstractions.addAbstractions(-5,3,true) == -8);
		assertTrue(abstractions.addAbstractions( 5,3,true) ==  9);
		assertTrue(abstractions.addAbstractions( 5,5,true) ==  11);
		assertTrue(abstractions.addAbstractions( 5,6,true) == -1);
		assertTrue(abstractions.addAbstractions( 5,7,true) == -2);
		assertTrue(abstractions.addAbstractions( 5,8,true) == -3);
		assertTrue(abstractions.addAbstractions( 5,16,true) == -11);
		assertTrue(abstractions.addAbstractions( 5,17,false) == -11);
		
		assertTrue(abstractions.addAbstractions( 1,1,true) == 2);
		
		// Only the side changes; on side r a negative sum runs past -11 and continues at 1 (-5+6
		// gives -11, -5+7 gives 1).
		sis_.getGameInfo().setSide("r");
		
		assertTrue(abstractions.addAbstractions(-5,3,true) == -8);
		assertTrue(abstractions.addAbstractions( 5,3,true) ==  9);
		assertTrue(abstractions.addAbstractions( -5,6,true) == -11);
		assertTrue(abstractions.addAbstractions( -5,7,true) == 1);
		assertTrue(abstractions.addAbstractions( -5,8,true) == 2);
		assertTrue(abstractions.addAbstractions( -5,16,true) == 11); // with wrapping
		assertTrue(abstractions.addAbstractions( -5,17,false) == 11); // without wrapping
		assertTrue(abstractions.addAbstractions( 1,1,true) == 2);
		
	}
	
	
	
	public void XXtestIsGreater(){
		sis_.getGameInfo().setSide("l");
		sis_.getGameInfo().setAbstraction(1);
		PlayerModel.Abstractions abstractions = player_model_.getAbstractions();

		// Walks 21 steps up from the minimum abstraction and prints isGreater against -5 at each
		// step, once per side; no assertion checks the output.
		int max_to_compare = -5;
		System.out.println("to compare " + max_to_compare);
		int min_abstraction = abstractions.getMinAbstraction(true);
		for(int i = 0; i< 21; i++){
			System.out.println("min abstraction " + min_abstraction +  " is greater " + abstractions.isGreater(min_abstraction, max_to_compare));
			min_abstraction = abstractions.incrementAbstraction(min_abstraction, false);
		}

		System.out.println("-------------");
		sis_.getGameInfo().setSide("r");
		sis_.getGameInfo().setAbstraction(-9);
		max_to_compare = -5;
		System.out.println("to compare " + max_to_compare);
		min_abstraction = abstractions.getMinAbstraction(false);
		for(int i = 0; i< 21; i++){
			System.out.println("min abstraction " + min_abstraction +  " is greater " + abstractions.isGreater(min_abstraction, max_to_compare));
			min_abstraction = abstractions.incrementAbstraction(min_abstraction, true);
		}
	}
	
	public void XXtestIsSmaller(){
		sis_.getGameInfo().setSide("l");
		PlayerModel.Abstractions abstractions = player_model_.getAbstractions();

		// The same walk downward from the maximum abstraction with isSmaller, 22 steps on side l
		// and 21 on side r.
		int max_to_compare = -5;
		System.out.println("to compare " + max_to_compare);
		int min_abstraction = abstractions.getMaxAbstraction(true);
		for(int i = 0; i< 22; i++){
			System.out.println("min abstraction " + min_abstraction +  " is greater " + abstractions.isSmaller(min_abstraction, max_to_compare));
			min_abstraction = abstractions.decrementAbstraction(min_abstraction, false);
		}

		System.out.println("-------------");
		sis_.getGameInfo().setSide("r");
		sis_.getGameInfo().setAbstraction(11);
		max_to_compare = -5;
		System.out.println("to compare " + max_to_compare);
		min_abstraction = abstractions.getMaxAbstraction(true);
		for(int i = 0; i< 21; i++){
			System.out.println("min abstraction " + min_abstraction +  " is greater " + abstractions.isSmaller(min_abstraction, max_to_compare));
			min_abstraction = abstractions.decrementAbstraction(min_abstraction, true);
		}
	}
	
	public void XXtestIncrementMinAbstraction(){
		PlayerModel.Abstractions abstractions = player_model_.getAbstractions();
		sis_.getGameInfo().setSide("l");
		sis_.getGameInfo().setAbstraction(5);
		// Prints 21 successive increments from the minimum abstraction, for side l with
		// abstraction 5 and side r with -5, so the wrap point can be read from the output.
		int min_abstraction = abstractions.getMinAbstraction(false);
		int i;
		for(i = 0; i  < 21; i++){
			System.out.println("min abstraction " + min_abstraction);
			min_abstraction = abstractions.incrementAbstraction(min_abstraction, true);
		}

		System.out.println("------------------");
		sis_.getGameInfo().setSide("r");
		sis_.getGameInfo().setAbstraction(-5);
		min_abstraction = abstractions.getMinAbstraction(false);
		for(i = 0; i  < 21; i++){
			System.out.println("min abstraction " + min_abstraction);
			min_abstraction = abstractions.incrementAbstraction(min_abstraction, true);
		}
	}
	
	public void XXtestDecrementMaxAbstraction(){
		PlayerModel.Abstractions abstractions = player_model_.getAbstractions();
		sis_.getGameInfo().setSide("l");
		sis_.getGameInfo().setAbstraction(5);
		// Prints 21 successive decrements from the maximum abstraction for the same two side and
		// abstraction settings.
		int max_abstraction = abstractions.getMaxAbstraction(false);
		int i;
		for(i = 0; i  < 21; i++){
			System.out.println("max abstraction " + max_abstraction);
			max_abstraction = abstractions.decrementAbstraction(max_abstraction, true);
		}

		System.out.println("----------");
		sis_.getGameInfo().setSide("r");
		sis_.getGameInfo().setAbstraction(-5);
		max_abstraction = abstractions.getMaxAbstraction(false);
		for(i = 0; i  < 21; i++){
			System.out.println("max abstraction " + max_abstraction);
			max_abstraction = abstractions.decrementAbstraction(max_abstraction, true);
		}
	}	
	
	public void XXtestSize(){
		sis_.getGameInfo().setSide("r");
		sis_.getGameInfo().setAbstraction(7);
		PlayerModel.Abstractions abstractions = player_model_.getAbstractions();
		// First grows the upper bound one step at a time from the minimum and prints getSize of
		// each range, then shrinks the lower bound from the maximum against the final upper bound.
		int min_abstraction = abstractions.getMinAbstraction(false);
		int max_abstraction = min_abstraction;
		int i;
		for(i = 0; i  < 21; i++){
			max_abstraction = abstractions.incrementAbstraction(max_abstraction, false);
			System.out.println("size " + min_abstraction + " " + max_abstraction + " " + abstractions.getSize(min_abstraction, max_abstraction, true));
		}
		System.out.println();
		min_abstraction = abstractions.getMaxAbstraction(true);
		for(i = 0; i  < 21; i++){
			min_abstraction = abstractions.decrementAbstraction(min_abstraction, false);
			System.out.println("size " + min_abstraction + " " + max_abstraction + " " + abstractions.getSize(min_abstraction, max_abstraction, true));
		}
	}
	
	public void XXtestValueToAdd(){
		sis_.getGameInfo().setSide("r");
		sis_.getGameInfo().setAbstraction(7);
		PlayerModel.Abstractions abstractions = player_model_.getAbstractions();
		// Prints addAbstractions from the minimum abstraction for offsets 0 to 20 with wrapping
		// on, first on side r and then on side l.
		int min_abstraction = abstractions.getMinAbstraction(false);
		int i;
		for(i = 0; i  < 21; i++){
			System.out.println("addabstractions " + min_abstraction + " " + i + " " + abstractions.addAbstractions(min_abstraction, i,true));
		}
		System.out.println();
		sis_.getGameInfo().setSide("l");
		min_abstraction = abstractions.getMinAbstraction(true);
		for(i = 0; i  < 21; i++){
			System.out.println("addabstractions " + min_abstraction + " " + i + " " + abstractions.addAbstractions(min_abstraction, i,true));
		}
	}
	
	private void handleSingleLogFileSeeStatistics(File file) {
		try{
			final String filename=file.getAbsolutePath();
			System.out.println("Player ID Test check file " + file.getName());
			
		  // RCGReader yields one ground-truth WorldState per recorded cycle and supplies the
		  // server parameters used by the see simulation.
		  RCGReader reader = new RCGReader(filename);
		  ServerParameters parameters=reader.getServerParameters();
		  
			
			Player help_player;
			
			// Player 6 is the observer whose view is simulated; GameInfo receives the same value
			// before any cycle is processed.
			final int abstraction=6;
			
			own_player_prediction_ = new PlayerFilterPrediction(abstraction);

			System.out.println("CHECK abstraction " + abstraction );

			sis_.getGameInfo().setAbstraction(abstraction);
			
			// new_ws holds the model's estimate for the current cycle and old_ws the previous
			// estimate; both start as copies of the first true state.
			WorldState new_ws = new WorldState();
			WorldState old_ws = new WorldState();

			boolean init = false;
			
			final String left_team=reader.getLeftTeamName();
			final String right_team=reader.getRightTeamName();

			// The recorded left team becomes the own team and the right team the enemy.
			sis_.getTeamModel().setTeams(left_team,right_team);
			System.out.println("left team " + left_team + " right team " + right_team);
			
			sis_.getGameInfo().setTeamName(left_team);
			sis_.getGameInfo().setEnemyTeamName(right_team);
			
			System.out.println();
			
			for (WorldState ws : reader) {
				// On the first cycle the estimate is seeded with the full truth and the prediction
				// filter initialised; later cycles only advance the estimate's cycle, so all else
				// in new_ws comes from the model.
				if(!init){
					ws.writeInto(new_ws);
					ws.writeInto(old_ws);
					init=true;
					help_player=ws.getPlayer(abstraction);
					own_player_prediction_.init(sis_.getTeamModel(),parameters );
					
					// Only rows 0 and 1 are set; the other three rows keep their earlier values.
					own_state_.set(0, 0, help_player.getPosition().getX());
					own_state_.set(1, 0, help_player.getPosition().getY());
					own_sigma_.assign(0.0);
				} else {
					// simulate see message from real server
					new_ws.setCycle(ws.getCycle());
				}
				
				Player player = ws.getPlayer(abstraction);
				
				// Converts the true scene into what player 6 perceives from its true pose; the
				// view sector is then moved to that same pose so see gets a matching field of
				// view.
				RelativeWorldState rws = server_see_model_.getRelativeWorldState(left_team,right_team,ws,player,parameters);
				resetViewSector(player,parameters);
				
				// only own position is known
				ws.getPlayer(abstraction).writeInto(new_ws.getPlayer(abstraction));
				
				// Updates new_ws from the simulated view and old_ws; it has to follow the
				// own-player copy and precede doTests, which compares new_ws with the truth.
				player_model_.see(rws,new_ws,old_ws, view_sector_);
				doTests(ws,new_ws,abstraction);

				// Copying the estimate into old_ws last makes this cycle's result the prior for
				// the next cycle.
				new_ws.writeInto(old_ws);
				
			}
			

			// Results are printed once per file, from statistics that keep growing across files.
			player_model_.printPlayerCounts();
			
			System.out.println();
			
			zero_age_players_.printResult();
			wrong_zero_age_players_.printResult();
			zero_age_distance_.printResult();
			System.out.println();

			trustful_players_.printResult();
			wrong_trustful_players_.printResult();
			trustful_players_distance_.printResult();
			
			System.out.println();
			
			System.out.println("own team " + sis_.getGameInfo().getTeamName() + " enemy team " + sis_.getGameInfo().getEnemyTeamName());
			player_model_.printSeeTime();
			
	
		}catch (IOException e) {
		    // A read failure only prints the trace, so the test still passes and the loop in
		    // testSeeStatistics goes on with the next file.
		    e.printStackTrace();
		}
	}
	
	public void XXtestErrorFunctionOfTeamModel(){
		
		doTestErrorFunctionWithFile("training/infiles/200904201647-ValraVio_0-vs-Brainstormers09_8.rcg.gz");
		
	}

	private void doTestErrorFunctionWithFile(final String filename) {
		try{
			RCGReader reader = new RCGReader(filename);
			System.out.println("Player ID Test check file " + filename);

			// Receives one error value per play-on cycle, one per line, which the Matlab script
			// below loads.
			BufferedWriter writer = new BufferedWriter(new FileWriter("predictor.errors"));

			ServerParameters parameters=reader.getServerParameters();

			Player help_player;

			final int abstraction=6;
			// Abstraction -5 is the tracked player whose estimate is scored each cycle.
			final int target_abstraction=-5;

			own_player_prediction_ = new PlayerFilterPrediction(abstraction);

			System.out.println("CHECK abstraction " + abstraction );

			sis_.getGameInfo().setAbstraction(abstraction);

			WorldState new_ws = new WorldState();
			WorldState old_ws = new WorldState();

			WorldState old_correct_ws = new WorldState();
			
			boolean init = false;

			final String left_team=reader.getLeftTeamName();
			final String right_team=reader.getRightTeamName();

			sis_.getTeamModel().setTeams(left_team,right_team);
			System.out.println("left team " + left_team + " right team " + right_team);

			sis_.getGameInfo().setTeamName(left_team);
			sis_.getGameInfo().setEnemyTeamName(right_team);

			DenseDoubleMatrix2D state = new DenseDoubleMatrix2D(5,1);
			DenseDoubleMatrix2D cov = new DenseDoubleMatrix2D(5,5);
			
			final double pos_var = 5.0;
			
			cov.set(0,0,pos_var);
			cov.set(1,1,pos_var);
			
			System.out.println();

			for (WorldState ws : reader) {
				if(!init){
					ws.writeInto(new_ws);
					ws.writeInto(old_correct_ws);
					ws.writeInto(old_ws);
					init=true;
					help_player=ws.getPlayer(abstraction);
					own_player_prediction_.init(sis_.getTeamModel(),parameters );

					own_state_.set(0, 0, help_player.getPosition().getX());
					own_state_.set(1, 0, help_player.getPosition().getY());
					own_sigma_.assign(0.0);
					
				} else {
					// simulate see message from real server
					new_ws.setCycle(ws.getCycle());
				}

				Player player = ws.getPlayer(abstraction);
				Player real_player = new Player();
				
				// A copy of the target's true state in this log cycle, used as the reference.
				ws.getPlayer(target_abstraction).writeInto(real_player);
				
				RelativeWorldState rws = server_see_model_.getRelativeWorldState(left_team,right_team,ws,player,parameters);
				resetViewSector(player,parameters);

				ws.getPlayer(abstraction).writeInto(new_ws.getPlayer(abstraction));

				player_model_.see(rws,new_ws,old_ws, view_sector_);

				new_ws.writeInto(old_ws);
				
				ws.writeInto(old_correct_ws);
				
				
				// Read after see, so this is the model's estimate for the same cycle as
				// real_player.
				Player predicted_player = new_ws.getPlayer(target_abstraction);
				
				// Only play-on cycles are scored; other play modes are still replayed but add no
				// line to the file.
				if(ws.getPlayMode().isPlayOn()){
					System.out.print("cycle " + new_ws.getCycle() + " realpos " + real_player.getPosition().toRoundedString(2)
							+ " predpos " + predicted_player.getPosition().toRoundedString(2));
					
					double error = computeError(real_player.getPosition().distance(predicted_player.getPosition()));
					System.out.println(" error " + error);
					writer.write(Double.toString(error));
					writer.newLine();
				}
			}

			System.out.println();
			
			player_model_.printPlayerCounts();
			
			System.out.println();
			
			zero_age_players_.printResult();
			wrong_zero_age_players_.printResult();
			zero_age_distance_.printResult();
			System.out.println();

			trustful_players_.printResult();
			wrong_trustful_players_.printResult();
			trustful_players_distance_.printResult();
			
			player_model_.printSeeTime();

			writer.close();
			
			// Runs after the writer is closed so the full file is on disk; the script reports
			// mean, maximum and standard deviation and plots the series with its mean in the
			// title.
			MatlabBinding matlab = new MatlabBinding();
			matlab.execute(	"x = load('predictor.errors');",
							"m = mean(x)",
							"errmax = max(x)",
							"dev = std(x)",
							"plot(x);",
							"title_text = sprintf('mean %f',mean(x));",
							"title(title_text);");
			
		}catch (IOException e) {
			e.printStackTrace();
		}
	}

	private double computeError(double distance) {
		// Maps a distance d to the bounded error 1 - 25/(25 + d²): 0 at d = 0, 0.5 at d = 5, 0.8
		// at d = 10, approaching 1 as d grows.
		final double c_2 = 5.0 * 5.0;
		
		double error =1.0 - c_2 / (c_2 + distance * distance);
		
		return error;
	}

	private void printPredictedPoses(WorldState ref_ws,WorldState ws,
			final int self_abstraction,int ... target_abstractions) {
		// Builds one line per call: the pose columns for each target, then the true ball position;
		// Locale.US keeps the decimal separator a dot whatever the default locale.
		StringBuilder builder = new StringBuilder();
		
		for(int target_abstraction : target_abstractions){
			builder.append(printPredictedPose(ref_ws,ws,self_abstraction,target_abstraction));
			builder.append(' ');
		}
		SafeVector2D ball_pos = ref_ws.getBall().getPosition();
		Formatter formatter = new Formatter(Locale.US);
		builder.append(formatter.format("%.2f %.2f", ball_pos.getX(),ball_pos.getY()).out());
		System.out.println(builder);
		
	}

	private String printPredictedPose(WorldState ref_ws,WorldState ws,
			final int self_abstraction, int target_abstraction) {
		int cycle = ref_ws.getCycle();
		ref_ws.getBall().getPosition();
		
		// Copies the target's filter state and covariance into the shared own_state_ and
		// own_sigma_ buffers, overwriting what they held.
		ExtendedKalmanFilter ekf = player_model_.getFilter(target_abstraction);
		ekf.getState(own_state_);
		
		ekf.getCovariance(own_sigma_);
		
		
		// A symmetric covariance has only real eigenvalues, so an imaginary part above 0.05 in
		// magnitude shows the matrix has lost symmetry; the cycle, target, eigenvalues and matrix
		// are then printed.
		EigenvalueDecomposition eigen_value = new EigenvalueDecomposition(own_sigma_);
		
		eigen_value.getD();
		
		DoubleMatrix1D imag_eigen_values = eigen_value.getImagEigenvalues();
		
		boolean imag_eigen_found=false;
		for(int i=0;i<imag_eigen_values.size();i++){
			
			if(Math.abs(0.0-imag_eigen_values.get(i))>0.05){
				imag_eigen_found=true;
			}
		}
		
		if(imag_eigen_found){
			System.out.println("imag eigen value found cycle " + cycle + " target " + target_abstraction);
			MatrixCalculation.printMatrix(imag_eigen_values,"imag eigenvalues ");
			MatrixCalculation.printMatrix(own_sigma_,"sigma ");
		}
				
		Player ref_player = ref_ws.getPlayer(target_abstraction);
		boolean seen = (ws.getPlayer(target_abstraction).age(cycle) == 0);
		
		Formatter formatter = new Formatter(Locale.US);
		// Eight columns: estimated x and y, the covariance entries (0,0), (0,1), (1,0) and (1,1)
		// to five places, then the true x and y.
		String text = formatter.format("%.2f %.2f %.5f %.5f %.5f %.5f %.2f %.2f ", 
				own_state_.get(0,0),
				own_state_.get(1,0),
				own_sigma_.get(0, 0),
				own_sigma_.get(0, 1),
				own_sigma_.get(1, 0),
				own_sigma_.get(1, 1),
				ref_player.getPosition().getX(),
				ref_player.getPosition().getY()).out().toString();
		// A NaN x estimate ends the whole JVM with status -1 before the line is returned.
		if(Double.isNaN(own_state_.get(0,0)))
			System.exit(-1);
		return text;
	}

	private void doTests(final WorldState ref_ws, WorldState ws, final int abstraction) {
		// Only play-on cycles are scored, so stoppages and set plays do not enter the statistics.
		if(!ref_ws.getPlayMode().isPlayOn())
			return;
		int cycle = ref_ws.getCycle();
		double zero_age_dist_sum = 0;
		double trustful_dist_sum = 0;
		
		// new_ws must have been advanced to the log's cycle before see, since ages are measured
		// against this cycle.
		assertTrue(cycle == ws.getCycle());
		
		Player player = ws.getPlayer(abstraction);
		
		Player ref_playerxx = ref_ws.getPlayer(abstraction);
		double dist = ref_playerxx.getPosition().distance(player.getPosition());
		
		int zero_age_players = 0;
		int wrong_zero_age_players = 0;
		
		int trustful_players = 0;
		int wrong_trustful_players = 0;
		
		// Each true own player is matched to the estimate with the same abstraction; one player
		// can count both as seen this cycle and as trustful.
		for(Player ref_player : ref_ws.getOwnPlayers()){
			player = ws.getPlayer(ref_player.getAbstraction());
			dist = player.getPosition().distance(ref_player.getPosition());
			
			// Age 0 at this cycle marks a player as seen now; within ZERO_AGE_DIST_THR it is a
			// correct identification, otherwise a wrong one that is also printed.
			if(player.age(cycle)==0){ 
				zero_age_dist_sum +=dist;
				
				if(dist<ZERO_AGE_DIST_THR)
					zero_age_players++;
				else{
					wrong_zero_age_players++;
					System.out.println("cycle " + ref_ws.getCycle() + " player " +player.getAbstraction() + " dist " + Calculation.round(dist,2));
				}
			}
			if(player.isTrustful(cycle)){
				trustful_dist_sum += dist;
				
				if(dist < TRUSTFUL_DIST_THR)
					trustful_players++;
				else
					wrong_trustful_players++;
			}
		}
		
		// Same checks for the enemy team, adding to the same counters, so the statistics do not
		// separate the two teams.
		for(Player ref_player : ref_ws.getEnemyPlayers()){
			player = ws.getPlayer(ref_player.getAbstraction());
			dist = player.getPosition().distance(ref_player.getPosition());
			
			if(player.age(cycle)==0){ 
				zero_age_dist_sum +=dist;
				
				if(dist<ZERO_AGE_DIST_THR)
					zero_age_players++;
				else{
					wrong_zero_age_players++;
					System.out.println("cycle " + ref_ws.getCycle() + " player " +player.getAbstraction() + " dist " + Calculation.round(dist,2));
				}
			}
			if(player.isTrustful(cycle)){
				trustful_dist_sum += dist;
				
				if(dist < TRUSTFUL_DIST_THR)
					trustful_players++;
				else
					wrong_trustful_players++;
			}
		}
		
		
		// Sums become means over all players in the category, right or wrong, and stay 0 when
		// there are none; seen players at 0.2, 0.5 and 3.0 give 2 correct, 1 wrong and a mean of
		// 3.7/3, about 1.23.
		if(zero_age_players+wrong_zero_age_players>0)
			zero_age_dist_sum /= (zero_age_players+wrong_zero_age_players);
		
		if(trustful_players+wrong_trustful_players>0)
			trustful_dist_sum /= (trustful_players+wrong_trustful_players);
		
		// Each statistic gets exactly one value per scored cycle.
		zero_age_players_.update(zero_age_players);
		wrong_zero_age_players_.update(wrong_zero_age_players);
		zero_age_distance_.update(zero_age_dist_sum);
		
		trustful_players_.update(trustful_players);
		wrong_trustful_players_.update(wrong_trustful_players);
		trustful_players_distance_.update(trustful_dist_sum);
	}

	private void resetViewSector(Player player,ServerParameters param){
		// Centres the view sector on the player's true position and head direction, passing the
		// fixed 210.0 and the viewing angle the player derives from the server parameters.
		view_sector_.reconfigure(player.getPosition(),player.getHeadFacingDirection(),210.0,player.getViewingAngle(param));
	}
	
	
}
