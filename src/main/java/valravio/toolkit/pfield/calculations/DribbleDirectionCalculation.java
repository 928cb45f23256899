package valravio.toolkit.pfield.calculations;

import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Line;
import valravio.toolkit.math.Vector2D;

public class DribbleDirectionCalculation {

    private Line line_helper_ = new Line();
    private Vector2D vec_helper_ = new Vector2D();

    /**
     * Scans every whole degree from 0 to 359 and returns the first angle with the lowest combined
     * cost.
     */
    public double getDribbleBestDirection( WorldState ws, int abstraction, ServerParameters sp ) {
        Player self = ws.getPlayer( abstraction );
        double angle_dest = self.getPosition().angleToDestination( FieldLocations.getEnemyGoal() );
        double min_costs = Double.MAX_VALUE,
               costs,
               best_dir = 0;
        for( double angle = 0; angle < 360; angle += 1.0 ) {
            costs = calculateCost( angle, angle_dest, self, ws.getEnemyPlayers(), sp );
            if( min_costs > costs ) {
                best_dir = angle;
                min_costs = costs;
            }
        }
        return best_dir;
    }

    /**
     * Same scan as getDribbleBestDirection but ranks angles on the enemy cost alone.
     */
    public double getAvoidEnemyAngle( WorldState ws, int abstraction, ServerParameters sp ) {
        Player self = ws.getPlayer( abstraction );
        double angle_dest = self.getPosition().angleToDestination( FieldLocations.getEnemyGoal() );
        double min_costs = Double.MAX_VALUE,
               costs,
               best_dir = 0;
        for( double angle = 0; angle < 360; angle += 1.0 ) {
            costs = getEnemyCosts( angle, angle_dest, self, ws.getEnemyPlayers(), sp );
            if( min_costs > costs ) {
                best_dir = angle;
                min_costs = costs;
            }
        }
        return best_dir;
    }

    private double calculateCost( double angle_dir, double angle_dest, Player self, Player[] enemies, ServerParameters sp ) {
        double enemy_costs = getEnemyCosts( angle_dir, angle_dest, self, enemies, sp );
        double border_cost = distanceToTheBorder( self, angle_dir );
        double dest_cost = getDestinationCosts( angle_dest, angle_dir );
        double turn_cost = 0.0;
        return enemy_costs + border_cost + dest_cost + turn_cost;
    }

    private double getDestinationCosts( double angle_dest, double angle_dir ) {
        // Dividing by 360 keeps this term small next to the inverse-distance terms.
        double dest_cost = Math.abs( Calculation.normalizeAngle( angle_dest - angle_dir ) );
        dest_cost /= 360.0;
        return dest_cost;
    }

    private double getEnemyCosts( double angle_dir, double angle_dest, Player self, Player[] enemies, ServerParameters sp ) {
        double min_costs = Double.MAX_VALUE;
        double angle_enemy, cost, radius;
        boolean valid = false;
        for( Player enemy : enemies ) {
            // Enemies 90 degrees or more off the heading are behind or beside the path and are
            // ignored.
            angle_enemy = Calculation.normalizeAngle( self.getPosition().angleToDestination( enemy.getPosition() ) - angle_dir );
            if( Math.abs( angle_enemy ) >= 90 )
                continue;
            valid = true;
            radius = self.getPosition().distance( enemy.getPosition() );
            // Lateral offset of the enemy from the heading line plus a third of its distance; the
            // lowest over all enemies decides, and its inverse is the cost.
            cost = Math.abs( radius * Calculation.sin( angle_enemy ) );
            cost += self.getPosition().distance( enemy.getPosition() ) / 3.0;
            min_costs = Math.min( min_costs, cost );
        }
        // With no enemy ahead the cost is zero rather than 1/MAX_VALUE.
        if( !valid )
            return 0.0;
        return 1.0 / min_costs;
    }

    /**
     * Calculates the distance to the border cost, which is the inverse of the distance to the nearest
     * border the player is heading to, so it grows the closer the player gets to that border.
     * @param player the player
     * @param dir_angle the direction the player is heading to
     * @return the distance to the border cost (the inverse of the smallest distance to a border
     *         in the heading direction)
     */
    private double distanceToTheBorder( Player player, double dir_angle ) {
        double min_dist = Double.MAX_VALUE;
        min_dist = calcDistToIntersection( player, dir_angle, min_dist, FieldLocations.UPPER_OUT_LINE );
        min_dist = calcDistToIntersection( player, dir_angle, min_dist, FieldLocations.LOWER_OUT_LINE );
        min_dist = calcDistToIntersection( player, dir_angle, min_dist, FieldLocations.LEFT_OUT_LINE );
        min_dist = calcDistToIntersection( player, dir_angle, min_dist, FieldLocations.RIGHT_OUT_LINE );
        // If no border lies ahead min_dist stays MAX_VALUE and the cost is nearly zero; a distance
        // of 0 yields infinity.
        return 1.0 / min_dist;
    }

    private double calcDistToIntersection( Player player, double dir_angle, double min_dist, Line line ) {
        // A 300 unit probe ray is assumed to reach past every border from any position.
        vec_helper_.setPolarCoordinates( 300, dir_angle );
        // calculating a distant point (destination)
        vec_helper_.add( player.getPosition() );
        // configuring the helper line
        line_helper_.reconfigure( player.getPosition(), vec_helper_ );
        if( line.intersect( line_helper_, vec_helper_ ) ) {
            // The angle check keeps only intersections lying forward along the heading.
            if( Math.abs( Calculation.normalizeAngle( player.getPosition().angleToDestination( vec_helper_ ) - dir_angle ) ) < 0.01 ) {
                // if the player looks directly at the end line we take it into account
                min_dist = Math.min( player.getPosition().distance( vec_helper_ ), min_dist );
            }
            // we consider also if we are inside the field - then it should be anyway the max value
            else if( !FieldAreas.isWithinInnerField( player.getPosition(), 0.0 ) )
                // if we are outside the field, we don't want to milieu into that
                min_dist = Math.min( 0.0, min_dist );
        }
        return min_dist;
    }

}
