/*
 * Root event type; listeners subscribed to it receive every published event.
 */
package valravio.highlevel.gui.diagnosis.events;

public abstract class DiagnosisEvent {

}
