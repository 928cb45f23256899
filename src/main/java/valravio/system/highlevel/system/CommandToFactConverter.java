/*
 * Turns each command held in a player command container into a fact string, the command's type
 * string followed by the abstraction in parentheses and a dot, and appends it to a caller-supplied
 * list.
 */
package valravio.system.highlevel.system;

import java.util.ArrayList;

import valravio.system.Command;
import valravio.system.PlayerCommandContainer;

/**
 * Utility class for converting commands to facts used with the decision engine.
 */
public class CommandToFactConverter {

  public static void convert(
          PlayerCommandContainer container,
          int abstraction,
          ArrayList<String> result_list ) {
    // A null container adds nothing and leaves the list unchanged.
    if ( container == null ) return;
    // The suffix is built once and shared by every command; abstraction 3 gives "(3).".
    String object = new StringBuilder().append( '(' ).append( Integer.toString(abstraction ) ).append( ')' ).append( '.' ).toString();
    ArrayList<Command> commands = new ArrayList<Command>();
    container.getAllCommands( commands );
    for ( Command command : commands ) {
      result_list.add( new StringBuilder().append( command.getTypeString() ).append( object ).toString() );
    }
  }
}
