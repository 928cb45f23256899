package valravio.system.server;

import java.io.IOException;

/**
 * Interface defining methods for receiving and
 * sending data to the soccer server.
 *
 */
public interface Server {
    /**
     * Sends the specified message to the server.
     *
     * @param message message to send.
     * @return error code specifying whether erros occured ore not
     */
    int send(String message);

    /**
     * Receives messages from the server.
     *
     * @return message received from server
     */
    String receive();

    /**
     * Disconnects the connection.
     */
    int disconnect();

    /**
     * Enables message logging. All messages are printed to the given file.
     *
     * @param message_log_filename name of the log file.
     * @throws IOException thrown if an io exception occurs
     */
    void enableMessageLogging(String message_log_filename) throws IOException;

    /**
     * Controls whether receive gives up after a time limit or blocks until data arrives.
     */
    void enableTimeout();
    void disableTimeout();

}
