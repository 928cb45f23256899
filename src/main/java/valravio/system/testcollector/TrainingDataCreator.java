/*
 * Turns game replay files (.rcg or .rcg.gz) into numeric training samples and drives MATLAB to
 * train networks from them. RCGReader yields one WorldState per step. writeTrainingData and
 * createARRFFile pair each accepted state with the one before it and pass both to
 * toTrainingString, which relies on fastestto_ having been rebuilt for the current replay's server
 * parameters. Text samples are split per team and per ball zone and capped at a line count that
 * includes lines already on disk, while teams_ and needed_data_finished_teams_ carry over between
 * files on one instance. createMATLABNetworks then feeds each resulting .txt file to a MATLAB
 * session through runMatlab.
 */
package valravio.system.testcollector;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import valravio.highlevel.gui.RCGReader;
import valravio.system.ValraVioInitialisationException;
import valravio.system.TestSingleInstanceStorage;
import valravio.system.lowlevel.FastestTo;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.tactics.coach.EnemyTeamNameFilter;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.filefilter.FileExtensionFilter;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;
import valravio.toolkit.pfield.BasicPotentialField;

public class TrainingDataCreator {
	
	/**
	 * Command line that starts a MATLAB process; runMatlab then writes its commands to that
	 * process's standard input.
	 */
	private static final String START_MATLAB = "matlab -nosplash -nodesktop";
	/**
	 * A sample is kept only when the ball is farther than this distance from the modeled player.
	 */
	private static final double MIN_DISTANCE_TO_BALL = 2;
	private static final String SEPERATOR = ",";
	/**
	 * Grid whose cells become the ARFF attributes of buildARRFHeader and buildARRFData; the loop
	 * order over its length and width fixes the column order.
	 */
	private BasicPotentialField calc_field_ = new BasicPotentialField(7, 4);
	private EnemyTeamNameFilter teamname_filter_ = new EnemyTeamNameFilter();
	/**
	 * Team names gathered from every file this instance has processed, with duplicates skipped.
	 */
	private ArrayList<String> teams_ = new ArrayList<String>();
	/**
	 * writeTrainingData returns early for any team name held here.
	 */
	private ArrayList<String> needed_data_finished_teams_ = new ArrayList<String>();
	private TestSingleInstanceStorage sis_ = new TestSingleInstanceStorage();
	/**
	 * Rebuilt for each replay from its server parameters, and reset for each state in
	 * toTrainingString.
	 */
	private FastestTo fastestto_;
	/**
	 * With both bounds at 1, each abstraction loop runs once, reads player index -1 and uses row
	 * abstraction - MIN_ABSTRACTION = 0.
	 */
	private static final int MIN_ABSTRACTION = 1;
	private static final int MAX_ABSTRACTION = 1;
	/**
	 * Zones 0 to 3 give four output files per team, with suffixes from getZoneChar.
	 */
	private static final int MIN_ZONE = 0;
	private static final int MAX_ZONE = 3;
	/**
	 * Per-file cap on sample lines; lines already in the file count toward it.
	 */
	public static final int NEEDED_TRAINING_DATA_SAMPLES = 5000;
	
	public TrainingDataCreator()
		throws ValraVioInitialisationException {
	}
	
	/**
	 * More than two arguments selects ARFF output, otherwise text samples; in both cases only the
	 * first two arguments are read, as input and output folders.
	 */
	public static void main(String[] args) {
		
		try {
			
			TrainingDataCreator tdc = new TrainingDataCreator();
			
			if (args.length > 2) {
				
				tdc.createARRFFile(args[0], args[1]);
			}
			else {
				
				tdc.createTestData(args[0], args[1]);
			}
		}
		catch (ValraVioInitialisationException exc) {
			
			System.err.println(exc.getMessage());
		}
	}
	
	/**
	 * teams_ must already be filled, for example by earlier writeTrainingData calls, or nothing
	 * runs.
	 */
	public void testOpenTeams(String training_folder) {
		
		for (String team : teams_) {
			
			testOpenTeam(training_folder, team);
		}
	}
	
