/*
 * Finds and executes running passes, where the ball goes to a point the receiver must run to, and
 * self-passes, where the kicker plays the ball ahead of himself. Candidate points come from the
 * receiver's Voronoi region in the field triangulation and, when asked, from points along his body
 * direction. They are then sorted by the own-threat comparator and filtered by checks that
 * simulate the kick. Running passes are checked by replaying them as direct passes on a private
 * copy of the world state, and self-passes by comparing enemy arrival times. The scratch world
 * state, command container and per-receiver pass situations are reused fields, so each check
 * overwrites the results of the previous one.
 */
package valravio.system.lowlevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.conditions.annotation.Condition;
import valravio.system.lowlevel.execution.ExecToplevel;
import valravio.system.lowlevel.execution.Intentions;
import valravio.system.lowlevel.execution.annotation.Execution;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.SituationAnalysis;
import valravio.system.tactics.communication.SayModel;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.log.ValraVioLogger;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Line;
import valravio.toolkit.math.Polygon;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;
import valravio.toolkit.math.VectorComparator;

public class RunningPass implements SingleInstance {

    private static ValraVioLogger logger = ValraVioLogger.getLogger(RunningPass.class);

    private static final double MIN_RUNNING_PASS_DISTANCE = 5.0;
    private static final double MIN_SELF_PASS_DISTANCE = 4.0;

    private FieldTriangulation field_triangulation_;
    private LowlevelCalc lowlevel_calc_;
    private ExecToplevel execution_;
    private ServerParameters server_parameters_;

    private DirectPass direct_pass_;
    /**
     * Preallocated pass situations, one for each abstraction from 1 to 11, stored at index
     * abstraction - 1 and reused by every check for that receiver.
     */
    private DirectPassSituation[] direct_pass_situations_ = new DirectPassSituation[11];
    /**
     * Scratch copy of the world state that pass simulations change instead of the caller's.
     */
    private WorldState ws_ = new WorldState();
    /**
     * Scratch container for kicks that are only tested and never sent.
     */
    private PlayerCommandContainer dummy_container_ = new PlayerCommandContainer();

    public RunningPass() {
        // Fills all 11 slots, so lookups by target_abstraction - 1 for abstractions 1 to 11 never
        // hit null.
        for (int abstraction = 1; abstraction <= direct_pass_situations_.length; abstraction += 1) {
            // used for direct pass predictions such in checkRunningPassTarget()
            direct_pass_situations_[abstraction - 1] = new DirectPassSituation(abstraction);
        }
    }

    @Override
    public void init(SingleInstanceStorage single_instance_storage) {
        field_triangulation_ = single_instance_storage.getFieldTriangulation();
        lowlevel_calc_ = single_instance_storage.getLowlevelCalc();
        direct_pass_ = single_instance_storage.getDirectPass();
        execution_ = single_instance_storage.getExecution();
        server_parameters_ = single_instance_storage.getServerParameters();
    }

    @Condition
    public boolean getSelfPassTarget(WorldState world_state, int source_abstraction, Vector2D target) {
        // The list is already sorted and filtered, so its first entry is the chosen target; target
        // is left unchanged when none survives.
        List<SafeVector2D> possible_targets = getPossibleSelfPassTargets(world_state, source_abstraction);
        if (possible_targets != null && possible_targets.size() > 0) {
            possible_targets.get(0).writeInto(target);
            return true;
        } else {
            return false;
        }
    }

    @Condition
    public boolean getRunningPassTarget
        (WorldState ws, int source_abstraction, int target_abstraction, Vector2D target) {
        // Ordinary form: only targets at least as threatening as the receiver's position count,
        // and a pass that is merely possible is enough.
        return getRunningPassTarget(ws, source_abstraction, target_abstraction, target, false, false);
    }

    @Condition
    public boolean getRescueRunningPassTarget
        (WorldState ws, int source_abstraction, int target_abstraction, Vector2D target) {
        // Rescue form: any target is allowed whatever its threat value, but the pass must be
        // possible safely.
        return getRunningPassTarget(ws, source_abstraction, target_abstraction, target, true, true);
    }

