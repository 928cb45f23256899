/*
 * Represents the parameterless "recover" command. Both toString and appendCommand emit only the
 * recover keyword through the inherited createCommand helpers, so the two output paths give the
 * same text. With no fields to hold, writeInto copies nothing, and the command reports itself
 * executable in every situation.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

/**
* A "recover" command.
*/
public class Recover extends Command {

   private static final long serialVersionUID = -7580110986133218863L;

   /**
    * the recover keyword.
    */
   private static final String RECOVER = "recover";

   /**
    * Creates a new recover command.
    */
   public Recover() {
       super(21);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toString() {
       return createCommand(RECOVER);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void appendCommand(final StringBuilder sb) {
       this.createCommand(sb, RECOVER);
   }

   /**
    * {@inheritDoc}
    */
   public void writeInto(final Command c) {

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
       // Every Recover compares equal to every other Recover, because there is no field to order
       // by.
       return 0;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getTypeString() {
       return RECOVER;
   }


}
