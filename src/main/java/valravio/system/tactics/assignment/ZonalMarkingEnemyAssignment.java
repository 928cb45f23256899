/*
 * Assigns each enemy to the outfield player whose strategic position, computed for the current
 * ball, lies nearest to it. Enemies are taken in turn. When two land on the same player,
 * SituationAnalysis threat values decide which one stays. The loser is not offered to another
 * player, so some enemies may end up unmarked.
 */
package valravio.system.tactics.assignment;

import valravio.system.tactics.SituationAnalysis;
import valravio.system.tactics.position.StrategicPositionCalculation;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * This class implements an enemy player assignment where every enemy is assigned
 * to the own player with the nearest strategic position; if that player already
 * has an enemy, the more dangerous one is kept.
 */
public class ZonalMarkingEnemyAssignment extends EnemyAssignment {
    /**
     * Exponent applied to the distance when the enemy has a smaller x than the strategic position.
     * With 1.0 the pow returns the distance itself, so nothing changes. With 2.0 a distance of 3
     * would become 9, while 0.5 stays 0.5 through the max.
     */
    private final static double BEHIND_STRATEGIC_POSITION_WEIGHT = 1.0;

    private StrategicPositionCalculation highlevel_position_calculation_;

    private Vector2D reuse_vector_;


    public ZonalMarkingEnemyAssignment(StrategicPositionCalculation highlevel_position_calculation) {
        reuse_vector_ = new Vector2D();
        this.highlevel_position_calculation_ = highlevel_position_calculation;
    }

    /**
     * Goalies are skipped, so this returns 0 when no other role exists; the shared reuse vector is
     * overwritten for every role.
     */
    private int getNearestStrategicPosition(
            final Ball ball,
            final SafeVector2D position,
            final Roles roles) {
        Vector2D strategic_position = reuse_vector_;
        int nearest_unum = 0;
        double min_distance = Double.POSITIVE_INFINITY;

        for (PlayerRole role : roles.getPlayerRoles()) {
            if (role.isGoalie())
                continue;

            highlevel_position_calculation_.getPosition(strategic_position, role, ball);
            double distance = strategic_position.distance(position);
            if (position.getX() < strategic_position.getX())
                distance = Math.max(distance, Math.pow(distance, BEHIND_STRATEGIC_POSITION_WEIGHT));

            if (distance < min_distance) {
                min_distance = distance;
                nearest_unum = role.getAbstraction();
            }
        }
        return nearest_unum;
    }

    private Player getMoreDangerousEnemy(
            final Ball ball,
            final Player first_enemy,
            final Player second_enemy) {
        // On equal threat the second enemy wins, so at the call below the enemy already assigned
        // is kept.
        return SituationAnalysis.getThreatValueForPlayer(ball, first_enemy) > SituationAnalysis.getThreatValueForPlayer(ball, second_enemy) ? first_enemy : second_enemy;
    }

    public void calculateEnemyAssignment(
            final WorldState world_state,
            final Roles roles) {
        // reset mark assignments
        clear();
        Ball ball = world_state.getBall();

        for (Player enemy : world_state.getEnemyPlayers()) {
            // get nearest player to this enmemy
            int nearest_unum = getNearestStrategicPosition(ball, enemy.getPosition(), roles);

            //assign
            Player enemy_to_assign = enemy;
            PlayerRole nearest_player_role = roles.getRole(nearest_unum);
            if (hasAssignedEnemy(nearest_player_role)) { // player has already assigned enemy: keep the more dangerous one
                Player already_assigned_enemy = world_state.getPlayer(getAssignedEnemyAbstraction(nearest_player_role));
                enemy_to_assign = getMoreDangerousEnemy(ball, enemy, already_assigned_enemy);
            }
            // Overwrites the player's previous assignment, possibly with the same enemy again.
            assignEnemy(nearest_player_role, enemy_to_assign.getAbstraction());
        }
    }
}
