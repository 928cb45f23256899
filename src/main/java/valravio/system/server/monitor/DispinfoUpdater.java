/*
 * Runs a background thread that receives binary monitor packets over UDP and decodes them into a
 * shared Showinfo. The constructor starts the thread at once. Each packet is decoded while holding
 * the Showinfo's lock, and then notifyAll wakes any thread waiting on that object, so a reader
 * that synchronizes on it sees a fully decoded state. The first big-endian short of a packet
 * selects the branch, and 32-bit fixed-point fields are divided by SHOWINFO_SCALE to give doubles.
 * A packet whose mode is none of the handled values changes nothing.
 */
package valravio.system.server.monitor;

import java.io.IOException;
import java.net.DatagramPacket;

/**
 * DispinfoUpdater.java
 *
 */
public class DispinfoUpdater
extends Thread
{
    /* --------------------------------------------------------------------- */

    private final static int SHOW_MODE =        1;
    /**
     * These mode values and SHOW_MODE are compared with the packet's leading unsigned short to
     * choose how the rest of the packet is read.
     */
    private final static int MSG_MODE =         2;
    private final static int PM_MODE =          5;
    private final static int TEAM_MODE =        6;

    /** Scaling used for sending floating point numbers. */
    public final static double SHOWINFO_SCALE =  65536.0;

    /* --------------------------------------------------------------------- */

    /** Connection to the display monitor. */
    private UDPConnection connection_;
    /** The current state of the game (received from the display monitor). */
    private Showinfo show_info_;

    /* --------------------------------------------------------------------- */

    public DispinfoUpdater(UDPConnection connection, Showinfo show_info)
    {
        connection_ = connection;
        show_info_ = show_info;
        // The thread starts inside the constructor, after both fields are assigned, so run can
        // rely on them from its first receive.
        start();
    }

    /* --------------------------------------------------------------------- */

    /** @see Thread#run() */
    public void run()
    {
        // Loops forever; an IOException is printed and the loop moves on to the next packet.
        while(true)
            try
            {
                DatagramPacket receive = connection_.receive();

                // Decoding and notifying under the same lock that Monitor waits on means a waiter
                // wakes only after a whole packet is applied, and then rechecks the cycle.
                synchronized (show_info_)
                {
                    parseDispinfoPacket(receive.getData(), show_info_);
                    show_info_.notifyAll();
                }
            }
            catch (IOException exc)
            {
                System.err.println(exc);
            }
    }

    /* --------------------------------------------------------------------- */

    /** Decodes a dispinfo packet into the given show info.
     */
    private void parseDispinfoPacket(byte[] temp, Showinfo show_info)
    {
        int i, j, k, mode;

        // Passing i = 0 reads the mode from offsets 0 and 1; i then advances to 2.
        mode = readShort(temp, i = 0);
        i += 2;

        if(mode == SHOW_MODE)
        {
            // The play mode is the single byte at offset 4, and i jumps from 2 to 6, so bytes 2 to
            // 5 are consumed here.
            show_info.pmode.pmode = readChar(temp, 4);
            i += 4;
            for(j = 0; j < 2; j++)
            {
                // k stops at the first zero byte or at 16, which gives the name length; the field
                // always takes 16 bytes plus a 2-byte score, so after both teams i = 6 + 36 = 42.
                for(k = 0; k < 16 && temp[i + k] != 0; k++)
                {
                }
                show_info.team[j].name = new String(temp, i, k);
                i += 16;
                show_info.team[j].score = readShort(temp, i);
                i += 2;
            }
            // Two bytes are skipped, giving i = 44. The ball is always marked present, and its
            // four scaled values take 16 bytes, ending at i = 60.
            i += 2;
            show_info.pos[0].enable = 1;
            show_info.pos[0].x = readDouble(temp, i);
            i += 4;
            show_info.pos[0].y = readDouble(temp, i);
            i += 4;
            show_info.pos[0].dx = readDouble(temp, i);
            i += 4;
            show_info.pos[0].dy = readDouble(temp, i);
            i += 4;
            // Each of the 22 player records takes 64 bytes (2 enable, 2 skipped, 7 scaled values,
            // 4 skipped, stamina, 8 skipped, 8 skipped shorts), so the time short lands at 60 + 22
            // * 64 = 1468.
            for(j = 1; j < 23; j++)
            {
                show_info.pos[j].enable = readShort(temp, i);
                i += 2;
                // Slots 1 to 11 are side 1 and slots 12 to 22 are side -1.
                if(j <= 11)
                {
                    show_info.pos[j].side = 1;
                }
                else
                {
                    show_info.pos[j].side = -1;
                }
                // Right-side slots map back to numbers 1 to 11: slot 12 gives 12 % 11 = 1, slot 21
                // gives 10, and slot 22 needs its own case because 22 % 11 = 0.
                if(j <= 11)
                {
                    show_info.pos[j].unum = j;
                }
                else if(j == 22)
                {
                    show_info.pos[j].unum = 11;
                }
                else
                {
                    show_info.pos[j].unum = j % 11;
                }
                i += 2;
                show_info.pos[j].x = readDouble(temp, i);
                i += 4;
                show_info.pos[j].y = readDouble(temp, i);
                i += 4;
                show_info.pos[j].dx = readDouble(temp, i);
                i += 4;
                show_info.pos[j].dy = readDouble(temp, i);
                i += 4;
                // The three angles arrive as scaled radians and are stored in degrees, the unit
                // Pos declares for them.
                show_info.pos[j].angle = Math.toDegrees(readDouble(temp, i));
                i += 4;
                show_info.pos[j].angle_neck = Math.toDegrees(readDouble(temp, i));
                i += 4;
                show_info.pos[j].vis_angle = Math.toDegrees(readDouble(temp, i));
                i += 4;
                i += 4;
                show_info.pos[j].stamina = readDouble(temp, i);
                i += 4;
                i += 4;
                i += 4;
                i += 2;
                i += 2;
                i += 2;
                i += 2;
                i += 2;
                i += 2;
                i += 2;
                i += 2;
            }
            // The cycle comes last, at offset 1468; Monitor compares it with the world model's
            // cycle.
            show_info.time.time = readShort(temp, i);
            i += 2;
        }
        else if(mode == MSG_MODE)
        {
            // The value is read and discarded, so this mode leaves the Showinfo untouched.
            readShort(temp, i);
        }
        else if(mode == PM_MODE)
        {
            // Here the play mode byte comes right after the mode short, at offset 2, not at offset
            // 4 as in SHOW_MODE.
            show_info.pmode.pmode = readChar(temp, i);
        }
        else if(mode == TEAM_MODE)
        {
            // Same 18-byte team layout as in SHOW_MODE, but starting at offset 2.
            for(j = 0; j < 2; j++)
            {
                for(k = 0; k < 16 && temp[i + k] != 0; k++);
                show_info.team[j].name = new String(temp, i, k);
                i += 16;
                show_info.team[j].score = readShort(temp, i);
                i += 2;
            }
        }
    }

    /* --------------------------------------------------------------------- */

    private long readLong(byte[] buf, int offset)
    {
	    // The shifts are done in int, so a set top bit gives a negative value that widens to a
	    // negative long. For example, bytes FF FF 80 00 give -32768, which lets negative
	    // coordinates through.
	    return (((buf[offset] & 0xFF) << 24)
                 | ((buf[offset + 1] & 0xFF) << 16)
                 | ((buf[offset + 2] & 0xFF) << 8)
                 | (buf[offset + 3] & 0xFF));
    }

    /* --------------------------------------------------------------------- */

    private int readShort(byte[] buf, int offset)
    {
	    // Unsigned big-endian 16-bit value in the range 0 to 65535; no sign extension is applied.
	    return (((buf[offset] & 0xFF) << 8) | (buf[offset + 1] & 0xFF));
    }

    /* --------------------------------------------------------------------- */

    private int readChar(byte[] buf, int offset)
    {
	    // Unsigned single byte in the range 0 to 255.
	    return (buf[offset] & 0xFF);
    }

    /* --------------------------------------------------------------------- */

    private double readDouble(byte[] buf, int offset)
    {
	    // Fixed-point conversion: for example, 0x00018000 = 98304, and 98304 / 65536 = 1.5.
	    return (double)(readLong(buf, offset))/SHOWINFO_SCALE;
    }

    /* --------------------------------------------------------------------- */
}

/* ************************************************************************* */
