/*
 * Tallies, for one player role, how the passes in a player's decision log turned out, split by
 * pass family, by the field zone of the ball when the pass was chosen, and by outcome. generate
 * walks every cycle of the server world states and takes the last decision logged for that cycle.
 * It maps that decision to a family with checkDecision, reads the target from an earlier log entry
 * through getPassTarget and parseArgument, follows the ball forward with checkPass, and picks the
 * zone with getZoneIndex. Hits accumulate in counts_, which addSummedResults later writes out as
 * entries keyed by the family label.
 */
package valravio.highlevel.gui.statistics;

import java.util.ArrayList;
import java.util.Map;

import valravio.highlevel.system.Storage;
import valravio.system.InternalFilenameHandler;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

/**
 * counts the different types of passes and their success.
 */
public class PassStatistics extends TableStatistic<String, String> implements PlayerStatistic
{
    /**
     * Decision names are compared with equals against the last logged decision of a cycle, so they
     * must match the logged text exactly, case included.
     */
    private static final String DIRECT_PASS                            = "directPass";
    private static final String DIRECT_PASS_IN_ENEMY_PENALTY           = "directPassInEnemyPenalty";
    private static final String DIRECT_PASS_TO_GOAL_SCORER             = "directPassToGoalScorer";
    private static final String DIRECT_PASS_TO_MORE_DANGEROUS_PLAYER   = "directPassToMoreDangerousPlayer";
    private static final String DIRECT_PASS_TO_PREFERRED_PASS_PARTNER  = "directPassToPreferredPassPartner";
    private static final String DIRECT_PASS_TO_WING_PLAYER             = "directPassToWingPlayer";

    private static final String DIRECT_SAFE_PASS                       = "directSafePass";
    private static final String DIRECT_SAFE_PASS_IN_ENEMY_PENALTY      = "directSafePassInEnemyPenalty";
    private static final String DIRECT_SAFE_PASS_TO_GOAL_SCORER        = "directSafePassToGoalScorer";
    private static final String DIRECT_SAFE_PASS_TO_PREFERRED_PASS_PARTNER  = "directSafePassToPreferredPassPartner";
    private static final String DIRECT_SAFE_PASS_TO_WING_PLAYER        = "directSafePassToWingPlayer";

    private static final String DIRECT_TIGHT_PASS                      = "directTightPass";
    private static final String DIRECT_TIGHT_PASS_IN_ENEMY_PENALTY     = "directTightPassInEnemyPenalty";
    private static final String DIRECT_TIGHT_PASS_TO_GOAL_SCORER       = "directTightPassToGoalScorer";

    private static final String RUNNING_PASS_TO_CENTRAL_STRIKER        = "runningPassToCentralStriker";
    private static final String RUNNING_PASS_TO_MORE_DANGEROUS_PLAYER  = "runningPassToMoreDangerousPlayer";
    private static final String RUNNING_PASS_TO_WING_PLAYER            = "runningPassToWingPlayer";
    private static final String RUNNING_PASS_BEHIND_ENEMY_OFFSIDE_LINE = "runningPassBehindEnemyOffsideLine";

    private static final String SELF_PASS_FREE_WAY_TO_GOAL             = "selfPassFreeWayToGoal";
    private static final String SELF_PASS_BEHIND_ENEMY_OFFSIDE_LINE    = "selfPassBehindEnemyOffsideLine";


    /**
     * Each array lists the decision names of one pass family; checkDecision turns membership in an
     * array into the family index. summed_decisions_ holds the label for each family index.
     */
    private               String[]     summed_decisions_, safe_pass_decisions_, direct_pass_decisions_, tight_pass_decisions_, running_pass_decisions_, self_pass_decisions_;
    /**
     * Outcome codes returned by checkPass; they are the third index of counts_ and set the column
     * order inside each zone group of the header.
     */
    private static final  int          PASS_OK              = 0;
    private static final  int          PASS_TO_OWN          = 1;
    private static final  int          PASS_TO_SQUEEZE_BALL = 2;
    private static final  int          PASS_TO_OUT          = 3;
    private static final  int          PASS_TO_ENEMY        = 4;
    /**
     * These sizes must equal the number of names the constructor assigns to each array, or the
     * assignments overflow the arrays.
     */
    private                 int          DIRECT_PASS_COUNT = 6, SAFE_PASS_COUNT = 5, TIGHT_PASS_COUNT = 3, RUNNING_PASS_COUNT = 4, SELF_PASS_COUNT = 2;

