/*
 * Smooths the parent assignment over time. An 11 by 11 weight matrix, indexed by own and enemy
 * number minus one, remembers which pairs the parent keeps choosing. Each call fades every weight
 * back toward the default, lets the parent assign, lowers the weight of each pair it picked, and
 * then solves the whole matrix with the Hungarian algorithm. Only solved pairs whose weight sits
 * below the default are reported as assignments.
 */
package valravio.system.tactics.assignment;

import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.assignment.AssignmentAlgorithm;
import valravio.toolkit.math.assignment.AssignmentProblem;
import valravio.toolkit.math.assignment.HungarianAlgorithm;

/**
 * This class implements an seamingly intelligent enemy assignment, by
 * incorporating meta-knowledge about past enemy assignments. This allows to
 * observe the enemy... :D
 * For experts: Initally the calculated enemy assignments are disturbed with
 * enemy dependent weights.
 */
public class WeightedEnemyAssignment extends EnemyAssignment {
    /**
     * Weights stay between 0 and this cap; a pair still at the cap has not been chosen by the
     * parent lately.
     */
    private final static float DEFAULT_WEIGHT = 100f;
    private final static float FADE_OUT_WEIGHT = 1f;
    /**
     * A chosen pair nets -1 per cycle (fade +1, then -2). It goes from 100 to 98 on the first
     * cycle, because the fade is capped at 100, then to 97 and 96. An unchosen pair climbs back by
     * 1 per cycle.
     */
    private final static float ACTIVE_WEIGHT = -2f;

    private EnemyAssignment parent_enemy_assignment_;

    private AssignmentProblem assignment_problem_;
    private AssignmentAlgorithm assignment_algorithm_;
    private float[][] assignment_weights_;
    private int[][] mark_assignment_;


    public WeightedEnemyAssignment(EnemyAssignment parent_enemy_assignment) {
        this.parent_enemy_assignment_ = parent_enemy_assignment;

        assignment_weights_ = new float[11][11];
        assignment_problem_ = new AssignmentProblem(assignment_weights_);
        assignment_algorithm_ = new HungarianAlgorithm();
        resetWeights();
    }

    public void resetWeights() {
        for (int own_index = 0; own_index < assignment_weights_.length; own_index++)
            for (int enemy_index = 0;
                 enemy_index < assignment_weights_[own_index].length; enemy_index++)
                assignment_weights_[own_index][enemy_index] = DEFAULT_WEIGHT;
    }

    private void fadeOutAssignmentWeights() {
        for (int own_index = 0; own_index < assignment_weights_.length; own_index++)
            for (int enemy_index = 0;
                 enemy_index < assignment_weights_[own_index].length; enemy_index++)
                assignment_weights_[own_index][enemy_index] =
                        Math.min(assignment_weights_[own_index][enemy_index] +
                                FADE_OUT_WEIGHT, DEFAULT_WEIGHT);
    }

    /**
     * Unums are 1-based, hence the -1; the floor of 0 stops a long-held pair from going negative.
     */
    private void weighAssignment(int own_unum, int enemy_unum) {
        assignment_weights_[own_unum - 1][enemy_unum - 1] =
                Math.max(assignment_weights_[own_unum - 1][enemy_unum - 1] +
                        ACTIVE_WEIGHT, 0.0f);
    }

    /**
     * Fading runs before the parent's picks are weighed, so a pair picked this cycle ends at least
     * 2 below the cap. Enemy abstractions are negative here: the parent's value is negated into a
     * unum, and a solved column index is mapped back with -(index + 1).
     */
    public void calculateEnemyAssignment(WorldState world_state, Roles roles) {
        // reset mark assignments
        clear();

        // update weights
        fadeOutAssignmentWeights();

        // update assignments
        parent_enemy_assignment_.calculateEnemyAssignment(world_state,
                roles);

        // meta-modify assignments
        for (PlayerRole role : roles.getPlayerRoles())
            if (parent_enemy_assignment_.hasAssignedEnemy(role))
                weighAssignment(role.getAbstraction(), -
                        parent_enemy_assignment_.getAssignedEnemyAbstraction(role)
                );

        // calculate enemy assignment - surprise
        mark_assignment_ = assignment_problem_.solve(assignment_algorithm_);

        // check for communication to higher level
        for (PlayerRole role : roles.getPlayerRoles())
            for (int index = 0;
                 index < mark_assignment_.length; index++) {
                // Each solved row holds zero-based own and enemy indices. A cell still at 100
                // means the pair only fills the matching, so the role is unassigned.
                if (role.getAbstraction()-1 == mark_assignment_[index][0])
                    if (assignment_weights_[mark_assignment_[index][0]][mark_assignment_[index][1]] == DEFAULT_WEIGHT)
                        unassignEnemy(role);
                    else
                        assignEnemy(role, -(mark_assignment_[index][1] + 1));
            }
    }
}
