/*
 * Represents the "team_names" request, written as the bare team_names keyword by both toString and
 * appendCommand via createCommand. It stores nothing, so writeInto is empty, compareTo always
 * returns zero and isExecutable accepts every game state.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

/**
* A "team_names" command.
*/
public class TeamNames extends Command {

   private static final long serialVersionUID = -1916687107404453788L;

   /**
    * team_names keyword.
    */
   public static final String TEAM_NAMES = "team_names";

   /**
    * Creates a new team_names command.
    */
   public TeamNames() {
       super(25);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toString() {
       return createCommand(TEAM_NAMES);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void appendCommand(final StringBuilder sb) {
       this.createCommand(sb, TEAM_NAMES);
   }

   /**
    * {@inheritDoc}
    */
   public void writeInto(final Command c) {
   }

   /**
    * {@inheritDoc}
    */
   public boolean isExecutable(final Player player, final Ball ball, final PlayMode playMode,
   		final ServerParameters parameters) {
       // No argument is read, so the command counts as executable in any play mode, even when the
       // arguments are null.
       return true;
   }

   /**
    * {@inheritDoc}
    */
   public int compareTo(final Command c) {
       return 0;
   }

   /**
    * {@inheritDoc}
    */
   public String getTypeString() {
       return TEAM_NAMES;
   }


}