    @Execution
    public void runningPass(Player player, Player target_player, Ball ball, double x, double y,
                            PlayerCommandContainer container, SayModel say_model) {
        SafeVector2D running_pass_target = new SafeVector2D(x, y);
        // The kick is timed for the receiver's predicted run to the point plus a tolerance.
        int cycles = cyclesForRunningPass(target_player, running_pass_target);
        executeKick(player, target_player, ball, running_pass_target, cycles, container, say_model);
    }

    @Execution
    public void selfPass(Player player, Ball ball, double x, double y,
                         PlayerCommandContainer container, SayModel say_model) {
        SafeVector2D self_pass_target = new SafeVector2D(x, y);
        // Self-pass timing is the kicker's own run time plus one cycle.
        int cycles = cyclesForSelfPass(player, self_pass_target);
        executeKick(player, player, ball, self_pass_target, cycles, container, say_model);
    }

    private boolean executeKick(Player player, Player target_player, Ball ball,
                                SafeVector2D running_pass_target, int cycles,
                                PlayerCommandContainer container, SayModel say_model) {
        // kickInTime fills the container with a kick meant to bring the ball to the target in the
        // given cycles, and returns null when it finds none.
        SafeVector2D ball_velocity = execution_.kickInTime
            (player, ball, running_pass_target, cycles, 0.1, container);
        // The intention is set before the null check, so it is written even when the kick fails.
        container.getMainCommand().setIntention(Intentions.getRunningPassIntention(target_player.getAbstraction()));
        if (ball_velocity == null) {
            return false;
        }
        // Checks pass null for say_model, so test kicks are never announced; real executions
        // simulate the ball one cycle past the kick and send that state together with the receiver
        // and the target.
        if (say_model != null) {
            Ball simulated_ball = new Ball();
            ball.writeInto(simulated_ball);
            simulated_ball.simulate(container.getMainCommand(), player, server_parameters_);
            simulated_ball.actualize(server_parameters_);
            say_model.sendRunningPass(simulated_ball, target_player.getAbstraction(), running_pass_target);
        }
        return true;
    }

    private int cyclesForRunningPass(Player target_player, SafeVector2D running_pass_target) {
        // The angle is the field direction from receiver to target, not relative to his body:
        // below 60 degrees either way adds 1 cycle, otherwise 2. Example: a target straight
        // towards positive x has angle 0, so a 7-cycle run is budgeted 8 cycles.
        double angle = Math.abs(target_player.getPosition().angleToDestination(running_pass_target));
        int cycles_tolerance = angle < 60 ? 1 : 2;
        int cycles_to_reach_target = lowlevel_calc_.predictExactCyclesToPoint(target_player, running_pass_target);
        return cycles_to_reach_target + cycles_tolerance;
    }

    private int cyclesForSelfPass(Player player, SafeVector2D self_pass_target) {
        return lowlevel_calc_.predictExactCyclesToPoint(player, self_pass_target) + 1;
    }

    /**
     * Sample method to receive possible self-pass targets and select the best one
     * @param world_state
     * @param source_abstraction (of passing abstraction)
     * @return list of best self-pass candidates
     */
    protected List<SafeVector2D> getPossibleSelfPassTargets(WorldState world_state, int source_abstraction) {
        // Targets come from the kicker's own region, including the body-direction points, since
        // the kicker is also the receiver.
        List<SafeVector2D> self_pass_targets = getRunningPassTargets
            (world_state, source_abstraction, true, true);
        if (self_pass_targets == null) {
            return null;
        }
        Collections.sort(self_pass_targets, new VectorComparator(VectorComparator.CompareModes.THREAT_VALUES_OWN));
        // An explicit iterator lets failed targets be removed from the linked list during the walk
        // without a concurrent-modification error.
        for (Iterator<SafeVector2D> iterator = self_pass_targets.iterator(); iterator.hasNext();) {
            // Self-pass candidates must be at least as threatening as the kicker's spot and must
            // pass the kick and enemy-timing checks.
            if (! checkSelfPassTarget(source_abstraction, world_state, iterator.next(), false, true)) {
                iterator.remove();
            }
        }
        return self_pass_targets;
    }