	private void testOpenTeam(String training_folder, String team) {
		
		// one load command per abstraction and zone, plus the final "exit"
		int size = (MAX_ABSTRACTION - MIN_ABSTRACTION + 1) * (MAX_ZONE - MIN_ZONE + 1) + 1;
		int counter = 0;
		
		// With the current bounds, size is 1 * 4 + 1 = 5, so exit lands at index 4.
		String[] commands = new String[size];
		
		for (int abstraction = MIN_ABSTRACTION; abstraction <= MAX_ABSTRACTION; abstraction++) {
			
			for (int zone = MIN_ZONE; zone <= MAX_ZONE; zone++) {
				
				String infile = training_folder + "/" + team + "_" + abstraction + "_"
					+ getZoneChar(zone) + ".txt";
				commands[counter++] = "data = load('" + infile + "');";
			}
		}
		
		commands[counter] = "exit";
		MatlabBinding matlab_binding = new MatlabBinding();
		matlab_binding.execute(commands);
	}
	
	/**
	* build the networks with MATLAB
	*/
	public void createMATLABNetworks(String training_folder) {
		
		System.out.println("createMatlabNetworks out of " + training_folder);
		
		// One error file is shared by every training call and is touched so it exists before the
		// first one.
		String errfile = "./data/standard/teams/models/nets/err_file.txt";
		
		try {
			
			Runtime.getRuntime().exec(new String[] { "touch", errfile });
		} catch (IOException e1) {
			
			e1.printStackTrace();
		}

		File dir = new File(training_folder);
		File[] infiles = dir.listFiles(new FileExtensionFilter(".txt"));
		
		System.out.println(infiles.length);
		
		for (File file : infiles) {

			String infile = file.getAbsolutePath();
			String outfile = "./data/standard/teams/models/nets/" + file.getName().replace(".txt", ".net");
			
			System.out.println("TRAINING from: " + infile + " TO " + outfile);
			
			// These positions match the column order of toTrainingString: columns 1 to 8 hold ball
			// position, ball velocity, intercept target and relative ball vector; column 9 is the
			// move in x and column 10 the move in y.
			int num_hidden = 5;
			int in_begin = 1;
			int in_len = 8;
			int out_begin = 9;
			int out_len = 1;
			String outfile_options = "'w+'";
			int do_exit = 0;
			
			// The first call uses output column 9 with option 'w+'. The second call reuses the
			// same .net file with 'a', output column 10 and do_exit 1.
			String function_call_x = "single_player_pos('" + infile + "','" + outfile + "',"
				+ outfile_options
				+ "," + num_hidden + "," + in_begin + "," + in_len + "," + out_begin + ","
				+ out_len + ",'" + errfile + "'," + do_exit + ")";
			
			outfile_options = "'a'";
			out_begin = 10;
			do_exit = 1;
			
			String function_call_y = "single_player_pos('" + infile + "','" + outfile + "',"
				+ outfile_options
				+ "," + num_hidden + "," + in_begin + "," + in_len + "," + out_begin + ","
				+ out_len + ",'" + errfile + "'," + do_exit + ")";
			
			String command = START_MATLAB;
			
			System.out.println(command + "\n " + function_call_x + "\n" + function_call_y);
			
			String[] commands = { function_call_x, function_call_y };
			
			// Both calls go in order to a single MATLAB session, followed by the exit that
			// runMatlab appends.
			runMatlab(commands, true, outfile, true);
		}
	}
	
