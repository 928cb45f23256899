/*
 * Builds random players, balls and whole world states as test data for execution code. All
 * randomness comes from one Random with a fixed seed, so a run repeats exactly after reInitRandom,
 * as long as the calls come in the same order. The create methods make new objects, while the
 * write methods overwrite the position and velocity objects a player or ball already holds,
 * casting them to Vector2D. Positions and velocities are built either from two coordinates or,
 * with the third constructor argument set to true, from a length and an angle.
 */
package valravio.system;

import java.util.Random;

import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

// TODO refactor out of neurodribble => should be not public
public class ExecutionDebugToolkit
{
  private static final long SEED = 123456789L;
  /**
   * Shared by every method, so each call moves the sequence on for all later calls.
   */
  private static Random rand_ = new Random(SEED);
  /**
   * Gives the ball speed limit and the kick distances for each player type.
   */
  private static ServerParameters parameters_ = new ServerParameters();
  private static LowlevelCalc lowlevel_calc_ = new LowlevelCalc();

  public static void reInitRandom()
  {
    // A new generator with the same seed restarts the exact sequence the class began with.
    rand_ = new Random(SEED);
  }
  public static boolean randomBoolean()
  {
    return rand_.nextBoolean();
  }
  public static Player createCentralPlayer()
  {
    Player player = new Player();
    player.setAbstraction(1);
    player.setPosition(new Vector2D(0, 0));
    player.setVelocity(new Vector2D(0, 0));
    player.setBodyFacingDirection(0);
    player.setRelativeHeadFacingDirection(0);
    player.setEffort(1.);
    player.setStaminaAmount(4000.0);
    // Always the same player, at the origin with no speed, so it draws no random numbers.
    return player;
  }
  public static Vector2D createRandomCartesian()
  {
    // half field length and half field width
    double x = randomDouble(52.5);
    double y = randomDouble(34.0);
    return new Vector2D(x, y, false);
  }
  public static SafeVector2D [] createRandomCartesians(int count)
  {
    SafeVector2D[] points = new SafeVector2D[count];
    for(int index = 0; index < points.length; index++)
    {
      points[index] = ExecutionDebugToolkit.createRandomCartesian();
    }
    return points;
  }

  public static void writeRandomCartesian(Vector2D vector)
  {
    vector.setX(randomDouble(52.5));
    vector.setY(randomDouble(34.0));
  }
  public static double randomDouble(double max_value)
  {
    // Returns a value in (-max_value, max_value): nextDouble lies in [0, 1) and a coin flip picks
    // its sign. For example, 0.25 with the flip set and max 52.5 gives -13.125.
    double value = rand_.nextDouble();
    if (rand_.nextBoolean())
    {
      value *= -1;
    }
    value *= max_value;
    return value;
  }
  public static double randomPositiveDouble(double max_value, double to_subtract)
  {
    // The result lies in [-to_subtract, max_value - to_subtract); for example, max 10 and subtract
    // 2 give a value in [-2, 8).
    double value = rand_.nextDouble();
    value *= max_value;
    value -= to_subtract;
    return value;
  }
  public static double randomGaussian()
  {
    return rand_.nextGaussian();
  }
  public static int randomInt(int max_value)
  {
    // Range is [0, max_value); Random.nextInt throws IllegalArgumentException if max_value is not
    // positive.
    return rand_.nextInt(max_value);
  }
  public static Vector2D createRandomVelocity(double max_speed)
  {
    // Taking the absolute value keeps the speed in [0, max_speed), while the angle stays in (-180,
    // 180).
    double vel = Math.abs(randomDouble(max_speed));
    double dir = randomDouble(180.0);
    return new Vector2D(vel, dir, true);
  }
  public static void writeRandomVelocity(double max_speed, Vector2D vector)
  {
    double vel = Math.abs(randomDouble(max_speed));
    double dir = randomDouble(180.0);
    vector.setPolarCoordinates(vel, dir);
  }
  public static Player createRandomPlayer(int cycle)
  {
    Player player = createRandomPlayerWithoutVelocity(cycle);
    // The speed limit comes from the player's type, so a new Player must already have one.
    player.setVelocity(ExecutionDebugToolkit.createRandomVelocity(player.getPlayerType().getRealPlayerSpeedMax()));
    return player;
  }
  public static void writeRandomPlayer(int cycle, Player player)
  {
    writeRandomPlayerWithoutVelocity(cycle, player);
    // Overwrites the velocity object the player already holds instead of replacing it.
    ExecutionDebugToolkit.writeRandomVelocity(player.getPlayerType().getRealPlayerSpeedMax(), (Vector2D) player.getVelocity());
  }
  public static Player createRandomPlayerWithoutVelocity(int cycle)
  {
    Player player = new Player();
    player.setStaminaAmount(4000.0);
    player.setEffort(1.);
    player.setPosition(ExecutionDebugToolkit.createRandomCartesian());
    player.setVelocity(new Vector2D(0, 0));
    double body_dir = randomDouble(180.0);
    double head_dir = randomDouble(90.0);
    player.setBodyFacingDirection(body_dir);
    player.setRelativeHeadFacingDirection(head_dir);
    // The timestamp marks the position as seen in the given cycle.
    player.setPositionTimestamp(cycle);
    return player;
  }

