/*
 * Holds an enemy assignment supplied by a coach message instead of computing one.
 * readFromAssignmentMessage copies each role's enemy into the base-class map and sets a flag that
 * callers can test with isAssigned, while calculateEnemyAssignment leaves the map untouched.
 */
package valravio.system.tactics.assignment;

import valravio.system.tactics.communication.coach.EnemyPlayerAssignmentMessage;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.WorldState;

public class CoachAssignedEnemyAssignment extends EnemyAssignment {
    private boolean assigned_;

    public CoachAssignedEnemyAssignment() {
        assigned_ = false;
    }

    public boolean isAssigned() {
        return (assigned_);
    }

    /**
     * Adds entries without clearing first, so a role whose message value is -1 keeps any enemy it
     * held before.
     */
    public void readFromAssignmentMessage(EnemyPlayerAssignmentMessage message, Roles roles) {

        for (PlayerRole role : roles.getPlayerRoles()) {
            int enemy_from_message = message.getAssignedEnemy(role.getAbstraction());
            if (enemy_from_message != -1) {
                System.out.println(String.format(
                    "CoachAssignedEnemyAssignment: Assigning enemy %d to role %s.",
                    enemy_from_message, role.getRoleName()));
                assignEnemy(role, enemy_from_message);
            } else {
                System.out.println(String.format(
                    "CoachAssignedEnemyAssignment: Enemy for role %s was null.", role.getRoleName()));
            }
        }

        // Set after the loop even when every role came back as -1.
        assigned_ = true;
    }

    @Override
    public void calculateEnemyAssignment(WorldState world_state, Roles roles) {
        //Nothing to do here since the assignment is read from the coach's message
    }
}
