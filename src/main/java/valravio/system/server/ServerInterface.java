package valravio.system.server;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Class which manages the connection between a player and the Soccerserver.
 * It provides methods to receive and send messages over UDP.
 */
public class ServerInterface implements Server {

    /**size of receive messages*/
    private static final int RECEIVE_MSG_SIZE = 8192;
    /**size of sent messages*/
    private static final int SEND_MSG_SIZE = 8192;

    /**
     * DatagramSocket for the connection.
     */
    private DatagramSocket socket_;

    /**
     * The host address.
     */
    private InetAddress host_address_;

    /**
     * The port.
     */
    private int port_;
    /**
     * Send buffer for udp packets.
     */
    private byte[] send_buffer_;
    /**
     * Receive buffer for udp packets.
     */
    private byte[] receive_buffer_;
    /**
     * The <i>DatagramPacket<i> for the message which is sent.
     */
    private DatagramPacket send_packet_;
    /**
     * The <i>DatagramPacket<i> used to received messages.
     */
    private DatagramPacket receive_packet_;

    /**
     * Holds the most recent message received before logging was enabled, so it can be written
     * first.
     */
    private String last_message_;

    private PrintWriter message_log_writer_;

    /**
     * Creates a new connection to the server. Data is sent
     * and received via the socket.
     *
     * @param host_name name of the server host
     * @param port port of the server
     */
    public ServerInterface(String host_name, int port) {
        send_buffer_ = new byte[SEND_MSG_SIZE];
        receive_buffer_ = new byte[RECEIVE_MSG_SIZE];
        // Both buffers are fixed at 8192 bytes; a longer incoming datagram is cut to that size.
        send_packet_ = new DatagramPacket(send_buffer_, SEND_MSG_SIZE);
        receive_packet_ = new DatagramPacket(receive_buffer_,
                RECEIVE_MSG_SIZE);

        try {
            // A failure here is only printed, leaving the socket or address null for later calls.
            socket_ = new DatagramSocket();
            host_address_ = InetAddress.getByName(host_name);
        } catch (SocketException exc) {
            exc.printStackTrace();
        } catch (UnknownHostException exc) {
            exc.printStackTrace();
        }


        port_ = port;
        initPackets();

    }

    public ServerInterface(int port) {

        send_buffer_ = new byte[SEND_MSG_SIZE];
        receive_buffer_ = new byte[RECEIVE_MSG_SIZE];
        send_packet_ = new DatagramPacket(send_buffer_, SEND_MSG_SIZE);
        receive_packet_ = new DatagramPacket(receive_buffer_, RECEIVE_MSG_SIZE);

        try {
            socket_ = new DatagramSocket();
            port_ = port;
            host_address_ = InetAddress.getLocalHost();
        } catch (SocketException exc) {
        } catch (UnknownHostException exc) {
        }
        port_ = port;
        initPackets();
    }

    private void initPackets() {
        send_packet_.setAddress(host_address_);
        send_packet_.setPort(port_);
        receive_packet_.setAddress(host_address_);
        receive_packet_.setPort(port_);
    }

    @Override
    public void enableMessageLogging(String message_log_filename) throws IOException {
        // Writes out the one buffered message, so the log begins with the latest message before
        // this call.
        message_log_writer_ = new PrintWriter(new BufferedWriter(new FileWriter(new File(message_log_filename))));
        if (last_message_ != null) {
            message_log_writer_.println(last_message_);
            last_message_ = null;
        }

    }

    @Override
    public int disconnect() {
        if (message_log_writer_ != null) {
            message_log_writer_.close();
        }
        return 1;
    }

    @Override
    public int send(String message) {
        int length = message.length();

        for (int i = 0; i < length; i++) {
            // Each char is cast to one byte, so only characters below 256 arrive intact; a message
            // of 8192 or more chars overflows the buffer.
            send_buffer_[i] = (byte) message.charAt(i);
        }
        /* null terminate */
        send_buffer_[length] = 0;
        send_packet_.setData(send_buffer_, 0, length + 1);
        try {
            socket_.send(send_packet_);
        } catch (IOException exc) {
        }

        return 1;
    }

    /**
     * Method for receiving messages. It always tries to get 8KB from the server.
     *
     * @return the received data as string, or <b>null</b> if nothing was received
     */
    @Override
    public String receive() {
        // The buffer is zeroed before each receive so no bytes from an earlier, longer message
        // remain.
        for (int i = 0; i < receive_buffer_.length; i++) {
            receive_buffer_[i] = 0;
        }
        receive_packet_.setLength(RECEIVE_MSG_SIZE);
        try {
            socket_.receive(receive_packet_);
            // Later packets may come from a different port than the first one; replies follow the
            // port of the latest message.
            if (port_ != receive_packet_.getPort()) {
                port_ = receive_packet_.getPort();
                send_packet_.setPort(port_);
            }
        } catch (IOException e) {
            // A timeout or socket error gives null rather than throwing.
            return null;
        }

        // Trim strips trailing whitespace and control characters, including the zero terminator
        // the server sends.
        String msg = new String(receive_buffer_, 0, receive_packet_.getLength()).trim();

        if (message_log_writer_ != null) {
            message_log_writer_.println(msg);
            message_log_writer_.flush();
        } else {
            last_message_ = msg;
        }

        return msg;
    }

    @Override
    public void enableTimeout() {
        try {
            // The receive timeout is 1000 ms; zero in disableTimeout means block without limit.
            socket_.setSoTimeout(1000);
        } catch (SocketException ex) {
        }
    }

    @Override
    public void disableTimeout() {
        try {
            socket_.setSoTimeout(0);
        } catch (SocketException ex) {
        }
    }
}
