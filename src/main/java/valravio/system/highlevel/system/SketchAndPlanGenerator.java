/*
 * Drives an offline pipeline chosen by the first command-line argument: it turns logged game
 * situations into sketch files, turns sketch files into plans, checks those plans against recorded
 * games, or merges stored check results. Static flags select the stages, and with no recognised
 * argument the defaults run sketch generation followed by plan generation. Sketches written to one
 * fixed directory are read back from that same directory for plan generation and checking. Static
 * timing state is updated through setTime, and its average is printed after the plan checks.
 */
package valravio.system.highlevel.system;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import valravio.system.ValraVioInitialisationException;
import valravio.system.TimeObject;
import valravio.system.highlevel.gui.strategyscans.ScannedAction;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.filefilter.RCGFileFilter;
import valravio.toolkit.filefilter.XMLFileFilter;

/**
 * Master class for generating automatic sketches from world state samples and
 * generating plans from those sketches. Furthermore the {@link CheckPrecondOnLogfiles}
 * class for testing the plan quality on a large number of logfiles and the
 * {@link CheckOnLogResultStorage} are used here for more convenience.
 * 
 */
public class SketchAndPlanGenerator
{
    /**
     * When true, create builds the plan from several varied copies of the world state and their
     * merged conditions instead of from the single state.
     */
    private static boolean useDiversifier = false;

    private static boolean generate_sketches_ = true;

    private static boolean generate_plans_ = true;

    private static boolean check_plans_ = false;

    private static boolean rw_log_ = false;

	private static final String SKETCH_SRC_DIR = "/home/robocup/generated_plans/bahia_games/";

	/**
	 * Collects the intervals passed in by setTime; its average is printed after plan checks.
	 */
	private static TimeObject time_ = new TimeObject(0, "DecisionTime", 6000, 0L);

	/**
	 * Reference point for the next interval in setTime; each setTime call moves it to the latest
	 * time.
	 */
	private static long startTime_ = 0L;

	private static final String SKETCH_DEST_DIR = "/home/robocup/generated_plans/generated_sketches/";

	private static final String RCG_DIR = "/home/robocup/generated_plans/check_games/";

	public static int internalMain(
	  final String[] args) throws ValraVioInitialisationException
	{
		// Only args[0] decides the check_plans and generate_plans modes. rw_log needs exactly
		// three arguments because args[1] and args[2] are read below; with any other count it
		// falls through to the default sketch and plan generation.
		if ((args.length != 0) && args[0].equals("check_plans")) {
			check_plans_ = true;
			generate_sketches_ = false;
			generate_plans_ = false;
		    rw_log_ = false;
		}
		else
		{
		 if ((args.length == 3) && args[0].equals("rw_log")) {
		    check_plans_ = false;
	        generate_sketches_ = false;
	        generate_plans_ = false;
		    rw_log_ = true;
	   }
		 else {
			// Skips sketch generation and builds plans from sketches already present in
			// SKETCH_DEST_DIR.
			if ((args.length != 0) && args[0].equals("generate_plans")) {
				check_plans_ = false;
				generate_sketches_ = false;
				generate_plans_ = true;
				rw_log_ = false;
			}
		 }
		}

		// Stages run in a fixed order, so plans built in the same run come from the sketches just
		// written.
		if (generate_sketches_) {
			generateSketches(SKETCH_SRC_DIR, SKETCH_DEST_DIR);
		}

		if (generate_plans_) {
			System.out.println("DEBUG>> Generating plans from " +SKETCH_DEST_DIR);
			generatePlansForAllSketches(SKETCH_DEST_DIR);
		}

		if (check_plans_) {
			checkPlansOnLogs(SKETCH_DEST_DIR, RCG_DIR);
			
			System.out.println("AVERAGE DECISION TIME: " + time_.getAvg() + " ns");
		}
		
		if (rw_log_) {
		   CheckOnLogResultStorage readerTest = new CheckOnLogResultStorage();
		   File resultSrcDir = new File(args[1]);
		   // args[1] is a directory of stored result files, each read into the same storage so
		   // their contents accumulate before one combined human-readable file is written to
		   // args[2].
		   for (File resultFile : resultSrcDir.listFiles()) {
			   readerTest.read(resultFile.getAbsolutePath());
		   }
		   readerTest.writeHumanReadable(args[2]); 
		   readerTest.writePlanHitsPerFile("/home/robocup/generated_plans/quality_analysis/");
		}

		return 0;
	}

	public static void setTime(
	  final long time,
	  final int cycle)
	{
		// For example, with startTime_ at 1000 and time at 1600, an interval of 600 is recorded
		// for the cycle and startTime_ becomes 1600.
		long timeDiff = (time - startTime_);
		time_.update(timeDiff, cycle);
		startTime_ = time;
	}

