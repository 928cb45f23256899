package valravio.system.worldmodel.model;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import java.util.ArrayList;
import java.util.Stack;

import valravio.system.GameInfo;
import valravio.system.StatisticsCalculationObject;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.server.ServerParameters;
import valravio.system.server.relative.RelativePlayer;
import valravio.system.server.relative.RelativeWorldState;
import valravio.system.tactics.communication.OwnPlayersDistanceDeviationMessage;
import valravio.system.tactics.communication.PassMessage;
import valravio.system.tactics.communication.PlayersMessage;
import valravio.system.tactics.communication.RunningPassMessage;
import valravio.system.tactics.communication.SimulatedBallMessage;
import valravio.system.tactics.communication.coach.PlayerRolesMessage;
import valravio.system.tactics.teammodel.TeamModel;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldModel;
import valravio.system.worldmodel.WorldState;
import valravio.system.worldmodel.filter.ExtendedKalmanFilter;
import valravio.system.worldmodel.filter.MatrixCalculation;
import valravio.system.worldmodel.filter.MovingObjectPossiblePositionGrid;
import valravio.system.worldmodel.filter.OwnPlayerFilterPrediction;
import valravio.system.worldmodel.filter.PlayerFilterPrediction;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.Vector2D;
import valravio.toolkit.math.assignment.AssignmentProblem;
import valravio.toolkit.math.assignment.HungarianAlgorithm;
import valravio.toolkit.pfield.BasicPotentialField;
import valravio.toolkit.pfield.kernels.EllipticUniformKernel;
import valravio.toolkit.pfield.kernels.GaussianKernelTwoDimensional;

public class PlayerModel {
	
	private static final int PREFER_PLAYER_MESSAGE_CYCLES = 1;
	
	private static final boolean RECOGNIZE_UNKNOWN_PLAYERS = true;
	
	private static final boolean RECOGNIZE_UNIQUE_PLAYERS = true;
	
	private static boolean SIMULATE_OWN_PLAYER_POSITIONS = true;
	
	private static boolean SIMULATE_ENEMY_PLAYER_POSITIONS = true;
	
	private static final boolean USE_HEAR_PLAYER_POSITIONS = true;
	
	private static final boolean USE_HEAR_PLAYER_DEVIATION_POSITIONS = false;
	
	private static final boolean CHECK_VIEW_CONE = true;
	
	private ArrayList<RelativePlayer> undef_players_ = new ArrayList<RelativePlayer>();
	
	private Stack<RelativePlayer> rel_undef_players_ = new Stack<RelativePlayer>();
	
	private Stack<RelativePlayer> assignment_stack_ = new Stack<RelativePlayer>();
	
	private ArrayList<RelativePlayer> assignment_list_ = new ArrayList<RelativePlayer>();
	
	private WorldCalculation wcalc_;
	
	private ServerParameters sp_;
	
	private GameInfo gi_;
	
	private Player player_helper_ = new Player();
	
	private Vector2D vec_helper_ = new Vector2D();
	
	private WorldModel wm_;
	
	//### STATS
	private StatisticsCalculationObject own_;
	private StatisticsCalculationObject undef_own_;
	private StatisticsCalculationObject enemy_;
	private StatisticsCalculationObject undef_enemy_;
	private StatisticsCalculationObject undef_;
	private StatisticsCalculationObject new_def_;
	private StatisticsCalculationObject new_team_own_;
	private StatisticsCalculationObject new_team_enemy_;
	private StatisticsCalculationObject correct_own_assignments_;
	private StatisticsCalculationObject correct_enemy_assignments_;
	private StatisticsCalculationObject wrong_own_assignments_;
	private StatisticsCalculationObject wrong_enemy_assignments_;
	private StatisticsCountObject current_counts_ = new StatisticsCountObject();
	//### END STATS
	
	//== PLAYER FILTER MODEL ==
	//* Ext Kalman Filter:
	private ExtendedKalmanFilter[] own_filters_ = new ExtendedKalmanFilter[11];
	private ExtendedKalmanFilter[] enemy_filters_ = new ExtendedKalmanFilter[11];
	
	//* Player Filter Prediction:
	private OwnPlayerFilterPrediction[] own_predictor_ = new OwnPlayerFilterPrediction[11];
	private PlayerFilterPrediction[] enemy_predictor_ = new PlayerFilterPrediction[11];
	
	//* Constants:
	//** State vector: x, y, vx, vy, beta
	public static final int STATE_DIM = 5;
	
	private static final int MEAS_DIM = 5;
	
	//* Noise Matrix:
	//** Measurement Noise Matrix
	private static final double HEAR_SIGMA = 5;
	private DenseDoubleMatrix2D meas_noise_ = new DenseDoubleMatrix2D(MEAS_DIM, MEAS_DIM);
	private DenseDoubleMatrix2D meas_derivation_ = new DenseDoubleMatrix2D(MEAS_DIM, MEAS_DIM);
	private DenseDoubleMatrix2D help_matrix_ = new DenseDoubleMatrix2D(MEAS_DIM, MEAS_DIM);
	
	//** Process Noise Matrix (also used as covariance helper)
	private DenseDoubleMatrix2D system_noise_ = new DenseDoubleMatrix2D(MEAS_DIM, MEAS_DIM);
	
	//* Object to store a state
	private DenseDoubleMatrix2D reset_state_ = new DenseDoubleMatrix2D(STATE_DIM, 1);
	//= END PLAYER FILTER MODEL ==
	
	//== MATRIX STUFF ==
	private AssignmentProblem assignment_problem_;
	private HungarianAlgorithm hungarian_algo_;
	private DenseDoubleMatrix2D state_2d_ = new DenseDoubleMatrix2D(2, 1);
	private DenseDoubleMatrix2D sigma_2d_ = new DenseDoubleMatrix2D(2, 2);
	private DenseDoubleMatrix2D mu_2d_ = new DenseDoubleMatrix2D(2, 1);
	//= END MATRIX STUFF ==
	
	private StatisticsCalculationObject see_time_ = new StatisticsCalculationObject("see time", 6000);
	
	private TeamModel team_model_;
	
	private Abstractions abstractions_;
	
	private MovingObjectPossiblePositionGrid[] mopp_ = new MovingObjectPossiblePositionGrid[22];
	
