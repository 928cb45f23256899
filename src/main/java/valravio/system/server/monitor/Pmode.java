/*
 * Defines the numeric play mode values, a mutable holder for the current mode, and a mapping from
 * mode to display text. The decoder stores the raw play mode byte from a packet straight into
 * pmode, so these numbers must match what the sender transmits. toString turns a mode into a
 * label. PM_Null, PM_Drop_Ball, PM_MAX and any unlisted value all give an empty string, and the
 * left and right variants of goal kick, after goal and offside share one label, so their side is
 * lost in the text.
 */
package valravio.system.server.monitor;

/** Contains:
 * <ul>
 * <li> public constants regarding play modes</li>
 * <li> play modes</li>
 * </ul>
 */
public class Pmode
{
    /* --------------------------------------------------------------------- */

    // play mode numbers for monitor message handling
    // !!! do not change !!!
    public static final int PM_Null =                 0;
    public static final int PM_BeforeKickOff =        1;
    public static final int PM_TimeOver =             2;
    public static final int PM_PlayOn =               3;
    public static final int PM_KickOff_Left =         4;
    public static final int PM_KickOff_Right =        5;
    public static final int PM_KickIn_Left =          6;
    public static final int PM_KickIn_Right =         7;
    public static final int PM_FreeKick_Left =        8;
    public static final int PM_FreeKick_Right =       9;
    public static final int PM_CornerKick_Left =      10;
    public static final int PM_CornerKick_Right =     11;
    public static final int PM_GoalKick_Left =        12;
    public static final int PM_GoalKick_Right =       13;
    public static final int PM_AfterGoal_Left =       14;
    public static final int PM_AfterGoal_Right =      15;
    public static final int PM_Drop_Ball =            16;
    public static final int PM_OffSide_Left =         17;
    public static final int PM_OffSide_Right =        18;
    /**
     * PM_MAX is one above the highest listed mode and has no label of its own.
     */
    public static final int PM_MAX =                  19;

    /* --------------------------------------------------------------------- */

    public int pmode;

    /* --------------------------------------------------------------------- */

    /** @see Object#toString() */
    public String toString()
    {
        String pmode_text;

        // Delegates to the static mapping so that both forms always give the same text.
        pmode_text = toString(pmode);

        return pmode_text;
    }

    /* --------------------------------------------------------------------- */
    
    public static String toString(int pmode)
    {
        // Starts empty, and any value the switch does not match, such as 16 or 19, is returned as
        // an empty string.
        String pmode_text = "";

        switch(pmode)
        {
            case PM_Null :
                break;
            case PM_BeforeKickOff :
                pmode_text = "Before KickOff";
                break;
            case PM_TimeOver :
                pmode_text = "Time Over";
                break;
            case PM_PlayOn :
                pmode_text = "play_on";
                break;
            case PM_KickOff_Left :
                pmode_text = "kick_off_l";
                break;
            case PM_KickOff_Right :
                pmode_text = "kick_off_r";
                break;
            case PM_KickIn_Left :
                pmode_text = "kick_in_l";
                break;
            case PM_KickIn_Right :
                pmode_text = "kick_in_r";
                break;
            case PM_FreeKick_Left :
                pmode_text = "freekick_l";
                break;
            case PM_FreeKick_Right :
                pmode_text = "freekick_r";
                break;
            case PM_CornerKick_Left :
                pmode_text = "cornerkick_l";
                break;
            case PM_CornerKick_Right :
                pmode_text = "cornerkick_r";
                break;
            // Both sides fall through to the same text, so the label alone cannot tell them apart.
            case PM_GoalKick_Left :
            case PM_GoalKick_Right :
                pmode_text = "goalkick";
                break;
            case PM_AfterGoal_Left :
            case PM_AfterGoal_Right :
                pmode_text = "GOAL";
                break;
            case PM_OffSide_Left :
            case PM_OffSide_Right :
                pmode_text = "OffSide";
                break;
        }

        return pmode_text;
    }

    /* --------------------------------------------------------------------- */

}

/* ************************************************************************* */
