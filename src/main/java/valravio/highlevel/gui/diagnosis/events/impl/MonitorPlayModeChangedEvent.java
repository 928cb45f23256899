/*
 * Play-mode event in which each constructor sets one field and the other keeps a fixed default.
 */
package valravio.highlevel.gui.diagnosis.events.impl;

import valravio.highlevel.gui.diagnosis.events.DiagnosisEvent;

public class MonitorPlayModeChangedEvent extends DiagnosisEvent
{
    /* Members. */
    public static final int NO_CYCLE = -1;
    private PlayModeUpdate play_mode_update_;
    public enum PlayModeUpdate{START, STOP}
    private int cycle_ = NO_CYCLE;

    /**
     * A cycle always comes with STOP, so passing 12 gives cycle 12 and STOP.
     */
    public MonitorPlayModeChangedEvent(int cycle)
    {
        cycle_ = cycle;
        play_mode_update_ = PlayModeUpdate.STOP;
    }

    /**
     * The cycle stays NO_CYCLE (-1) here.
     */
    public MonitorPlayModeChangedEvent(PlayModeUpdate play_mode_update)
    {
        play_mode_update_ = play_mode_update;
    }

    public PlayModeUpdate getPlayModeUpdate()
    {
        return play_mode_update_;
    }

    public int getCycle()
    {
        return cycle_;
    }
}