    /**
     * Family indices are the first index of counts_ and index summed_decisions_, so SAFE_PASS_TYPE
     * 0 pairs with the label "safe pass".
     */
    private static final int    NO_PASS_TYPE = -1;
    private static final int    SAFE_PASS_TYPE = 0;
    private static final int DIRECT_PASS_TYPE = 1;
    private static final int TIGHT_PASS_TYPE = 2;
    private static final int RUNNING_PASS_TYPE = 3;
    private static final int SELF_PASS_TYPE = 4;
 
    /**
     * Zone indices are the second index of counts_; getZoneIndex returns the same numbers as
     * literals, so the two must stay in step.
     */
    private static final int DANGEROUS_ZONE_INDEX = 0;
    private static final int BUILD_UP_ZONE_INDEX = 1;
    private static final int PRESSING_ZONE_INDEX = 2;
    private static final int ATTACKING_ZONE_INDEX = 3;
    
    private static final int PASS_RESULT_COUNT = 5;
    private static final int ZONE_COUNT = 4;
    private static final int PASS_TYPE_COUNT = 5;
    /**
     * Indexed [pass family][zone][outcome]; starts at zero and only grows across generate calls.
     */
    private int                   counts_[][][];
    /**
     * Allowed constructor arguments; any value other than 0 or 1 behaves as the striker variant in
     * both the title and isCorrectPlayer.
     */
    public static final int DEFENDER_PASS_STATISTICS = 0;
    public static final int MIDFIELDER_PASS_STATISTICS = 1;
    public static final int STRIKER_PASS_STATISTICS = 2;

    /** either the defender, midfielder or striker passing*/
    private int pass_statistics_type_;
    
    public PassStatistics(int pass_statistic_type)
    {
        // The role word in the title follows the same rule as isCorrectPlayer: 0 gives Defender, 1
        // gives Midfielder, anything else gives Striker.
        super("pass", (pass_statistic_type==DEFENDER_PASS_STATISTICS ? "Defender" : (pass_statistic_type==MIDFIELDER_PASS_STATISTICS ? "Midfielder" : "Striker")) + " Pass Statistics (ok/mate/squeeze/out/enemy)");
        pass_statistics_type_ = pass_statistic_type;
        
        safe_pass_decisions_           = new String[SAFE_PASS_COUNT];
        direct_pass_decisions_         = new String[DIRECT_PASS_COUNT];
        tight_pass_decisions_          = new String[TIGHT_PASS_COUNT];
        running_pass_decisions_        = new String[RUNNING_PASS_COUNT];
        self_pass_decisions_        = new String[SELF_PASS_COUNT];
        summed_decisions_              = new String[PASS_TYPE_COUNT];

        summed_decisions_[0]           = "safe pass";
        summed_decisions_[1]           = "direct pass";
        summed_decisions_[2]           = "tight pass";
        summed_decisions_[3]           = "running pass";
        summed_decisions_[4]           = "self pass";

        direct_pass_decisions_[0]      = DIRECT_PASS;
        direct_pass_decisions_[1]      = DIRECT_PASS_IN_ENEMY_PENALTY;
        direct_pass_decisions_[2]      = DIRECT_PASS_TO_GOAL_SCORER;
        direct_pass_decisions_[3]      = DIRECT_PASS_TO_MORE_DANGEROUS_PLAYER;
        direct_pass_decisions_[4]      = DIRECT_PASS_TO_PREFERRED_PASS_PARTNER;
        direct_pass_decisions_[5]      = DIRECT_PASS_TO_WING_PLAYER;

        safe_pass_decisions_[0]        = DIRECT_SAFE_PASS;
        safe_pass_decisions_[1]        = DIRECT_SAFE_PASS_IN_ENEMY_PENALTY;
        safe_pass_decisions_[2]        = DIRECT_SAFE_PASS_TO_GOAL_SCORER;
        safe_pass_decisions_[3]        = DIRECT_SAFE_PASS_TO_PREFERRED_PASS_PARTNER;
        safe_pass_decisions_[4]        = DIRECT_SAFE_PASS_TO_WING_PLAYER;

        tight_pass_decisions_[0]       = DIRECT_TIGHT_PASS;
        tight_pass_decisions_[1]       = DIRECT_TIGHT_PASS_IN_ENEMY_PENALTY;
        tight_pass_decisions_[2]       = DIRECT_TIGHT_PASS_TO_GOAL_SCORER;

        running_pass_decisions_[0]     = RUNNING_PASS_TO_CENTRAL_STRIKER;
        running_pass_decisions_[1]     = RUNNING_PASS_TO_MORE_DANGEROUS_PLAYER;
        running_pass_decisions_[2]     = RUNNING_PASS_TO_WING_PLAYER;
        running_pass_decisions_[3]     = RUNNING_PASS_BEHIND_ENEMY_OFFSIDE_LINE;

        self_pass_decisions_[0]     = SELF_PASS_FREE_WAY_TO_GOAL;
        self_pass_decisions_[1]     = SELF_PASS_BEHIND_ENEMY_OFFSIDE_LINE;

        // With 5 families, 4 zones and 5 outcomes this holds 100 counters.
        counts_ = new int[PASS_TYPE_COUNT][ZONE_COUNT][PASS_RESULT_COUNT];
    }