    /**
     * Provide a suitable target for a running pass from source_abstraction to target_abstraction.
     * @param world_state
     * @param source_abstraction
     * @param target_abstraction
     * @param target (will be modified if suitable running pass target found)
     * @param all_targets (if true, pick best rolling pass even if not more secure, else only more secure passes returned)
     * @param safe (consider only passes that are possible safely)
     * @return true, if suitable running pass target found
     */
    public boolean getRunningPassTarget
        (WorldState world_state, int source_abstraction, int target_abstraction, Vector2D target,
         boolean all_targets, boolean safe) {
        // Passing to oneself is handled by the self-pass methods, so equal abstractions return
        // false here.
        if (source_abstraction == target_abstraction) {
            return false;
        }
        List<SafeVector2D> possible_targets = getPossibleRunningPassTargets
            (world_state, source_abstraction, target_abstraction, all_targets, safe);
        if (possible_targets != null && possible_targets.size() > 0) {
            possible_targets.get(0).writeInto(target);
            return true;
        }
        return false;
    }

    /**
     * This is a more convenient version of getRunningPassTarget.
     * It takes a simple target from getRunningPassTargets, checks it and reorders the list into
     * a sorted order.
     * @param world_state
     * @param source_abstraction
     * @param target_abstraction
     * @param all_targets
     * @param safe
     * @return sorted list of possible running pass targets
     */
    protected List<SafeVector2D> getPossibleRunningPassTargets
        (WorldState world_state, int source_abstraction, int target_abstraction,
         boolean all_targets, boolean safe) {
        // Candidates are generated around the receiver, without body-direction points.
        List<SafeVector2D> running_pass_targets = getRunningPassTargets
            (world_state, target_abstraction, all_targets, false);
        if (running_pass_targets == null) {
            return null;
        }
        // Sorting happens before filtering, so the surviving list keeps the comparator's order and
        // its first entry is the one used.
        Collections.sort(running_pass_targets, new VectorComparator(VectorComparator.CompareModes.THREAT_VALUES_OWN));
        for (Iterator<SafeVector2D> iterator = running_pass_targets.iterator(); iterator.hasNext();) {
            if (! checkRunningPassTarget(source_abstraction, target_abstraction, world_state, iterator.next(),
                                         all_targets, safe)) {
                iterator.remove();
            }
        }
        return running_pass_targets;
    }

    /**
     * Get a raw list of running pass targets without any further checks whether these points
     * are reasonable or not.
     * @param world_state
     * @param target_abstraction of target player
     * @param all_targets (in contrast to "more secure targets only")
     * @param targets_in_body_dir (additional targets in direction of body)
     * @return
     */
    public List<SafeVector2D> getRunningPassTargets
        (WorldState world_state, int target_abstraction,
         boolean all_targets, boolean targets_in_body_dir) {

        Player target_player = world_state.getPlayer(target_abstraction);
        Polygon region = field_triangulation_.getContainingArea
            (6, world_state, target_player.getPosition());
        // A null region, or one with fewer than 3 vertices, aborts the search; callers treat the
        // null list as no target.
        if (region == null) {
            logger.error("Error: Voronoi region containing player position could not be found.");
            return null;
        }
        if (region.size() < 3) {
            logger.error("Error: Voronoi region containing player position is not a valid polygon.");
            return null;
        }

        List<SafeVector2D> running_pass_targets = new LinkedList<SafeVector2D>();

        // add running pass target at the end of the region
        addTargetAtEndOfVoronoiRegion
            (target_player.getPosition(), region, running_pass_targets, 3.0);
        // Each of these calls adds at most one point on the receiver's horizontal line, backed off
        // 2 to 15 units from the region edge, so there are up to six such points.
        addTargetAtEndOfVoronoiRegion
            (target_player.getPosition(), region, running_pass_targets, 2.0);
        addTargetAtEndOfVoronoiRegion
            (target_player.getPosition(), region, running_pass_targets, 5.0);
        addTargetAtEndOfVoronoiRegion
            (target_player.getPosition(), region, running_pass_targets, 7.5);
        addTargetAtEndOfVoronoiRegion
            (target_player.getPosition(), region, running_pass_targets, 10.0);
        addTargetAtEndOfVoronoiRegion
            (target_player.getPosition(), region, running_pass_targets, 15.0);

        // add targets beyond the vertices of the region
        addTargetsFromVoronoiVertices(region, running_pass_targets, 2.0);

        // add targets towards player body direction
        if (targets_in_body_dir) {
            // Five points ahead along the body direction, 5 to 17 units away;
            // getPossibleSelfPassTargets asks for them, while the running-pass path does not.
            addTargetInBodyDirection(target_player, running_pass_targets, 17.0);
            addTargetInBodyDirection(target_player, running_pass_targets, 13.0);
            addTargetInBodyDirection(target_player, running_pass_targets, 11.0);
            addTargetInBodyDirection(target_player, running_pass_targets, 7.0);
            addTargetInBodyDirection(target_player, running_pass_targets, 5.0);
        }
        // The list is raw, unsorted and unchecked; being a LinkedList, it makes the later
        // filtering removals cheap.
        return running_pass_targets;
    }

