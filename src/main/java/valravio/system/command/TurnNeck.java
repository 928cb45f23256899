/*
 * Represents a "turn_neck" command with one angle, emitted as the turn_neck keyword plus the
 * angle's Double text. setAngle can replace the angle, writeInto copies it into another TurnNeck,
 * and it is the only key for compareTo. isExecutable accepts every state.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

/**
* A "turn_neck" command.
*/
public class TurnNeck extends Command {

   private static final long serialVersionUID = 5550919572420206624L;

   /**
    * the "turn_neck" keyword.
    */
   public static final String TURN_NECK = "turn_neck";

   /**
    * the angle.
    */
   private double angle_;

   /**
    * Creates a new neck turn command.
    * @param angle
    */
   public TurnNeck(final double angle) {
       super(3);
       this.angle_ = angle;
   }

   public void setAngle(final double angle) {
	   this.angle_ = angle;
   }
   
   public double getAngle() {
	   return this.angle_;
   }
   
   /**
    * {@inheritDoc}
    */
   public String toString() {
       return createCommand(TURN_NECK, Double.toString(this.angle_));
   }

   /**
    * {@inheritDoc}
    */
   public void appendCommand(final StringBuilder sb) {
       // When the angle is NaN, appendCommand leaves the builder untouched, so no turn_neck text
       // is added, whereas toString would still produce text containing "NaN".
       if (Double.isNaN(this.angle_)) {
           return;
       }
       this.createCommand(sb, TURN_NECK, Double.toString(this.angle_));
   }

   /**
    * {@inheritDoc}
    */
   public void writeInto(final Command c) {
       ((TurnNeck) c).angle_ = this.angle_;
   }

   /**
    * {@inheritDoc}
    */
   public boolean isExecutable(final Player player, final Ball ball,
   		final PlayMode playMode, final ServerParameters parameters) {
       return true;
   }

   /**
    * {@inheritDoc}
    */
   public int compareTo(final Command c) {
       // The cast to TurnNeck means that comparing against any other command type throws a
       // ClassCastException.
       return  compareDoubles(this.angle_, ((TurnNeck) c).angle_);
   }

   /**
    * {@inheritDoc}
    */
   public String getTypeString() {
       return TURN_NECK;
   }

}
