/*
 * Replays recorded games to find which loaded automata are valid in them, and writes the results
 * out. The constructor builds a test instance storage, world model and HighLevelGateway, and
 * registers this object and the world model for the gateway's time events. Subclasses must call
 * setAutomata before run, so the collector has automata to check. For each game, run calls
 * readLogFiles, which refills world_states_ and commands_; timeChanged reads these per tick. run
 * then asks the collector for the automata valid over the game's sorted ticks, serializes all
 * results, and appends the subclass-generated Matlab code to the target file.
 */
package valravio.system.testcollector;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import valravio.highlevel.gui.RCGReader;
import valravio.highlevel.gui.ServerReaderHandler;
import valravio.highlevel.system.HighLevelGateway;
import valravio.highlevel.system.components.Automaton;
import valravio.highlevel.system.events.TimeEvent;
import valravio.highlevel.system.events.TimeEventListener;
import valravio.highlevel.system.xmlhandler.AutomatonXMLHandler;
import valravio.system.GameInfo;
import valravio.system.ValraVioInitialisationException;
import valravio.system.PlayerCommandContainer;
import valravio.system.ProgramArgument;
import valravio.system.RobocupEntity;
import valravio.system.SingleInstanceStorage;
import valravio.system.TestSingleInstanceStorage;
import valravio.system.highlevel.system.AutomatonCollector;
import valravio.system.highlevel.system.CommandToFactConverter;
import valravio.system.lowlevel.conditions.Conditions;
import valravio.system.worldmodel.WorldModel;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.ToolkitFile;
import valravio.toolkit.filefilter.FileExtensionFilter;
import valravio.toolkit.math.Vector2D;

/**
 * Simulates messages from the server, to create playable (testable) automata of a given type and write them to a file.
 */
public abstract class NeuroTestCasesCollector extends RobocupEntity implements TimeEventListener {

    /**
     * Relative path, so it is resolved against the working directory; setAutomata puts it in front
     * of every automaton file name.
     */
    private static final String FOLDER = "data/standard/automata/";
    private static final int LOGLEVEL = 1155;

    protected HighLevelGateway hlgw_ = null;
    protected GameInfo gi_ = null;
    protected WorldModel wm_ = null;
    protected AutomatonCollector collector_;
    /**
     * Holds the full paths built by setAutomata and stays null until that method is called.
     */
    protected String[] automaton_files_;
    protected HashMap<String, ProgramArgument> program_arguments_;
    /**
     * Keyed first by tick, then by the Integer that timeChanged passes as the second argument to
     * CommandToFactConverter.convert; readLogFiles replaces it for each game.
     */
    protected Map<Integer, Map<Integer, PlayerCommandContainer>> commands_;
    protected Map<Integer, WorldState> world_states_;
    /**
     * Holds the facts asserted in the current tick, so that the next tick can retract exactly
     * those before asserting its own.
     */
    protected ArrayList<String> command_facts_;
    protected SingleInstanceStorage single_instance_storage_;
    protected Vector2D dummy_vector_ = new Vector2D(0.0, 0.0);

    /**
     * Needs the "game-system" and "logtype" arguments; a missing key fails when getValue is called
     * on the null result, and a non-numeric logtype throws NumberFormatException.
     */
    public NeuroTestCasesCollector(HashMap<String, ProgramArgument> program_arguments) throws ValraVioInitialisationException {
        super(program_arguments);
        program_arguments_ = program_arguments;

        command_facts_ = new ArrayList<String>();

        gi_ = new GameInfo (); // TODO: Nur für Tests gedacht.

        String game_system = program_arguments.get("game-system").getValue();
        single_instance_storage_ = new TestSingleInstanceStorage();
        // The storage must be initialised here, because the world model and conditions below are
        // read from it.
        single_instance_storage_.init(initGameSystem(game_system));

        // Set logtype from program arguments
        int logtype = Integer.parseInt(program_arguments.get("logtype").getValue());

        wm_ = single_instance_storage_.getWorldModel();

        Conditions conditions = single_instance_storage_.getConditions();

        // Set the HighLevelGateway (standard values for the prolog logfile, logfile-path and stopAfterFactGeneration-boolean)
        hlgw_ = new HighLevelGateway(conditions, getProjectPath(), logtype, LOGLEVEL, true);
        wm_.setHighLevelGateway(hlgw_);
        collector_ = new AutomatonCollector(hlgw_);

        // After all components are initialised, add all TimeEventListeners to component which sends time events.
        hlgw_.addTimeEventListener(this);
        hlgw_.addTimeEventListener(wm_);
    }

    /**
     * For example, "dribble.xml" becomes "data/standard/automata/dribble.xml". Each automaton
     * shares the gateway's Prolog instance. A second call adds more automata to the collector,
     * while automaton_files_ keeps only the newest list.
     */
    protected void setAutomata(ArrayList<String> automaton_files) {
        automaton_files_ = new String[automaton_files.size()];
        for (int i=0; i<automaton_files.size(); i++) {
            automaton_files_[i] = FOLDER + automaton_files.get(i);
        }

        // Load all automata
        for (String automata_name : automaton_files_) {
            AutomatonXMLHandler handler = new AutomatonXMLHandler(new File (automata_name));
            Automaton automaton = new Automaton(handler);
            automaton.setProlog(hlgw_.getProlog());
            collector_.addEvaluationAutomaton(automaton);
        }
    }