    /**
     * Check whether the target is suitable for running pass and whether it seems to be a better position
     * than the current one of the target.
     * @param source_abstraction of passing player
     * @param target_abstraction of target player
     * @param world_state
     * @param running_pass_target
     * @param all_targets (otherwise, accept only targets more secure than target position)
     * @param safe - require the pass to be possible safely
     * @return true, if target is safer than player position and if the point is valid according to the setup here
     */
    private boolean checkRunningPassTarget
        (int source_abstraction, int target_abstraction, WorldState world_state,
         SafeVector2D running_pass_target, boolean all_targets, boolean safe) {

        // check validity of target
        Player target_player = world_state.getPlayer(target_abstraction);
        // Targets must lie inside the inner field with a margin of 1.0.
        if (! FieldAreas.isWithinInnerField(running_pass_target, 1.0)) {
            return false;
        }
        // Without all_targets, a target whose own threat value is lower than that of the
        // receiver's current position is rejected, so the pass must improve his spot.
        if (! all_targets) {
            if (SituationAnalysis.getThreatValueForPoint(running_pass_target, true)
                < SituationAnalysis.getThreatValueForPoint(target_player.getPosition(), true)) {
                return false;
            }
        }
        // Targets less than 5 units from the receiver are rejected; this also drops end-of-region
        // points clamped to his own position.
        if (target_player.getPosition().distance(running_pass_target)
            < MIN_RUNNING_PASS_DISTANCE) {
            return false;
        }
        DirectPassSituation running_pass =
            getDirectPassSituationForRunningPass(world_state, source_abstraction, target_abstraction, running_pass_target);
        // The flags come from the direct-pass simulation in getDirectPassSituationForRunningPass.
        return safe ? running_pass.possibleSafe() : running_pass.possible();
    }

    private boolean checkSelfPassTarget
        (int source_abstraction, WorldState world_state,
         SafeVector2D self_pass_target, boolean all_targets, boolean safe) {
        Player player = world_state.getPlayer(source_abstraction);
        if (! FieldAreas.isWithinInnerField(self_pass_target, 1.0)) {
            return false;
        }
        if (! all_targets) {
            if (SituationAnalysis.getThreatValueForPoint(self_pass_target, true)
                < SituationAnalysis.getThreatValueForPoint(player.getPosition(), true)) {
                return false;
            }
        }
        if (player.getPosition().distance(self_pass_target)
            < MIN_SELF_PASS_DISTANCE) {
            return false;
        }
        // Reset so that the test kick below starts from an empty container.
        dummy_container_.resetContainer();
        int cycles_to_reach_target = cyclesForSelfPass(player, self_pass_target);
        // A self-pass is accepted only if some kick can bring the ball to the target in time; the
        // test kick is never sent because say_model is null.
        boolean kick_possible = executeKick
            (player, player, world_state.getBall(),
             self_pass_target, cycles_to_reach_target, dummy_container_, null);
        if (! kick_possible) {
            return false;
        }
        // Every enemy that counts must need more cycles than the kicker to reach the target; one
        // enemy arriving in the same cycle or earlier rejects it.
        for (Player enemy : world_state.getEnemyPlayers()) {
            if (! FieldAreas.isWithin(self_pass_target, 10)) {
                if (enemy.isGoalie()) {
                    continue;  // the goalie only counts when the target lies within area 10
                }
            }
            int cycles_for_enemy =
                lowlevel_calc_.predictExactCyclesToPoint
                (enemy, self_pass_target, cycles_to_reach_target + 2);
            // cycles_to_reach_target already includes the extra cycle from cyclesForSelfPass: a
            // kicker needing 6 cycles gets 7, and an enemy needing 7 or fewer rejects the target.
            if (cycles_for_enemy <= cycles_to_reach_target) {
                return false;
            }
        }
        return true;
    }

