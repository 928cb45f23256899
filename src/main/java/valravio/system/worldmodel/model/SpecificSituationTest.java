/*
 * Test cases on a kick-off setup. testMessage decodes one fixed message string with a
 * MessageFactory initialized from the shared storage and prints the result. XXtestPlayerAge
 * replays a recorded network log through the DebugMessages server into a ReceiverData, so received
 * data flows into the world model.
 */
package valravio.system.worldmodel.model;

import java.io.File;
import java.io.IOException;

import valravio.SimpleKickOffTestCase;
import valravio.system.SingleInstanceStorage;
import valravio.system.server.ReceiverData;
import valravio.system.server.Server;
import valravio.system.tactics.communication.MessageFactory;
import valravio.toolkit.ToolkitFile;

public class SpecificSituationTest extends SimpleKickOffTestCase
{


   public void testMessage()
   {
      SingleInstanceStorage sis = getSingleInstanceStorage();
      String message = "ekq3fCl(mI";
      MessageFactory factory = new MessageFactory();
      factory.init(sis);
      
      System.out.println(factory.parseMessage(message, 1, -116, 15, null).prettyPrint());
   }

   public void XXtestPlayerAge()
   {
      SingleInstanceStorage sis = getSingleInstanceStorage();
      String filename = "diagnosis/ValraVio_5652_2_network.log";
      Server server = new DebugMessages(filename);
      sis.getGameInfo().setAbstraction(2);
      String own_team = "ValraVio_5652";
      sis.getGameInfo().setTeamName(own_team);
      // The synchronisation object runs on its own thread, while receiver_data.run executes on the
      // calling thread.
      Thread thread = new Thread(sis.getSynchronisation());
      thread.start();
      ReceiverData receiver_data = new ReceiverData(sis.getSynchronisation(),
            sis.getServerParameters(), server, sis.getWorldModel(), sis
                  .getGameInfo(), sis.getDynamicContentControl());

      receiver_data.run();

   }

   /**
    * Server that replays the lines of a message log file one by one.
    */
   private class DebugMessages implements Server
   {
      private String[] lines_;

      private int counter_;

      public DebugMessages(String filename)
      {
         String content = ToolkitFile.readFromFile(new File(filename));
         // The log is split on newlines, and each element is one server message handed out by
         // receive.
         lines_ = content.split("\n");
         counter_ = 0;
      }

      public void disableTimeout()
      {
         // nothing to do
      }

      public int disconnect()
      {
         return 0;
      }

      public void enableMessageLogging(String message_log_filename)
            throws IOException
      {
         // nothing to do 
         
      }

      public void enableTimeout()
      {
//       nothing to do
      }

      public String receive()
      {
         // Lines come back in file order; a call after the last line throws
         // ArrayIndexOutOfBoundsException.
         return lines_[counter_++];
      }

      public int send(String message)
      {
         // Outgoing messages are discarded, so the replay does not depend on what the client
         // sends.
         return 0;
      }

   }
}