  public static void writeRandomPlayerWithoutVelocity(int cycle, Player player)
  {
    player.setStaminaAmount(4000.0);
    player.setEffort(1.);
    ExecutionDebugToolkit.writeRandomCartesian((Vector2D) player.getPosition());
    Vector2D vel = (Vector2D) player.getVelocity();
    // The velocity is set to zero in place, which keeps the same object the player refers to.
    vel.setCoordinates(0, 0);
    player.setBodyFacingDirection(randomDouble(180.0));
    player.setRelativeHeadFacingDirection(randomDouble(90.0));
    player.setPositionTimestamp(cycle);
  }

  public static Ball createRandomBall(int cycle)
  {
    Ball ball = createRandomBallWithoutVelocity(cycle);
    ball.setVelocity(ExecutionDebugToolkit.createRandomVelocity(parameters_.getBallSpeedMax()));
    return ball;
  }

  public static void writeRandomBall(int cycle, Ball ball)
  {
    writeRandomBallWithoutVelocity(cycle, ball);
    ExecutionDebugToolkit.writeRandomVelocity(parameters_.getBallSpeedMax(), (Vector2D) ball.getVelocity());
  }
  public static Ball createRandomBallWithoutVelocity(int cycle)
  {
    Ball ball = new Ball();
    ball.setPosition(ExecutionDebugToolkit.createRandomCartesian());
    ball.setVelocity(new Vector2D(0, 0));
    ball.setPositionTimestamp(cycle);
    return ball;
  }
  public static void writeRandomBallWithoutVelocity(int cycle, Ball ball)
  {
    ExecutionDebugToolkit.writeRandomCartesian((Vector2D) ball.getPosition());
    ((Vector2D) ball.getVelocity()).setCoordinates(0.0, 0.0);
    ball.setPositionTimestamp(cycle);
  }
  public static Ball createRandomBallMaxDistance(int cycle, double max_dist, Player player)
  {
    Ball ball = new Ball();
    double dist = Math.abs(randomDouble(max_dist));
    double angle = randomDouble(180.0);
    // The offset is built from a length and an angle, then shifted by the player's position, so
    // the ball lies within max_dist of that player.
    Vector2D pos = new Vector2D(dist, angle, true);
    pos.add(player.getPosition());
    ball.setPosition(pos);
    ball.setVelocity(ExecutionDebugToolkit.createRandomVelocity(parameters_.getBallSpeedMax()));
    ball.setPositionTimestamp(cycle);
    return ball;
  }
  public static void writeRandomBallMaxDistance(int cycle, double max_dist, Player player, Ball ball)
  {
    double dist = Math.abs(randomDouble(max_dist));
    double angle = randomDouble(180.0);
    Vector2D pos = (Vector2D) ball.getPosition();
    // Sets the offset in place first and then adds the player's position; in the other order the
    // position would be overwritten.
    pos.setPolarCoordinates(dist, angle);
    pos.add(player.getPosition());
    ExecutionDebugToolkit.writeRandomVelocity(parameters_.getBallSpeedMax(), (Vector2D) ball.getVelocity());
    ball.setPositionTimestamp(cycle);
  }
  public static Ball createRandomKickableBallWithoutVelocity(Player player, double max_dist, int cycle)
  {
    Ball ball = new Ball();
    Vector2D pos;
    // retry until the ball lies within field area 14
    do
    {
      double dist = Math.abs(randomDouble(max_dist));
      // A length of at least 0.001 keeps the ball from sitting exactly on the player's position.
      dist = Math.max(dist, 0.001);
      double angle = randomDouble(180.0);
      pos = new Vector2D(dist, angle, true);
      pos.add(player.getPosition()); // TODO it shouldn't calculate position on vector level!!!
      ball.setPosition(pos);
    }
    while (!FieldAreas.isWithin(pos, 14));
    Vector2D vel = new Vector2D(0, 0);
    ball.setVelocity(vel);
    ball.setPositionTimestamp(cycle);
    return ball;
  }
  public static Vector2D createDesiredVelocity(double kick_ratio)
  {
    double dist = Math.abs(randomDouble(kick_ratio));
    double angle = randomDouble(180.0);
    return new Vector2D(dist, angle, true);
  }
  public static Vector2D createDesiredVelocity(Player player, Ball ball)
  {
    // The effective kick power is scaled by 100 to give the largest desired speed; for example,
    // 0.02 gives a speed below 2.0.
    double rate = lowlevel_calc_.effectiveKickPower(player, ball);
    rate = rate * 100;
    return ExecutionDebugToolkit.createDesiredVelocity(rate);
  }
  public static WorldState createRandomWorldState(int cycle)
  {
    WorldState ws = new WorldState();
    // Positive agent abstractions
    for(int i = 1; i <= Const.PLAYER_COUNT; i++)
    {
      Player player = ExecutionDebugToolkit.createRandomPlayer(cycle);
      player.setAbstraction(i);
      if(i == 0)
      {
        player.setGoalie(true);
      }
      ws.setPlayer(player);
      // Negative agent abstractions
      player = ExecutionDebugToolkit.createRandomPlayer(cycle);
      player.setAbstraction(-i);
      if(i == 0)
      {
        player.setGoalie(true);
      }
      ws.setPlayer(player);
    }
    // The ball is drawn last, after all 22 players.
    Ball ball = ExecutionDebugToolkit.createRandomBall(cycle);
    ws.setBall(ball);
    return ws;
  }