    /**
     *
     * @param position - center point to find polygon
     * @param region - a voronoi region
     * @param targets
     * @param end_of_region_offset - distance to the outline of the region
     */
    private void addTargetAtEndOfVoronoiRegion
    (SafeVector2D position, Polygon region, List<SafeVector2D> targets, double end_of_region_offset) {
        // running pass target at the end of the region
        Line line = new Line(position, new SafeVector2D(53.5, position.getY()));
        // The line runs from the player along his own y towards x = 53.5, so a target found here
        // lies at or ahead of him in positive x.
        List<Vector2D> intersection_points = new ArrayList<Vector2D>();
        region.intersect(line, intersection_points);
        // Only a single crossing is used; with none or several, nothing is added.
        if (intersection_points.size() == 1) {
            SafeVector2D target = (SafeVector2D)intersection_points.get(0);
            // Backs off from the edge by the offset but never behind the player: with the player
            // at x 20 and the edge at x 30, offset 3 gives x 27, while offset 15 gives max(20, 15)
            // = 20.
            targets.add(new SafeVector2D
                (Math.max(position.getX(), target.getX() - end_of_region_offset), target.getY()));
        }
    }

    private void addTargetsFromVoronoiVertices(Polygon region, List<SafeVector2D> targets, double offset) {
        Vector2D center = new Vector2D();
        region.getCenter(center);
        // One target per vertex, pushed outward from the polygon center past that vertex.
        for (int index = 0; index < region.size(); index += 1) {
            SafeVector2D vertex = region.getVertex(index);
            Vector2D target = new Vector2D();
            Vector2D.vector(center, vertex, target);
            // The length is offset plus 2 * offset * (1 - normalized vertex angle); with offset 2,
            // a normalized angle of 0.5 gives 2 + 4 * 0.5 = 4 units beyond the vertex.
            target.setDistance
                (offset + 2 * offset * (1.0 - Calculation.normalize(region.getAngleAtVertex(index), 180)));
            target.add(vertex);
            targets.add((SafeVector2D)target);
        }
    }

    private void addTargetInBodyDirection(Player player, List<SafeVector2D> targets, double offset) {
        // A point offset units from the player along his body facing direction.
        Vector2D target = new Vector2D(offset, player.getBodyFacingDirection(), true);
        target.add(player.getPosition());
        targets.add((SafeVector2D)target);
    }

    private DirectPassSituation getDirectPassSituationForRunningPass
        (WorldState world_state, int source_abstraction, int target_abstraction,
         SafeVector2D running_pass_target) {
        // Copying into ws_ keeps the ball simulation below from altering the caller's world state.
        world_state.writeInto(ws_);
        // The returned situation is the shared slot for this receiver, so a later check for the
        // same receiver overwrites it.
        DirectPassSituation dps = direct_pass_situations_[target_abstraction - 1];
        // Both the direct-pass helper and the situation are reset against the copy before the test
        // kick.
        direct_pass_.reset(ws_, source_abstraction);
        dummy_container_.resetContainer();
        dps.reset(ws_);
        Player source_player = ws_.getPlayer(source_abstraction);
        Player target_player = ws_.getPlayer(target_abstraction);
        int cycles = cyclesForRunningPass(target_player, running_pass_target);
        // The test kick is planned from the caller's ball; when it succeeds, its command is
        // applied to the copy's ball, advancing it one cycle.
        boolean kick_possible = executeKick
            (source_player, target_player, world_state.getBall(),
             running_pass_target, cycles, dummy_container_, null);
        if (kick_possible) {
            ws_.getBall().simulate(dummy_container_.getMainCommand(), source_player, server_parameters_);
            ws_.getBall().actualize(server_parameters_);
            // The direct-pass simulation then judges the pass against the running-pass target
            // rather than the receiver's position, and fills the situation's flags.
            dps.setExpectedTargetPosition(running_pass_target);
            direct_pass_.simulateDirectPass
                (source_player.getAbstraction(), target_player.getAbstraction(), dps, dummy_container_);
        } else {
            // With no feasible kick, all three flags are cleared, so both the safe and the plain
            // check reject the target.
            dps.setPossibleSafe(false);
            dps.setPossible(false);
            dps.setPossibleTight(false);
        }
        return dps;
    }
}
