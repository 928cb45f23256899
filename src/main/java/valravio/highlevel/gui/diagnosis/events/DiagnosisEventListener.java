/*
 * Receives published events, at most once per publish despite overlapping subscriptions.
 */
package valravio.highlevel.gui.diagnosis.events;

public interface DiagnosisEventListener
{
    /* Methods. */
    public void onDiagnosisEvent(DiagnosisEvent event);
}
