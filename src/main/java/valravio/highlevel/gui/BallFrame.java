package valravio.highlevel.gui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallback;
import valravio.highlevel.gui.diagnosis.frames.DiagnosisFrame;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Vector2D;

/**
 * The Ball frame shows what a specific player of the log knows about the ball
 * for a cycle. If server logging is available, the server's ball and the
 * difference between both (server - player) are shown as well.
 * 
 */
public class BallFrame extends DiagnosisFrame {

	private static final long serialVersionUID = 2871154365730936492L;

	/**
	 * Row count of every ball array; missing arrays are padded to this length so indices 0 to 9
	 * stay valid.
	 */
	private static final int BALL_ELEMENTS = 10;
	private static final String WINDOW_TITLE = "Ball";
	private static final String POS_X = "pos x";						// 0
	private static final String POS_Y = "pos y";						// 1
	private static final String VEL_X = "vel x";						// 2
	private static final String VEL_Y = "vel y";						// 3
	private static final String SPEED = "speed";						// 4
	private static final String POS_AGE = "pos age";					// 5
	private static final String VEL_AGE = "vel age";					// 6
	private static final String CONFIDENT = "confident";				// 7
	private static final String AGENT_DIST = "dist to agent";			// 8
	private static final String AGENT_BODY_DIR = "dir to agent body";	// 9
	/**
	 * Not one of the ten indexed elements; added as extra rows only when both balls exist.
	 */
	private static final String POS_ERROR = "pos error";
	private static final String VEL_ERROR = "vel error";