	public static void setStartTime(
	  final long startTime)
	{
		startTime_ = startTime;
	}

	/**
	 * This method scans the given directory for sketches in XML-format and generates
	 * a plan for every file in the directory.
	 * 
	 * 
	 * @param sketch_dir
	 *            directory containing sketches
	 * @throws ValraVioInitialisationException
	 */
	private static void generatePlansForAllSketches(final String sketch_dir) throws ValraVioInitialisationException
	{
	    System.out.println("DEBUG >> GENERATING PLANS.....");
	    
		FileFilter xmlFilter = new XMLFileFilter();
		File xmlSrcDir = new File(sketch_dir);
		
		double start_time = System.currentTimeMillis();
		
		// A plan is created for each XML file in the directory, one file after another.
		for (File xmlFile : xmlSrcDir.listFiles(xmlFilter)) {
		    createPlanFromXML(xmlFile);
		    System.out.println("DEBUG>> create plan from file " +xmlFile.getName());
		}
		
		double end_time = System.currentTimeMillis();
		double diff = (end_time - start_time) / 1000.;
		System.out.println("plan generation done in " +diff +" seconds");
	}

	private static void generateSketches(
	  final String sketch_src_dir,
	  final String sketch_dest_dir) throws ValraVioInitialisationException
	{
	    double start_time = System.currentTimeMillis();
	    
		// generator for writing the sketch files
		final SketchFromLogfileGenerator generator = new SketchFromLogfileGenerator();

		// Only players with these abstraction values stay valid in each sketch; the generator
		// marks all others invalid.
		final int[] ownPlayers = { 9, 10, 11 };
		final int[] enemyPlayers = { -1, -2, -3, -4 };
		
		System.out.println("DEBUG>> get offensive situations");
		
		// get the world states for sketch generation per game file
		final WorldStatesForSketchGeneration finder = new WorldStatesForSketchGeneration();
		// Maps each game file name to the world states selected from that game.
		final HashMap<String, ArrayList<WorldState>> wsForSketches = finder.run(sketch_src_dir);
		
		System.out.println("DEBUG>> start sketch generation");
		
		// generate a sketch from every world state in the list of the Hashmap of found world states
		for (final String fileName : wsForSketches.keySet())
		{
			ArrayList<WorldState> wsList = wsForSketches.get(fileName);
			
			// Build a shorter file name from parts of the game file name
			String[] fileNameParts = new String[7];
			// The name is split on '-', '_' and '.', and at least seven tokens are required; with
			// fewer, nextToken throws NoSuchElementException.
			StringTokenizer tokenizer = new StringTokenizer(fileName, "-_.");
			
			for (int x = 0; x < 7; x++) {
			    fileNameParts[x] = tokenizer.nextToken();
			}
			
			// For example, "a_b_c_d_e_f.rcg" gives the tokens a to f plus rcg, which yields
			// "b_d_VS_f_rcg_a".
			String newFileName = fileNameParts[1] + "_" + fileNameParts[3]
			+ "_VS_" +fileNameParts[5] + "_" +fileNameParts[6]+"_" +fileNameParts[0];
			
			// Every world state of the game becomes its own sketch; the generator appends the
			// cycle to the name, so sketches from different cycles get different file names.
			for (WorldState ws : wsList) {
			    generator.generateSketchFromWorldState(ws, newFileName, ownPlayers, enemyPlayers, sketch_dest_dir);
			}
		}
		
		double end_time = System.currentTimeMillis();
		double diff = (end_time - start_time) / 1000.;
		System.out.println("sketch generation done in " +diff +" seconds");
	}

