package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

/**
* A "tackle" command.
*/
public class Tackle extends Command {

   private static final long serialVersionUID = -6247590424161229590L;

   /**
    * the "tackle" keyword.
    */
   public static final String TACKLE = "tackle";

   /**
    * the direction.
    */
   private double direction_;

   /**
    * if it has a foul.
    */
   private boolean foul_indention_;

   

   /**
    * Creates a new tackle command.
    * @param power the tackle direction
    * @param foul_indention if this is a foul indention
    */
   public Tackle(final double power, final boolean foul_indention) {
       // The constructor parameter named power is stored as the direction.
       super(8);
       this.direction_ = power;
       this.foul_indention_ = foul_indention;
   }

   /** Returns the tackle direction.
    * @return Direction
    */
   public double getDirection() {
       return this.direction_;
   }


   /**
    * Sets the tackle direction.
    * @param direction degrees
    */
   public void setDirection(final double direction) {
       this.direction_ = direction;
   }


   /**
    * @return true if foul-indent is on.
    */
   public boolean getFoulIndention() {
   	return this.foul_indention_;
   }
   
   /** turns the foul indention on or off.
    * @param foul_indention indention on or off.
    */
   public void setFoulIndention(final boolean foul_indention) {
   	this.foul_indention_ = foul_indention;
   }

   /**
    * {@inheritDoc}
    */
   public void appendCommand(final StringBuilder sb) {
       // A NaN direction makes this append nothing at all, so the command is silently left out of
       // the batch.
       if (Double.isNaN(this.direction_)) {
           return;
       }
       this.createCommand(sb, TACKLE, Double.toString(this.direction_),
       		Boolean.toString(this.foul_indention_));
   }

   /**
    * {@inheritDoc}
    */
   public boolean isExecutable(final Player player, final Ball ball,
   		final PlayMode playMode, final ServerParameters parameters) {
       // Counts as executable only when the success probability is above 0.0001, so near-zero
       // chances are treated as impossible.
       return player.getTackleOrFoulSuccessProbability(ball.getPosition(),
       		parameters, this.foul_indention_) > 0.0001;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toString() {
       // Unlike appendCommand, this has no NaN check and would print "NaN" into the string.
       return createCommand(TACKLE,
       		Double.toString(this.direction_), Boolean.toString(this.foul_indention_));
   }

   /**
    * Copies the direction and the foul flag.
    */
   public void writeInto(final Command c) {
       ((Tackle) c).direction_ = this.direction_;
       ((Tackle) c).foul_indention_ = this.foul_indention_;
   }

   /**
    * {@inheritDoc}
    */
   public int compareTo(final Command c) {
       // Orders by direction only, so commands that differ only in the foul flag compare equal.
       final int result = compareDoubles(
    		   this.direction_, ((Tackle) c).direction_);
       return result;
   }

   /**
    * {@inheritDoc}
    */
   public String getTypeString() {
       return TACKLE;
   }


}
