/*
 * Holds one shooting direction together with a success weight, which can be normalised over a set
 * of angles and sorted from highest weight to lowest.
 */
package valravio.system.lowlevel;

public class ScoringAngle implements Comparable<ScoringAngle> {
  private static final double BALL_CYCLE_WEIGHT = 1.5d;

  private static final int MAX_BALL_CYCLES_TO_GOAL = 8;

  private double direction_ = 0.0d;

  private double prob_ = 0.0d;

  public ScoringAngle(double direction, int ball_cycles_to_goal, double opp_norm_dist) {
    this.direction_ = direction;

    setScoringSuccessProbability(ball_cycles_to_goal, opp_norm_dist);
  }

  public void setScoringSuccessProbability(int ball_cycles_to_goal, double opp_norm_dist) {
    // The weight is opponent distance divided by cycles to goal raised to 1.5; for example, 0.8
    // over 4 cycles gives 0.8 / 8 = 0.1.
    this.prob_ = opp_norm_dist * 1d / Math.pow(ball_cycles_to_goal, BALL_CYCLE_WEIGHT);
  }

  public void normProbability(double sum) {
    // A zero sum sets the weight to 0 instead of dividing by zero.
    if (sum == 0.0d) {
      this.prob_ = 0.0d;
    } else {
      this.prob_ /= sum;
    }
  }

  public double getDirection() {
    return direction_;
  }

  public double getProbability() {
    return this.prob_;
  }

  public void setDirection(double direction) {
    this.direction_ = direction;
  }

  public void setProbability(double prob) {
    this.prob_ = prob;
  }

  // sorts by descending probability
  @Override
  public int compareTo(ScoringAngle o) {
    // Puts the higher probability first.
    return (this.getProbability() > o.getProbability()) ? -1 : 1;
  }
}
