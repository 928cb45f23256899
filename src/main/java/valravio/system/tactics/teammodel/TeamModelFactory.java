/*
 * Creates predictors by reflection. The class name from a team model is prefixed with the
 * predictors package, instantiated through its no-argument constructor, then initialised with
 * abstraction, team name, storage and arguments.
 */
package valravio.system.tactics.teammodel;

import valravio.system.ValraVioInitialisationException;
import valravio.system.SingleInstanceStorage;

public class TeamModelFactory {

    // //////////////////////////////////////////////////////////////////
    // Constants

    private static final String PREDICTOR_PACKAGE = "valravio.system.tactics.teammodel.predictors.";

    public static final String DEFAULT_PREDICTOR = PREDICTOR_PACKAGE
            + "DefaultPredictor";

    // //////////////////////////////////////////////////////////////////
    // Methods

    public AgentPredictor loadPredictor(String teamname, String predictor_name,
            String[] arguments, int abstraction,
            SingleInstanceStorage storage) {
        AgentPredictor predictor = null;
        // predictor_name must be a simple class name; a null name gives "...predictors.null",
        // which fails to load.
        String clazz = PREDICTOR_PACKAGE + predictor_name;
        try {
            predictor = getPredictorByName(clazz, abstraction, teamname, arguments, storage);
            if (predictor == null) {
                predictor = getPredictorByName(DEFAULT_PREDICTOR, abstraction,
                        teamname, null, storage);
            }
            return predictor;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private AgentPredictor getPredictorByName(String clazz, int abstraction,
            String teamname, String[] arguments, SingleInstanceStorage storage)
            throws InstantiationException, IllegalAccessException,
            ClassNotFoundException, ValraVioInitialisationException {
        AgentPredictor predictor = (AgentPredictor) Class.forName(clazz)
                .newInstance();
        // The cast passes null as the whole varargs array, so the subclass receives args == null
        // rather than an array holding one null.
        if (arguments == null) {
            predictor.initialize(abstraction, teamname, storage, (String[]) null);
        } else {
            predictor.initialize(abstraction, teamname, storage, arguments);
        }
        return predictor;
    }

}
