/*
 * Creates the shared components of one agent, keeps a reference to each for its getters, and
 * records them in a list in creation order. Construction only builds and registers them; init()
 * then stores the game system and calls init(this) on each registered component in that same
 * order. A component may look up any other through this storage, but can rely only on earlier ones
 * in the list being initialized already. Subclasses can swap components by overriding the
 * protected createAndRegister methods, or start empty through the int constructor.
 */
package valravio.system;

import java.util.List;
import java.util.Vector;

import valravio.highlevel.system.Evaluation;
import valravio.highlevel.system.HighLevelGateway;
import valravio.system.lowlevel.DirectPass;
import valravio.system.lowlevel.DribbleC;
import valravio.system.lowlevel.FastestToManagement;
import valravio.system.lowlevel.FieldTriangulation;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.lowlevel.PredictionScore;
import valravio.system.lowlevel.RunningPass;
import valravio.system.lowlevel.Score;
import valravio.system.lowlevel.conditions.Conditions;
import valravio.system.lowlevel.execution.ClearBall2010;
import valravio.system.lowlevel.execution.ExecToplevel;
import valravio.system.lowlevel.execution.Execute;
import valravio.system.server.ServerParameters;
import valravio.system.server.synchronisation.PlayerSynchronisation;
import valravio.system.tactics.ChangeViewModel;
import valravio.system.tactics.GameSystem;
import valravio.system.tactics.PointtoModel;
import valravio.system.tactics.SituationAnalysis;
import valravio.system.tactics.coach.DefenderAssignment;
import valravio.system.tactics.coach.htplayers.ClassicPlayerClassification;
import valravio.system.tactics.coach.htplayers.PlayerExchange;
import valravio.system.tactics.communication.HearModel;
import valravio.system.tactics.communication.MessageFactory;
import valravio.system.tactics.communication.NewCodec;
import valravio.system.tactics.communication.SayModel;
import valravio.system.tactics.position.PositionCalculation;
import valravio.system.tactics.teammodel.TeamModel;
import valravio.system.tactics.turnneck.TurnNeckModel;
import valravio.system.tactics.turnneck.tnmslice.TNMSlice;
import valravio.system.toolkit.HeliosSayDecompiler;
import valravio.system.worldmodel.StandardWorldModel;
import valravio.system.worldmodel.WorldModel;
import valravio.toolkit.math.Vector2D;
import valravio.toolkit.pool.ObjectPool;
import valravio.toolkit.pool.ReusableVector2DCreator;

/**
 * This class is used as a central point, where all the instances of
 * classes are stored that should be used like a singleton.</br>
 * This object is created once and passed to the constructor of every
 * object which needs one of the stored instances.
 */
public class SingleInstanceStorage {

    /**
     * Null until init() runs.
     */
    private GameSystem game_system_;
    private HighLevelGateway high_level_gateway_;
    private GameInfo game_info_;
    private DynamicContentControl dynamic_content_control_;
    private LowlevelDebug lowlevel_debug_;
    private LowlevelCalc lowlevel_calc_;
    /**
     * Protected, like conditions_, so subclasses can assign it directly in their own hooks.
     */
    protected FastestToManagement fastest_to_management_;
    private DirectPass direct_pass_;
    private RunningPass running_pass_;
    private DribbleC dribblec_;
    private Score score_;
    private PredictionScore prediction_score_;
    private ExecToplevel execution_;
    protected Conditions conditions_;
    private Execute execute_;
    private FieldTriangulation field_triangulation_;
    private ClearBall2010 clear_ball_;
    private WorldModel world_model_;
    private MessageFactory message_factory_;
    private PositionCalculation position_calculation_;

    private ClassicPlayerClassification player_classification_;
    private DefenderAssignment defender_assignment_;
    private TeamModel team_model_;
    private PlayerExchange player_exchange_;
    private SituationAnalysis situation_analysis_;
    private PlayerSynchronisation synchronisation_;
    private ServerParameters server_parameters_;
    private ChangeViewModel change_view_model_;
    private TurnNeckModel turn_neck_model_;
    private SayModel say_model_;
    private HearModel hear_model_;
    private PointtoModel pointto_model_;
    private HeliosSayDecompiler decompiler_;

    /**
     * Field initializers run for both constructors, so the pool and the empty instance list exist
     * even when the int constructor skips creation.
     */
    private ObjectPool<Vector2D> vector2d_pool_ =
        new ObjectPool<Vector2D>(new ReusableVector2DCreator(), 100);

    /**
     * The order of this list is the order in which init() calls each component; duplicates are
     * kept, so an object registered twice is initialized twice.
     */
    private List<SingleInstance> single_instances_ = new Vector<SingleInstance>();

