/*
 * Learns where each enemy player tends to be and turns that into marking advice. Each field in
 * fields_ belongs to one enemy uniform number and grows by a kernel stamp at every position
 * reported through notifyObserver or updateEnemyPlayer. getEnemyAssignment sums each field over a
 * square window around one of our positions and picks the strongest enemy. sendAssignments does
 * this for every setup position, renders the result with CLangCreator and sends it as a coach say
 * command. setReceiver must be called before notifications arrive.
 */
package valravio.system.tactics.coach;

import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.command.CoachSay;
import valravio.system.server.CoachReceiverData;
import valravio.system.server.ServerInterface;
import valravio.system.server.coach.CoachPlayer;
import valravio.system.server.coach.CoachVision;
import valravio.system.server.synchronisation.SynchronisationObserver;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.pfield.kernels.GaussianKernel;

public class DefenderAssignment implements SynchronisationObserver, SingleInstance {
	protected CoachPotentialField[] fields_;
	protected int kernel_size_;
	/**
	 * One position per own player in uniform order; getAssignments() with no arguments uses these.
	 */
	protected SafeVector2D[] own_player_setup_positions_;
	int[] initial_assignments_;
	/** The time of the last assignment. Can be used to interval new assignments. */
	protected int time_of_last_assignment_ = 0;

	public static final int NUM_PLAYERS = 11;
	public static final int SEND_ASSIGNMENT_TIMESTEP = CLangCreator.TTL;

	protected CoachReceiverData receiver_;
	protected ServerInterface si_;
	protected CoachSay say = new CoachSay();

	public DefenderAssignment() {
		this(NUM_PLAYERS, 51, null, null);
	}
	/**
	 * Every field gets the same 51 by 51 Gaussian kernel on a 315 by 204 grid whatever kernel_size
	 * is; kernel_size only sets the summing window in getEnemyAssignment.
	 */
	public DefenderAssignment(int num_players, int kernel_size, SafeVector2D[] startup_positions, ServerInterface si) {
		fields_ = new CoachPotentialField[num_players];
		for(int i = 0; i < fields_.length; i++)
			fields_[i] = new CoachPotentialField(new GaussianKernel(51,51,20,9.5), 315, 204);
		kernel_size_ = kernel_size;
		own_player_setup_positions_ = startup_positions;
		si_ = si;
	}
	/**
	 * Takes fields already filled by the caller; setup positions and the server interface stay
	 * unset.
	 */
	public DefenderAssignment(CoachPotentialField[] fields, int kernel_size) {
		fields_ = fields;
		kernel_size_ = kernel_size;
	}

	public void init(SingleInstanceStorage single_instance_storage) { }

	/**
	 * Both coordinates map through field 0, so all fields must share one grid size. With
	 * kernel_size_ 51 the window runs from 25 cells before to 25 cells after the mapped cell on
	 * each axis, 51 by 51 cells in all. The result is the winning field index plus one, which is
	 * an enemy uniform number.
	 */
	public int getEnemyAssignment(SafeVector2D our_player_start_pos) {
		double[] intensity = new double[fields_.length];
		int player_x = fields_[0].getX(our_player_start_pos.getX());
		int player_y = fields_[0].getY(our_player_start_pos.getY());
		
		int start_x = player_x - (kernel_size_/2);
		int start_y = player_y - (kernel_size_/2);
		// for all fields
		for(int i = 0; i < fields_.length; i++)
			// for the area of the kernel
			for(int x = start_x; x < start_x+kernel_size_; x++)
				for(int y = start_y; y < start_y+kernel_size_; y++)
					// check for the intensity that an enemy is in the area
					intensity[i] += fields_[i].getValue(x, y);
		return getMaxIndex(intensity) + 1;
	}
	/**
	 * The strict comparison keeps the first of equal maxima, so {2, 5, 5} gives index 1, and an
	 * empty array gives 0.
	 */
	protected int getMaxIndex(double[] intensity) {
		int max_index = 0;
		for(int i = 0; i < intensity.length; i++)
			if(intensity[max_index] < intensity[i])
				max_index = i;
		return max_index;
	}

