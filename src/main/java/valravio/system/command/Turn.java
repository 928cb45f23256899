/*
 * Wraps a "turn" command that holds a single moment value, written as the turn keyword followed by
 * the moment's Double text. The moment can be replaced after construction with setMoment, and
 * writeInto copies it into another Turn. Ordering uses the moment alone, and the command is
 * accepted in any game state.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

/**
* A "turn" command.
*/
public class Turn extends Command {

   private static final long serialVersionUID = 5550919572420206623L;

   /**
    * the "turn" keyword.
    */
   public static final String TURN = "turn";

   /**
    * the moment.
    */
   private double moment_;

   /**
    * Creates a new turn command.
    * @param moment degrees to turn
    */
   public Turn(final double moment) {
       super(2);
       this.moment_ = moment;
   }

   /**
    * setter.
    * @param moment the moment
    */
   public void setMoment(final double moment) {
       this.moment_ = moment;
   }

   public double getMoment() {
	   return this.moment_;
   }
   
   
   /**
    * {@inheritDoc}
    */
   public String toString() {
       return createCommand(TURN, Double.toString(this.moment_));
   }

   /**
    * {@inheritDoc}
    */
   public void appendCommand(final StringBuilder sb) {
       // A NaN moment makes appendCommand add nothing to the builder, so that turn drops out of
       // the batched text, while toString has no such check and would render "NaN".
       if (Double.isNaN(this.moment_)) {
           return;
       }
       this.createCommand(sb, TURN, Double.toString(this.moment_));
   }

   /**
    * {@inheritDoc}
    */
   public void writeInto(final Command c) {
       ((Turn) c).moment_ = this.moment_;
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
       // compareDoubles is inherited; the cast throws a ClassCastException when c is not a Turn.
       final int result = compareDoubles(this.moment_, ((Turn) c).moment_);
       return result;
   }

   /**
    * {@inheritDoc}
    */
   public String getTypeString() {
       return TURN;
   }


}
