/*
 * Mutable name and score of one team, filled from a 16-byte name field and a score short; it
 * starts with an empty name and a score of 0.
 */
package valravio.system.server.monitor;

/** Represents team.
 */
public class Team
{
    /* --------------------------------------------------------------------- */

    public String name;
    public int score;

    /* --------------------------------------------------------------------- */

    public Team()
    {
        name = "";
        score = 0;
    }

    /* --------------------------------------------------------------------- */

}

/* ************************************************************************* */
