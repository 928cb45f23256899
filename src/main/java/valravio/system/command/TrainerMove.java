package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.SafeVector2D;

/**
* A move command that may be used with the online trainer.
* 
* Moves either the ball or a player given by team name and uniform number.
*/
public class TrainerMove extends Command {

   private static final long serialVersionUID = 6390587052402529303L;

   /**
    * MOVE keyword.
    */
   private static final String MOVE = "move";

   /**
    * "Ball" keyword.
    */
   private static final String OBJECT_BALL = "ball";

   /**
    * "player" keyword.
    */
   private static final String OBJECT_PLAYER = "player";

   /**
    * X-Coordinate of the new position of the object.
    */
   private double x_;

   /**
    * Y-Coordinate of the new position of the object.
    */
   private double y_;

   /**
    * Is object the ball?
    */
   private boolean ball_;

   /**
    * Direction of the object.
    */
   private double direction_;

   /**
    * X-Coordinate of the new velocity of the object.
    */
   private double velocity_x_;

   /**
    * Y-Coordinate of the new velocity of the object.
    */
   private double velocity_y_;

   /**
    * players teamname.
    */
   private String teamname_;
   
   /**
    * players uniform number.
    */
   private int uniform_number_;

   /**
    * Creates a new move command.
    * @param ball_to_move
    * @param x
    * @param y
    */
   public TrainerMove(final boolean ball_to_move, final double x, final double y) {
       // Direction and velocity stay 0.0 in this constructor, and teamname_ stays null.
       super(18);
       this.x_ = x;
       this.y_ = y;
       this.ball_ = ball_to_move;
   }

   /**
    * Creates a new move command with direction.
    * @param ball_to_move
    * @param x
    * @param y
    * @param dir Direction
    */
   public TrainerMove(final boolean ball_to_move, final double x,
		   final double y, final double dir) {
       super(18);
       this.x_ = x;
       this.y_ = y;
       this.ball_ = ball_to_move;
       // Velocity stays 0.0 when only a direction is given.
       this.direction_ = dir;
   }

   /**
    * Creates a new move command with direction and velocity.
    * @param ball_to_move
    * @param x
    * @param y
    * @param dir Direction
    * @param vel_x Velo. x
    * @param vel_y Velo. y
    */
   public TrainerMove(final boolean ball_to_move, final double x,
		   final double y, final double dir, final double vel_x, final double vel_y) {
       super(18);
       this.x_ = x;
       this.y_ = y;
       this.ball_ = ball_to_move;
       this.direction_ = dir;
       this.velocity_x_ = vel_x;
       this.velocity_y_ = vel_y;
   }

   /**
    * Creates a new move command with velocity.
    * @param ball_to_move
    * @param x
    * @param y
    * @param vel_x
    * @param vel_y
    */
   public TrainerMove(final boolean ball_to_move, final double x,
		   final double y, final double vel_x, final double vel_y) {
       super(18);
       this.x_ = x;
       this.y_ = y;
       this.ball_ = ball_to_move;
       this.velocity_x_ = vel_x;
       this.velocity_y_ = vel_y;
       // POSITIVE_INFINITY is stored as the direction, and appendCommand sends it as 0.0.
       this.direction_ = Double.POSITIVE_INFINITY;
   }

   /**
    * Sets the values of this move command.
    * @param ball_to_move
    * @param x
    * @param y
    */
   public void setValues(final boolean ball_to_move, final double x, final double y) {
       this.x_ = x;
       this.y_ = y;
       this.ball_ = ball_to_move;
       // This overload resets the direction to POSITIVE_INFINITY but keeps the earlier velocity
       // values.
       this.direction_ = Double.POSITIVE_INFINITY;
   }

   /**
    * Sets the values of this move command with direction.
    * @param ball_to_move
    * @param x
    * @param y
    * @param dir Direction
    */
   public void setValues(final boolean ball_to_move, final double x,
		   final double y, final double dir) {
       this.x_ = x;
       this.y_ = y;
       this.ball_ = ball_to_move;
       this.direction_ = dir;
   }

   /**Sets the values of this move command with direction and velocity.
    * @param ball_to_move
    * @param x
    * @param y
    * @param dir Direction
    * @param vel_x Velocity x
    * @param vel_y Velocity y
    */
   public void setValues(final boolean ball_to_move, final double x,
		   final double y, final double dir, final double vel_x, final double vel_y) {
       this.x_ = x;
       this.y_ = y;
       this.ball_ = ball_to_move;
       this.direction_ = dir;
       this.velocity_x_ = vel_x;
       this.velocity_y_ = vel_y;
   }

   /**
    * Sets the values of this move command with velocity.
    * @param ball_to_move
    * @param x
    * @param y
    * @param vel_x
    * @param vel_y
    */
   public void setValues(final boolean ball_to_move, final double x,
		   final double y, final double vel_x, final double vel_y) {
       this.x_ = x;
       this.y_ = y;
       this.ball_ = ball_to_move;
       this.direction_ = Double.POSITIVE_INFINITY;
       this.velocity_x_ = vel_x;
       this.velocity_y_ = vel_y;
   }
   /**
    * Sets the values of this move command from a given player (object).
    * @param teamname players teamname
    * @param player
    */
   public void setValues(final String teamname,
		   final Player player) {
       // Taking values from a player always targets a player rather than the ball, and also sets
       // the team and uniform number.
       this.ball_ = false;
       this.x_ = player.getPosition().getX();
       this.y_ = player.getPosition().getY();
       this.direction_ = player.getBodyFacingDirection();
       this.velocity_x_ = player.getVelocity().getX();
       this.velocity_y_ = player.getVelocity().getY();
       this.uniform_number_ = player.getUniformNumber();
       this.teamname_ = teamname;
   }

