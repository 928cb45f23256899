/*
 * Produces the "start" command, whose text is only the start keyword from createCommand. It holds
 * no fields, so writeInto copies nothing and all instances compare equal, but isExecutable depends
 * on the current play mode.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

/**
* A start command.
*/
public class Start extends Command {

   private static final long serialVersionUID = -1904975974340102956L;

   /**
    * start keyword.
    */
   private static final String START = "start";

   /**
    * Creates a new start command.
    */
   public Start() {
       super(26);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toString() {
       return createCommand(START);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void appendCommand(final StringBuilder sb) {
       this.createCommand(sb, START);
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
   public boolean isExecutable(final Player player, final Ball ball,
		   final PlayMode playMode, final ServerParameters parameters) {
       // Only the play mode is consulted; player, ball and parameters are ignored, and a null
       // playMode would throw a NullPointerException here.
       return playMode.isBeforeKickOff();
   }

   @Override
   public int compareTo(Command c) {
       return 0;
   }

   @Override
   public String getTypeString() {
       return START;
   }


}
