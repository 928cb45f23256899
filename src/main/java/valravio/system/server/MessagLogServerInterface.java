package valravio.system.server;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * class for testing of a whole game. Message logs must be available for that!
 * 
 */
public class MessagLogServerInterface implements Server {

    private BufferedReader message_log_reader_;
    private boolean first_message_parsed_;

    /**
     * A missing or unreadable file ends the process with exit code 1.
     */
    public MessagLogServerInterface(String message_log_filename) {

        try {
            message_log_reader_ = new BufferedReader(new FileReader(
                    message_log_filename));
        } catch (IOException exc) {
            handleException(exc);
        }
        first_message_parsed_ = false;
    }

    private void handleException(Exception exc) {
        exc.printStackTrace();
        System.exit(1);
    }

    @Override
    public int send(String message) {
        System.out.println(message);
        return 1;
    }

    /**
     * The first call returns at once; later calls wait for a notify. Returns null at end of the
     * log.
     */
    @Override
    public synchronized String receive() {
        try {
            if (first_message_parsed_)
                wait();
            first_message_parsed_ = true;
            return message_log_reader_.readLine();
        } catch (IOException exc) {
            handleException(exc);
        } catch (InterruptedException exc) {
            handleException(exc);
        }
        return null;
    }

    /**
     * Releases a pending receive to read one more line.
     */
    public synchronized void processNextMessage() {
        notifyAll();
    }

    @Override
    public int disconnect() {
        return 1;
    }

    @Override
    public void enableTimeout() {
        // right now this is not necessary
    }

    @Override
    public void disableTimeout() {
        // right now this is not necessary
    }

    @Override
    public void enableMessageLogging(String message_log_filename)
            throws IOException {
        // this is not necessary for this server interface
    }
}
