/*
 * Sends the coach's queued freeform messages as one "say" command. The queue comes from the
 * coach's shared storage or from setQueue. isExecutable gates sending on the queue being
 * non-empty, and appendCommand writes the queue's combined message. With the no-argument
 * constructor, setQueue must be called before appendCommand or isExecutable, because both use
 * message_queue_ directly.
 */
package valravio.system.tactics.communication.coach;

import valravio.system.CoachSingleInstanceStorage;
import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

/**
 * Command that sends the queued freeform messages with a say command.
 */
public class SendFreefromMessageCommand
        extends
        Command
{
    
    private static final long serialVersionUID = -7849708963881247488L;
    
    private static final String SAY = "say";
    
    protected FreeformMessageQueue message_queue_;
    
    public SendFreefromMessageCommand(CoachSingleInstanceStorage single_instance)
    {
        message_queue_ = single_instance.getFreeformMessageQueue();
    }
    
    public SendFreefromMessageCommand()
    {
        message_queue_ = null;
    }

    public FreeformMessageQueue getQueue()
    {
        return message_queue_;
    }

    public void setQueue(FreeformMessageQueue queue)
    {
        message_queue_ = queue;
    }

    @Override
    public void appendCommand(StringBuilder builder)
    {
        // The whole queue is sent as the argument of a single say command.
        createCommand(builder, SAY, message_queue_.getMessage());
    }
    
    @Override
    public String getTypeString()
    {
        return SAY;
    }
    
    @Override
    public boolean isExecutable(Player player, Ball ball,
    		PlayMode play_mode, ServerParameters parameters)
    {
        // Ignores player, ball, play mode and parameters; only the queue's content decides.
        return !message_queue_.isEmpty();
    }

    @Override
    public String toString()
    {
        // Shows the hash code in hex, so two commands are told apart only by that value.
        return Integer.toHexString(hashCode());
    }

	@Override
	public void writeInto(Command command)
	{
		
	}

	@Override
	public int compareTo(Command o)
	{
		return 0;
	}

}