    @Override
    public void addResults()
    {

    }

    @Override
    public void addHeader(int index)
    {
    }

    @Override
    public void addSummedResults()
    {
        // Emits 5 families × 4 zones × 5 outcomes = 100 entries, 20 per family label, ordered zone
        // by zone with the outcomes inside each zone.
        for (int act_pass_type = 0; act_pass_type < PASS_TYPE_COUNT; act_pass_type++)
        {
            for (int zone = 0; zone < ZONE_COUNT; zone++)
            {
                for (int pass_result = 0; pass_result < PASS_RESULT_COUNT; pass_result++)
                {
                    // Headers are added only during the first family pass, giving 20 columns: the
                    // zone name at each ok column, followed by m, sq, o and e. getHeader returns a
                    // String, so this call resolves to an inherited String overload rather than
                    // the empty int override above.
                    if (act_pass_type == 0) {addHeader(this.getHeader(pass_result, zone));}

                    // With no format arguments, String.format returns the label unchanged.
                    // Example: counts_[1][2][4] is listed under "direct pass" in the pressing
                    // group's e column.
                    addEntry(String.format(summed_decisions_[act_pass_type]) , String.format( "%d" , counts_[act_pass_type][zone][pass_result] ));
                }
            }
        }
    }

    /** column header: the zone name for the ok column, otherwise the short pass result name */
    private String getHeader(int pass_result,int zone)
    {
        if (pass_result == PASS_OK)
        {
            if (zone == DANGEROUS_ZONE_INDEX) return "dangerous";
            else if (zone == BUILD_UP_ZONE_INDEX) return "buildup";
            else if (zone == PRESSING_ZONE_INDEX) return "pressing";
            else if (zone == ATTACKING_ZONE_INDEX) return "attacking";
        }
        else if (pass_result == PASS_TO_OWN) return "m";
        else if (pass_result == PASS_TO_SQUEEZE_BALL) return "sq";
        else if (pass_result == PASS_TO_OUT) return "o";
        else if (pass_result == PASS_TO_ENEMY) return "e";
        return "undefined";
    }

    @Override
    public void generate(Map<Integer, WorldState> server_world_states,InternalFilenameHandler player_files,ServerParameters parameters)
    {
        Storage   storage   = player_files.getStorage();
        int abstraction = player_files.getAbstraction();
        
        // Nothing is counted when the log belongs to another role or has no storage.
        if (isCorrectPlayer(player_files.getAbstraction()) && storage != null)
            for (Integer cycle : server_world_states.keySet())
            {
                ArrayList<String> decisions = storage.getDecision(cycle);

                if (decisions.size() > 0)
                {
                    // Only the last decision of a cycle is classified; parseArgument later reads
                    // the third-from-last entry of the same list.
                    String decision = decisions.get(decisions.size()-1);

                    int pass_type = checkDecision(decision);

                    if (pass_type != NO_PASS_TYPE)
                    {
                        // Every name that checkDecision accepts has a branch in getPassTarget, so
                        // -1 here comes from parseArgument failing to read a target.
                        int pass_target = getPassTarget(decision,decisions);

                        if (pass_target != -1)
                        {
                            // abstraction, the passer's own number, is passed on as self and is
                            // used only in the interception log message.
                            int pass_evaluation = checkPass(server_world_states,parameters,cycle,abstraction,pass_target);

                            int zone_index = getZoneIndex(server_world_states.get(cycle));
                            
                            // The zone is taken from the ball at the cycle the pass was chosen,
                            // not where the ball ends up.
                            if (zone_index!= -1) counts_[pass_type][zone_index][pass_evaluation]++;
                        }
                    }
                }
            }
    }

    
    /** check if the player belongs to the role (defender, midfielder or striker) we are looking for*/
    private boolean isCorrectPlayer(int abstraction)
    {
        // Defenders are abstractions 2–5, midfielders 6–8, and any other statistics type covers
        // strikers 9–11; values outside these ranges, 1 included, are never counted.
        if (pass_statistics_type_==DEFENDER_PASS_STATISTICS) return abstraction > 1 && abstraction < 6;
        else if (pass_statistics_type_==MIDFIELDER_PASS_STATISTICS) return abstraction > 5 && abstraction < 9;
        
        return abstraction>8 && abstraction<12;
    }