	/**
	 * Uniform numbers 1 to n feed fields 0 to n-1.
	 */
	public void updateEnemyPlayer(Player player) {
		int index = player.getUniformNumber() - 1;
		fields_[index].apply(player);
	}

	/**
	 * Result index i belongs to our_players[i].
	 */
	public int[] getAssignments(Player[] our_players) {
		int[] assignments = new int[our_players.length];
		for(int i = 0; i < assignments.length; i++)
			assignments[i] = getEnemyAssignment(our_players[i].getPosition());
		return assignments;
	}
	public int[] getAssignments(SafeVector2D[] our_players_positions) {
		int[] assignments = new int[our_players_positions.length];
		for(int i = 0; i < assignments.length; i++)
			assignments[i] = getEnemyAssignment(our_players_positions[i]);
		return assignments;
	}
	public int[] getAssignments() {
		return getAssignments(own_player_setup_positions_);
	}

	/**
	 * Rebuilds initial_assignments_ from the given world state on every call.
	 */
	public int[] getInitialAssignment(WorldState ws) {
		createInitialAssignments(ws);
		return initial_assignments_;
	}

	/**
	 * Computes the distance and angle from each own player to each enemy and prints every pair;
	 * the distance matrix stays local to this method.
	 */
	private void createInitialAssignments(WorldState ws) {
		initial_assignments_ = new int[11];
		Player[] own_players = ws.getOwnPlayers();
		Player[] enemy_players = ws.getEnemyPlayers();
		double distance_matrix[][] = new double[own_players.length][enemy_players.length];
		for(int own_num = 0; own_num < own_players.length; own_num++)
			for(int enemy_num = 0; enemy_num < enemy_players.length; enemy_num++) {
				double distance = own_players[own_num].getPosition().distance(enemy_players[enemy_num].getPosition());
				double angle = own_players[own_num].getPosition().angleToDestination(enemy_players[enemy_num].getPosition());
				distance_matrix[own_num][enemy_num] = distance;
				System.out.println(own_players[own_num].getAbstraction() + " / " + enemy_players[enemy_num].getAbstraction() + " : " + distance + " @ " + angle);
			}
	}
	public void setReceiver(CoachReceiverData r) { 
		receiver_ = r;
	}

	/**
	 * Runs on each synchronisation message and stamps every enemy the coach sees into the field of
	 * its uniform number.
	 */
	public void notifyObserver(int message_type) {
		CoachVision vision = receiver_.getVision();
		if(vision.getBall().getCycle() == 0)
			// skip cycle 0
			return;
		CoachPlayer[] enemies = vision.getEnemyPlayers();
		for(int i = 0; i < enemies.length; i++) {
			int unum = enemies[i].getUniformNumber();
			// skip players whose uniform number is 101
			if(unum != 101) {
				fields_[unum-1].apply(enemies[i]);
			}
		}
	}
	
	public void setTimeOfLastAssignment(int cycle) {
		time_of_last_assignment_ = cycle;
	}
	public int getTimeOfLastAssignment() {
		return time_of_last_assignment_;
	}
	/**
	 * Should be used to send assignments every SEND_ASSIGNMENT_TIMESTEP cycle.
	 */
	public void sendAssignments(int cycle) {
		// Assignments come from the setup positions, and the cycle is recorded only after the
		// send, so getTimeOfLastAssignment reflects the last message actually sent.
		String message = CLangCreator.getCompleteDefenderAssignments(getAssignments(), cycle);
		say.setMessage(message);
		StringBuilder str = new StringBuilder();
		say.appendCommand(str);
		si_.send(str.toString());
		setTimeOfLastAssignment(cycle);
	}
}
