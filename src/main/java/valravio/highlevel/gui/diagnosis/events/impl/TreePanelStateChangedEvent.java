package valravio.highlevel.gui.diagnosis.events.impl;

import valravio.highlevel.gui.diagnosis.events.DiagnosisEvent;

/**
 * Reports a tree panel change such as a visibility toggle or a resize.
 */
public class TreePanelStateChangedEvent extends DiagnosisEvent
{
    /* Members. */
    /** Represents possible state updates */
    public enum StateUpdate{TOGGLE_VISIBLE, HIDDEN, VISIBLE, RESIZED};
    private StateUpdate state_update_;

    /**
     * Constructs a new TreePanelStateChangedEvent with the given StateUpdate.
     * @param state_update the StateUpdate with which this TreePanelStateChangedEvent is to be constructed.
     */
    public TreePanelStateChangedEvent(StateUpdate state_update)
    {
        // Stored as given; may be null.
        state_update_ = state_update;
    }

    /**
     * Returns the StateUpdate of this TreePanelStateChangedEvent.
     * @return the StateUpdate of this TreePanelStateChangedEvent.
     */
    public StateUpdate getStateUpdate()
    {
        return state_update_;
    }
}