	public PlayerModel(LowlevelDebug lld, GameInfo gi, WorldCalculation wcalc, ServerParameters sp, 
			TeamModel team_model, WorldModel wm){
		this.gi_ = gi;
		this.wcalc_ = wcalc;
		this.sp_ = sp;
		this.team_model_ = team_model;
		
		int max_count = 10000;
		//### STATS
		this.own_ = new StatisticsCalculationObject("own", max_count);
		this.undef_own_ = new StatisticsCalculationObject("undef own", max_count);
		this.enemy_ = new StatisticsCalculationObject("enemy", max_count);;
		this.undef_enemy_ = new StatisticsCalculationObject("undef enemy", max_count);
		this.undef_ = new StatisticsCalculationObject("undef", max_count);
		this.new_def_ = new StatisticsCalculationObject("new def", max_count);
		this.new_team_own_ = new StatisticsCalculationObject("new team own", max_count);
		this.new_team_enemy_ = new StatisticsCalculationObject("new team enemy", max_count);
		this.correct_own_assignments_ = new StatisticsCalculationObject("correct own assignments", max_count);
		this.correct_enemy_assignments_ = new StatisticsCalculationObject("correct enemy assignments", max_count);
		this.wrong_own_assignments_ = new StatisticsCalculationObject("wrong own assignments", max_count);
		this.wrong_enemy_assignments_ = new StatisticsCalculationObject("wrong enemy assignments", max_count);
		//### END STATS
		
		//== PLAYER FILTER MODEL ==
		abstractions_ = new Abstractions();
		
		for (int i = 0; i < 11; i++) {
			this.own_filters_[i] = new ExtendedKalmanFilter(PlayerModel.STATE_DIM);
			this.enemy_filters_[i] = new ExtendedKalmanFilter(PlayerModel.STATE_DIM);
			
			this.own_predictor_[i] = new OwnPlayerFilterPrediction(i+1);
			this.enemy_predictor_[i] = new PlayerFilterPrediction(-(i+1));
			
			this.own_predictor_[i].init(team_model, sp_);
			this.enemy_predictor_[i].init(team_model, sp_);
		}
		
		for (int i = 0; i < 22; i++) {
			this.mopp_[i] = new MovingObjectPossiblePositionGrid(1, sp);
		}
		
		//* Adjust measurement noise matrix
		this.meas_noise_.assign(0);
		
		//* Adjust measurement derivation matrix
		this.meas_derivation_.assign(0);
		
		//= END PLAYER FILTER MODEL ==
		
		//== MATRIX STUFF ==
		this.assignment_problem_ = new AssignmentProblem(new float[1][1]);
		this.hungarian_algo_ = new HungarianAlgorithm();
		//= END MATRIX STUFF ==
		
		this.wm_ = wm;
	}
	
	public void resetState(int abstraction, DenseDoubleMatrix2D state, DenseDoubleMatrix2D cov) {
		ExtendedKalmanFilter filter = this.getFilter(abstraction);
		filter.setInitialState(state, cov);
	}
	
	
	/**
	 * Builds a field-sized potential: a Gaussian at the current position plus a uniform ellipse,
	 * at half the field maximum, around the position seen age cycles ago, with radius age times
	 * maximum player speed.
	 */
	public BasicPotentialField setPlayerPotential(Player self, Player player, int cycle) {
		//get start worldstate (by age)
		int age = player.age(cycle);
		WorldState start_ws = this.wm_.getWorldState(age);
		Player start_player = start_ws.getPlayer(player.getAbstraction());
		
		//0. Create potential field:
		//** 1. dimension is length of the soccer field 
		//** 2. dimension is width of the soccer field 

		BasicPotentialField pfield = new BasicPotentialField(105, 68, 0.0);
		
		// 1. Gaussian Kernel around the current position
		GaussianKernelTwoDimensional d_kernel = new GaussianKernelTwoDimensional(player.getPosCovar());
		d_kernel.apply(pfield, player.getPosition());
		
		//2. Elliptic Uniform Kernel around the start position:
		///// Radius: distance the player can have moved since the start
		///// VALUE = half of the max value of the field
		double additional_dist = age * this.sp_.getPlayerSpeedMax(start_player.getPlayerType());
		double uniform_kernel_value = pfield.maxVal() / 2;
		EllipticUniformKernel e_kernel = new EllipticUniformKernel(uniform_kernel_value, additional_dist, player.getPosCovar());
		e_kernel.apply(pfield, start_player.getPosition());
		
		
		
		return pfield;
	}
	
