/*
 * Builds the stateless "sense_body" command, emitting only its keyword through createCommand in
 * both toString and appendCommand. With no fields, writeInto has nothing to copy and compareTo
 * reports all instances as equal.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

/**
* A "sense_body" command.
*/
public class SenseBody extends Command {

   private static final long serialVersionUID = 5550919572420206622L;

   /**
    * sense_body keyword.
    */
   private static final String SENSE_BODY = "sense_body";

   /**
    * Creates a new sense body command.
    */
   public SenseBody() {
       super(12);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toString() {
       return createCommand(SENSE_BODY);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void appendCommand(final StringBuilder sb) {
       this.createCommand(sb, SENSE_BODY);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void writeInto(final Command c) {

   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean isExecutable(final Player player, final Ball ball, final PlayMode playMode,
   		final ServerParameters parameters) {
       // Player, ball, play mode and parameters are all ignored and false is always returned, so
       // filtering on isExecutable never accepts this command.
       return false;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int compareTo(final Command c) {
       // Zero for every pair, since no field distinguishes one instance from another.
       return 0;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getTypeString() {
       return SENSE_BODY;
   }


}
