/*
 * Contract for giving a relative or global head direction for an impression, abstraction and play
 * mode, recording seen view sectors per cycle, and receiving synchronisation notifications.
 */
package valravio.system.tactics.turnneck;

import valravio.system.SingleInstance;
import valravio.system.server.synchronisation.SynchronisationObserver;
import valravio.system.worldmodel.Impression;
import valravio.system.worldmodel.PlayMode;
import valravio.toolkit.math.CircularSector;

public interface TurnNeckModel extends SynchronisationObserver, SingleInstance
{
	public double getHeadDirection(Impression im, int abstraction, PlayMode playMode);
	public double getGlobalHeadDirection(Impression im, int abstraction, PlayMode playMode);
	public void setSeen(CircularSector viewSector, int cycle);
}
