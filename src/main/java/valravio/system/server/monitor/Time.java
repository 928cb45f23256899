/*
 * Holds the cycle number decoded from a monitor packet, which stays 0 until the first one arrives;
 * toString gives its decimal text, which Showinfo.print uses.
 */
package valravio.system.server.monitor;

/** Represents time.
 */
public class Time
{
    /* --------------------------------------------------------------------- */

    public int time;

    /* --------------------------------------------------------------------- */

    public Time()
    {
        time = 0;
    }

    /* --------------------------------------------------------------------- */

    /** @see Object#toString() */
    public String toString()
    {
        return Integer.toString(time);
    }

    /* --------------------------------------------------------------------- */

}

/* ************************************************************************* */