	//field - table
	private JTable ball_table_ = new JTable();
	private DefaultTableModel model_ = new DefaultTableModel(new String[] {"Entity", "Value"}, 0);
	private JScrollPane sp_ = new JScrollPane(ball_table_, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	
	/** player number for this frame */
	private int uniform_number_;

	/** server logging reader */
	private ServerReaderHandler server_reader_handler_;

	/** player logging reader */
	private ServerReaderHandler player_reader_handler_;
	
	/** pointer to original diagnosis window holding all data */
	private DiagnosisWindow diagnosis_window_;
	
	/** hold the previous cursor before using the wait cursor */
	private Cursor last_cursor_;
	
	
	/**
	 * Constructor of the ball frame.
	 * 
	 * @param size	size handed to the diagnosis frame
	 * @param diagnosis_window pointer to diagnosis window holding the data
	 * @param rcg_server path to the server logging file
	 * @param rcg_player path to the player logging file
	 * @param cycle  initial cycle to display
	 * @param uniform_number uniform number for player to display
	 */
	public BallFrame(int size, DiagnosisWindow diagnosis_window, String rcg_server, String rcg_player,
			int cycle, int uniform_number) {
		super(size);
		this.setResizable(true);

		// set private fields
		this.uniform_number_ = uniform_number;
		this.diagnosis_window_ = diagnosis_window;

		// read in rcg files (server and player)
		try {
			// Both readers must exist before cycleChanged runs; if either fails, the constructor
			// returns early and no table is built.
			this.server_reader_handler_ = new ServerReaderHandler(rcg_server, false);
			this.player_reader_handler_ = new ServerReaderHandler(rcg_player, false);
		} catch (IOException exc) {
			exc.printStackTrace();
			return;
		}

		// A failure building the window is only printed; cycleChanged still runs.
		try {
			jbInit();
			this.pack();
			this.setVisible(true);
		} catch(Exception exc) {
			exc.printStackTrace();
		}

		// update content
		this.cycleChanged(cycle);
	}

	private void jbInit() throws Exception {
		this.getContentPane().setLayout(new BorderLayout());
		ball_table_.setColumnSelectionAllowed(false);
		ball_table_.setRowSelectionAllowed(false);
		ball_table_.setModel(model_);
		sp_.setPreferredSize(new Dimension(200,250));
		this.getContentPane().add(sp_, BorderLayout.CENTER);
		// The frame's own cycle scroll panel sits above the table.
		this.getContentPane().add(local_cycle_scroll_panel_, BorderLayout.NORTH);

		// Offers agents 1 to 11 in the agent menu.
		setNumberOfAgents(11);
	}

	/**
	 * Assemble title for this frame.
	 * 
	 * @param cycle	cycle to display
	 * @return title for this frame
	 */
	private String assembleTitle(int cycle) {
		// For example "Ball 7 120" for agent 7 in cycle 120.
		return WINDOW_TITLE + " " + this.uniform_number_ + " " + cycle;
	}

	@Override
	/**
	 * Method is called, right after the cycle of the frame is changed.
	 * Re-calculate and display values for new cycle
	 */
	protected void cycleChanged(int cycle) {
		this.setTitle(this.assembleTitle(cycle));

		// The player log decides whether anything is shown: with no player world state for the
		// cycle, the table keeps the model it last held.
		WorldState ws = this.player_reader_handler_.getWorldStateForCycle(cycle);
		
		if(ws != null) {
			Player player = ws.getPlayer(this.uniform_number_);
			Ball ball = ws.getBall();
			WorldState server = this.server_reader_handler_.getWorldStateForCycle(cycle);
			
			// there is no server
			if(server == null) {
				// A fresh model per cycle drops the rows of the previous cycle; two columns, as
				// there is nothing to compare.
				this.model_ = new DefaultTableModel(new String[] {"Entity", "Value"}, 0);
				
				String [] values = this.getBallString(ball, player, cycle, 2); // proceed 2 decimal places
				if(values != null) {
					// Without a ball no rows are added, leaving the fresh model empty.
					this.addRows(values, null, null);
				}
			}
			// there is data from server
			else {
				this.model_ = new DefaultTableModel(new String[] {"Entity", "Value", "ServerValue", "Error"}, 0);
				
				Ball server_ball = server.getBall();
				// May be null; then the server's agent values and their errors stay empty.
				Player server_player = server.getPlayer(this.uniform_number_);
				
				// A ball known to only one side still appears, with empty cells for the other.
				if(ball != null || server_ball != null) {
					String [] ball1 = this.getBallString(ball, player, cycle, 2); // proceed 2 decimal places
					String [] ball2 = this.getBallString(server_ball, server_player, cycle, 2); // proceed 2 decimal places
					String [] error = this.getBallErrorString(ball, player, server_ball, server_player, cycle, 2);
					
					// missing entities are shown as empty cells
					if(ball1 == null) ball1 = new String [BALL_ELEMENTS];
					if(ball2 == null) ball2 = new String [BALL_ELEMENTS];
					if(error == null) error = new String [BALL_ELEMENTS];
					
					this.addRows(ball1, ball2, error);
					
					// The distances between both balls summarise the error of position and velocity.
					if(ball != null && server_ball != null) {
						this.model_.addRow(new Object[] {POS_ERROR, null, null,
								Double.toString(round(server_ball.getPosition().distance(ball.getPosition()), 2))});
						this.model_.addRow(new Object[] {VEL_ERROR, null, null,
								Double.toString(round(server_ball.getVelocity().distance(ball.getVelocity()), 2))});
					}
				}
			}
		}

		this.ball_table_.setModel(this.model_);
		this.ball_table_.repaint();
	}
	
	/**
	 * Adds one row per ball element. Without server values only the entity and value columns are
	 * filled.
	 */
	private void addRows(String [] values, String [] server_values, String [] error) {
		// Names in the order of the value indices 0 to 9.
		String [] names = new String [] {POS_X, POS_Y, VEL_X, VEL_Y, SPEED, POS_AGE, VEL_AGE,
				CONFIDENT, AGENT_DIST, AGENT_BODY_DIR};
		
		// Every array must hold BALL_ELEMENTS entries; null entries show as empty cells.
		for(int i = 0; i < BALL_ELEMENTS; i++) {
			if(server_values == null) {
				// Without server values only Entity and Value are filled.
				this.model_.addRow(new Object[] {names[i], values[i]});
			}
			else {
				this.model_.addRow(new Object[] {names[i], values[i], server_values[i], error[i]});
			}
		}
	}
	
	/**
	 * Returns element String array for ball entity.
	 * In order: 0 pos x; 1 pos y; 2 vel x; 3 vel y; 4 speed; 5 pos age; 6 vel age; 7 confident;
	 *           8 distance to the agent; 9 ball angle with the agent's body axis
	 * The agent values stay empty if the agent is unknown.
	 *
	 * @param b ball
	 * @param p player for relative calculation of ball, may be null
	 * @param cycle the cycle the ages are calculated for
	 * @param round number of decimal places for descriptors
	 * @return String array for ball entity, null if there is no ball
	 */
	private String [] getBallString(Ball b, Player p, int cycle, int round) {
		if(b == null) {
			return null;
		}
		
		String [] values = new String [BALL_ELEMENTS];
		// Rounds to round decimal places, for example 3.14159 with 2 gives 3.14.
		values[0] = Double.toString(round(b.getPosition().getX(), round));
		values[1] = Double.toString(round(b.getPosition().getY(), round));
		values[2] = Double.toString(round(b.getVelocity().getX(), round));
		values[3] = Double.toString(round(b.getVelocity().getY(), round));
		// Speed is the length of the velocity, for example (0.3, 0.4) gives 0.5.
		values[4] = Double.toString(round(b.getVelocity().getDistance(), round));
		values[5] = Integer.toString(b.age(cycle));
		values[6] = Integer.toString(b.velocityAge(cycle));
		values[7] = Boolean.toString(b.isConfident(cycle));
		
		// Without the player, indices 8 and 9 stay null and show as empty cells.
		if(p != null) {
			Vector2D vector = new Vector2D (Double.NaN, Double.NaN);
			// The vector points from the player to the ball; for example a player at (0,0) and a
			// ball at (3,4) gives distance 5.
			Vector2D.vector(b.getPosition(), p.getPosition(), vector); // calculate relative ball vector
			// Normalised because the ball direction and the body direction can differ by more than
			// a half turn.
			double body_angle = Calculation.normalizeAngle(vector.getAngle() - p.getBodyFacingDirection());
			
			values[8] = Double.toString(round(vector.getDistance(), round));
			values[9] = Double.toString(round(body_angle, round));
		}
		
		return values;
	}
	
	/**
	 * Returns error String array for ball entity comparing b with the ball known to server.
	 * Error is defined: server - b. Order as in getBallString.
	 *
	 * @param b ball
	 * @param p player for relative calculation of ball, may be null
	 * @param server_b ball known to the server
	 * @param server_p player known to the server, may be null
	 * @param cycle the cycle the ages are calculated for
	 * @param round number of decimal places for descriptors
	 * @return String array for ball entity, null unless both balls exist
	 */
	private String [] getBallErrorString(Ball b, Player p, Ball server_b, Player server_p, int cycle, int round) {
		// Errors need both balls; the caller turns the null into empty cells.
		if(b == null || server_b == null) {
			return null;
		}
		
		String [] values = new String [BALL_ELEMENTS];
		// Positive when the server value is larger, for example server x 10.5 and agent x 10.0
		// give 0.5.
		values[0] = Double.toString(round(server_b.getPosition().getX() - b.getPosition().getX(), round));
		values[1] = Double.toString(round(server_b.getPosition().getY() - b.getPosition().getY(), round));
		values[2] = Double.toString(round(server_b.getVelocity().getX() - b.getVelocity().getX(), round));
		values[3] = Double.toString(round(server_b.getVelocity().getY() - b.getVelocity().getY(), round));
		values[4] = Double.toString(round(server_b.getVelocity().getDistance() - b.getVelocity().getDistance(), round));
		// Age differences are whole cycles, server minus agent.
		values[5] = Integer.toString(server_b.age(cycle) - b.age(cycle));
		values[6] = Integer.toString(server_b.velocityAge(cycle) - b.velocityAge(cycle));
		// Confidence cannot be subtracted, so a match shows an empty cell and a mismatch shows
		// "INCORRECT".
		values[7] = b.isConfident(cycle) == server_b.isConfident(cycle) ? "" : "INCORRECT";
		
		// Relative errors need both players; otherwise indices 8 and 9 stay null.
		if(p != null && server_p != null) {
			Vector2D vector = new Vector2D (Double.NaN, Double.NaN);
			Vector2D.vector(b.getPosition(), p.getPosition(), vector); // calculate relative ball vector
			double body_angle = Calculation.normalizeAngle(vector.getAngle() - p.getBodyFacingDirection());
			
			Vector2D server_vector = new Vector2D (Double.NaN, Double.NaN);
			Vector2D.vector(server_b.getPosition(), server_p.getPosition(), server_vector); // calculate relative ball vector
			double server_body_angle = Calculation.normalizeAngle(server_vector.getAngle() - server_p.getBodyFacingDirection());
			
			values[8] = Double.toString(round(server_vector.getDistance() - vector.getDistance(), round));
			// Normalised again, since two normalised angles can still differ by more than a half
			// turn.
			values[9] = Double.toString(round(Calculation.normalizeAngle(server_body_angle - body_angle), round));
		}
		
		return values;
	}
	
	@Override
	/**
	 * Method is called, right after the agent of the frame is changed.
	 * Loads the player logging of the new agent and redisplays the values.
	 */
	protected void agentChanged(int agent) {
		
		System.out.println("agent changed to " + agent);
		
		// set new title to notify user that elements are loaded
		this.setTitle("Loading Agent... " + agent);
	
		// switch to the new player
		this.uniform_number_ = agent;
		
		// switch cursor to wait cursor and store actual cursor
		Cursor wait_cursor = new Cursor(Cursor.WAIT_CURSOR);
		// The cursor is kept only if it is not the wait cursor, so a second change while loading
		// does not store the wait cursor as the one to restore.
		if (this.diagnosis_window_.getCursor().getType() != Cursor.WAIT_CURSOR)
			this.last_cursor_ = this.diagnosis_window_.getCursor();
		this.diagnosis_window_.setCursor(wait_cursor);
		this.setCursor(wait_cursor);
		
		// load player logging if needed
		DoneLoadingCallback callback = new DoneLoadingCallback();
		
		// Runs once the resource is available, either at once or after loadResource has finished.
		callback.addSuccessTask(new CallbackTask() {
			
			@Override
			public void execute() {
				// check if desktop contains player rcg logging resource
				if(!diagnosis_window_.getSelectedDesktop().getEntry().isAvailableResource(
						"rcg_unum_" + uniform_number_)) {
					return;
				}
				
				File rcg_unum = (File)diagnosis_window_.getSelectedDesktop().getEntry().getResource(
						"rcg_unum_" + uniform_number_);
		
				// read in rcg file (player)
				try {
					// If reading fails, the previous reader is kept.
					player_reader_handler_ = new ServerReaderHandler(rcg_unum.getAbsolutePath(), false);
				} catch (IOException exc) {
					System.err.println("Error: Could not read player logging from RCG.");
					exc.printStackTrace();
				}
				
				// set cursor back to original cursor
				diagnosis_window_.setCursor(last_cursor_);
				setCursor(last_cursor_);
		
				// update frame
				cycleChanged(diagnosis_window_.getScrollPanel().getCycle());
			}
		});
	
		callback.addFailureTask(new CallbackTask() {
			
			@Override
			public void execute() {
				// set cursor back to original cursor
				diagnosis_window_.setCursor(last_cursor_);
				// On failure only the cursor is restored; the previous reader and table stay.
				setCursor(last_cursor_);
			}
		});

		// check if resource has already been loaded
		if(this.diagnosis_window_.getSelectedDesktop().getEntry().isAvailableResource(
				"rcg_unum_" + this.uniform_number_)) {
			// done loading
			callback.done();
		}
		// load resource
		else {
			this.diagnosis_window_.getSelectedDesktop().getEntry().loadResource(
					"rcg_unum_" + this.uniform_number_, callback, false); // not reload
		}
	}
}
