package valravio.system.server.monitor;

import valravio.system.GameInfo;
import valravio.system.server.synchronisation.Synchronisation;
import valravio.system.server.synchronisation.SynchronisationObserver;
import valravio.system.worldmodel.WorldModel;

/** Represents the monitor.
 */
public class Monitor implements SynchronisationObserver
{
    /* --------------------------------------------------------------------- */

    /** The world model associated with the monitor. */
    private WorldModel world_model_;
    /** The game info associated with the monitor. */
    private GameInfo game_info_;
    /** The show info associated with the monitor. */
    private Showinfo show_info_;
    
    /* --------------------------------------------------------------------- */

    /** @param hostname server.
     * @param port port at the server.
     * @param world_model world model to update.
     */
    public Monitor(
        String hostname,
        int port,
        WorldModel world_model,
        GameInfo game_info,
        Synchronisation synchronisation)
    {
        /* Absolute monitor data used. */
        game_info.setUseAbsoluteMonitorData(true);

        // Absolute data is switched on before the connection opens, so the game info agrees with
        // what writeIntoWorldModel will deliver.
        UDPConnection connection;

        connection = new UDPConnection(hostname, port);

        /* Initializing dispinfo connection. */
        connection.send("(dispinit version 2)");

        world_model_ = world_model;
        game_info_ = game_info;
        show_info_ = new Showinfo(game_info);

        new DispinfoUpdater(connection, show_info_);

        // Subscribes for message type 4, the only type notifyObserver accepts.
        synchronisation.subscribe(this, 4);
    }

    /* --------------------------------------------------------------------- */

    /** @see SynchronisationObserver#notifyObserver(int) */
    public void notifyObserver(int message_type)
    {
        assert message_type == 4;

        // Holds the show info's lock so wait() is allowed and the parser cannot change data during
        // the copy.
        synchronized (show_info_)
        {
            try
            {
                // Blocks until the monitor data reaches the world model's cycle; the loop guards
                // against spurious wakeups and older packets.
                while(show_info_.getCycle() < world_model_.getWorldState().getCycle())
                {
                    show_info_.wait();
                }

                // Data is copied only when the cycles match exactly; if the monitor is already
                // ahead, that cycle's data has been overwritten and the miss is logged.
                if(show_info_.getCycle() == world_model_.getWorldState().getCycle())
                {
                    show_info_.writeIntoWorldModel(world_model_);
                }
                else
                {
                    // the show info is already ahead of the world model
                    System.out.println(
                        "[" +
                        game_info_.getAbstraction() +
                        "] missed monitor data " +
                        "(show_info: " +
                        show_info_.getCycle() +
                        ", world_model: " +
                        world_model_.getWorldState().getCycle() +
                        ")");
                }
            }
            catch (InterruptedException exc)
            {
                // An interrupt is logged and the cycle goes without monitor data.
                exc.printStackTrace();
            }
        }
    }
}

/* ************************************************************************* */
