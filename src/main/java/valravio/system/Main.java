/*
 * Parses command-line pairs of the form "-name value" into a map of ProgramArgument entries and
 * starts the program part chosen by the playertype value. mainInternal first rejects an odd
 * argument count. It then calls setParameters, which fills the map with defaults through
 * loadParameterMap and overwrites entries with the given values. Any parsing error ends the
 * process directly. The parsed map is then handed whole to the constructor of the coach, agent,
 * trainer or human agent.
 */
package valravio.system;

import java.util.HashMap;

import valravio.system.control.HumanAgent;
import valravio.trainer.TrainerSystem;

/**
 * Main class for the RoboCup Soccer Simulation Team ValraVio
 */
public class Main
{
    /**
     * Entry point for the ValraVio application.
     *
     * @param args command line arguments.
     */
    public static void main(String args[])
    {
        // The value returned by mainInternal becomes the process exit status: -1 for an odd
        // argument count, 1 for a failed initialisation, otherwise 0.
        System.exit(mainInternal(args));
    }

    /**
     * Every name put here is a name setParameters accepts; any other name on the command line
     * aborts the program as unknown. Callers outside this class also use it to get the defaults
     * and then replace single entries.
     */
    public static void loadParameterMap(HashMap<String, ProgramArgument> parameters)
    {
        // Required and other parameters.
        parameters.put("game-system", new ProgramArgument());
        parameters.put("playertype", new ProgramArgument(ProgramArgument.DEFAULT_PLAYERTYPE));
        parameters.put("host", new ProgramArgument("localhost"));
        parameters.put("port", new ProgramArgument("6000"));
        parameters.put("loglevel", new ProgramArgument(ProgramArgument.DEFAULT_LOGLEVEL));
        parameters.put("logtype", new ProgramArgument(ProgramArgument.DEFAULT_LOGTYPE));
        parameters.put("byte-coded", new ProgramArgument("0"));
        parameters.put("version", new ProgramArgument("14"));
        parameters.put("teamname", new ProgramArgument("ValraVio"));

        // Collector additional parameters.
        parameters.put("learning", new ProgramArgument(ProgramArgument.DEFAULT_LEARNING));
        parameters.put("reinit-weights", new ProgramArgument(ProgramArgument.DEFAULT_REINIT_WEIGHTS));
        parameters.put("ws-path", new ProgramArgument(""));
        parameters.put("file-type", new ProgramArgument(ProgramArgument.DEFAULT_FILE_TYPE));
        parameters.put("formation-config", new ProgramArgument("data/standard/formations/formation.xml"));
        parameters.put("cycle", new ProgramArgument("0"));
        parameters.put("enemy-teamname", new ProgramArgument("enemy"));
        parameters.put("target-file", new ProgramArgument(""));
        parameters.put("controller-config", new ProgramArgument(""));
        parameters.put("controller-id", new ProgramArgument(""));
        parameters.put("controller-game-system", new ProgramArgument("data/game-systems/controller.xml"));

        // Analytics
        parameters.put("monitor", new ProgramArgument("false"));
        parameters.put("debugagent", new ProgramArgument("false"));
        parameters.put("debug-network-log", new ProgramArgument(""));
        parameters.put("debug-rcg", new ProgramArgument(""));
        parameters.put("debug-rcl", new ProgramArgument(""));
    }