	public void see(RelativeWorldState rws, WorldState ws, WorldState old_ws, CircularSector view_sector) {
		long start = System.nanoTime();
		
		if(!this.team_model_.isInit()) {
			this.initTeamModel(rws);
		}
		
		//* Debbuging
		int player = 0;
		
		//* Get cycle of world state
		int cycle = rws.getCycle();
		
		//* Init stat counter
		this.current_counts_.reset(cycle);
		
		this.undef_players_.clear();
		//###### ALGORITHM BEGIN
		
		//### 1. Prediction
		//* Check play mode: If not PlayOn no prediction can be made
		if (ws.getPlayMode().isPlayOn()) {
			// Filters only advance in PlayOn; in other play modes they keep their last state.
			for (int i = 0; i < 11; i++) {
				//* 1. Calculate player model prediction
				this.own_predictor_[i].update(ws, old_ws);
				this.enemy_predictor_[i].update(ws, old_ws);
				
				//* 2. Update Ext. Kalman Filter state vectors
				//* Based on prediction per abstraction
				this.own_filters_[i].predict(this.own_predictor_[i]);
				this.enemy_filters_[i].predict(this.enemy_predictor_[i]);
				
			}
		}
		

		//* 2. Init undefined players based on raw sense data:
		//* Get min abstraction
		//** Note: Minimum abstraction is 1 on left see side and -1 on right see side.
		int min_abstraction = abstractions_.getMinAbstraction(true);
		// Minimum starts at the first abstraction in see order; each identified player moves it
		// past its own abstraction, so players seen later cannot take a lower one.
		Player self = ws.getPlayer(gi_.getAbstraction());
		
		//* Check all relative player:
		for (RelativePlayer rel_player : rws.getPlayerList()) {
			
			//* Check if player is defined, i.e. uniform number is set
			if (rel_player.getUniformNumber() != 101){
				
				player++;
				
				//* Set abstraction 
				int abstraction = rel_player.getUniformNumber();
				
				//* Check if player is enemy player
				if (!rel_player.getTeamname().equals(gi_.getTeamName())) {
					//* Enemy player: negative abstraction
					abstraction *= -1;
					
					//*Increment stat counter
					this.current_counts_.enemy_++;
				}
				else { // own player
					//*Increment stat counter
					this.current_counts_.own_++;
				}
				
				//* Next undefined player starts after this abstraction
				min_abstraction = abstractions_.incrementAbstraction(abstraction, true);
				
				
				//* Create player from relative player information
				Player abs_player = ws.getPlayer(abstraction);
				this.createPlayer(self, rel_player, abs_player, rws.getCycle());
				// Each identified player closes the range of the undefined players seen before it,
				// using its abstraction as their exclusive upper bound.
				this.processUndefinedPlayers(abstraction, self, ws, this.current_counts_);
			}
			else {
				
				//* Set minAbstraction for a relative undefined player
				rel_player.setMinAbstraction(min_abstraction);
				
				//* Increment minAbstraction number
				min_abstraction = abstractions_.incrementAbstraction(min_abstraction, true);
				
				
				//* Store relative undefined player in an extra list
				this.rel_undef_players_.push(rel_player);
				
				//* Increase undefined players counter
				String teamname = rel_player.getTeamname(); 
				if (teamname == null) {
					this.current_counts_.undef_++;
				}
				else if (teamname.equals(gi_.getTeamName())) {
					this.current_counts_.undef_own_++;
				}
				else if(teamname.equals(gi_.getEnemyTeamName())) {
					this.current_counts_.undef_enemy_++;
				}
			}
		}
		
		//* Upper bound one step past the maximum abstraction
		int max_abstraction = abstractions_.getMaxAbstraction(true);
		// One step past the maximum away from zero, so the first decrement in
		// processUndefinedPlayers yields the maximum itself.
		if (max_abstraction > 0) max_abstraction++;
		else max_abstraction--;
		
		
		//Process remaining undefined players
		this.processUndefinedPlayers(max_abstraction, self, ws, this.current_counts_);
		
		//### 3. Setting predicted values
		int self_abstraction = self.getAbstraction();
		// Runs after all observations so only players not seen this cycle get predicted positions.
		this.setPredictedPositions(ws.getOwnPlayers(), cycle, true, self_abstraction, ws, old_ws);
		this.setPredictedPositions(ws.getEnemyPlayers(), cycle, false, self_abstraction, ws, old_ws);
		

		//### 4. Stats
		this.addPlayerCounts(this.current_counts_);
		
		long end = System.nanoTime();
		// The first cycles are excluded from the timing statistics.
		if (rws.getCycle() > 2) this.see_time_.update(end-start);
		
		//### 5. MOPP
		if (CHECK_VIEW_CONE) {
			for (Player own : ws.getOwnPlayers()) {
				this.setPlayerOutOfViewCone(rws, ws, view_sector, own.getAbstraction());
			}
			for (Player enemy : ws.getEnemyPlayers()) {
				this.setPlayerOutOfViewCone(rws, ws, view_sector, enemy.getAbstraction());
			}
		}
	}




	private void setPlayerOutOfViewCone(RelativeWorldState rws, WorldState ws,
			CircularSector view_sector, int abstraction) {
		//* MOPP:
		//0. Update player position grid data:
		int mopp_index = abstraction < 0 ? abstraction + 11 : abstraction + 10;
		this.mopp_[mopp_index].updatePlayerPositionGridData(ws.getPlayer(abstraction), view_sector, rws.getCycle());
		
		//1. Player not seen this cycle although it should be visible (in view cone or near):
		if (ws.getPlayer(abstraction).age(rws.getCycle()) != 0) {
			double player_dist = ws.getPlayer(this.gi_.getAbstraction()).getPosition().
					distance(ws.getPlayer(abstraction).getPosition());
			if (view_sector.contains(ws.getPlayer(abstraction).getPosition()) || player_dist < this.sp_.getVisibleDistance()) {
				//2. Calculate predicted position:
				if (this.mopp_[mopp_index].getNearestPossiblePlayerPositionAndCalculateGrid(ws.getPlayer(abstraction),
						view_sector.getAngle(), rws.getCycle(), this.vec_helper_)) {
					
					// vec_helper_ is reset after the position is set, so the velocity gets the
					// zero vector.
					ws.getPlayer(abstraction).setPosition(this.vec_helper_); this.vec_helper_.reset();
					ws.getPlayer(abstraction).setVelocity(this.vec_helper_);
				}
			}
		}
	}


	//###### METHODS

	/**
	 * Sets the predicted position to every player in in the team list.
	 * @param team
	 * @param cycle
	 */
	private void setPredictedPositions(Player[] team, int cycle, boolean own, int self_abstraction, WorldState ws, WorldState old_ws){
		//return if simulation is turned of
		if ((own && !SIMULATE_OWN_PLAYER_POSITIONS) || (!own && !SIMULATE_ENEMY_PLAYER_POSITIONS))
			return;
		
		for(Player player : team){
			//skip if player is seen this cycle or self
			if(player.age(cycle) != 0 && player.getAbstraction() != self_abstraction){
				//retrive predictor and filter
				PlayerFilterPrediction predictor = this.getPredictor(player.getAbstraction());
				ExtendedKalmanFilter filter = this.getFilter(player.getAbstraction());
				
				//calculate position
				predictor.writeStateBackToPlayer(filter, player, ws, old_ws, this.sp_);	
				
				//Retrive new positions form filter for player
				filter.getState(this.reset_state_);
				this.vec_helper_.setX(this.reset_state_.get(0, 0));
				this.vec_helper_.setY(this.reset_state_.get(1, 0));
				player.setPosition(this.vec_helper_);
			}
		}
		
	}
	
	public void printSeeTime() {
		this.see_time_.printResult();
	}
	
	/**
	 * Init team model
	 * @param rws
	 */
	private void initTeamModel(RelativeWorldState rws) {
		String enemy_team = null;
		for (RelativePlayer rel_player : rws.getPlayerList()) {
			//* Check if player is enemy player
			if (rel_player.getTeamname() != null 
					&& !rel_player.getTeamname().equals(this.gi_.getTeamName())) {
				enemy_team = rel_player.getTeamname();
			}
		}
		
		// Without any seen enemy name the team model gets a fixed placeholder name, while gi_
		// keeps its enemy name unset.
		if(enemy_team != null) {
			this.gi_.setEnemyTeamName(enemy_team);
			this.team_model_.setTeams(this.gi_.getTeamName(), enemy_team);
		}
		else {
			enemy_team = "DAINAMITE";
			this.team_model_.setTeams(this.gi_.getTeamName(), enemy_team);
		}
	}
	
    /**
     * Checks if a new abstraction is in a new team.
     * @param min_abstraction
     * @param teamname
     * @return
     */
	public boolean isNewTeam(int min_abstraction, String teamname) {
		// True only for a positive abstraction whose team name is the enemy team.
		if (min_abstraction > 0 && 		//check if abstraction is in own range
        		teamname != null &&			//Check if teamname is set
        		teamname.equals(this.gi_.getEnemyTeamName())) {	//Check if teamname is enemy team
			return true;
		}
		
		return false;
	}
	
