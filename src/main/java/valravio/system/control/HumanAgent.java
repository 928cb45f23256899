package valravio.system.control;

import java.util.HashMap;

import valravio.system.Agent;
import valravio.system.ValraVioInitialisationException;
import valravio.system.ProgramArgument;
import valravio.system.SingleInstanceStorage;
import valravio.system.highlevel.decisionmaking.MSMDecisionMaking;
import valravio.system.server.synchronisation.SynchronisationObserver;
import valravio.system.tactics.GameSystem;
import valravio.system.tactics.GameSystemBasicElement;

/**
 * An agent that is controlled by a human user.
 */
public class HumanAgent extends Agent implements SynchronisationObserver
{
    /**
     * Whether the HumanAgent should open the HumanAgentFrame game visualisation window.
     */
    private static final boolean OPEN_MONITOR_FRAME = false;

    /**
     * The soccer controller that represents the hardware
     * gamepad or keyboard of this agent.
     */
    private SoccerController soccer_controller_;
    
    /**
     * This is only assigned when a monitor window is opened; with OPEN_MONITOR_FRAME false it
     * stays null, and updateMonitor checks for that.
     */
    private HumanAgentFrame monitor_frame_;

    private GameSystem controller_game_system_;

    /**
     * This is a separate state machine from the agent's own decision making, driven by the player
     * type of the controller game system.
     */
    private MSMDecisionMaking decision_making_;
    
    /**
     * Initializes the human controlled agent.
     * 
     * @param program_arguments the parsed program arguments
     */
    public HumanAgent(HashMap<String, ProgramArgument> program_arguments)
        throws ValraVioInitialisationException
    {
        super(program_arguments);
    }
    
    @Override
    protected void initSingleInstanceStorage(HashMap<String, ProgramArgument> program_arguments, 
                                             SingleInstanceStorage single_instance_storage)
    {
        // Both arguments must be present; a missing key gives a NullPointerException and a
        // non-numeric id gives NumberFormatException.
        String controller_configuration_filename =  
            program_arguments.get("controller-config").getValue();
        int controller_id =
            Integer.parseInt(program_arguments.get("controller-id").getValue());
        
        // Initialise the game controller
        SoccerControllerConfiguration configuration; 
        try {
            configuration = new SoccerControllerXMLConfiguration(controller_configuration_filename, 
                                                                 controller_id);
            soccer_controller_ = SoccerController.initializeController(configuration);
        }
        catch (ConfigurationException exc) {
            // Report the error to the user and exit if the controller is broken.
            System.err.println("Error: " + exc.getMessage());
            // The process exits here, so soccer_controller_ is never left null for the storage
            // below.
            System.exit(-1);
        }
        
        setSingleInstanceStorage(new ControllerSingleInstanceStorage(soccer_controller_));
    }
    
    @Override
    protected void initAgent(HashMap<String, ProgramArgument> program_arguments)
        throws ValraVioInitialisationException
    {
        String game_system = program_arguments.get("controller-game-system").getValue();
        controller_game_system_ = initGameSystem(game_system);

        // The controller starts disabled and is only enabled once the start button is pressed.
        soccer_controller_.disable();
        
        // controller_game_system_ must be set before the base initialisation, because
        // initDecisionMaking reads it during that call.
        super.initAgent(program_arguments);
    }
    
    @Override
    protected void initDecisionMaking(HashMap<String, ProgramArgument> program_arguments)
    {
        super.initDecisionMaking(program_arguments);

        // game_info_ must already hold this agent's abstraction, which the base initDecisionMaking
        // is relied on to provide.
        GameSystemBasicElement type = 
            controller_game_system_.getPlayerType(game_info_.getAbstraction());

        // Create a separate state machine to control the human player's actions
        decision_making_ = new MSMDecisionMaking(getHighLevelGateway());
        decision_making_.init("decide", type.getPlanFilename());
    }
    
    protected void registerControllerDecisionEventListeners()
    {
        getHighLevelGateway().addDecisionEventListener(decision_making_);
    }
    
    protected void unregisterControllerDecisionEventListeners()
    {
        getHighLevelGateway().removeDecisionEventListener(decision_making_);
    }
    
    /**
     * Enables controller decisions.
     */
    private void enableControllerDecisions()
    {
        System.out.println(String.format("[%d] Controller enabled.", getAbstraction()));
        
        soccer_controller_.enable();
        unregisterDecisionEventListeners();
        registerControllerDecisionEventListeners();
    }
    
    /**
     * Disables controller decisions.
     */
    private void disableControllerDecisions()
    {
        System.out.println(String.format("[%d] Controller disabled.", getAbstraction()));
        
        soccer_controller_.disable();
        unregisterControllerDecisionEventListeners();
        registerDecisionEventListeners();
    }
    
    /**
     * Returns the agent's abstraction.
     * @return the abstraction
     */
    private int getAbstraction()
    {
        return getSingleInstanceStorage().getGameInfo().getAbstraction();
    }
    
    /**
     * Controls the agent after reading the start state and the abort state
     * from the soccer controller.
     */
    private void controllAgent()
    {
        boolean start_state = soccer_controller_.readStartState();
        boolean abort_state = soccer_controller_.readAbortState();
        
        // Start the agent, if the start button was pressed and it is not yet enabled.
        if (start_state && !soccer_controller_.isEnabled()) {
            enableControllerDecisions();
        }
        
        // Abort the agent, if the abort button was pressed and it is enabled.
        if (abort_state && soccer_controller_.isEnabled()) {
            disableControllerDecisions();
        }
    }

    private void updateMonitor()
    {
        if (monitor_frame_ != null)
        {
            monitor_frame_.updateVisualisations();
        }
    }

    /**
     * Subscribes to the synchronisation events of the synchronisation unit.
     */
    @Override
    protected void subscribe()
    {
        super.subscribe();

        // This must use the same message type of 5 that notifyObserver filters on.
        getSingleInstanceStorage().getSynchronisation().subscribe(this, 5);
    }
    
    @Override
    public void notifyObserver(int message_type) {
        if (message_type == 5) {
            updateMonitor();
            controllAgent();
            // The reset comes after controllAgent has read the latched start and abort flags;
            // resetting first would lose those presses.
            soccer_controller_.reset();
        }
    }
}
