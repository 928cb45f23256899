/*
 * On any notification, whatever its message type, reads the own player's view width from the world
 * state and, unless it is exactly 1.0, requests a change-view command with values 1 and 1.
 */
package valravio.system.tactics;

import valravio.system.GameInfo;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.server.synchronisation.SynchronisationObserver;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldModel;

public class ChangeViewModel implements SynchronisationObserver, SingleInstance
{

	private WorldModel wm_;
	private GameInfo gi_;
	
	@Override
	public void init(SingleInstanceStorage single_instance_storage)
	{
		this.wm_ = single_instance_storage.getWorldModel();
		this.gi_ = single_instance_storage.getGameInfo();
	}

	
	@Override
	public void notifyObserver(int message_type)
	{
		calculateAndSetSynchronousCommand();
	}

	
	private void calculateAndSetSynchronousCommand()
	{
		// wm_ and gi_ are set only by init, so a notification before init throws
		// NullPointerException.
		Player player = wm_.getWorldState().getPlayer(gi_.getAbstraction());
		
		if(player.getViewModeWidth() != 1.0)
		{
			wm_.getImpression().getPlayerCommandContainer().getAndSetChangeView().setValues(1, 1);
		}
	}
}