	/**
     * Processes the undefined players recognized by the relative player list.
     * @param max_abstraction The abstraction above the range of the stored undefined players.
     * @param self
     * @param ws
     * @param current_counts
     */
    private void processUndefinedPlayers(int max_abstraction, 
    		Player self, WorldState ws, StatisticsCountObject current_counts) {
    	//Penalty: return
    	if (ws.getPlayMode().isPenalty()) {
    		this.rel_undef_players_.clear();
    		return;
    	}
    	
    	this.assignment_stack_.clear();
    	this.assignment_list_.clear();
    	
    	// Start with an empty range: min at the last and max at the first abstraction, so the
    	// first player's bounds replace both.
    	int undef_min = this.abstractions_.getMaxAbstraction(true);
    	int undef_max = this.abstractions_.getMinAbstraction(true);
    	
    	 // The stack is popped in reverse of the seeing order, so max_abstraction counts down from
    	 // the upper bound; each unidentified player may take at most the abstraction just below
    	 // the players seen after it.
    	 while (!this.rel_undef_players_.isEmpty()) {
    		 RelativePlayer rel_player = this.rel_undef_players_.pop();
    		 
    		 //* Set maxAbstraction number for the relative player
    		 max_abstraction = this.abstractions_.decrementAbstraction(max_abstraction, true);
    		 rel_player.setMaxAbstraction(max_abstraction);
    		 
    		 //2. Check if a special case is set: min == max
    		 int player_min_abstraction = rel_player.getMinAbstraction();
    		 // When the lower bound from earlier players and the upper bound from later ones meet,
    		 // only one abstraction fits, so the player is created directly without assignment.
    		 if (player_min_abstraction == rel_player.getMaxAbstraction()) {
    			 Player abs_player = ws.getPlayer(max_abstraction);
    			 //3. Add unique player
    			 this.createPlayer(ws.getPlayer(gi_.getAbstraction()), rel_player, abs_player, ws.getCycle());
    			 
    			 //Counter
    			 current_counts.new_def_++;
    		 }
    		 else {
    			 if (rel_player.getTeamname() == null) {
    				 //Set teamname based on abstraction
    				 this.setTeamname(rel_player, player_min_abstraction, max_abstraction, current_counts);
    			 }
    			 
    			 // Widens [undef_min, undef_max] to the union of the ranges of all players left
    			 // for assignment; this defines the cost matrix rows.
    			 undef_min = this.abstractions_.isSmaller(undef_min, player_min_abstraction) ? undef_min : player_min_abstraction;
        		 undef_max = this.abstractions_.isGreater(undef_max, max_abstraction) ? undef_max : max_abstraction;
    			 
    			 this.assignment_stack_.push(rel_player);
    			 if(RECOGNIZE_UNIQUE_PLAYERS) {
    				 this.undef_players_.add(rel_player);
    			 }
    		 }
    	 }
    	
    	 //Special case: no other player left, every abstraction is set and distributed
    	 if (this.assignment_stack_.isEmpty()) return;
    	 
    	 //* Assignment algorithm to process missing abstractions
    	 this.assignRemainingPlayers(self, ws, undef_max, undef_min, current_counts);
    }
    
    private void setTeamname(RelativePlayer rel_player, int min_abstraction, int max_abstraction, StatisticsCountObject current_counts) {
    	//Both in enemy range
    	if (min_abstraction < 0 && max_abstraction < 0) {
    		rel_player.setTeamname(this.gi_.getEnemyTeamName());
			current_counts.new_def_enemy_team_++;
    	}
    	//Both in own range
    	else if (min_abstraction > 0 && max_abstraction > 0) {
    		rel_player.setTeamname(this.gi_.getTeamName());
			current_counts.new_def_own_team_++;
    	}
	}

	/**
     * Assigns all undefined players to theory abstractions based on their 
     * current position.
     * 
     * @param self
     * @param ws
     * @param undef_max
     * @param undef_min
     * @param current_counts
     */
    private void assignRemainingPlayers(Player self, WorldState ws, int undef_max, int undef_min, StatisticsCountObject current_counts) {
    	
    	//* Process assignments
    	if (!this.assignment_stack_.isEmpty()) {
        	// One row per candidate abstraction and one column per player; the square size assumes
        	// the players do not outnumber the rows.
        	int size = this.abstractions_.getSize(undef_min, undef_max, true);
        	
        	if (size < 0) {
        		System.err.println("undef min " + undef_min + " undef max " + undef_max +
        			" size " + size);
        		System.err.println("enemy team " + this.gi_.getEnemyTeamName() + " filtered name "
        		+ this.gi_.getEnemyTeamNameFiltered() + " own team " + this.gi_.getTeamName() +
        		" side " + this.gi_.getSide());
        	}
        	float[][] cost_matrix = new float[size][size];
        	
        	//Counter to get col from id
        	int col = 0;
        	while (!this.assignment_stack_.isEmpty()) {
        		RelativePlayer rel_player = this.assignment_stack_.pop();
        		
        		//Fill matrix with actual relative players and undefined abstractions
            	this.fillMatrix(rel_player, self, col++, undef_min, undef_max, cost_matrix);
            	this.assignment_list_.add(rel_player);
        	}
        	
        	//Determine assignments of observations to target based on the 
            //Hungarian optimal assignment algorithm
            this.assignment_problem_.reset(cost_matrix);
            // solveMax maximises the summed Gaussian probability; result[i][0] is read as the row
            // chosen for the i-th column, which matches assignment_list_ order because columns
            // were filled in pop order.
            int[][] result = this.assignment_problem_.solveMax(this.hungarian_algo_);
            
            if (result.length > 0) {
            	//* Assign player to their new abstraction
            	for (int i = 0; i < this.assignment_list_.size(); i++) {
            		
            		//* Look for the corresponding abstraction for the id
            		int found_target = this.abstractions_.addAbstractions(undef_min, result[i][0], true);
            		
        			//assign found uniform number
        			RelativePlayer rel_player = this.assignment_list_.get(i);
        			// The uniform number is stored without sign; the team follows from the
        			// abstraction sign through setTeamname.
        			rel_player.setUniformNumber(Math.abs(found_target));
        			if (rel_player.getTeamname() == null) {
        				//Set teamname based on abstraction
        				this.setTeamname(rel_player, found_target, found_target, current_counts);
        			}
        			
        			//Create and add player to worl state
        			Player abs_player = ws.getPlayer(found_target);
        			this.createPlayer(self, rel_player, abs_player, ws.getCycle());
        			
        			//######## STATS
        			int real_abstraction = this.assignment_list_.get(i).getRealAbstraction();
        			
        			//Debugging: Compare real abstractions with 
        			//the calculated acstraction
        			if (real_abstraction != 11) {
        				if (found_target == real_abstraction) {
        					if (found_target > 0) {
        						//own player correctly detected
        						this.current_counts_.correct_own_assignments_++;
        					}
        					else {
        						//enemy player correctly detected;
        						this.current_counts_.correct_enemy_assignments_++;
        					}
        				}
        				else {
        					if (real_abstraction > 0) {
        						//own player incorrectly detected
        						this.current_counts_.wrong_own_assignments_++;
        					}
        					else {
        						//enemy player incorrectly detected
        						this.current_counts_.wrong_enemy_assignments_++;
        					}
        				}
        			} //####### END STATS
        		}
            }
        }
    }
    
