package valravio.system.tactics.position;

public class AggressiveGoaliePositionCalculation extends NewGoaliePositionCalculation
{
    /**
     * Calculates the distance from the own goal and the appropriate holding
     * position using a proportional approach.
     * 
     * @param ball_dist
     *            the distance of the ball from the own goal center
     * @param half_angle
     *            half the angle on the goal, the target might receive a shot
     * @return the distance from goal center to hold the position
     */
    @Override
    protected double getHoldDistance(double ball_dist, double half_angle)
    {
        // The smaller of the two distances is used, so the goalie never stands farther out than
        // either rule allows; with the ball 20 away the proportional limit is 14.
        return Math.min(getProportionalHoldDist(ball_dist), getHoldDistToCoverAngle(ball_dist, half_angle));
    }

    /**
     * Calculates the hold distance of the goalie proportionally to the distance
     * of the ball from the own goal center.
     * 
     * @param ball_dist
     *            the distance from the ball to the own goal center
     * @return the hold distance from the own goal center
     */
    private double getProportionalHoldDist(double ball_dist)
    {
        return ball_dist * 0.7;
    }
}