	private static void checkPlansOnLogs(final String sketch_dir, final String rcg_dir) throws ValraVioInitialisationException
	{
	    double start_time = System.currentTimeMillis();
	    
	    FileFilter xmlFilter = new XMLFileFilter();
        File xmlSrcDir = new File(sketch_dir);
        
        ArrayList<String> planNames = new ArrayList<String>();
        
        for (File xmlFile : xmlSrcDir.listFiles(xmlFilter)) {
            // Drops the last four characters, which is the ".xml" extension of files accepted by
            // the filter.
            planNames.add(xmlFile.getName().substring(0, xmlFile.getName().length()-4));
        }
        
        // Fallback when the directory has no XML sketches: plan names come from the first
        // space-separated token of each line in sketch_list.txt. A ".rcg" or ".xml" suffix is
        // stripped, and any other token is kept whole. A blank line or a token shorter than four
        // characters throws, and the catch block then ends the reading.
        if (planNames.isEmpty()) {
            
            try {
                FileReader fstream = new FileReader(sketch_dir + "sketch_list.txt");
                BufferedReader in = new BufferedReader(fstream);
                String extension;
                String line = "";
                
                while ( (line = in.readLine()) != null) {
                    StringTokenizer tokenizer = new StringTokenizer(line, " ");
                    line = tokenizer.nextToken();
                    
                    extension = line.substring(line.length()-4, line.length());
                    
                    if (extension.equals(".rcg") || extension.equals(".xml")) {
                        planNames.add(line.substring(0, line.length()-4)); 
                        continue;
                    }
                    planNames.add(line);
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        
        File rcgDir = new File(rcg_dir);
        FileFilter rcgFilter = new RCGFileFilter();

        // Each recorded game is checked against the full list of plan names, using a fresh storage
        // so results stay separate per game. Those results are written to two files named after
        // that game.
        for (File rcgFile : rcgDir.listFiles(rcgFilter)) {

        	System.out.println("###### Check on File: " + rcgFile.getName());
        	
        	CheckOnLogResultStorage result_storage = new CheckOnLogResultStorage();
            checkOnLog(rcgFile, planNames, result_storage);
            result_storage.writeHumanReadable("/home/robocup/generated_plans/RESULT_HUMAN_" +rcgFile.getName());
            result_storage.write("/home/robocup/generated_plans/RESULT_DATA_" +rcgFile.getName());
        }
        
        double end_time = System.currentTimeMillis();
        double diff = (end_time - start_time) / 1000.;
        System.out.println("checks on all plans done in " +diff +" seconds");
	}
	
	private static void create(ServerParameters server_param,ConditionsBlackList BList, WorldState worldState, String fileName, HashMap<Player, ArrayList<ScannedAction>> playerActionMap) throws ValraVioInitialisationException
	{
	    // diversify returns the original state plus nine shifted copies, and each copy is turned
	    // into its own condition set.
	    if (useDiversifier) {
	        WorldStateDiversifier diversifier = new WorldStateDiversifier(server_param);
            ArrayList<WorldState> wsList = diversifier.diversify(worldState);
            
            ArrayList<HashMap<String, ArrayList<ArrayList<Object>>>> resultList = new ArrayList<HashMap<String, ArrayList<ArrayList<Object>>>>();

            for (WorldState ws : wsList) {
                WorldStateToConditions newRunner = new WorldStateToConditions(ws, BList);
                HashMap<String, ArrayList<ArrayList<Object>>> currentResult = newRunner.getResultsForPlayers();
                resultList.add(currentResult);   
            }
            
            // merge the first two results and drop both of them
            while (resultList.size() != 1) {
                resultList.add(diversifier.mergeResults(resultList.get(0), resultList.get(1)));
                resultList.remove(0);
                resultList.remove(0);
            }
            
            CondtionsToPlan writer = new CondtionsToPlan(resultList.get(0), playerActionMap);
            writer.writePlan(fileName);   
	    }
	    else {
	        WorldStateToConditions newRunner = new WorldStateToConditions(worldState, BList);
	        HashMap<String, ArrayList<ArrayList<Object>>> currentResult = newRunner.getResultsForPlayers();
	        CondtionsToPlan writer = new CondtionsToPlan(currentResult, playerActionMap);
            writer.writePlan(fileName); 
	    }
	}
	
	private static void createPlanFromXML(File file) throws ValraVioInitialisationException
	{
        // The blacklist file is resolved relative to the working directory and is loaded again for
        // every sketch.
        File blackList = new File("ConditionsBlackList.txt");
        ConditionsBlackList BList = new ConditionsBlackList(blackList);
        WorldStateToConditions wsTC = new WorldStateToConditions(file, BList);
        HashMap<Player, ArrayList<ScannedAction>> playerActionMap = wsTC.getPlayerActionMap(); 

        ServerParameters server_param = new ServerParameters();
        // Strips the four-character extension; the plan is written under this base name.
        String internalName = file.getName().substring(0,file.getName().length()-4);

        create(server_param, BList, wsTC.getWorldState(), internalName, playerActionMap);
	}

	private static void checkOnLog(final File rcgfile, final ArrayList<String> planNames, final CheckOnLogResultStorage result_storage) throws ValraVioInitialisationException
	{
		final CheckPrecondOnLogfiles checker = 
		  new CheckPrecondOnLogfiles(rcgfile, result_storage);
		checker.checkPrecondition(planNames);
	}

	public static void main(
	  final String[] args)
	{
		try
		{
			// internalMain returns 0 on completion; an initialisation exception is printed and the
			// process exits with status 1.
			System.exit(internalMain(args));
		}
		catch (final ValraVioInitialisationException exc)
		{
			System.err.println(exc.getMessage());
			System.exit(1);
		}
	}
}