    private void fillMatrix(RelativePlayer rel_player, Player self, int col, int min, int max, float[][] matrix) {
		int player_min = rel_player.getMinAbstraction();
		int player_max = rel_player.getMaxAbstraction();
		int possibilities = this.abstractions_.getSize(player_min, player_max, true);
		//Theory abstractions: row offset of player_min relative to min
		int start = this.abstractions_.getSize(min, player_min, true) - 1;
    			
		//Get new position:
		this.wcalc_.calculatePositionAndVelocity(rel_player, self, this.player_helper_);
		this.state_2d_.set(0, 0, this.player_helper_.getPosition().getX());
		this.state_2d_.set(1, 0, this.player_helper_.getPosition().getY());
		
		int theory_abstraction = player_min;
		// Only rows in the player's own range [player_min, player_max] get a probability; the
		// other rows of this column stay 0 and are never preferred by the maximising assignment.
		for (int i = start; i <  start + possibilities; i++) {
			//* Filter of the current theory abstraction
			ExtendedKalmanFilter filter;
			// theory_abstraction walks the same see order as the rows, so row i and this filter
			// stay aligned, incrementAbstraction skipping the own abstraction as getSize does.
			if (theory_abstraction > 0) {
				filter = own_filters_[theory_abstraction - 1];
			}
			else {
				filter = enemy_filters_[Math.abs(theory_abstraction) - 1];
			}
			
			//* Get matrices for assignment determination from filter
			filter.getState(this.reset_state_);
			this.mu_2d_.set(0, 0, this.reset_state_.get(0, 0));
			this.mu_2d_.set(1, 0, this.reset_state_.get(1, 0));
			
			// system_noise_ is reused here only as a buffer for the 5x5 filter covariance; only
			// its position block is read.
			filter.getCovariance(this.system_noise_);
			
			//## Compute Gaussian Probability
			//** Set sigma vector
			this.sigma_2d_.set(0, 0, this.system_noise_.get(0, 0));
			this.sigma_2d_.set(1, 1, this.system_noise_.get(1, 1));
			double sigma_xy = this.system_noise_.get(0, 1);
			this.sigma_2d_.set(0, 1, sigma_xy);
			this.sigma_2d_.set(1, 0, sigma_xy);
			
			//** Sets zero value for assignment matrix if the probability can't be computed
			float p;
			// An unusable covariance makes normalDistribution throw; the entry then falls back to
			// probability 0.
			try {
				p = (float)MatrixCalculation.normalDistribution(
						2, this.state_2d_, this.mu_2d_, this.sigma_2d_);
			} catch(IllegalArgumentException e) {
				p = 0.0f;
			}
			
			try {
				matrix[i][col] = p; //i = row, j = column
			} catch (Exception e) {
				String side = this.gi_.getSide() == 0 ? " left " : " right ";
				String see_side = this.gi_.getSeeSide() == 0 ? " left " : " right ";
				System.err.println("own abstraction " + this.gi_.getAbstraction() + side + " see side " + see_side);
				System.err.println("recalc min abstr " + abstractions_.getMinAbstraction(true) + " max " + abstractions_.getMaxAbstraction(true));
				System.err.println("min " + min + " max " + max + " possibilities " + possibilities + " start" + start);
				System.err.println("player min " + player_min + " player max "+ player_max);
				e.printStackTrace();
			}
			theory_abstraction = this.abstractions_.incrementAbstraction(theory_abstraction,true);
		}
    }
    
    
    
    /**
     * Print the assignement cost matrix for debugging purposes.
     * @param cost_matrix
     */
    public void printAssignmentCostMatrix(float[][] cost_matrix) {
    	System.out.println("print assignment cost matrix");
    	int rows = cost_matrix.length;
    	if (rows == 0) return;
    	int cols = cost_matrix[0].length;
    	for (int i = 0; i < rows; i++) {
    		for (int j = 0; j < cols; j++) {
    			System.out.print(String.format("%.4f ", cost_matrix[i][j]));
    		}	
    		System.out.println();
    	}
    }
    
    /**
     * Adds the player counts to calculation classes.
     * @param counts
     */
    private void addPlayerCounts(StatisticsCountObject counts) {
    	if(counts.cycle_ > 0) {
    		this.own_.update(counts.own_);
    		this.undef_own_.update(counts.undef_own_);
    		this.enemy_.update(counts.enemy_);
    		this.undef_enemy_.update(counts.undef_enemy_);
    		this.undef_.update(counts.undef_);
    		this.new_def_.update(counts.new_def_);
    		this.new_team_own_.update(counts.new_def_own_team_);
    		this.new_team_enemy_.update(counts.new_def_enemy_team_);
    		this.correct_own_assignments_.update(counts.correct_own_assignments_);
    		this.correct_enemy_assignments_.update(counts.correct_enemy_assignments_);
    		this.wrong_own_assignments_.update(counts.wrong_own_assignments_);
    		this.wrong_enemy_assignments_.update(counts.wrong_enemy_assignments_);
    	}
    }
    
    /**
     * Prints the counters.
     */
    public void printPlayerCounts() {
    	this.own_.printResult();
    	this.undef_own_.printResult();
    	this.enemy_.printResult();
    	this.undef_enemy_.printResult();
    	this.undef_.printResult();
    	this.new_def_.printResult();
    	this.new_team_own_.printResult();
    	this.new_team_enemy_.printResult();
    	this.correct_own_assignments_.printResult();
    	this.wrong_own_assignments_.printResult();
    	this.correct_enemy_assignments_.printResult();
    	this.wrong_enemy_assignments_.printResult();
    }

    public void sense(WorldState old_ws, WorldState ws, int cycle) {
    	for (int i = 1; i <= 11; i++) {
    		this.sensePlayer(old_ws.getPlayer(i), ws.getPlayer(i));
    		this.sensePlayer(old_ws.getPlayer(-i), ws.getPlayer(-i));
    	}
    }
    