    /**
     * Returns false, printing why, for a too-short or missing rcg file, a missing rcl file, or any
     * exception from the readers; run skips such files.
     */
    protected boolean readLogFiles(File rcg_file, String team_name) { // rcg and rcl file
        String rcl_path = "";
        String rcg_filename = rcg_file.getPath();
        // The length check keeps the substring below in range.
        if (rcg_filename.length() <= 4 || !rcg_file.exists()) {
            System.err.println("Invalid rcg file " + rcg_filename);
            return false;
        }

        // Drops the last three characters whatever they are, so "logs/game.rcg" becomes
        // "logs/game.rcl".
        rcl_path = rcg_filename.substring(0, rcg_filename.length() - 3) + "rcl";
        File rcl_file = new File(rcl_path);
        if (!rcl_file.exists()) {
            System.err.println("Invalid rcl file " + rcl_file);
            return false;
        }

        try {
            ServerReaderHandler reader = new ServerReaderHandler(rcl_file.getAbsolutePath(), false);
            // The rcl file is read first, so if reading the rcg file fails, commands_ already
            // holds the new game while world_states_ still holds the previous one.
            if (commands_ != null) commands_.clear();
            commands_ = reader.getPlayerCommands();

            ServerReaderHandler rcg_reader = new ServerReaderHandler(rcg_filename, false);
            if (world_states_ != null) world_states_.clear();
            world_states_ = rcg_reader.getWorldStates();
        } catch (Exception e) {
            System.err.println("Erroneous rcg file " + rcg_filename);
            return false;
        }

        return true;
    }

    /**
     * Each tick retracts the previous tick's command facts, then asserts the facts built from this
     * tick's commands.
     */
    public void timeChanged(TimeEvent event) {
        int time = event.getTime();
        // Every tick pushes a world state, and a tick without a recorded state passes null here.
        // Commands are optional, so a tick without any only retracts the previous tick's facts.
        hlgw_.addWorldState(world_states_.get(time));

        Map<Integer, PlayerCommandContainer> commands = commands_.get(time);

        for (String fact : command_facts_)
            hlgw_.removeTheory(fact);

        // The list is cleared before the early return, so a tick with no commands leaves nothing
        // for the next tick to retract again.
        command_facts_.clear();
        if (commands == null) return;
        for (Integer key : commands.keySet()) {
            // Appends the facts for one entry of this tick's commands, converted with its key, to
            // command_facts_.
            CommandToFactConverter.convert(commands.get(key), key, command_facts_);
        }

        for (String fact : command_facts_)
            hlgw_.addTheory(fact);
    }

    /**
     * Reads "ws-path", "target-file" and "teamname". It stops early if the directory is invalid,
     * and otherwise recreates the target file empty before any rcg file is processed.
     */
    public void run() {
        StringBuilder code = new StringBuilder();
        File dir = new File(program_arguments_.get("ws-path").getValue());
        File target = new File(program_arguments_.get("target-file").getValue());
        String teamname = program_arguments_.get("teamname").getValue();

        // The serialized results always go to this fixed path, whatever the target file is.
        String target_serialized_filename = "data/general-test/dribble-reader/results/all_automata_ser.txt";

        if (!dir.exists() || !dir.isDirectory()) {
            System.out.println("Invalid directory " + dir.getPath());
            return;
        }

        if (target.exists()) {
            System.out.println("removing existing target file " + target.getName());
            ToolkitFile.delete(target);
        }
        // After the delete above, this normally runs every time, so the final append writes into a
        // fresh empty file.
        if (!target.exists()) {
            if (target.getParentFile() != null && !target.getParentFile().exists()) {
                System.out.println("Creating target directory " + target.getParentFile().getPath());
                ToolkitFile.createDirectoryIfNotExisting(target.getParentFile().getPath());
            }

            System.out.println("Creating target file " + target.getPath());
            ToolkitFile.createFile(target.getPath());
        }

        ArrayList<Automaton> automata = new ArrayList<Automaton>();
        ArrayList<Integer> time_slots = new ArrayList<Integer>();
        FileExtensionFilter filter = new FileExtensionFilter(".rcg");
        ArrayList<CollectorResult> results = new ArrayList<CollectorResult>(automata.size());

        // The directory was checked above, so listFiles is called on an existing directory;
        // File.listFiles gives no order, so the files are processed in any order.
        for (File file : dir.listFiles(filter)) {
            System.out.print("Checking file " + file.getName() + "... ");
            if (!readLogFiles(file, teamname)) {
                System.out.println("[FAILED]");
                continue;
            }
            System.out.println("[OK]");
            // The ticks of the current game only, sorted ascending before they are handed to the
            // collector.
            time_slots.clear();
            time_slots.addAll(world_states_.keySet());
            Collections.sort(time_slots);

            ArrayList<Automaton> current_automata = collector_.getValidAutomata(time_slots);

            printMatlabCode(current_automata, code);

            automata.addAll(current_automata);
            for (Automaton automaton : current_automata) {
                results.add(new CollectorResult(file.getName(), automaton, world_states_));
            }

            // Prints how many automata were valid in this file and the running total over all
            // files so far.
            System.out.println("Current ["+current_automata.size()+"], " +
                    "Subtotal ["+automata.size()+"]");
        }

        System.out.println("Finished. Total ["+automata.size()+"]");
        System.out.println();

        // Serialized before the Matlab code is finished, and even if no file gave a result.
        ToolkitFile.serializeObject(target_serialized_filename, results);

        finishMatlabCode(code);

        ToolkitFile.append(target, code.toString());
    }

    /**
     * Called once per successfully read game to append that game's code.
     */
    protected abstract void printMatlabCode(ArrayList<Automaton> automata, StringBuilder code);
    /**
     * Called once after all games, before the code is appended to the target file.
     */
    protected abstract void finishMatlabCode(StringBuilder code);
}