    /**
     * Reads the arguments two at a time as name and value. For example, {"-host", "example",
     * "-port", "6001"} sets host and port, and every other entry keeps the value given in
     * loadParameterMap.
     */
    public static HashMap<String, ProgramArgument> setParameters(String args[])
    {
        HashMap<String, ProgramArgument> parameters = new HashMap<String, ProgramArgument>();
        
        loadParameterMap(parameters);
        
        int args_length = args.length;
        for (int i = 0; i < args_length; i = i + 2)
        {
            String argument = args[i];
            
            // mainInternal already returns early on an odd count, so this branch is reached only
            // when setParameters is called directly with an odd array.
            if (i + 1 >= args_length){
                System.err.println("Error: argument without value.");
                for (String param: args) {
                    System.err.print(" " + param);
                }
                System.err.println();
                System.exit(-1);
            }
            
            String value = args[i + 1];

            // Only one leading dash is removed, so "--host" becomes "-host", which is then
            // rejected as an unknown parameter.
            if (argument.startsWith("-"))
            {
                argument = argument.substring(1);
            }
            else
            {
                System.err.println("Error: double value or unescaped argument.");
                System.exit(-1);
            }

            if (parameters.containsKey(argument))
            {
                ProgramArgument map_entry = parameters.get(argument);
                // Rejects a name that appears twice on the command line, because the first
                // occurrence already set the entry.
                if (map_entry.isSet())
                {
                    System.err.println("Error: do not set parameter " + argument + " twice.");
                    System.exit(-1);
                }
                map_entry.set(value);
            }
            else
            {
                System.err.println("Error: unknown parameter " + argument + ".");
                System.exit(-1);
            }
        }

        // Runs after all pairs are read. Because it iterates over a HashMap, the order in which
        // missing required keys would be found is not fixed, and only the first one found is
        // reported.
        for (String key: parameters.keySet())
        {
            ProgramArgument map_entry = parameters.get(key);
            if (!map_entry.isOptional() && !map_entry.isSet())
            {
                System.err.println("Error: non-optional parameter " + key + " is not set.");
                System.exit(-1);
            }
        }

        return parameters;
    }

    /**
     * Parses the arguments and runs the agent of the given player type.
     *
     * @param args command line arguments.
     * @return exit code.
     */
    public static int mainInternal(String args[])
    {
        System.out.println("ValraVio RoboCup Simulation 2D Agent");

        // An odd count means some name has no value. This case returns -1 instead of calling
        // System.exit the way setParameters does.
        if (args.length % 2 != 0)
        {
            System.err.println("Wrong parameter count.");
            return -1;
        }

        HashMap<String, ProgramArgument> parameters = setParameters(args);

        int player_type = Integer.parseInt(parameters.get("playertype").getValue());
        // Boolean.parseBoolean yields true only for "true" in any letter case; any other value
        // runs the normal agent.
        boolean debug_agent = Boolean.parseBoolean(parameters.get("debugagent").getValue());

        try
        {
            // 2: coach, 0/1: agent, 4: trainer, 6/7: human agent
            if (player_type == 2)
            {

                Coach coach = new Coach(parameters);
                coach.run();

            }
            else if (player_type == 0 ||
                     player_type == 1)
            {

                // agent stays null in the debug branch, where the DebugAgent instance does the
                // work instead.
                Agent agent = null;
                if (debug_agent)
                {
                    // The agent runs on its own thread; only processNextMessage releases the next
                    // line of its log, so the log is released line by line until time over.
                    DebugAgent debug = DebugAgent.createInstance(parameters);
                    // The play mode is read again from the world model on every pass, so the loop
                    // ends as soon as the released log lines bring the game to time over.
                    while (!debug.getSingleInstanceStorage().getWorldModel().getWorldState().getPlayMode().isTimeOver())
                        debug.processNextMessage();
                }
                else
                {
                    agent = new Agent(parameters);
                    agent.run();
                }

            }
            else if (player_type == 4)
            {
                TrainerSystem trainer = new TrainerSystem(parameters);
                trainer.run();
            }
            else if (player_type == 6 ||
                     player_type == 7)
            {
                HumanAgent human = new HumanAgent(parameters);
                human.run();
            }
            else
            {
                System.err.println("Invalid player type");
            }
        }
        catch (ValraVioInitialisationException exc)
        {
            // A ValraVioInitialisationException from any of the constructors or run calls is
            // reduced to its message, and the method returns 1.
            System.err.println(exc.getMessage());
            return 1;
        }

        return 0;
    }
}