    /**
     * Every component is created here, before any init(), so anything a component needs from the
     * game system or from other components must wait for its init().
     */
    public SingleInstanceStorage() {
        this.createAndRegisterSingleInstances();
    }

    /**
     * Creates a storage without creating or registering any single instances.
     */
    protected SingleInstanceStorage(int i) {
        // Nothing is created, so every component getter returns null until a subclass fills the
        // fields, and init() only stores the game system.
        ;
    }

    protected void createAndRegisterSingleInstances() {
        // These hooks run from the constructor, so a subclass override executes before that
        // subclass's own field initializers and cannot use its fields yet.
        this.createAndRegisterHighLevelGateway();
        this.createAndRegisterConditions();
        this.createAndRegisterExecute();
        this.createAndRegisterFastestToMGT();

        this.game_info_ = new GameInfo();
        this.registerSingleInstanceObject(this.game_info_);

        this.dynamic_content_control_ = new DynamicContentControl();
        this.registerSingleInstanceObject(this.dynamic_content_control_);

        this.lowlevel_debug_ = new LowlevelDebug();
        this.registerSingleInstanceObject(this.lowlevel_debug_);

        this.lowlevel_calc_ = new LowlevelCalc();
        this.registerSingleInstanceObject(this.lowlevel_calc_);

        this.direct_pass_ = new DirectPass();
        this.registerSingleInstanceObject(this.direct_pass_);

        this.running_pass_ = new RunningPass();
        this.registerSingleInstanceObject(this.running_pass_);

        this.dribblec_ = new DribbleC();
        this.registerSingleInstanceObject(this.dribblec_);

        this.score_ = new Score();
        this.registerSingleInstanceObject(this.score_);

        this.prediction_score_ = new PredictionScore();
        this.registerSingleInstanceObject(this.prediction_score_);

        this.execution_ = new ExecToplevel();
        this.registerSingleInstanceObject(this.execution_);

        this.field_triangulation_ = new FieldTriangulation();
        this.registerSingleInstanceObject(this.field_triangulation_);

        this.clear_ball_ = new ClearBall2010();
        this.registerSingleInstanceObject(this.clear_ball_);

        createAndRegisterWorldModel();

        this.message_factory_ = new MessageFactory();
        this.registerSingleInstanceObject(this.message_factory_);

        this.position_calculation_ = new PositionCalculation();
        this.registerSingleInstanceObject(this.position_calculation_);

        this.player_classification_ = new ClassicPlayerClassification();
        this.registerSingleInstanceObject(this.player_classification_);

        this.defender_assignment_ = new DefenderAssignment();
        this.registerSingleInstanceObject(this.defender_assignment_);

        this.player_exchange_ = new PlayerExchange();
        this.registerSingleInstanceObject(this.player_exchange_);

        this.situation_analysis_ = new SituationAnalysis();
        this.registerSingleInstanceObject(this.situation_analysis_);

        this.synchronisation_ = new PlayerSynchronisation();
        this.registerSingleInstanceObject(this.synchronisation_);

        // NewCodec gets this object through a static call right after creation, before init(); a
        // later setServerParameters() does not update it.
        this.server_parameters_ = new ServerParameters();
        this.registerSingleInstanceObject(this.server_parameters_);

        // Set the server parameter object for the NewCodec
        NewCodec.setServerParameters(this.server_parameters_);

        this.team_model_ = new TeamModel();
        this.registerSingleInstanceObject(this.team_model_);

        this.change_view_model_ = new ChangeViewModel();
        this.registerSingleInstanceObject(this.change_view_model_);

        // The turn neck slot holds a TNMSlice, the only TurnNeckModel created here.
        this.turn_neck_model_ = new TNMSlice();
        this.registerSingleInstanceObject(this.turn_neck_model_);

        this.say_model_ = new SayModel();
        this.registerSingleInstanceObject(this.say_model_);

        this.hear_model_ = new HearModel();
        this.registerSingleInstanceObject(this.hear_model_);

        this.pointto_model_ = new PointtoModel();
        this.registerSingleInstanceObject(this.pointto_model_);

        this.decompiler_ = new HeliosSayDecompiler();
        this.registerSingleInstanceObject(this.decompiler_);
    }

    /**
     * An override must register its replacement too, or init() skips it; the getter returns
     * whatever the field holds either way.
     */
    protected void createAndRegisterHighLevelGateway() {
        this.high_level_gateway_ = new HighLevelGateway();
        this.registerSingleInstanceObject(this.high_level_gateway_);
    }

    protected void createAndRegisterConditions() {
        this.conditions_ = new Conditions();
        this.registerSingleInstanceObject(this.conditions_);
    }

    protected void createAndRegisterFastestToMGT() {
        this.fastest_to_management_ = new FastestToManagement();
        this.registerSingleInstanceObject(this.fastest_to_management_);
    }

