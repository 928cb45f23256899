/*
 * Predicts one player's per-cycle movement from the ball's state, using two separately loaded
 * neural nets for the x and y components. initialize reads both nets from the first two lines of
 * the file named by the first argument and sizes one shared input column with a trailing 1.0.
 * predictMovement fills that column from the current ball, the fastest-to intercept point and the
 * player's previous position, then runs the x net and the y net in turn.
 */
package valravio.system.tactics.teammodel.predictors;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import valravio.system.PlayerCommandContainer;
import valravio.system.lowlevel.FastestTo;
import valravio.system.lowlevel.FastestToManagement;
import valravio.system.tactics.teammodel.AgentPredictor;
import valravio.system.toolkit.ConfigFileLineReader;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class BallNeuralNetPredictor extends AgentPredictor {

  private NeuralNet neural_net_x_;
  private NeuralNet neural_net_y_;
  private DenseDoubleMatrix2D input_;
  private DenseDoubleMatrix2D output_;
  private FastestToManagement ftm_;
  private Vector2D intercept_point_ = new Vector2D();
  private Vector2D rel_player_ = new Vector2D();

  @Override
  public void initialize(String... args) {
    ftm_ = getSingleInstanceStorage().getFastestToManagement();

    String filename = args[0];
    try {
      ConfigFileLineReader reader = new ConfigFileLineReader(filename);
      String x_line = reader.next();
      neural_net_x_ = new NeuralNet(x_line.split(" "));
      String y_line = reader.next();
      neural_net_y_ = new NeuralNet(y_line.split(" "));
    } catch (Exception e) {
      System.err.println(e.getMessage());
    }

    // Only the x net's sizes are used for the buffers, so the y net must take the same input and
    // output sizes.
    int input_dim = neural_net_x_.getInputDimension();
    int output_dim = neural_net_x_.getOutputDimension();

    input_ = new DenseDoubleMatrix2D(input_dim + 1,1);
    input_.set(input_dim,0, 1.0); //basis
    output_ = new DenseDoubleMatrix2D(output_dim,1);
  }



  @Override
  public void predictMovement(WorldState ws, WorldState old_ws, Vector2D movement) {
    // The intercept query is for abstraction 0 at the current cycle, and its point is written into
    // intercept_point_.
    FastestTo fastest_to = ftm_.getFastestTo(0, ws, ws.getCycle());
    fastest_to.getInterceptPosition(intercept_point_, true);
    SafeVector2D ball_pos = ws.getBall().getPosition();
    SafeVector2D ball_vel = ws.getBall().getVelocity();
    // The player position comes from the previous world state, while the ball data comes from the
    // current one.
    SafeVector2D player_pos = old_ws.getPlayer(getAbstraction()).getPosition();

    input_.set(0,0, ball_pos.getX());
    input_.set(1,0, ball_pos.getY());
    input_.set(2,0, ball_vel.getX());
    input_.set(3,0, ball_vel.getY());
    input_.set(4,0,intercept_point_.getX());
    input_.set(5,0,intercept_point_.getY());
    Vector2D.vector(ball_pos, player_pos, rel_player_);  //compute relative ball player position
    input_.set(6,0,rel_player_.getX());
    input_.set(7,0,rel_player_.getY());
    // Setting row 8 as the bias matches the buffer size of input_dim + 1 only when the net takes
    // eight inputs.
    input_.set(8,0,1.0); //basis



    // Both nets write into the shared output_, so each result is read before the next calculate
    // overwrites it.
    neural_net_x_.calculate(input_,output_);
    movement.setX(output_.get(0,0));
    neural_net_y_.calculate(input_,output_);
    movement.setY(output_.get(0,0));

  }

  @Override
  public void predictCommand(WorldState ws, WorldState old_ws,
      PlayerCommandContainer container) {
    // A stack trace is printed and the call returns normally without throwing.
    new UnsupportedOperationException().printStackTrace();
  }

}
