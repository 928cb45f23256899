package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

/**
* A "say" command.
*/
public class Say extends Command {

   private static final long serialVersionUID = 5550919572420206620L;

   /**
    * the SAY_TYPE_COMMAND.
    */
   public static final String SAY = "say";

   /**
    * the message to say as server command.
    */
   private String message_;

   /**
    * Creates a new say command.
    * @param message The message to say.
    */
   public Say(final String message) {
       // Uses id 11, while PlainSay builds on Message with different arguments and is never
       // executable.
       super(11);
       this.message_ = message;
   }
   
   /**
    * returns the message.
    * @return the message
    */

   public String getMessage() {
	   return this.message_;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toString() {
       return createCommand(SAY, this.message_);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void appendCommand(final StringBuilder sb) {
       // The message is not checked for null or escaped before it is appended.
       this.createCommand(sb, SAY, this.message_);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void writeInto(final Command c) {
       ((Say) c).message_ = this.message_;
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
       // Orders by message text; a null message on either side throws NullPointerException.
       return this.message_.compareTo(((Say) c).message_);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getTypeString() {
       return SAY;
   }


}
