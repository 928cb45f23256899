/*
 * Dataless event; constructing one prints its class name to standard output.
 */
package valravio.highlevel.gui.diagnosis.events.impl;

import valravio.highlevel.gui.diagnosis.events.DiagnosisEvent;

public class ReadWsEvent extends DiagnosisEvent
{
    public ReadWsEvent()
    {
        System.out.println("ReadWsEvent");
    }
}
