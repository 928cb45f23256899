/*
 * Replays every log file in a directory through a PlayerTypeAnalyzer offline and reports how
 * quickly and how accurately it classifies the opponents' heterogeneous player types. main hands
 * each file to doStat, which feeds the log's world states cycle by cycle until eleven opponents
 * are classified. doStat then appends a per-log report to a shared builder and records the correct
 * count in static lists. createStatistics finally reduces those counts across all logs to a mean
 * and a deviation.
 */
package valravio.system.tactics.coach.htplayers.analyzer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import valravio.highlevel.gui.RCGReader;
import valravio.system.tactics.coach.htplayers.Change;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

public class PlayerTypeAnalyzerStatistics {
    /**
     * Accumulates over every log in one run, with one entry per log that reached eleven classified
     * opponents.
     */
    static ArrayList<Integer> num_correct_classified_ =
            new ArrayList<Integer>();
    static ArrayList<Integer[]> cycles_correct_classified_ =
            new ArrayList<Integer[]>();

    public static void main( String[] args ) {
        if( args.length != 1 ) {
            System.err
                    .println("usage: java PlayerTypeAnalyzerTest directory/of/rcg/files");
            return;
        }

        File dir = new File(args[0]);
        String[] file = dir.list();

        StringBuilder builder = new StringBuilder();

        // A failing file is reported and skipped, so the remaining logs are still processed.
        for( int i = 0; i < file.length; i++ ) {
            try {
                RCGReader reader = new RCGReader(args[0] + "/" + file[i]);

                boolean left = true;
                System.out.println(file[i] + " - right");
                doStat(reader, left, builder, file[i]);

            } catch (Exception e) {
                System.out.println("ERROR @ " + file[i] + " " + e.getMessage());
                e.printStackTrace();
            }
        }
        System.out.println(builder.toString());
        createStatistics();
    }

    private static void createStatistics() {
        long avg = 0;
        int sum = 0;
        for( Integer i : num_correct_classified_ )
            sum += i;
        int num_examples = num_correct_classified_.size();
        if( num_examples == 0 ) {
            System.out.println("No log reached 11 classified players.");
            return;
        }
        // Integer division.
        avg = sum / num_examples;
        // Example: correct counts 11 and 9 give avg 10 and a deviation of (1 + 1) / 1 = 2.
        long dev = 0;
        for( int index = 0; index < num_examples; index++ )
            dev += Math.abs(avg - num_correct_classified_.get(index));
        // The mean absolute deviation is divided by n-1 (by 1 when only one log succeeded).
        dev /= Math.max(1, num_examples - 1);
        System.out.println("------------------------------------------------------");
        System.out.println("MEAN correct class: " + Long.toString(avg));
        System.out.println("STD-MEAN correct class: " + Long.toString(dev));
    }

    private static void doStat( RCGReader reader, boolean left,
            StringBuilder builder, String filename ) {
        // The analyzer never gets init, so its message queue stays null and setHeteroPlayerMessage
        // enqueues nothing.
        PlayerTypeAnalyzer analyzer = new PlayerTypeAnalyzer();
        // A later state with the same cycle number replaces an earlier one in the map.
        Map<Integer, WorldState> world_states = new HashMap<Integer, WorldState>();
        for( WorldState world_state : reader )
            world_states.put(world_state.getCycle(), world_state);
        // Must come before the first update, because that call runs initData, which reads the
        // player type count from these parameters.
        analyzer.setServerParameters(reader.getServerParameters());

        // Starting at -1 makes the first processed cycle count as a change, so that cycle is also
        // added to total_cycles. That first update only initialises the analyzer's data, since
        // there is no previous state yet.
        int number_of_identified = -1;
        int total_cycles = 0;

        long start = System.currentTimeMillis();
        // Cycles that are missing from the log are skipped.
        for( int cycle = 1; cycle <= 6000; cycle++ ) {
            WorldState world = world_states.get(cycle);
            if( world == null )
                continue;
            analyzer.update(world, cycle, false);
            
            // total_cycles sums the cycles at which the identified count changed; changes at
            // cycles 1, 40 and 90 give 131, which is later divided by 11 with integer division.
            if( number_of_identified != analyzer.getNumberOfIdentifiedPlayers() ) {
                number_of_identified = analyzer.getNumberOfIdentifiedPlayers();
                total_cycles += cycle;
            }

            if( analyzer.getNumberOfIdentifiedPlayers() == 11 ) {
                int num_correct = 0;
                long end = System.currentTimeMillis();
                long time = end - start;
                ArrayList<Change> changes = analyzer.getExchanges();
                for( Change c : changes ) {
                    int player_num = c.getUnum();
                    // Ground truth is read from the log state of cycle 99, looking the player up
                    // by the negated uniform number.
                    Player e = world_states.get(99).getPlayer(-player_num);
                    if( e.getHeteroPlayerType() == c.getType() )
                        num_correct++;
                }
                num_correct_classified_.add(num_correct);
                cycles_correct_classified_.add(analyzer
                        .getCyclesOfClassification());
                // The goalie keeps classification cycle 0, because update sets its type directly
                // instead of going through setType.
                Integer[] cycles = analyzer.getCyclesOfClassification();
                builder.append("\n\n"+filename);
                builder.append("\n");
                
                builder.append(analyzer+"\n");
                builder.append("FINISHED AFTER:"+cycle+"\n");
                builder.append("AVERAGE TIME PER PLAYER:"+(total_cycles/11)+"\n");
                builder.append("CORRECTLY CLASSIFIED: " + num_correct);
                builder.append("\nTEAM:");
                builder.append(reader.getRightTeamName());
                builder.append("\nTIME: ");
                int sum = 0;
                for( int i = 0; i < cycles.length; i++ ) {
                    if( i != 0 )
                        builder.append(";");
                    builder.append(cycles[i]);
                    sum += cycles[i];
                }
                builder.append("\nTIME-MEAN:");
                // Sums all classification cycles but divides only by the number of correct ones.
                builder.append((double)sum / (double)num_correct);
                builder.append("\nTIME-TOTAL-EVAL:" + Long.toString(time));

                // Stops at the first cycle with eleven classified players, so the rest of the log
                // is ignored.
                break;
            }
        }
    }
}