    private void sensePlayer(Player old_player, Player player) {
    	//Copy the old player state:
    	old_player.writeInto(player);
    	
    	//Keep goalie bit and set alive:
    	int mode = (old_player.getMode() & 8) | 1;
    	player.setMode(mode);
    }
    
    private void hearPlayer(Player player, int player_age, int prefer_hear_age, 
    		double sigma, WorldState ws, WorldState last_ws, boolean apply_filter) {
    	if (player.getAbstraction() != this.gi_.getAbstraction()) {
    		Player target_player = ws.getPlayer(player.getAbstraction());
    		
    		System.out.println(String.format("[%d:%d] Hear player %d.", this.gi_.getAbstraction(), ws.getCycle(), target_player.getAbstraction()));
    		
    		// Heard data is applied only when the own observation is older than prefer_hear_age
    		// cycles; with -1 from the coach it always applies.
    		if(target_player.age(ws.getCycle()) > prefer_hear_age) {
    			//apply to filter
        		if (apply_filter) {
        			Player filtered_player = this.player_helper_;
        			player.writeInto(filtered_player);
        			this.applyFilter(filtered_player, sigma, ws, last_ws);
        			target_player.setPosition(filtered_player.getPosition());
        		}
        		else
        			//Set only position and timestamp
        			target_player.setPosition(player.getPosition());
        		
        		//update position timestamp:
        		target_player.setPositionTimestamp(ws.getCycle()-player_age);
        		
        		System.out.println(String.format("[%d:%d] Apply heared player %d with age %d.", this.gi_.getAbstraction(), ws.getCycle(), target_player.getAbstraction(), target_player.age(ws.getCycle())));
    		}
    	}
    }
    
    private void hearPlayerUnfiltered(Player player, int player_age, int prefer_hear_age, WorldState ws) {
    	//call with updated none filter method
    	this.hearPlayer(player, player_age, prefer_hear_age, 0, ws, null, false);
    }
    
    private void applyFilter(Player player, double hear_sigma, WorldState ws, WorldState last_ws) {
		//set initial filter state
		this.system_noise_.assign(0);
		this.system_noise_.set(0, 0, hear_sigma);
		this.system_noise_.set(1, 1, hear_sigma);
		
		ExtendedKalmanFilter filter = this.getFilter(player.getAbstraction());
		PlayerFilterPrediction predictor = this.getPredictor(player.getAbstraction());
		MatrixCalculation.writeVectorIntoMatrix(player.getPosition(), this.reset_state_);
		filter.setInitialState(this.reset_state_, this.system_noise_);
		
		//update predictor and filter
		predictor.update(ws, last_ws);
		filter.predict(predictor);
		
		//get new player position based on updated filter
		filter.getState(this.reset_state_);
		
		//set new position for player:
		MatrixCalculation.readVectorFromMatrix(player.getPosition(), this.reset_state_);
    }
    
    public void hearCoachWorldState(WorldState coach_ws, WorldState ws) {
    	
    	// Coach data is treated as one cycle old and, with prefer age -1, always overrides.
    	int player_age = 1;
    	int prefer_hear_msg = -1;
    	for(Player player : coach_ws.getOwnPlayers()) {
    		this.hearPlayerUnfiltered(player, player_age, prefer_hear_msg, ws);
    	}
    	
    	for (Player player : coach_ws.getEnemyPlayers()) {
    		this.hearPlayerUnfiltered(player, player_age, prefer_hear_msg, ws);
    	}
    }
    
    /**
     * Processes a heard players message.
     * @param msg Message containing the two heard players.
     * @param ws Current worldstate.
     * @param last_ws The worldstate from the last cycle.
     */
    public void hear(PlayersMessage msg, WorldState ws, WorldState last_ws) {
    	// Player messages are treated as three cycles old.
    	int player_age = 3;
    	
    	if (USE_HEAR_PLAYER_POSITIONS) {
    		//first player
    		this.hearPlayer(msg.getFirstPlayer(), player_age, PREFER_PLAYER_MESSAGE_CYCLES, 
    				HEAR_SIGMA, ws, last_ws, true);
    		
    		//second player
    		this.hearPlayer(msg.getSecondPlayer(), player_age, PREFER_PLAYER_MESSAGE_CYCLES, 
    				HEAR_SIGMA, ws, last_ws, true);
    	}
    }
    
    /**
     * Deviation messages are not processed.
     * @param msg
     * @param ws
     */
    public void hear(OwnPlayersDistanceDeviationMessage msg, WorldState ws) {
    }
    
    public void hear(PlayerRolesMessage m, WorldState ws) {
    	// Own roles cover 1..11 and enemy roles -11..-1.
    	int min_abstraction = m.isOwn() ? 1 : -11;
    	int max_abstraction = m.isOwn() ? 11 : -1;
    	for (int abstraction = min_abstraction; abstraction <= max_abstraction; abstraction++) {
    		int role = m.getRole(abstraction);
    		//role 0 is unknown, role 1 is goalie
    		if (role != 0 && abstraction != this.gi_.getAbstraction()) {
    			ws.getPlayer(abstraction).setGoalie(role == 1);
    		}
    	}
    }
    
    public void hear(SimulatedBallMessage sim_ball, WorldState ws) {
    	this.setPlayerKick(sim_ball.getSenderUniform(), ws);
    }


	public void hear(PassMessage pass_msg, WorldState ws) {
		this.setPlayerKick(pass_msg.getSenderUniform(), ws);
	}


	public void hear(RunningPassMessage pass_msg, WorldState ws) {
		this.setPlayerKick(pass_msg.getSenderUniform(), ws);
	}


	private void setPlayerKick(int uniform_number, WorldState ws) {
		//own player?
		if(uniform_number != this.gi_.getAbstraction()) {
			ws.getPlayer(uniform_number).setKickTimestamp(ws.getCycle());
			ws.getPlayer(uniform_number).setKickMode();
		}
	}
	
