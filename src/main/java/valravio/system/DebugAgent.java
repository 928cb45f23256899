package valravio.system;

import java.util.HashMap;

import valravio.system.server.MessagLogServerInterface;
import valravio.system.server.Server;

/**
 * Debug agent to be used for debugging specific functionality
 * It creates a special server that is able to read from a file.
 */
public class DebugAgent extends Agent implements Runnable
{
  /**
   * Only set inside createServerInterface; processNextMessage fails with a null pointer before it
   * has run.
   */
  private MessagLogServerInterface log_server_interface_;

  public DebugAgent(HashMap<String,ProgramArgument> program_arguments) throws ValraVioInitialisationException
  {
    super(program_arguments);
  }

  public DebugAgent(HashMap<String,ProgramArgument> program_arguments, SingleInstanceStorage sis) throws ValraVioInitialisationException
  {
    super(program_arguments, sis);
  }

  /**
   * Creates a special server that is able to read from a file instead of
   * connecting to the soccer server.
   *
   * @param program_arguments
   * @return the server reading the network log file
   */
  @Override
  protected Server createServerInterface(HashMap<String,ProgramArgument> program_arguments)
  {
    String network_log_filename = program_arguments.get("debug-network-log").getValue();
    log_server_interface_ = new MessagLogServerInterface(network_log_filename);
    return log_server_interface_;
  }

  public void processNextMessage()
  {
    log_server_interface_.processNextMessage();
  }

  /**
   * wrapper for @see createInstance
   * @param program_arguments
   * @return the newly created debug agent
   * @throws ValraVioInitialisationException
   */
  public static DebugAgent createInstance(HashMap<String,ProgramArgument> program_arguments) throws ValraVioInitialisationException
  {
    return DebugAgent.createInstance(program_arguments, null);
  }

  /**
   * Creates and starts a new debug agent and an additional thread
   * that calls its run method
   * @param program_arguments
   * @return the newly created debug agent
   * @throws valravio.system.ValraVioInitialisationException
   */
  public static DebugAgent createInstance(HashMap<String,ProgramArgument> program_arguments, SingleInstanceStorage sis) throws ValraVioInitialisationException
  {
    // The agent must be fully built before its thread starts, because run can use the log server
    // at once.
    DebugAgent debug_agent = sis == null ? new DebugAgent(program_arguments) : new DebugAgent(program_arguments, sis);
    Thread debug_agent_thread = new Thread(debug_agent);
    debug_agent_thread.start();
    return debug_agent;
  }
}