    /** get the pass target*/
    private int getPassTarget(String decision, ArrayList<String> decisions)
    {
        // Only the two preferred-pass-partner decisions read the second argument; every other pass
        // reads the first.
        if (decision.equals(DIRECT_PASS                          )) return parseArgument(decisions,0);
        if (decision.equals(DIRECT_PASS_IN_ENEMY_PENALTY         )) return parseArgument(decisions,0);
        if (decision.equals(DIRECT_PASS_TO_GOAL_SCORER           )) return parseArgument(decisions,0);
        if (decision.equals(DIRECT_PASS_TO_MORE_DANGEROUS_PLAYER )) return parseArgument(decisions,0);
        if (decision.equals(DIRECT_PASS_TO_PREFERRED_PASS_PARTNER )) return parseArgument(decisions,1);
        if (decision.equals(DIRECT_PASS_TO_WING_PLAYER            )) return parseArgument(decisions,0);
        
        if (decision.equals(DIRECT_SAFE_PASS                     )) return parseArgument(decisions,0);
        if (decision.equals(DIRECT_SAFE_PASS_IN_ENEMY_PENALTY        )) return parseArgument(decisions,0);
        if (decision.equals(DIRECT_SAFE_PASS_TO_GOAL_SCORER      )) return parseArgument(decisions,0);
        if (decision.equals(DIRECT_SAFE_PASS_TO_PREFERRED_PASS_PARTNER )) return parseArgument(decisions,1);
        if (decision.equals(DIRECT_SAFE_PASS_TO_WING_PLAYER          )) return parseArgument(decisions,0);
        
        if (decision.equals(DIRECT_TIGHT_PASS                    )) return parseArgument(decisions,0);
        if (decision.equals(DIRECT_TIGHT_PASS_IN_ENEMY_PENALTY       )) return parseArgument(decisions,0);
        if (decision.equals(DIRECT_TIGHT_PASS_TO_GOAL_SCORER     )) return parseArgument(decisions,0);

        if (decision.equals(RUNNING_PASS_TO_CENTRAL_STRIKER      )) return parseArgument(decisions,0);
        if (decision.equals(RUNNING_PASS_TO_MORE_DANGEROUS_PLAYER)) return parseArgument(decisions,0);
        if (decision.equals(RUNNING_PASS_TO_WING_PLAYER          )) return parseArgument(decisions,0);
        if (decision.equals(RUNNING_PASS_BEHIND_ENEMY_OFFSIDE_LINE)) return parseArgument(decisions,0);
        
        if (decision.equals(SELF_PASS_BEHIND_ENEMY_OFFSIDE_LINE   )) return parseArgument(decisions,0);
        if (decision.equals(SELF_PASS_FREE_WAY_TO_GOAL           )) return parseArgument(decisions,0);
        
        System.out.println("pass not found " + decision);
        
        return -1;
    }

    /**
     * Reads an integer argument from the entry logged two places before the last decision.
     * Position 0 is the text between the first "(" and the first ","; position 1 is the text
     * between the first and second ",", or up to ")" when there is no second comma. Example:
     * "x(7,3)" gives 7 for position 0 and 3 for position 1. Fewer than three entries, any other
     * position, or a parse failure all give -1.
     */
    private int parseArgument(ArrayList<String> decisions, int position)
    {
         if (decisions.size()>=3)
         {
            String precondition = decisions.get(decisions.size()-3);
            
            int first_index = -5,second_index = -3;
            
            String target = null;
            
            try
            {
                if (position == 0)
                {
                    first_index = precondition.indexOf("(");
                    second_index = precondition.indexOf(",");
                    
                    // Integer.parseInt rejects surrounding spaces, so "x(7, 3)" gives a
                    // NumberFormatException for position 1, which is caught below.
                    target = precondition.substring(first_index+1,second_index);
                    return Integer.parseInt(target);
                }
                else if (position == 1)
                {
                    first_index = precondition.indexOf(",");
                    second_index = precondition.indexOf(",",first_index+1);
                    if (second_index == -1) second_index = precondition.indexOf(")");
                    
                    target = precondition.substring(first_index+1,second_index);
                    return Integer.parseInt(target);
                }
                else
                {
                    System.out.println("todo implement Pass Statistics parseArgument " + position );
                }
            }
            catch (Exception e)
            {
                // Any failure to cut or parse the argument is logged here and falls through to
                // return -1.
                System.err.println("precondition " + precondition + " position " + position + " target " + target + " first index " + first_index + " second index " + second_index);
                e.printStackTrace();
            }
         }
         return -1;
    }

