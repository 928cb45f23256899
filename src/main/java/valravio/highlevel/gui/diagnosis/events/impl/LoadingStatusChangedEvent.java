package valravio.highlevel.gui.diagnosis.events.impl;

import valravio.highlevel.gui.diagnosis.events.DiagnosisEvent;

/**
 * Carries whether loading has started or finished; the status may be null if passed so.
 */
public class LoadingStatusChangedEvent extends DiagnosisEvent
{
    /* Members. */
    private LoadingStatus status_;

    /**
     * Represents possible loading status
     */
    public enum LoadingStatus
    {
        /** Loading started. */
        LOADING,
        /** Loading done. */
        DONE
    }
    /**
     * Constructs a new LoadingStatusChangedEvent with the give status.
     * @param status the status of the loading process.
     */
    public LoadingStatusChangedEvent(LoadingStatus status)
    {
        // Stored as given; no null check is made.
        status_ = status;
    }

    /**
     * Returns the status of the loading process.
     * @return the status of the loading process.
     */
    public LoadingStatus getLoadingStatus()
    {
        return status_;
    }
}
