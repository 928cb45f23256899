/*
 * Models the stateless "score" command, whose text is just the score keyword built by
 * createCommand in both toString and appendCommand. It carries no fields, so writeInto copies
 * nothing and compareTo treats all instances as equal.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

/**
* A "score" command.
*/
public class Score extends Command {

   private static final long serialVersionUID = 5550919572420206621L;

   /**
    *  the score keyword. 
    */
   private static final String SCORE = "score";

   /**
    * Creates a new score command.
    */
   public Score() {
       super(13);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toString() {
       return createCommand(SCORE);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void appendCommand(final StringBuilder sb) {
       this.createCommand(sb, SCORE);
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
       // False is returned without reading any argument. A caller that filters commands on
       // isExecutable will therefore never accept this one, whatever the player, ball, play mode
       // or parameters.
       return false;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int compareTo(final Command c) {
       return 0;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getTypeString() {
       return SCORE;
   }


}