	/**
	* write the given commands to a MATLAB session
	* 
	* @param commands
	* @param printCommands
	* @param outfile
	* @param touch_file
	*/
	private void runMatlab(String[] commands, boolean printCommands,
		String outfile, boolean touch_file) {
		
		if (printCommands) {
			
			for (String str : commands) {
				
				System.out.println(str);
			}
		}
		
		try {
			
			// When touch_file is set, outfile is created before MATLAB starts.
			if (touch_file) Runtime.getRuntime().exec(new String[] { "touch", outfile });
			
			System.out.println("exec command :" + START_MATLAB + ":");
			Process process = Runtime.getRuntime().exec(START_MATLAB);
						
			BufferedWriter out = new BufferedWriter(
				new OutputStreamWriter(process.getOutputStream()));
			
			BufferedReader std = new BufferedReader(
				new InputStreamReader(process.getInputStream()));
			
			BufferedReader err = new BufferedReader(
				new InputStreamReader(process.getErrorStream()));
			
			String line;
			boolean locking_assertion;
			
			// Every command and the trailing exit are written before any output is read; the exit
			// ends the session, so both streams reach their end and the read loops below can
			// finish.
			synchronized (this) {
				
				for (String command_str : commands) {
					
					out.write(command_str);
					out.write("\n");
				}
				out.write("exit\n");
				out.flush();
				
				line = null;
				locking_assertion = false;
			}
			
			// suppress MATLAB's locking assertion backtraces on stderr
			while ((line = err.readLine()) != null) {

				// The header line sets the flag and is itself hidden. Following lines that begin
				// with # stay hidden, and the first other line clears the flag and is printed.
				if (line.equals("Locking assertion failure.  Backtrace:")) {

					locking_assertion = true;
				}
				else if (locking_assertion && line.startsWith("#")) {

					locking_assertion = true;
				}
				else {

					locking_assertion = false;
				}

				if (!locking_assertion) System.err.println(line);
			}
			
			// Standard output is printed only after stderr has closed, with each line prefixed by
			// >>.
			while ((line = std.readLine()) != null) {
				
				System.out.println(">> " + line);
			}
		}
		catch (IOException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	* Creates the testdata files from the .rcg files given in the directory.
	* 
	* @param directory
	*/
	public void createTestData(String directory, String out_directory) {
		
		
		System.out.println("using rand");
		
		System.out.println("check directory " + directory);
		File dir = new File(directory);
		
		if (!dir.isDirectory()) {
			
			System.err.println(dir.toString() + " is no dir!");
			return;
		}
		
		try {
			
			// The try wraps the whole loop, so an IOException from one file stops all later files
			// from being processed.
			File[] files = dir.listFiles(new FileExtensionFilter(".rcg.gz", ".rcg"));
			
			for (File file : files) {
				
				System.out.println("file " + file.getName());
				
				// A name containing "-vs-ValraVio" is read mirrored and any other ValraVio
				// game is read as is, so only the opposing side is written. Games without
				// ValraVio are written once per side.
				if (file.getName().contains("ValraVio")) {
					
					if (file.getName().contains("-vs-ValraVio")) {
						
						writeTrainingData(out_directory, file, true);
					}
					else {
						
						writeTrainingData(out_directory, file, false);
					}
				}
				else {
				
					writeTrainingData(out_directory, file, false); // basis team
					writeTrainingData(out_directory, file, true); // mirrored team
				}
			}
		}
		catch (IOException e) {
			
			e.printStackTrace();
		}
	}
	
	public void printTeams() {
		
		for (String team : teams_) {
			
			System.out.println(team);
		}
	}
	
	/**
	 * Adds to teams_ the filtered prefix before the first underscore of each .txt name
	 * (Foo_1_d.txt gives Foo before filtering), then sorts teams_ ignoring case.
	 */
	private void fillTeams(String directory) {
		
		System.out.println("check directory " + directory);
		File dir = new File(directory);
		
		if (!dir.isDirectory()) {
			
			System.err.println(dir.toString() + " is no dir!");
			return;
		}
		
		try {
			
			File[] files = dir.listFiles(new FileExtensionFilter(".txt"));
			
			for (File file : files) {

				String filename = file.getName();
				// A name with no underscore makes indexOf return -1 and substring throw; the catch
				// below prints it, and the remaining files are skipped.
				String team = teamname_filter_.filterTeamName(
					filename.substring(0, filename.indexOf("_")));
				
				if (!teams_.contains(team)) {
				
					teams_.add(team);
				}
			}
			
			Collections.sort(teams_, new Comparator<String>() {
				
				@Override
				public int compare(String o1, String o2) {
					
					return o1.compareToIgnoreCase(o2);
				}
			});
		}
		catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Passing a null team name lets it be taken from the replay's enemy team.
	 */
	public void writeTrainingData(String out_directory, File rcg_file, boolean mirror) throws IOException {
		
		writeTrainingData(out_directory, rcg_file, mirror, null);
	}

	public void writeTrainingData(String out_directory, File rcg_file, boolean mirror, String teamname) throws IOException {
		
		// Rows are indexed by abstraction - MIN_ABSTRACTION and columns by zone; with the current
		// bounds only row 0 is used.
		FileWriter[][] output = new FileWriter[11][MAX_ZONE + 1];
		int[][] line_count = new int[11][MAX_ZONE + 1];
		RCGReader reader = new RCGReader(rcg_file.getAbsolutePath(), mirror);
		// fastestto_ must be rebuilt here, before toTrainingString uses it for this replay.
		fastestto_ = new FastestTo(sis_.getLowlevelCalc(), reader.getServerParameters());
		
		WorldState last_state = null;
		
		while (reader.hasNext()){
			WorldState state = reader.next();
			
			// The first non-null state fixes the team name when none was passed; an explicit name
			// skips the ignore checks below.
			if (state!= null && teamname == null) {
				
				if (teamname == null) teamname = teamname_filter_.filterTeamName(state.getEnemyTeamName());
				
				if (teamname.equals("NotQualified09")) {
					
					System.out.println("ignoring: " + state.getEnemyTeamName());
					return;
				}
				
				if (needed_data_finished_teams_.contains(teamname)) {
					
					System.out.println("ignoring: " + teamname + " because there is enough data");
					return;
				}
				
				if (!teams_.contains(teamname)) {
					
					teams_.add(teamname);
				}
			}
			
			for (int abstraction = MIN_ABSTRACTION; abstraction <= MAX_ABSTRACTION; abstraction++) {
				
				for (int zone = MIN_ZONE; zone < (MAX_ZONE + 1); zone++) {
					
					// Writers open once per zone in append mode. line_count starts from the file's
					// existing lines, so a rerun continues toward the cap rather than restarting.
					if (output[abstraction - MIN_ABSTRACTION][zone] == null) {
					
						File out_file = new File(out_directory + "/" + teamname + "_"
							+ abstraction + "_" + getZoneChar(zone) + ".txt");
						
						line_count[abstraction - MIN_ABSTRACTION][zone] = getLineCount(out_file);
						output[abstraction - MIN_ABSTRACTION][zone] = new FileWriter(out_file, true);
					}
				}
				
				try {
					
					// A ball outside all four areas gives -1, so the array access below throws;
					// the catch prints the message and this state adds no sample.
					int zone_index = getZoneIndex(state.getBall().getPosition());
					
					// A sample needs play-on in both this state and the previous one, room under
					// the cap in this zone, and the ball more than 2 from player -abstraction. For
					// example, at 4999 lines one more is written, and at 5000 none is.
					if (acceptState(state, abstraction)
						&& acceptState(last_state, abstraction)
						&& line_count[abstraction - MIN_ABSTRACTION][zone_index]
							< NEEDED_TRAINING_DATA_SAMPLES
						&& (state.getBall().getPosition().distance(
							state.getPlayer(-abstraction).getPosition()) > MIN_DISTANCE_TO_BALL)) {
						
						output[abstraction - MIN_ABSTRACTION][zone_index].append(toTrainingString(
							last_state, state, -abstraction));
						
						line_count[abstraction - MIN_ABSTRACTION][zone_index]++;
					}
				}
				catch (Exception e) {
					
					System.err.println("abstraction " + abstraction + " zone "
						+ getZoneIndex(state.getBall().getPosition()));
				}
			}
			
			// The previous state is updated even when the sample is rejected, so every sample
			// pairs two consecutive states.
			last_state = state;
		}
		
		int finished_count = 0;
		
		for (int abstraction = MIN_ABSTRACTION; abstraction <= MAX_ABSTRACTION; abstraction++) {
			
			for (int zone = MIN_ZONE; zone < (MAX_ZONE + 1); zone++) {
				
				if (output[abstraction - MIN_ABSTRACTION] != null) {
				
					output[abstraction - MIN_ABSTRACTION][zone].flush();
					output[abstraction - MIN_ABSTRACTION][zone].close();
					
					System.out.println(teamname + " " + abstraction + " "
						+ getZoneChar(zone) + " lc = "
						+ line_count[abstraction - MIN_ABSTRACTION][zone]);
					
					if (line_count[abstraction - MIN_ABSTRACTION][zone]
						>= NEEDED_TRAINING_DATA_SAMPLES) {
						
						finished_count++;
					}
				}
			}
		}
		
		if (finished_count == 44) {
			
			needed_data_finished_teams_.add(teamname);
		}
		
		System.out.println("end of loop");
	}
	
	private static boolean acceptState(WorldState ws, int abstraction) {
		
		boolean accepted = ws != null && (ws.getPlayMode().isPlayOn());
		return accepted;
	}

	/**
	 * Builds one line of ten comma-separated numbers: ball position, ball velocity, intercept
	 * target, the vector between ball and the player's previous position, and the player's move
	 * between the two states. last_ws must be non-null.
	 */
	private String toTrainingString(WorldState last_ws, WorldState ws, int abstraction) {
		
		StringBuilder builder = new StringBuilder();
		fastestto_.reset(ws);
		Vector2D intercept_target = new Vector2D();
		fastestto_.getInterceptPosition(intercept_target, true);
		Vector2D rel_ball = new Vector2D();
		rel_ball = Vector2D.vector(ws.getBall().getPosition(), last_ws.getPlayer(abstraction).getPosition(), rel_ball);

		appendVector(ws.getBall().getPosition(), builder);
		builder.append(SEPERATOR);
		appendVector(ws.getBall().getVelocity(), builder);
		builder.append(SEPERATOR);
		appendVector(intercept_target, builder);
		builder.append(SEPERATOR);
		appendVector(rel_ball, builder);
		builder.append(SEPERATOR);
		Vector2D movement = new Vector2D();
		Vector2D.vector(ws.getPlayer(abstraction).getPosition(), last_ws.getPlayer(abstraction).getPosition(), movement);
		// The y part of the move gets a uniform random offset in [0, 6); for example, a move of
		// (0.5, 1.0) may be written as (0.5, 4.3).
		movement.setY(movement.getY() + (Math.random() * 6));
		appendVector(movement, builder);
		builder.append("\n");
		
		return builder.toString();
	}
	
	/**
	 * Writes x and y with one separator between them and none after; callers add the separators
	 * between vectors.
	 */
	private void appendVector(SafeVector2D vector, StringBuilder builder) {
		
		builder.append(vector.getX());
		builder.append(SEPERATOR);
		builder.append(vector.getY());
	}
	
	/**
	 * Reads each replay unmirrored and writes one ARFF file per team and abstraction, with no zone
	 * split or sample cap. The header is written each time a writer is opened, and an IOException
	 * skips only the current file.
	 */
	private void createARRFFile(String directory, String out_directory) {
		
		File dir = new File(directory);
		
		if (!dir.isDirectory()) {
			
			System.err.println(dir.toString() + " is no dir!");
			return;
		}
		
		File[] files = dir.listFiles(new FileExtensionFilter(".rcg.gz", ".rcg"));
		
		for (File file : files) {
			
			try {
				
				RCGReader reader = new RCGReader(file.getAbsolutePath());
				fastestto_ = new FastestTo(sis_.getLowlevelCalc(), reader.getServerParameters());
				FileWriter[] output = new FileWriter[11];
				WorldState last_state = null;
				String teamname = null;
				
				for (WorldState state : reader) {
					
					if (state != null && teamname == null) {
						
						teamname = teamname_filter_.filterTeamName(state.getEnemyTeamName());
						
						if (!teams_.contains(teamname)) {
							
							teams_.add(teamname);
						}
					}
					
					for (int abstraction = MIN_ABSTRACTION; abstraction <= MAX_ABSTRACTION; abstraction++) {
						
						if (output[abstraction - MIN_ABSTRACTION] == null) {
							
							output[abstraction - MIN_ABSTRACTION] = new FileWriter(
								out_directory + "/" + teamname + "_" + abstraction
									+ ".arff", true);
							FileWriter writer = output[abstraction - MIN_ABSTRACTION];
							writer.append("@relation ");
							writer.append(teamname);
							writer.append("_");
							writer.append(String.valueOf(abstraction - MIN_ABSTRACTION));
							writer.append("\n");
							writer.append("@attribute B_pos_x numeric\n");
							writer.append("@attribute B_pos_y numeric\n");
							writer.append("@attribute B_vel_x numeric\n");
							writer.append("@attribute B_vel_y numeric\n");
							writer.append("@attribute P_pos_old_x numeric\n");
							writer.append("@attribute P_pos_old_y numeric\n");
							writer.append("@attribute P_vel_x numeric\n");
							writer.append("@attribute P_vel_y numeric\n");
							writer.append("@attribute P_move_x numeric\n");
							writer.append("@attribute P_move_y numeric\n");
							writer.append("@data\n");
						}
						
						// Same filter as writeTrainingData, but with no cap on line count.
						if (acceptState(state, abstraction) && acceptState(last_state, abstraction)
							&& (state.getBall().getPosition().distance(
								state.getPlayer(-abstraction).getPosition()) > MIN_DISTANCE_TO_BALL)) {
							
							output[abstraction - MIN_ABSTRACTION].append(toTrainingString(
								last_state, state, -abstraction));
						}
					}
					
					last_state = state;
				}
				
				for (int abstraction = MIN_ABSTRACTION; abstraction <= MAX_ABSTRACTION; abstraction++) {
					
					output[abstraction - MIN_ABSTRACTION].close();
				}
			}
			catch (IOException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A 7 by 4 field yields 28 cell attributes named x-y, then a nominal class listing the teams;
	 * for example, teams A and B give {A,B}.
	 */
	public void buildARRFHeader(StringBuilder builder, String[] teams) {
		
		builder.append("@RELATION oppformation\n");
		
		for (int x = 0; x < calc_field_.getFieldLength(); x++) {
			
			for (int y = 0; y < calc_field_.getFieldWidth(); y++) {
				
				builder.append(String.format("@ATTRIBUTE %d-%d  numeric\n", x, y));
			}
		}
		
		builder.append("@ATTRIBUTE class        {");
		
		for (int i = 0; i < teams.length; i++) {
			
			if (i != 0) builder.append(",");
			builder.append(teams[i]);
		}
		
		builder.append("}\n");
		
		builder.append("@DATA\n");
	}
	
	/**
	 * The field is reset first so earlier states do not carry over. Each cell an enemy raises
	 * above zero is written as 1.0, others as 0.0, in the same x-then-y order as buildARRFHeader,
	 * followed by the class value.
	 */
	public void buildARRFData(WorldState state, String class_str, StringBuilder builder) {
		
		calc_field_.reset();
		
		for (Player enemy : state.getEnemyPlayers()) {
			
			calc_field_.add(enemy.getPosition(), 1.0);
		}
		
		for (int x = 0; x < calc_field_.getFieldLength(); x++) {
			
			for (int y = 0; y < calc_field_.getFieldWidth(); y++) {
				
				if (calc_field_.getValue(x, y) > 0) {
					
					builder.append("1.0,");
				}
				else {
					
					builder.append("0.0,");
				}
			}
		}
		
		builder.append(class_str);
		builder.append("\n");
	}
	
	/**
	 * A missing or unreadable file counts as 0 lines, so a new output file starts from zero toward
	 * the cap.
	 */
	private int getLineCount(File file) {
		
		try {
			
			BufferedReader reader = new BufferedReader(new FileReader(file));
			int count = 0;
			
			while (reader.ready()) {
			
				reader.readLine();
				count++;
			}
			
			reader.close();
			return count;
		} catch (Exception e) {
			
			return 0;
		}
	}
	
	/**
	 * Areas 21 to 24 are tested in order and the first match wins; a point in none of them is
	 * printed and gives -1.
	 */
	public int getZoneIndex(SafeVector2D point) {
		
		
		if (FieldAreas.isWithin(point, 21)) {
			
			return 0;
		}
		
		if (FieldAreas.isWithin(point, 22)) {
			
			return 1;
		}
		
		if (FieldAreas.isWithin(point, 23)) {
			
			return 2;
		}
		
		if (FieldAreas.isWithin(point, 24)) {
			
			return 3;
		}
		
		System.out.println("get zone index point " + point.toRoundedString(2));
		
		return -1;
	}
	
	/**
	 * The letters become file-name suffixes, so zone 2 gives Team_1_p.txt; any other index,
	 * including -1, gives x.
	 */
	public char getZoneChar(int zone_index) {
		
		switch (zone_index) {
		
		case 0 : return 'd';
		case 1 : return 'b';
		case 2 : return 'p';
		case 3 : return 'a';
		default : return 'x';
		}
	}
}
