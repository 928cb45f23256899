/*
 * Counts the main commands each player of one team issued, kept apart for play-on cycles and all
 * other cycles, and compares them with the number of cycles seen. The constructor creates two
 * Result entries per player, generate is fed one PlayerCommandState at a time and updates the
 * counters and cycle tallies, and addResults writes them out afterwards. A cycle where a player's
 * counted commands fall short of the tally shows up as a possible hole.
 */
package valravio.highlevel.gui.statistics;

import java.util.List;
import java.util.Vector;

import valravio.highlevel.gui.PlayerCommandState;
import valravio.system.PlayerCommandContainer;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

public class PlayerCommandsStatistic extends TableStatistic<String, Integer> implements RCLStatistic
{
    /**
     * Per-player counters; header_ is the column label, such as "Left 7", and abstraction_ selects
     * that player's commands from each PlayerCommandState.
     */
    private class Result
    {
        String header_;
        int abstraction_;
        int kick_count_ = 0;
        int dash_count_ = 0;
        int turn_count_ = 0;
        int tackle_count_ = 0;
        int catch_count_ = 0;
        int move_count_ = 0;
        
        private Result(String header, int abstraction)
        {
            header_ = header;
            abstraction_ = abstraction;
        }

        
        /**
         * Sums only the six counted types; a command type the switch ignores adds nothing here and
         * so shows up as a possible hole.
         */
        private int getMainCommandCount()
        {
            return kick_count_ + dash_count_+ turn_count_+ tackle_count_+ catch_count_+ move_count_;
        }
    }
    
    /**
     * Both lists get the same players in the same order, one Result per player in each.
     */
    private List<Result> play_on_results_ = new Vector<Result>();
    private List<Result> non_play_on_results_ = new Vector<Result>();
    /**
     * Cycle tallies, excluding cycle 0, that the possible-hole figures are measured against.
     */
    private int play_on_count_;
    private int non_play_on_count_;
   
    public PlayerCommandsStatistic(boolean left_team)
    {
        super("commands","Player Commands Statistics " + (left_team ? "Left" : "Right") + " Team");
        WorldState  world_state = new WorldState();
        String        team         = left_team ? "Left" : "Right";
        // The left team is read as the own players and the right team as the enemy players of a
        // fresh WorldState.
        Player[]    players   = left_team ? world_state.getOwnPlayers() : world_state.getEnemyPlayers(); 
        
        for (Player player : players)
        {
            play_on_results_.add(new Result(team+" "+player.getUniformNumber(),player.getAbstraction()));
            non_play_on_results_.add(new Result(team+" "+player.getUniformNumber(),player.getAbstraction()));
        }
    }
    
    @Override
    public void addResults()
    {
        for (Result result : play_on_results_)
        {
            // Only this loop adds headers; the second loop adds none and walks
            // non_play_on_results_, which the constructor filled in the same player order.
            addHeader(result.header_);
            addEntry("Play On Kick Count",result.kick_count_);
            addEntry("Play On Dash Count",result.dash_count_);
            addEntry("Play On Turn Count",result.turn_count_);
            addEntry("Play On Tackle Count",result.tackle_count_);
            addEntry("Play On Catch Count",result.catch_count_);
            addEntry("Play On Move Count",result.move_count_);
            addEntry("Play On Main Commands", result.getMainCommandCount());
            // Example: 6000 play-on cycles with 5990 counted main commands gives 10 possible
            // holes.
            addEntry("Play On Possible Holes", play_on_count_-result.getMainCommandCount());
        }

        for (Result result : non_play_on_results_)
        {
            addEntry("Non Play On Main Commands", result.getMainCommandCount());
            addEntry("Non Play On Possible Holes", non_play_on_count_-result.getMainCommandCount());
        }
    }

    @Override
    public void generate(PlayerCommandState player_command_state)
    {
        // Cycle 0 is skipped entirely, so it raises neither the counters nor either cycle tally.
        if (player_command_state.getCycle() == 0) return;
        PlayMode play_mode = new PlayMode(player_command_state.getPlayMode(),0);
        // Only isPlayOn decides which tally and which result list this cycle updates.
        if (play_mode.isPlayOn())
        {
            play_on_count_++;
            for (Result result : play_on_results_)
            {
                PlayerCommandContainer container = player_command_state.getForPlayer(result.abstraction_);
                // The message is printed only for play-on cycles and abstractions above 0;
                // counting still goes through generateForPlayer, which ignores a missing main
                // command.
                if (container.getMainCommand() == null && result.abstraction_ > 0)
                    System.out.println(String.format("[%2d:%4d] Possible hole detected.", result.abstraction_, player_command_state.getCycle()));
                
                generateForPlayer(container, result);
            }
        }
        else
        {
            non_play_on_count_++;
            for (Result result : non_play_on_results_)
                generateForPlayer(player_command_state.getForPlayer(result.abstraction_), result);
        }
    }

    private void generateForPlayer(PlayerCommandContainer container, Result result)
    {
        if (container.getMainCommand() != null)
        {
            // main command type ids
            switch (container.getMainCommand().getType())
            {
                // Types 4 and 5 both count as dashes; any type not listed falls to default and is
                // not counted.
                case 2:
                    result.turn_count_ ++;
                    break;
                case 4: case 5:
                    result.dash_count_ ++;
                    break;
                case 6:
                    result.kick_count_ ++;
                    break;
                case 7:
                    result.catch_count_ ++;
                    break;
                case 8:
                    result.tackle_count_ ++;
                    break;
                case 10:
                    result.move_count_++;
                    break;
                default: break;
            }
        }
    }

}
