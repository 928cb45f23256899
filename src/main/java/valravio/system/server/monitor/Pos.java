/*
 * A mutable record for the ball or one player as decoded from a monitor packet, together with
 * state flag and side constants. Showinfo keeps 23 of these, with the ball in slot 0, and the
 * decoder writes the public fields directly. The flag values are distinct powers of two, so they
 * can be combined with bitwise OR.
 */
package valravio.system.server.monitor;

/** Represents position.
 */
public class Pos
{
    /* --------------------------------------------------------------------- */

    public final static int DISABLE=        0x00000000;
    public final static int STAND=          0x00000001;
    public final static int KICK=           0x00000002;
    public final static int KICK_FAULT=     0x00000004;
    public final static int GOALIE=         0x00000008;
    public final static int CATCH=          0x00000010;
    public final static int CATCH_FAULT=    0x00000020;
    public final static int BALL_TO_PLAYER= 0x00000040;
    public final static int PLAYER_TO_BALL= 0x00000080;
    public final static int DISCARD=        0x00000100;
    public final static int LOST=           0x00000200;
    public final static int BALL_COLLIDE=   0x00000400;
    public final static int PLAYER_COLLIDE= 0x00000800;

    /* --------------------------------------------------------------------- */

    public final static int LEFT=           1;
    public final static int NEUTRAL=        0;
    public final static int RIGHT=          -1;

    /* --------------------------------------------------------------------- */

    public int enable;                          ///< for Player & Ball (0 or 1)
    public int side;                            ///< for Player
    public int unum;                            ///< for Player
    public double angle;                        ///< for Player [degree]
    public double angle_neck;                   ///< for Player [degree]
    public double stamina;                      ///< for Player
    public double vis_angle;                    ///< for Player [degree]
    public double x;                            ///< for Player & Ball
    public double y;                            ///< for Player & Ball
    public double dx;                           ///< for Player & Ball
    public double dy;                           ///< for Player & Ball

    /* --------------------------------------------------------------------- */

    public Pos()
    {
        // All fields start at zero, so an unfilled slot has enable equal to DISABLE and
        // writeIntoWorldModel skips it.
        enable = 0;
        side = 0;
        unum = 0;
        angle = 0.0;
        angle_neck = 0.0;
        stamina = 0.0;
        vis_angle = 0.0;
        x = 0.0;
        y = 0.0;
        dx = 0.0;
        dy = 0.0;
    }

    /* --------------------------------------------------------------------- */

    public void print()
    {
        // Multiplying by side prints right-side players as negative numbers: unum 3 with side -1
        // prints -3.
        System.out.println("unum:  " + unum * side);
        System.out.println("x:     " + x);
        System.out.println("y:     " + y);
        System.out.println("dx:    " + dx);
        System.out.println("dy:    " + dy);
        System.out.println("angle: " + angle);
    }

    /* --------------------------------------------------------------------- */

}

/* ************************************************************************* */