  public static WorldState createRandomWorldStatePlayer2CanKick(int cycle)
  {
    WorldState ws = createRandomWorldState(cycle);
    Player player = ws.getPlayer(2);
    // Replaces the ball from createRandomWorldState with one near player 2, within that player's
    // type's maximum kick distance. The first ball has already used its random numbers.
    Ball ball = ExecutionDebugToolkit.createRandomBallMaxDistance(cycle, parameters_.getMaxKickDistance(player.getPlayerType()), player);
    ws.setBall(ball);
    return ws;
  }

  public static void writeRandomWorldStatePlayer2CanKick(int cycle, WorldState ws)
  {
    // The state must already hold players 1 to 11 and -1 to -11 and a ball, because everything is
    // overwritten in place.
    writeRandomWorldState(cycle, ws);
    Player player = ws.getPlayer(2);
    ExecutionDebugToolkit.writeRandomBallMaxDistance(cycle, parameters_.getMaxKickDistance(player.getPlayerType()), player, ws.getBall());
  }

  public static void writeRandomWorldState(int cycle, WorldState ws)
  {
    for(int i = 1; i <= Const.PLAYER_COUNT; i++)
    {
      ExecutionDebugToolkit.writeRandomPlayer(cycle, ws.getPlayer(i));
      ExecutionDebugToolkit.writeRandomPlayer(cycle, ws.getPlayer(-i));
    }
    // use abstraction 1 for global reference as goalie.
    ws.getPlayer(1).setGoalie(true);
    ws.getPlayer(-1).setGoalie(false);


    // The ball is overwritten last, after all the players.
    ExecutionDebugToolkit.writeRandomBall(cycle, ws.getBall());
  }
}
