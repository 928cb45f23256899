/*
 * Opens a Swing window that draws the agent's playfield and current world state, reading both from
 * the storage shared with the agent. The constructor registers the two visualisations on one
 * shared panel, then builds the menu and shows the frame; updateVisualisations later copies the
 * world model's state into that panel and repaints it.
 */
package valravio.system.control;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.highlevel.gui.navigation.SelectVisualisationsMenu;
import valravio.highlevel.gui.navigation.VisualisationInterface;
import valravio.highlevel.gui.visualisation.PlayfieldVisualisation;
import valravio.highlevel.gui.visualisation.WorldStateVisualisation;
import valravio.system.SingleInstanceStorage;
import valravio.toolkit.math.SafeVector2D;

/**
 * Shows the current GUI of an agent.
 */
public class HumanAgentFrame extends JFrame implements VisualisationInterface
{
    private static final long serialVersionUID = 2435698145514336323L;

    /**
     * The shared memory with the agent.
     */
    SingleInstanceStorage single_instance_storage_;
    
    /**
     * Created during field initialisation, so it already exists when the constructor body
     * registers visualisations on it and adds it to the frame.
     */
    GameVisualisationPanel game_panel_ = new GameVisualisationPanel();
    private PlayfieldVisualisation playfield_visualisation_;
    private WorldStateVisualisation world_state_visualisation_;

    /**
     * Initializes the visualisation frame.
     */
    public HumanAgentFrame(SingleInstanceStorage single_instance_storage)
    {
        // Must be set first, because registerVisualisations reads the server parameters from it.
        single_instance_storage_ = single_instance_storage;
        
        registerVisualisations();
        // Runs after registration, so the frame becomes visible only once both visualisations are
        // on the panel.
        initFrameLayout();
    }

    /**
     * Initializes all the visualisations to display on the soccer field.
     */
    protected void registerVisualisations()
    {       
        playfield_visualisation_ = new PlayfieldVisualisation(game_panel_);
        world_state_visualisation_ = new WorldStateVisualisation(
                game_panel_, single_instance_storage_.getServerParameters());
        
        playfield_visualisation_.register();
        world_state_visualisation_.register();
    }

    /**
     * Initializes the GUI Layout.
     */
    protected void initFrameLayout()
    {
        JMenuBar menu_bar = new JMenuBar();
        SelectVisualisationsMenu visualisations_menu =
            new SelectVisualisationsMenu(this, game_panel_); 

        visualisations_menu.registerToMenuBar(menu_bar);
        
        setJMenuBar(menu_bar);
        menu_bar.updateUI();
        
        add(game_panel_, BorderLayout.CENTER);
        
        // Set frame visualisation options
        setPreferredSize(new Dimension(800, 600));
        setTitle("ValraVio Human Controlled Agent");
        // Sizes the frame to the 800x600 preferred size before it is made visible.
        pack();
        setVisible(true);
    }
    
    /**
     * Triggers the update of the registered visualisations and repaints the soccer field.
     */
    @Override
    public void updateVisualisations()
    {
        // Pulls the latest world state from the shared world model on each call, so the picture is
        // only as current as the last call.
        game_panel_.setWorldStateOnRegisteredVisualisations(
                single_instance_storage_.getWorldModel().getWorldState(), false);
        game_panel_.repaint();
    }

    /**
     * Mouse position is ignored; this frame only displays.
     */
    @Override
    public void updateMousePosition(SafeVector2D mouse_position)
    {
        // do nothing
    }
}
