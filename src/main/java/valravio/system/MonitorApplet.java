/*
 * Plays back a recorded game log in a browser applet. init reads the log from the URL given in the
 * "rcg" applet parameter and builds a panel. It registers a playfield and a world-state
 * visualisation on that panel, then starts PlayThread. The thread iterates over the reader's world
 * states, pushes each one to the registered visualisations, waits 100 ms and repaints.
 */
package valravio.system;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URL;

import javax.swing.JApplet;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.highlevel.gui.RCGReader;
import valravio.highlevel.gui.visualisation.PlayfieldVisualisation;
import valravio.highlevel.gui.visualisation.WorldStateVisualisation;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.WorldState;

/**
 * MonitorApplet for using the simpleMonitor in web browsers.
 */
public class MonitorApplet
    extends JApplet
{
    private static final long serialVersionUID = -7192304790057839427L;

    /** Will be displayed */
    private GameVisualisationPanel game_panel_;

    /** reads the rcg file from an url */
    private RCGReader log_reader_;

    /**
     * The init method sets up the panel, the visualisations
     * and starts the play thread.
     */
    @Override
    public void init()
    {

        try
        {
            // A malformed URL raises MalformedURLException, which is a subclass of IOException and
            // so is caught below.
            URL rcg_url = new URL(getParameter("rcg"));

            game_panel_ = new GameVisualisationPanel();
            log_reader_ = new RCGReader(rcg_url, false);
            // The server parameters come from the log itself, so the reader must exist before the
            // world-state visualisation is built.
            ServerParameters server_parameters = log_reader_.getServerParameters();

            PlayfieldVisualisation playfield_visualisation =
                new PlayfieldVisualisation(game_panel_);
            WorldStateVisualisation world_state_visualisation =
                new WorldStateVisualisation(game_panel_, server_parameters);

            playfield_visualisation.register();
            world_state_visualisation.register();

            setLayout(new BorderLayout());

            add(game_panel_, BorderLayout.CENTER);

            // The thread is started only after the panel is added, so the first repaint already
            // has a place in the layout.
            new PlayThread().start();

        }
        catch (IOException exc)
        {
            exc.printStackTrace();
        }
    }

    private class PlayThread
        extends Thread
    {
        @Override
        public void run()
        {
            for (WorldState world_state : log_reader_)
            {
                // Null states are skipped without the pause, so they cost no playback time.
                if (world_state != null)
                {
                    game_panel_.setWorldStateOnRegisteredVisualisations
                        (world_state, false);

                    try
                    {
                        // The fixed 100 ms pause plays the log at about ten world states per
                        // second.
                        Thread.sleep((long)
                                100);
                        game_panel_.repaint();
                    }
                    catch (InterruptedException exc)
                    {
                        exc.printStackTrace();
                    }
                }
            }
        }
    }
}