	/**
	 * Calculates the recognized player on the playfield
	 * based on the observed values of a relative player
	 * and the player itself.
	 * @param self
	 * @param rplayer
	 * @param target
	 * @param cycle
	 */
	private void createPlayer(Player self, RelativePlayer rplayer, Player target, int cycle) {
		//Set raw sense data
		if(rplayer.hasKicked()){
			target.setKickMode();
			target.setKickTimestamp(cycle);
		}
		if (rplayer.hasTackled()) {
			// Bit 0x1000 marks a tackle.
			target.setMode(target.getMode() | 0x1000);
			target.setTackleTimestamp(cycle);
		}
		
		//Calculate position
		this.wcalc_.calculatePositionAndVelocity(rplayer, self, this.player_helper_);
		
		//Set position
		target.setPosition(this.player_helper_.getPosition());
		target.setPositionTimestamp(cycle);
		
		// Velocity is only taken when the observation carried changing data and the player was
		// seen.
		if (rplayer.hasChanged() && rplayer.seen()) {
			target.setVelocity(this.player_helper_.getVelocity());
			target.setVelocityTimestamp(cycle);
		}
	
		
		// Initalize parameter if Player just created
		// Note: In fact, this does also occur if a player is forgotten due too less sense data.
		if(!target.parametersSet())
			target.setPlayerTypeValues(this.sp_);
		
		//** SET BODY FACING DIRECTION
			//*** Check if body facing dir is valid
		if(rplayer.isBodyFacingDirectionValid()){
			double body_dir = Calculation.normalizeAngle(rplayer.getBodyFacingDirection() + self.getHeadFacingDirection());
			target.setBodyFacingDirection(body_dir);
			
			//Set relative head facing direction
			if (rplayer.isHeadFacingDirectionValid()) {
				double head_dir = rplayer.getHeadFacingDirection() + self.getHeadFacingDirection();
				target.setRelativeHeadFacingDirection(head_dir - body_dir);
			}
		}
		
		
		//Asign kalman filtered data to player
		//*Set state vector
		double rad_angle = Calculation.normRadiant( Math.toRadians(rplayer.getAngle() + self.getHeadFacingDirection()));
		// Angle variance is taken from a one degree quantisation interval, converted to radians.
		double angle_var = Math.toRadians(Calculation.gaussSigma(1, 0));
		double dist = rplayer.getDistance();
		// The quantised distance is replaced by the centre of its interval, and the variance
		// follows from the interval width.
		double max_dist = WorldCalculation.getMaximumDistance(dist, this.sp_.getQuantizeStep());
		double min_dist = WorldCalculation.getMinimumDistance(dist, this.sp_.getQuantizeStep());
		dist = Calculation.gaussMu(max_dist, min_dist);
		double dist_var = Calculation.gaussSigma(max_dist, min_dist);
		
		//Polar measurement noise: distance and angle
		this.meas_noise_.set(0, 0, dist_var * dist_var);
		this.meas_noise_.set(1, 1, angle_var * angle_var);
		
		// Jacobian of x = d cos a, y = d sin a with respect to distance and angle, used to rotate
		// the polar noise into field coordinates.
		this.meas_derivation_.set(0, 0, Math.cos(rad_angle));
		this.meas_derivation_.set(0, 1, -dist*Math.sin(rad_angle));
		this.meas_derivation_.set(1, 0, Math.sin(rad_angle));
		this.meas_derivation_.set(1, 1, dist*Math.cos(rad_angle));
		
		//Transform noise into cartesian coordinates: J * R * J^T
		this.meas_derivation_.zMult(this.meas_noise_, this.help_matrix_, 1, 0, false, false);
		this.help_matrix_.zMult(this.meas_derivation_, this.system_noise_, 1, 0, false, true);
		
		this.reset_state_.set(0, 0, dist*Math.cos(rad_angle) + self.getPosition().getX());
		this.reset_state_.set(1, 0, dist*Math.sin(rad_angle) + self.getPosition().getY());
		// Velocity and body direction are written only for own players; for enemies these slots
		// keep what reset_state_ held before.
		if(target.isOwn()) {
			this.reset_state_.set(2, 0, target.getVelocity().getX());
			this.reset_state_.set(3, 0, target.getVelocity().getY());
			this.reset_state_.set(4, 0, target.getBodyFacingDirection());
		}
		// The filter is reset to each new observation rather than updated with it.
		ExtendedKalmanFilter filter = this.getFilter(target.getAbstraction());
		filter.setInitialState(this.reset_state_, this.system_noise_);
		
		
		//Set pointto:
		target.setArmDirection(rplayer.getPointToDirection() + self.getHeadFacingDirection());
		target.setArmDistance(rplayer.getPointToDistance());
		
		if (rplayer.isGoalie()) {
			target.setGoalie(rplayer.isGoalie());
		}
		
		//update abstraction:
		target.setMinAbstraction(rplayer.getMinAbstraction());
		target.setMaxAbstraction(rplayer.getMaxAbstraction());	
	}
	
	/**
	 * Abstraction 1..11 maps to own filters, -1..-11 to enemy filters; 0 returns null.
	 */
	public ExtendedKalmanFilter getFilter(int abstraction) {
		if (abstraction > 0) {
			return this.own_filters_[abstraction - 1];
		}
		else if (abstraction < 0) {
			return this.enemy_filters_[Math.abs(abstraction) - 1];
		}
		else {
			return null;
		}
	}
	
	/**
	 * Same mapping as getFilter; 0 returns null.
	 */
	public PlayerFilterPrediction getPredictor(int abstraction) {
		if (abstraction > 0) {
			return this.own_predictor_[abstraction - 1];
		}
		else if (abstraction < 0) {
			return this.enemy_predictor_[-abstraction - 1];
		}
		else {
			return null;
		}
	}
	
	public Abstractions getAbstractions(){
		return this.abstractions_;
	}
	
	/**
	 * Inner class represents a set of methods for abstractions.
	 */
	public class Abstractions{
		
        /**
         * Steps one abstraction toward zero; from 1 or -1 it wraps to the far end of the team seen
         * last (11 on left see side, -11 otherwise). With skip_own it recurses past the own
         * abstraction, so the result never equals it.
         */
        public int decrementAbstraction(int abstraction, boolean skip_own) {
        	if (abstraction < 0) {
        		abstraction++;
        	}
        	else if (abstraction > 0){
        		abstraction--;
        	}
        	
        	if(abstraction == 0){
        		if (gi_.isLeftSeeSide())	//see side left
        			abstraction = 11;
        		else
        			abstraction = -11;
        	}
        	
        	if (skip_own && abstraction == gi_.getAbstraction()) {
        		return decrementAbstraction(abstraction, skip_own);
        	}
        	return abstraction;
        }
        
        /**
         * Steps one abstraction away from zero; stepping past 11 or -11 wraps to the first
         * abstraction of the other team (12 becomes -1, -12 becomes 1). Zero counts as negative
         * here, so 0 steps to -1.
         */
        public int incrementAbstraction(int abstraction, boolean skip_own) {
        	if (abstraction > 0) {
        		abstraction++;
        	}
        	else {
        		abstraction--;
        	}
        	
        	if(Math.abs(abstraction) == 12) {
        		abstraction = -1 * (Calculation.sign(abstraction));
        	}
        	
        	if (skip_own && abstraction == gi_.getAbstraction()) {
        		return incrementAbstraction(abstraction, skip_own);
        	}
        	return abstraction;
        }
        
