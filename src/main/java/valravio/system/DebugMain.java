package valravio.system;

import java.util.HashMap;

import valravio.system.testcollector.NeuroDribbleTestCasesCollector;

public class DebugMain {

    /**
     * Works similar to the original main method but runs the
     * NeuroDribbleTestCasesCollector if the player type parameter is set to 5
     *
     * @param args
     */
    public static void main(String[] args) {
        try {
            // Set main parameters (contained in args)
            HashMap<String, ProgramArgument> parameters = Main.setParameters(args);
            // A missing "playertype" key or a non-numeric value throws an unchecked exception,
            // which the catch below does not handle.
            int player_type = Integer.parseInt(parameters.get("playertype").getValue());
            switch (player_type) {
                case 5:
                    NeuroDribbleTestCasesCollector entity = new NeuroDribbleTestCasesCollector(parameters);
                    entity.run();
                    break;
                default:
            }
        } catch (ValraVioInitialisationException exc) {
            System.err.println(exc.getMessage());
        }
    }
}