    /**
     * Sets the values of this move command from a ball object, if the
     * ball is valid.
     * @param ball ball object containing the needed informations
     */
    public void setValues(final Ball ball) {
        // An invalid ball leaves every field unchanged, including whether the target is the ball.
        if (ball.valid()) {
            this.ball_ = true;
            this.x_ = ball.getPosition().getX();
            this.y_ = ball.getPosition().getY();
            // The ball's direction is always written as 0.0.
            this.direction_ = 0.0;
            this.velocity_x_ = ball.getVelocity().getX();
            this.velocity_y_ = ball.getVelocity().getY();
        }
    }

   /**
    * @return the name of this command
    */
   public String getName() {
       return "Trainer: move";
   }

   /**
    * @return x
    */
   public double getX() {
       return this.x_;
   }

   /**
    * @return y
    */
   public double getY() {
       return this.y_;
   }

   /**
    * @return True if it's the ball.
    */
   public boolean isBall() {
       return this.ball_;
   }

   /**
    * @return Direction
    */
   public double getDirection() {
       return this.direction_;
   }

   /**
    * @return velocity x
    */
   public double getVelocityX() {
       return this.velocity_x_;
   }

   /**
    * @return velocity y
    */
   public double getVelocityY() {
       return this.velocity_y_;
   }

   /**
    * @return The position
    */
   public SafeVector2D getPosition() {
       return new SafeVector2D(this.x_, this.y_);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toString() {
	   final StringBuilder sb = new StringBuilder();
	   this.appendCommand(sb);
	   return sb.toString();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void appendCommand(final StringBuilder sb) {
       final String object;
       if (this.ball_) {
           // The object part is wrapped by createCommand, so for example "(ball)" is nested inside
           // the move command.
           object = createCommand(OBJECT_BALL);
       } else {
           // When a player is the target, teamname_ must be set, or "null" is sent as the team
           // name.
           object = createCommand(
        		   OBJECT_PLAYER + " " + this.teamname_ + " " + Integer.toString(this.uniform_number_));
       }
       this.createCommand(sb, MOVE, object, Double.toString(this.x_),
    		   Double.toString(this.y_),
    		   Double.toString(
    				   Double.isNaN(this.direction_) || Double.isInfinite(this.direction_) ? 0.0 : this.direction_),
    		   Double.toString(this.velocity_x_), Double.toString(this.velocity_y_));
   }
   
   /**
    * Method appends the given Command into a given StringBuilder.
    * This may be used to send moved players/ball to the server.
    * @param sb StringBuilder to append to
    * @param active_command active_command that should be appended
    */
   public void appendCommand(final StringBuilder sb, final TrainerMove active_command) {
       // Builds the command from another instance's values but writes through this instance's
       // createCommand.
       final String object;
       if (active_command.ball_) {
           object = createCommand(OBJECT_BALL);
       } else {
           object = createCommand(
        		   OBJECT_PLAYER + " " + active_command.teamname_ + " " + Integer.toString(active_command.uniform_number_));
       }
       this.createCommand(sb, MOVE, object,
    		   Double.toString(active_command.x_),
    		   	Double.toString(active_command.y_),
    		   	Double.toString(
    		   			Double.isNaN(active_command.direction_) || Double.isInfinite(active_command.direction_) ? 0.0 : active_command.direction_),
    		   	Double.toString(active_command.velocity_x_),
    		   	Double.toString(active_command.velocity_y_));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void writeInto(final Command c) {
       ((TrainerMove) c).x_ = this.x_;
       ((TrainerMove) c).y_ = this.y_;
       ((TrainerMove) c).ball_ = this.ball_;
       ((TrainerMove) c).direction_ = this.direction_;
       ((TrainerMove) c).velocity_x_ = this.velocity_x_;
       ((TrainerMove) c).velocity_y_ = this.velocity_y_;
       ((TrainerMove) c).teamname_ = this.teamname_;
       ((TrainerMove) c).uniform_number_ = this.uniform_number_;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean isExecutable(final Player player, final Ball ball,
		   final PlayMode playMode, final ServerParameters parameters) {
       // Always executable, since a trainer move does not depend on the play mode.
       return true;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int compareTo(final Command c) {
       final TrainerMove move = (TrainerMove) c;
       // Compares position, then the ball flag, then direction, then velocity; team name and
       // uniform number are ignored.
       int result = compareDoubles(this.x_, move.x_);
       if (result != 0) {
           return result;
       }
       result = compareDoubles(this.y_, move.y_);
       if (result != 0) {
           return result;
       }
       result = compareBools(this.ball_, move.ball_);
       if (result != 0) {
           return result;
       }
       result = compareDoubles(
    		   this.direction_, move.direction_);
       if (result != 0) {
           return result;
       }
       result = compareDoubles(
    		   this.velocity_x_, move.velocity_x_);
       if (result != 0) {
           return result;
       }
       result = compareDoubles(
    		   this.velocity_y_, move.velocity_y_);
       return result;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getTypeString() {
       return MOVE;
   }
}
