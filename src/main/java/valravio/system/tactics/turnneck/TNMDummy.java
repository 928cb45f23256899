/*
 * A turn-neck model with no state: both head direction queries always return 0, and
 * initialization, seen-sector updates and synchronisation notifications do nothing.
 */
package valravio.system.tactics.turnneck;

import valravio.system.SingleInstanceStorage;
import valravio.system.worldmodel.Impression;
import valravio.system.worldmodel.PlayMode;
import valravio.toolkit.math.CircularSector;

public class TNMDummy implements TurnNeckModel
{
	@Override
	public void init(SingleInstanceStorage single_instance_storage)
	{
		
	}

	@Override
	public double getGlobalHeadDirection(Impression im, int abstraction, PlayMode playMode)
	{
		return 0;
	}

	@Override
	public double getHeadDirection(Impression im, int abstraction, PlayMode playMode)
	{
		return 0;
	}

	@Override
	public void setSeen(CircularSector viewSector, int cycle)
	{
		
	}

	@Override
	public void notifyObserver(int messageType)
	{
		
	}
}