    protected void createAndRegisterExecute() {
        this.execute_ = new Execute();
        this.registerSingleInstanceObject(this.execute_);
    }

    /**
     * Overriding this hook is how a subclass puts a different WorldModel into the init order;
     * setWorldModel instead swaps it without registration.
     */
    protected void createAndRegisterWorldModel() {
        this.world_model_ = new StandardWorldModel();
        this.registerSingleInstanceObject(this.world_model_);
    }

    /**
     * Replaces the stored world model without registering it.
     */
    protected void setWorldModel(WorldModel wm) {
        // The new model is not added to the list, so init() will not initialize it, while a model
        // already registered stays in the list and is still initialized.
        this.world_model_ = wm;
    }

    /**
     * This method is used to register single instance
     * objects. All registered object will be initialized,
     * if the init() method from the SingleInstanceStorage
     * method is called.
     */
    protected void registerSingleInstanceObject(SingleInstance single_instance) {
        // Nothing is checked here: a null entry makes init() throw a NullPointerException when it
        // reaches that slot.
        this.single_instances_.add(single_instance);
    }

    public void init(GameSystem game_system)
        throws ValraVioInitialisationException {
        // Stored before the loop so each component's init can read it through getGameSystem().
        this.game_system_ = game_system;

        // If one init throws, the exception propagates at once, later components stay
        // uninitialized and game_system_ remains set.
        for(SingleInstance single_instance : this.single_instances_)
            single_instance.init(this);
    }

    public TeamModel getTeamModel() {
        return this.team_model_;
    }

    public MessageFactory getMessageFactory() {
        return this.message_factory_;
    }

    public LowlevelDebug getLowlevelDebug() {
        return this.lowlevel_debug_;
    }

    public PositionCalculation getPositionCalculation() {
        return this.position_calculation_;
    }

    public HighLevelGateway getHighLevelGateway() {
        return this.high_level_gateway_;
    }

    public PlayerSynchronisation getSynchronisation() {
        return this.synchronisation_;
    }

    public ServerParameters getServerParameters() {
        return this.server_parameters_;
    }

    public GameInfo getGameInfo() {
        return this.game_info_;
    }

    public GameSystem getGameSystem() {
    	return this.game_system_;
    }

    public WorldModel getWorldModel() {
    	return this.world_model_;
    }

    public LowlevelCalc getLowlevelCalc() {
    	return this.lowlevel_calc_;
    }

    public FastestToManagement getFastestToManagement() {
    	return this.fastest_to_management_;
    }

    public Conditions getConditions() {
    	return this.conditions_;
    }

    public Execute getExecute() {
    	return this.execute_;
    }

    public FieldTriangulation getFieldTriangulation() {
    	return this.field_triangulation_;
    }

    public ClearBall2010 getClearBall() {
    	return this.clear_ball_;
    }

    public ClassicPlayerClassification getPlayerClassification() {
        return this.player_classification_;
    }

    public DefenderAssignment getDefenderAssignment() {
    	return this.defender_assignment_;
    }

    public SituationAnalysis getSituationAnalysis() {
    	return this.situation_analysis_;
    }

    /**
     * Conditions doubles as the Evaluation, so this and getConditions() return the same object.
     */
    public Evaluation getEvaluation() {
        return this.getConditions();
    }

    public ExecToplevel getExecution() {
        return this.execution_;
    }

	public DynamicContentControl getDynamicContentControl() {
		return this.dynamic_content_control_;
	}

	public PlayerExchange getPlayerExchange() {
		return this.player_exchange_;
	}


	public DirectPass getDirectPass() {
		return this.direct_pass_;
	}

	public RunningPass getRunningPass() {
		return this.running_pass_;
	}

	public DribbleC getDribble()
	{
		return this.dribblec_;
	}

	public Score getScore()
	{
		return this.score_;
	}

	public PredictionScore getPredictionScore()
	{
		return this.prediction_score_;
	}

    public ChangeViewModel getChangeViewModel() {
        return this.change_view_model_;
    }

    public TurnNeckModel getTurnNeckModel() {
        return this.turn_neck_model_;
    }

    public SayModel getSayModel() {
        return this.say_model_;
    }

    public HearModel getHearModel() {
        return this.hear_model_;
    }

    public PointtoModel getPointtoModel() {
        return this.pointto_model_;
    }

    /**
     * One pool per storage, shared by every component that reaches it through this getter.
     */
    public ObjectPool<Vector2D> getVector2DPool() {
        return this.vector2d_pool_;
    }

    /**
     * This method sets the server paramters for
     * this instance from outside.
     */
    @Deprecated
    public void setServerParameters(ServerParameters server_parameters) {
        // Replaces only the field: the object created in the constructor stays registered, so
        // init() still initializes it, and NewCodec keeps the earlier reference.
        this.server_parameters_ = server_parameters;
    }

}