        /**
         * Checks if the abstraction is greater than the given abstraction.
         * @param abstraction1
         * @param abstraction2
         * @return
         */
        public boolean isGreater(int abstraction1, int abstraction2) {
        	// Orders abstractions along the see order: same sign compares magnitudes; across signs
        	// the team seen second is greater, so on left see side every negative abstraction is
        	// greater than every positive one.
        	if (Calculation.sign(abstraction1) == Calculation.sign(abstraction2)) {
        		//Both abstraction in the same term
        		return Math.abs(abstraction1) > Math.abs(abstraction2);
        	}
        	else { 
        		//Abstractions are in different terms, so you need to check the seeside
        		return (abstraction1 < 0 && gi_.isLeftSeeSide()) || (abstraction1 > 0 && !gi_.isLeftSeeSide());
        	}
        }
        
        /**
         * Checks if the abstraction is smaller than the given abstraction.
         * @param abstraction1
         * @param abstraction2
         * @return
         */
        public boolean isSmaller(int abstraction1, int abstraction2) {
        	// Mirror of isGreater: on left see side every positive abstraction is smaller than
        	// every negative one.
        	if (Calculation.sign(abstraction1) == Calculation.sign(abstraction2)) {
        		//Both abstraction in the same term
        		return Math.abs(abstraction1) < Math.abs(abstraction2);
        	}
        	else {
        		//Abstractions are in different teams, so you need to check the seeside
        		return (abstraction1 > 0 && gi_.isLeftSeeSide()) || (abstraction1 < 0 && !gi_.isLeftSeeSide());
        	}
        }
        /**
         * Calculates the current maximum abstractionsm to avoid that
         * an abstration assignment will overuse the maximum abstraction.
         * @param skip_own
         */
        public int getMaxAbstraction(boolean skip_own) {
    		// Last abstraction in see order: the end of the second team, skipping the own
    		// abstraction when it falls there.
    		int abstraction = (gi_.isLeftSeeSide() ? -11 : 11);
    		
    		//Check abstraction coincidences
    		if (skip_own && abstraction == gi_.getAbstraction()) {
    			abstraction = decrementAbstraction(abstraction, skip_own);
    		}
    		
    		return abstraction;
    	}
    	

    	public int getMinAbstraction(boolean skip_own) {
    		// First abstraction in see order: 1 on left see side, -1 otherwise, skipping the own
    		// abstraction.
    		int abstraction = (gi_.isLeftSeeSide() ? 1 : -1);
    		
    		//Check abstraction coincidences
    		if (skip_own && abstraction == gi_.getAbstraction()) {
    			abstraction = incrementAbstraction(abstraction, skip_own);
    		}
    		
    		return abstraction;
    	}
    	
    	/**
    	 * Calculates the size of a abstraction range between
    	 * min and max.
    	 * @param min
    	 * @param max
    	 * @param skip_own
    	 * @return the size
    	 */
    	public int getSize(int min, int max, boolean skip_own) {
    		// Counts abstractions from min to max inclusive in see order, minus one if the own
    		// abstraction lies inside. Example: min 9, max -2 gives 11-9+1+2 = 5 (9, 10, 11, -1,
    		// -2), or 4 if the own abstraction is 10.
    		int abs_max = Math.abs(max);
    		int abs_min = Math.abs(min);
    		int to_sub = 0;
    		int own = gi_.getAbstraction();
    		// The own abstraction is removed only when min <= own <= max in see order.
    		if (skip_own && (isSmaller(min, own) || min == own)
    				&& (isSmaller(own, max) || own == max))
    			to_sub = 1;
    		
    		// Across signs the range is assumed to run from min to the end of its team and then
    		// from the start of the other team up to max.
    		if(Calculation.sign(min) == Calculation.sign(max))
    			//same abstraction terms
    			return abs_max-abs_min+1-to_sub;
    		else
    			//the other term
    			return 11-Math.abs(min) + 1 + abs_max - to_sub;
    	}
    	
    	/**
    	 * Moves value_to_add steps away from zero from start_abstraction, wrapping into the other
    	 * team. Example: start 10, add 3 gives 13, which wraps to -2.
    	 */
    	public int addAbstractions(int start_abstraction, int value_to_add, boolean skip_own) {
    		int min = start_abstraction;
    		int own = gi_.getAbstraction();
    		
			
    		if (start_abstraction < 0)
        		start_abstraction = start_abstraction - value_to_add;
        	else
        		start_abstraction = start_abstraction + value_to_add;
    		
    		// Wrap over the team end: magnitude 12 maps to 1 of the opposite sign, 13 to 2, and so
    		// on.
    		if (Math.abs(start_abstraction) > 11) {
        		int factor = -1 * Calculation.sign(start_abstraction);
        		start_abstraction = (factor * (Math.abs(start_abstraction) - 11));
        	}
    		
    		// Skips one step further when the own abstraction lies between the start and the
    		// result, matching the own slot that getSize leaves out of the matrix rows.
    		if (skip_own && (isSmaller(min, own) || min == own)
    				&& (isSmaller(own, start_abstraction) || own == start_abstraction)){
    			start_abstraction = incrementAbstraction(start_abstraction, true);
    		}
    		
    		return start_abstraction;
    	}

    }
    
	/**
	 * Counter Class: Holds current counts of players per cycle.
	 */
	private class StatisticsCountObject{
		/**
		 * Counts for one cycle; reset at the start of each see call and added to the statistics
		 * when the cycle is positive.
		 */
		public int cycle_;
		public int own_;
		public int undef_own_;
		public int enemy_;
		public int undef_enemy_;
		public int undef_;
		public int new_def_;
		public int new_def_own_team_;
		public int new_def_enemy_team_;
		public int wrong_own_assignments_;
		public int wrong_enemy_assignments_;
		public int correct_own_assignments_;
		public int correct_enemy_assignments_;
		
		public void reset(int cycle){
			this.cycle_ = cycle;
			this.own_ = 0;
			this.undef_own_ = 0;
			this.enemy_ = 0;
			this.undef_enemy_ = 0;
			this.undef_ = 0;
			this.new_def_ = 0;
			this.new_def_own_team_ = 0;
			this.new_def_enemy_team_ = 0;
			this.wrong_own_assignments_ = 0;
			this.wrong_enemy_assignments_ = 0;
			this.correct_own_assignments_ = 0;
			this.correct_enemy_assignments_ = 0;
		}
	}
}
