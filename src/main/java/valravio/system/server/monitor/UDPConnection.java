/*
 * Sends and receives UDP datagrams to one fixed address and port, using an unconnected
 * DatagramSocket on a free local port. Setup failures are printed instead of thrown, which can
 * leave address_ or socket_ null. Every receive fills the same 2048-byte buffer, so each returned
 * packet shares its data with the next one. A caller must finish decoding one packet before
 * calling receive again, as DispinfoUpdater does.
 */
package valravio.system.server.monitor;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/** Handles low-level UDP connection.
 */
public class UDPConnection
{
    /* --------------------------------------------------------------------- */

    private final static int BUFFER_SIZE = 2048;

    /* --------------------------------------------------------------------- */
    
    /** The buffer for receiving data. */
    private byte[] buffer_;
    /** The address used in world communication. */
    private InetAddress address_;
    /** The port used in world communication. */
    private int port_;
    /** The socket used in world communication. */
    private DatagramSocket socket_;

    /* --------------------------------------------------------------------- */

    public UDPConnection(InetAddress address, int port)
    {
        address_ = address;
        port_ = port;
        try
	    {
	        // The no-argument DatagramSocket binds to any free local port.
	        socket_ = new DatagramSocket();
	    }
        catch (SocketException se)
	    {
	        System.err.println(se);
	    }
        buffer_ = new byte[BUFFER_SIZE];
    }

    /* --------------------------------------------------------------------- */

    public UDPConnection(String hostname, int port)
    {
        try
        {
            // The hostname is resolved once here, and every send goes to that address.
            address_ = InetAddress.getByName(hostname);
            port_ = port;

            try
            {
                socket_ = new DatagramSocket();
            }
            catch (SocketException se)
            {
                System.err.println(se);
            }
        }
        catch (UnknownHostException uhe)
        {
            System.err.println(uhe);
        }
        buffer_ = new byte[BUFFER_SIZE];
    }

    /* --------------------------------------------------------------------- */

    public void send(byte[] msg, int msglen)
    {
        DatagramPacket packet =
            new DatagramPacket(msg, msglen, address_, port_);

        try
        {
            socket_.send(packet);
        }
        catch (IOException ie)
        {
            System.err.println(ie);
        }
    }

    /* --------------------------------------------------------------------- */

    public void send(String msgString)
    {
        byte[] message = msgString.getBytes();
        // The character count is used as the byte count, so the two agree only when each character
        // encodes to one byte. For example, "(dispinit version 2)" has 20 ASCII characters and
        // gives 20 bytes.
        int msglen = msgString.length();

        send(message, msglen);
    }

    /* --------------------------------------------------------------------- */

    public DatagramPacket receive() throws IOException
    {
        DatagramPacket packet =
            new DatagramPacket(buffer_, buffer_.length);

        try
        {
            // Blocks until a datagram arrives. On failure the exception is printed here, not
            // rethrown, and the packet is still returned with whatever the shared buffer holds.
            socket_.receive(packet);
        }
        catch (IOException ie)
        {
            System.err.println(ie);
        }

        return packet;
    }

    /* --------------------------------------------------------------------- */

    public String getHostName()
    {
        return address_.getHostName();
    }

    /* --------------------------------------------------------------------- */

    public int getPort()
    {
        return port_;
    }

    /* --------------------------------------------------------------------- */

}

/* ************************************************************************* */
