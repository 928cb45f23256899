/*
 * Declares a decoder of a Helios say string that takes the cycle and a flag for mirroring
 * coordinates.
 */
package valravio.system.tactics.communication.helios;

public interface HeliosSayMessage
{
	public void decode(String message_string, int cycle, boolean mirror);
}
