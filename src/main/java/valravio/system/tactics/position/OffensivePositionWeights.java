/*
 * Reads named sets of criterion weights from a text file into memory for lookup by name. A line
 * starting with "--" opens a new set, and the following "Name: value" lines fill that set until
 * the next "--" line. Comment and blank lines are skipped, and a line that fails to parse is
 * reported on standard error and skipped. An I/O error prints a stack trace and keeps the sets
 * read so far.
 */
package valravio.system.tactics.position;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * TODO: Check the weights for errors.
 */
public class OffensivePositionWeights {
    private Map<String, Map<String, Double>> weights_ = new HashMap<String, Map<String, Double>>();
    /**
     * The set that weight lines are added to; it stays null until the first identifier line, so
     * weight lines before it are rejected.
     */
    private Map<String, Double> current_weights_;

    public OffensivePositionWeights(String filename) {
        this.readWeightsFromFile(new File(filename));
    }

    private void readWeightsFromFile(File weights_file) {
        BufferedReader reader;
        String line;

        try {
            reader = new BufferedReader(new FileReader(weights_file));
            int line_index = 0;

            while ((line = reader.readLine()) != null) {
                // The counter also counts skipped lines, so a reported number matches the line's
                // position in the file.
                line_index++;

                // If the line starts with #, skip it
                if (line.startsWith("#") || line.trim().length() == 0) {
                    continue;
                }

                try {
                    if (line.startsWith("--")) {
                        readWeightsIdentifierLine(line);
                    } else {
                        readWeightsLine(line);
                    }
                } catch (IllegalArgumentException exc) {
                    System.err.println(String.format(
                            "OffensivePositionWeights: Could not parse line %d.",
                            line_index));
                    System.err.println("OffensivePositionWeights: " + exc.getMessage());
                }
            }
        } catch (IOException exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Reads the identifier of an offensive position weight set. This looks like
     * this:
     * -- WeightsFor_defender_pressingZone
     */
    private void readWeightsIdentifierLine (String line) throws IllegalArgumentException {
        String [] values = line.split("\\s+");

        if (line.startsWith("--") && values.length == 2) {
            Map<String, Double> weights = new HashMap<String, Double>();
            // A repeated identifier replaces the earlier set with a new empty one.
            weights_.put(values[1], weights);
            current_weights_ = weights;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Reads a factor line of an offensive position weight set. This looks like
     * this:
     * DangerousCriterion: 1.5
     */
    private void readWeightsLine (String line) throws IllegalArgumentException {
        // "DangerousCriterion: 1.5" splits into two tokens, but "DangerousCriterion : 1.5" or a
        // line with leading whitespace gives three and is rejected.
        String [] values = line.split("\\s+");

        if (values.length != 2) {
            throw new IllegalArgumentException();
        } else if (current_weights_ == null) {
            throw new IllegalArgumentException("Missing identifier line.");
        }

        String criterion = stripTrailingColon(values[0]);
        double weight = Double.parseDouble(values[1]);

        // The weight is stored before its sign is checked, so a negative value stays in the set
        // and is only reported.
        current_weights_.put(criterion, weight);

        if (weight < 0.0) {
            throw new IllegalArgumentException("Negative weights are not allowed.");
        }
    }

    private String stripTrailingColon(String string) {
        int colon_index = string.indexOf(":");
        // Everything from the first colon on is cut, e.g. "Name:" becomes "Name".
        return colon_index < 0 ? string : string.substring(0, colon_index);
    }

    public Map<String, Double> getWeightsForIdentifier(String identifier) {
        // Returns null for an unknown identifier, which lets callers fall back to other
        // identifiers.
        return weights_.get(identifier);
    }
}
