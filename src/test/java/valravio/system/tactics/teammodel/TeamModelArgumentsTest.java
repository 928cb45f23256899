/*
 * Checks that TeamModel's private getPredictorArguments reads the arguments list of a predictor
 * entry, keyed by number in a YAML map, as a String array.
 */
package valravio.system.tactics.teammodel;

import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

public class TeamModelArgumentsTest {

    @Test
    public void predictorArgumentsAreReadFromTheYamlList() throws Exception {
        Map<?, ?> config = new Yaml().load("predictor:\n  1: {class: MersadPredictor, arguments: [a, b]}\n");
        // Looked up by reflection with its parameter types, Map and int, since the method is
        // private.
        Method method = TeamModel.class.getDeclaredMethod("getPredictorArguments", Map.class, int.class);
        method.setAccessible(true);

        Assert.assertArrayEquals(new String[] { "a", "b" }, (String[]) method.invoke(new TeamModel(), config, 1));
    }
}
