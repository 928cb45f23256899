package valravio.system;

import java.util.HashMap;

import valravio.highlevel.system.HighLevelGateway;
import valravio.system.highlevel.decisionmaking.MSMDecisionMaking;
import valravio.system.lowlevel.conditions.Conditions;
import valravio.system.lowlevel.execution.Execute;
import valravio.system.server.ServerParameters;
import valravio.system.server.monitor.Monitor;
import valravio.system.server.synchronisation.PlayerSynchronisation;
import valravio.system.tactics.GameSystem;
import valravio.system.tactics.GameSystemBasicElement;
import valravio.system.worldmodel.WorldModel;
import valravio.toolkit.log.ValraVioLogger;

/**
 * Shared start-up for players and coaches. The constructor fills the storage, wires the models,
 * connects to the server and then loads the plan. Subclasses supply connect().
 */
public abstract class 
AbstractAgent 
  extends RobocupEntity
{

	private static ValraVioLogger logger = ValraVioLogger.getLogger(AbstractAgent.class);
	
	protected GameSystem game_system_;
	protected HighLevelGateway high_level_gateway_;


	// the decision making
	protected MSMDecisionMaking decision_making_;

	protected Execute execute_;
	protected Conditions condition_;

	// model gather
	protected WorldModel world_model_;

	protected ServerParameters parameters_;
	
	protected GameInfo game_info_;
	protected PlayerSynchronisation synchronisation_;

	// the object for sorting of predicate-lists (servers predicate-list)
	protected PredicateSortHandler predicate_sort_;
	
	/**
	 * Uses a fresh SingleInstanceStorage, because the null storage is replaced in
	 * initSingleInstanceStorage.
	 */
	public
	AbstractAgent(HashMap<String, ProgramArgument> program_arguments)
	throws ValraVioInitialisationException 	
	{
		this(program_arguments, null);
	} //End of Constructor
	
	public
	AbstractAgent(HashMap<String, ProgramArgument> program_arguments, SingleInstanceStorage sis)
	throws ValraVioInitialisationException 
	{
		// The order below matters. initAgent reads the storage set up first, and
		// initDecisionMaking needs game_system_ and the abstraction that initAgent and connect
		// set.
		super(program_arguments);
		
		logger.info("Loading agent.");
		
		initSingleInstanceStorage(program_arguments, sis);
		
		initAgent(program_arguments);
		
		initDecisionMaking(program_arguments);
		
	} //End of Constructor
	
	// returns the high level gateway
	public 
	HighLevelGateway 
	getHighLevelGateway()
	{
		
		return high_level_gateway_;
		
	}

	/**
	 * Takes the given storage, or a new one when sis is null. Coach passes its own subclass here.
	 */
	protected
	void 
	initSingleInstanceStorage(HashMap<String, ProgramArgument> program_arguments, SingleInstanceStorage sis)
	{
		if(sis == null)
		{
			setSingleInstanceStorage(new SingleInstanceStorage());
		}
		else
		{
			setSingleInstanceStorage(sis);
		}
	} //End of initSingleInstanceStorage
	
	
/**
 * Each argument read here must be present; otherwise get(...) returns null and getValue() throws.
 * Non-numeric loglevel, logtype or port values throw NumberFormatException.
 */
protected
void
initAgent(HashMap<String, ProgramArgument> program_arguments)
throws ValraVioInitialisationException
{		
		
		String game_system_filename = program_arguments.
		get("game-system").getValue();
		
		int loglevel = Integer.parseInt(program_arguments.
		get("loglevel").getValue());
		
		int logtype = Integer.parseInt(program_arguments.
		get("logtype").getValue());
		
		
		SingleInstanceStorage single_instance_storage = getSingleInstanceStorage();
		
		// various model instances
		game_info_ = single_instance_storage.getGameInfo();
		synchronisation_ = single_instance_storage.getSynchronisation();
		parameters_ = single_instance_storage.getServerParameters();
		world_model_ = single_instance_storage.getWorldModel();
		condition_ = single_instance_storage.getConditions();
		execute_ = single_instance_storage.getExecute();
		high_level_gateway_ = single_instance_storage.getHighLevelGateway();
		
		// initialise the game_system
		game_system_ = initGameSystem(game_system_filename);
		
		// init logging stuff for the decision making
		high_level_gateway_.setInformation(getProjectPath(), logtype, loglevel, false);
		            
		// init the single instancestorage with current container
		single_instance_storage.init(game_system_);
		
		// connect comes before the Prolog sort handler and sendTerms, because connect fills
		// game_info_. The coach sets its abstraction there.
		connect(program_arguments); // implemented in Agent or Coach
		
		System.out.println("prolog is null? " 
			+ (high_level_gateway_.getProlog()==null));
		predicate_sort_ = new PredicateSortHandler(high_level_gateway_.getProlog(), single_instance_storage);
		
		// Needs the abstraction from connect; see sendTerms.
		sendTerms();
		
		String host = program_arguments.get("host").getValue();
		int port = Integer.parseInt(program_arguments.get("port").getValue());
		boolean connect_as_monitor 
		= Boolean.parseBoolean(program_arguments.get("monitor").getValue());
		if(connect_as_monitor)
		{
			// The Monitor object is not kept; only its construction matters here.
			new Monitor(host, port, world_model_, game_info_, synchronisation_);
		}

} //end of initAgent
	
	
/**
 * Looks up the player element for the current abstraction and loads its plan under the goal
 * "decide". Any exception is only printed, so start-up continues, and the listener may then be
 * unregistered and decision_making_ may be unset.
 */
protected
void 
initDecisionMaking(HashMap<String, ProgramArgument> program_arguments)
{

	// get abstraction via game_info
	GameSystemBasicElement type = game_system_.getPlayer(game_info_.getAbstraction());
	
	try
	{

		
		decision_making_ = new MSMDecisionMaking(high_level_gateway_);
		decision_making_.init("decide", type.getPlanFilename());
		registerDecisionEventListeners();

	}
	catch(Exception e)
	{

		e.printStackTrace();
		System.err.println("abstraction " + game_info_.getAbstraction());
	}
	
} //end of initDecisionMaking

// connects the agent to the server
protected
abstract
void
connect(HashMap<String, ProgramArgument> program_arguments);

// removes the decision making from the high level gateway's listeners
protected
void
unregisterDecisionEventListeners()
{
	
	high_level_gateway_.removeDecisionEventListener(decision_making_);
	
} //end of unregisterDecisionEventListeners


// registers the decision making as listener at the high level gateway
protected
void
registerDecisionEventListeners()
{
	
	high_level_gateway_.addDecisionEventListener(decision_making_);
	
} //end of registerDecisionEventListeners


/**
 * Tells the high level the agent's own number. For example, abstraction 12 gives the term
 * "self(12).".
 */
protected 
void
sendTerms()
{
	
	StringBuilder builder = new StringBuilder("self(")
		.append(game_info_.getAbstraction()).append(").");
	high_level_gateway_.addTheory(builder.toString());
	
} //end of sendTerms


	
} //End of AbstractAgent