    private int checkDecision(String decision)
    {
        // Families are tried in index order; a decision name appears in only one array, so the
        // first match is the only match.
        for (String safe_decision : safe_pass_decisions_)
            if (decision.equals(safe_decision)) return SAFE_PASS_TYPE;

        for (String direct_decision : direct_pass_decisions_)
            if (decision.equals(direct_decision)) return DIRECT_PASS_TYPE;

        for (String tight_decision : tight_pass_decisions_)
            if (decision.equals(tight_decision)) return TIGHT_PASS_TYPE;

        for (String running_decision : running_pass_decisions_)
            if (decision.equals(running_decision)) return RUNNING_PASS_TYPE;

        for (String running_decision : self_pass_decisions_)
            if (decision.equals(running_decision)) return SELF_PASS_TYPE;

        return NO_PASS_TYPE;
    }

    /** check the pass result*/
    private int checkPass(Map<Integer,WorldState> world_states,ServerParameters sp,int cycle,int self,int target)
    {
        // Steps forward one cycle at a time from the pass until a player can kick the ball, the
        // ball leaves the field, or the world states run out; a missing next state counts as
        // PASS_OK.
        boolean enemy_intercepted = false;
        boolean target_intercepted = false;
        boolean own_intercepted = false;

        while (!target_intercepted && !own_intercepted && !enemy_intercepted)
        {
            cycle++;

            WorldState ws = world_states.get(cycle);

            if (ws == null) return PASS_OK;

            Ball ball = ws.getBall();

            // area 14: the playing field
            if (!FieldAreas.isWithin(ball.getPosition(),14)) return PASS_TO_OUT;

            // Own and enemy players are both checked in the same cycle, so several flags can be
            // set at once before the loop ends.
            for (Player player : ws.getOwnPlayers())
                if (player.canKick(ball,sp)) 
                {
                    // Any kickable own player other than the target sets own_intercepted.
                    if (player.getAbstraction() == target)
                        target_intercepted = true;
                    else 
                    {
                        System.out.println("intercept own cycle " + cycle + " from " + self + " to " + target + " intercepted by " + player.getAbstraction());
                        
                        own_intercepted = true;
                    }
                }

            for (Player enemy : ws.getEnemyPlayers())
                if (enemy.canKick(ball,sp)) enemy_intercepted = true;
        }
        // An enemy alone gives PASS_TO_ENEMY; an enemy together with an own player or the target
        // in the same cycle gives PASS_TO_SQUEEZE_BALL. Without an enemy, an own player wins over
        // the target, so own plus target gives PASS_TO_OWN and the target alone gives PASS_OK.
        if (enemy_intercepted)
        {
            if (!own_intercepted && !target_intercepted) return PASS_TO_ENEMY; 
            
            return PASS_TO_SQUEEZE_BALL;
            
        }
        if (own_intercepted) return PASS_TO_OWN;
        return PASS_OK;
    }

    /** returns the zone of the ball at pass origin*/
    private int getZoneIndex(WorldState ws)
    {
        // generate skips -1, so a cycle without a world state adds nothing.
        if (ws==null) return -1;
        
        Ball ball = ws.getBall();
        
        // field areas 21, 22 and 23 map to the dangerous, build up and pressing zones
        if (FieldAreas.isWithin(ball.getPosition(),21)) return 0;
        // Areas are tried in order and the first match wins, so a position inside several areas
        // takes the lowest index; a position in none of them is the attacking zone, 3.
        if (FieldAreas.isWithin(ball.getPosition(),22)) return 1;
        if (FieldAreas.isWithin(ball.getPosition(),23)) return 2;
        
        return 3;
    }
}
