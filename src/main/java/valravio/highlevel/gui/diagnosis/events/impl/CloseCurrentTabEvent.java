/*
 * Dataless event; only its class matters to the subscribed listeners.
 */
package valravio.highlevel.gui.diagnosis.events.impl;

import valravio.highlevel.gui.diagnosis.events.DiagnosisEvent;

public class CloseCurrentTabEvent extends DiagnosisEvent
{
    public CloseCurrentTabEvent()
    {
    }
}
