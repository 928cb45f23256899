package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

/**
* A "pointto" command.
*/
public class Pointto extends Command {

   private static final long serialVersionUID = 5550919572420206619L;

   /**
    * the "pointto" keyword.
    */
   public static final String POINTTO = "pointto";
   /**
    * the "off" keyword.
    */
   public static final String OFF = "off";

   /**
    * the distance.
    */
   private double distance_;

   /**
    * the direction.
    */
   private double direction_;

   /**
    * the off status.
    */
   private boolean off_;

   /**
    * The constructor.
    * @param distance the distance
    * @param direction the direction
    */
   public Pointto(final double distance, final double direction) {
       // The value 14 passed to Command is shared by no other command in these files.
       super(14);
       this.distance_ = distance;
       this.direction_ = direction;
       // A new pointto with values is active by default; only the no-argument constructor starts
       // it switched off.
       this.off_ = false;
   }

   /**
    * Creates a pointto command that switches pointing off. 
    */
   public Pointto() {
       super(14);
       // Distance and direction stay at 0.0 here; they are ignored while off_ is true.
       this.off_ = true;
   }

   /**
    * Sets the pointto values.
    * @param distance the distance
    * @param direction the direction
    */
   public void setValues(final double distance, final double direction) {
       this.distance_ = distance;
       this.direction_ = direction;
       this.off_ = false;
   }
   /**
    * Updates the distance of an active pointto.
    * @param distance the distance
    */
   public void setDistance(final double distance) {
	   // Setting either value alone also switches pointing back on, so an off command becomes
	   // active.
	   this.distance_ = distance;
	   this.off_ = false;
   }
   
   /**
    * Updates the direction of an active pointto.
    * @param direction the direction
    */
   public void setDirection(final double direction) {
	   this.direction_ = direction;
	   this.off_ = false;
   }
   
   /**
    * @return the distance of the pointto
    */
   public double getDistance() {
	   return this.distance_;
   }
   
   /**
    * @return the direction of the pointto
    */
   public double getDirection() {
	   return this.direction_;
   }
   
   /**
    * This sets the point status.
    * @param off the off status
    */
   public void setOff(final boolean off) {
       this.off_ = off;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toString() {
       // When off, only "off" is sent and the stored distance and direction are dropped.
       if (!this.off_) {
           return createCommand(POINTTO, Double.toString(this.distance_),
           		Double.toString(this.direction_));
       } else {
    	   return createCommand(POINTTO, OFF);
       }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void appendCommand(final StringBuilder sb) {
       if (!this.off_) {
           this.createCommand(sb, POINTTO, Double.toString(this.distance_),
           		Double.toString(this.direction_));
       } else {
    	   this.createCommand(sb, POINTTO, OFF);
       }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void writeInto(final Command c) {
       ((Pointto) c).distance_ = this.distance_;
       ((Pointto) c).direction_ = this.direction_;
       ((Pointto) c).off_ = this.off_;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean isExecutable(final Player player, final Ball ball, final PlayMode playMode,
   		final ServerParameters parameters) {
       return true;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int compareTo(final Command c) {
       final Pointto pointto = (Pointto) c;
       // Commands that differ in off status are ordered by that status first.
       int result = compareBools(this.off_, pointto.off_);
       if (result != 0) {
           return result;
       }
       // Two off commands compare equal whatever distance and direction they still hold, since
       // neither is sent.
       if (this.off_) {
           return 0;
       }
       // For active commands, distance decides first, then direction.
       result = compareDoubles(
    		   this.distance_, pointto.distance_);
       if (result != 0) {
           return result;
       }
       result = compareDoubles(
    		   this.direction_, pointto.direction_);
       return result;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getTypeString() {
       return POINTTO;
   }


}
