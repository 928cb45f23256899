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
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Vector2D;

/**
 * The Self frame shows the values a specific player of the log knows about itself
 * (and the ball) for a cycle. If server logging is available, the server's values
 * and the difference between both are shown as well.
 * 
 */
public class SelfFrame extends DiagnosisFrame {

	private static final long serialVersionUID = -6897155013284918906L;

	/**
	 * Row count of every player array; the server branch pads missing arrays to this length so
	 * indices 0 to 9 stay valid.
	 */
	private final int PLAYER_ELEMENTS = 10;
	private static final String UNIFORM_NUMBER	= "Uniform number";
	private static final String WINDOW_TITLE = "Self";
	private static final String BODY_DIR = "body dir";					// 1
	private static final String REL_HEAD_DIR = "rel head dir";			// 2
	private static final String HEAD_DIR = "head dir";					// 3
	private static final String POS_X = "pos x";						// 4
	private static final String POS_Y = "pos y";						// 5
	private static final String VEL_X = "vel x";						// 6
	private static final String VEL_Y = "vel y";						// 7
	private static final String MAX_KICK_DIST = "max kick dist";		// 8
	private static final String PLAYER_TYPE = "player type";			// 9
	private static final String BALL_DIST_X = "ball dist x";
	private static final String BALL_DIST_Y = "ball dist y";
	private static final String BALL_BODY_DIR = "ball body dir";
	private static final String BALL_DIST = "ball dist";

	//field - table
	private JTable self_table_ = new JTable();
	private DefaultTableModel model_ = new DefaultTableModel(new String[] {"Unit", "Value"}, 0);
	private JScrollPane sp_ = new JScrollPane(self_table_, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	
	/** player number for this frame */
	private int uniform_number_;

	/** server and player parameters */
	private ServerParameters server_parameters_;
	
	/** server logging reader */
	private ServerReaderHandler server_reader_handler_;

	/** player logging reader */
	private ServerReaderHandler player_reader_handler_;
	
	/** pointer to original diagnosis window holding all data */
	private DiagnosisWindow diagnosis_window_;
	
	/** hold the previous cursor before using the wait cursor */
	private Cursor last_cursor_;
	
	
	/**
	 * Constructor of the self frame.
	 * 
	 * @param size	size handed to the diagnosis frame
	 * @param diagnosis_window pointer to diagnosis window holding the data
	 * @param rcg_server path to the server logging file
	 * @param rcg_player path to the player logging file
	 * @param cycle  initial cycle to display
	 * @param uniform_number uniform number for player to display
	 */
	public SelfFrame(int size, DiagnosisWindow diagnosis_window, String rcg_server, String rcg_player,
			int cycle, int uniform_number) {
		super(size);
		this.setResizable(true);

		// set private fields
		this.uniform_number_ = uniform_number;
		this.diagnosis_window_ = diagnosis_window;

		// read in rcg file (player)
		try {
			// Both readers must exist before cycleChanged runs; if either fails, the constructor
			// returns early and no table is built.
			this.server_reader_handler_ = new ServerReaderHandler(rcg_server, false);
			this.player_reader_handler_ = new ServerReaderHandler(rcg_player, false);
		} catch (IOException exc) {
			exc.printStackTrace();
			return;
		}

		// get server parameters from log reader
		this.server_parameters_ = this.player_reader_handler_.getServerParameters();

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
		self_table_.setColumnSelectionAllowed(false);
		self_table_.setRowSelectionAllowed(false);
		self_table_.setModel(model_);
		sp_.setPreferredSize(new Dimension(200,250));
		this.getContentPane().add(sp_, BorderLayout.CENTER);
		this.getContentPane().add(local_cycle_scroll_panel_, BorderLayout.NORTH);
	}

	/**
	 * Assemble title for this frame.
	 * 
	 * @param cycle	cycle to display
	 * @return title for this frame
	 */
	private String assembleTitle(int cycle) {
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
		// cycle, the table is set to whatever model it last held.
		WorldState ws = this.player_reader_handler_.getWorldStateForCycle(cycle);
		
		if(ws != null) {
			Player player = ws.getPlayer(this.uniform_number_);
			Ball ball = ws.getBall();
			WorldState server = this.server_reader_handler_.getWorldStateForCycle(cycle);
			
			// there is no server
			if(server == null) {
				// build up table for player (and ball)
				this.model_ = new DefaultTableModel(new String[] {"Entity", "Value"}, 0);
				
				if(player != null) {
					String [] player_values = this.getPlayerString(player, 2); // proceed 2 decimal places
					
					this.model_.addRow(new Object[] {UNIFORM_NUMBER, player_values[0]});
					this.model_.addRow(new Object[] {BODY_DIR, player_values[1]});
					this.model_.addRow(new Object[] {REL_HEAD_DIR, player_values[2]});
					this.model_.addRow(new Object[] {HEAD_DIR, player_values[3]});
					this.model_.addRow(new Object[] {POS_X, player_values[4]});
					this.model_.addRow(new Object[] {POS_Y, player_values[5]});
					this.model_.addRow(new Object[] {VEL_X, player_values[6]});
					this.model_.addRow(new Object[] {VEL_Y, player_values[7]});
					this.model_.addRow(new Object[] {MAX_KICK_DIST, player_values[8]});
					this.model_.addRow(new Object[] {PLAYER_TYPE, player_values[9]});
					
					// add ball data only if ball exists
					if(ball != null) {
						// Ball values are relative to the player, so they need the player as well
						// as the ball; getBallString returns null if either is missing.
						String [] ball_values = this.getBallString(player, ball, 2); // proceed 2 decimal places
						
						this.model_.addRow(new Object[] {BALL_DIST_X, ball_values[0]});
						this.model_.addRow(new Object[] {BALL_DIST_Y, ball_values[1]});
						this.model_.addRow(new Object[] {BALL_BODY_DIR, ball_values[2]});
						this.model_.addRow(new Object[] {BALL_DIST, ball_values[3]});
					}
				}
			}
			// there is data from server
			else {
				// build up table for player (and ball)
				this.model_ = new DefaultTableModel(new String[] {"Entity", "Value", "ServerValue", "Error"}, 0);
				
				// get server player
				Player server_player = server.getPlayer(this.uniform_number_);
				Ball server_ball = server.getBall();
				
				// A row block is built when at least one side knows the player, so a player seen
				// only by the server still appears with empty own-value cells.
				if(player != null || server_player != null) {
					String [] pl1 = this.getPlayerString(player, 2); // proceed 2 decimal places
					String [] pl2 = this.getPlayerString(server_player, 2); // proceed 2 decimal places
					// Error is null unless both players exist, and is then padded to empty cells
					// below.
					String [] error = this.getPlayerErrorString(player, server_player, 2);
					
					// missing entities are shown as empty cells
					if(pl1 == null) pl1 = new String [this.PLAYER_ELEMENTS];
					if(pl2 == null) pl2 = new String [this.PLAYER_ELEMENTS];
					if(error == null) error = new String [this.PLAYER_ELEMENTS];
					
					this.model_.addRow(new Object[] {UNIFORM_NUMBER, pl1[0], pl2[0], error[0]});
					this.model_.addRow(new Object[] {BODY_DIR, pl1[1], pl2[1], error[1]});
					this.model_.addRow(new Object[] {REL_HEAD_DIR, pl1[2], pl2[2], error[2]});
					this.model_.addRow(new Object[] {HEAD_DIR, pl1[3], pl2[3], error[3]});
					this.model_.addRow(new Object[] {POS_X, pl1[4], pl2[4], error[4]});
					this.model_.addRow(new Object[] {POS_Y, pl1[5], pl2[5], error[5]});
					this.model_.addRow(new Object[] {VEL_X, pl1[6], pl2[6], error[6]});
					this.model_.addRow(new Object[] {VEL_Y, pl1[7], pl2[7], error[7]});
					this.model_.addRow(new Object[] {MAX_KICK_DIST, pl1[8], pl2[8], error[8]});
					this.model_.addRow(new Object[] {PLAYER_TYPE, pl1[9], pl2[9], error[9]});
				
					// add ball data only if ball exists
					if(ball != null || server_ball != null) {
						String [] ball1 = this.getBallString(player, ball, 2); // proceed 2 decimal places
						String [] ball2 = this.getBallString(server_player, server_ball, 2); // proceed 2 decimal places
						// Ball error needs all four entities; any missing one leaves the error
						// column empty.
						String [] ball_error = this.getBallErrorString(player, ball, server_player, server_ball, 2);
						
						// missing entities are shown as empty cells
						if(ball1 == null) ball1 = new String [4];
						if(ball2 == null) ball2 = new String [4];
						if(ball_error == null) ball_error = new String [4];
						
						this.model_.addRow(new Object[] {BALL_DIST_X, ball1[0], ball2[0], ball_error[0]});
						this.model_.addRow(new Object[] {BALL_DIST_Y, ball1[1], ball2[1], ball_error[1]});
						this.model_.addRow(new Object[] {BALL_BODY_DIR, ball1[2], ball2[2], ball_error[2]});
						this.model_.addRow(new Object[] {BALL_DIST, ball1[3], ball2[3], ball_error[3]});
					}
				}
			}
		}

		this.self_table_.setModel(this.model_);
		this.self_table_.repaint();
	}
	
	/**
	 * Returns element String array for player entity.
	 * In order: 0 uniform number; 1 body dir; 2 rel head dir; 3 head dir;
	 * 			 4 pos x; 5 pos y; 6 vel x; 7 vel y; 8 max kick dist; 9 player type
	 *
	 * @param p Player
	 * @param round number of decimal places for descriptors
	 * @return String array for player entity
	 */
	private String [] getPlayerString(Player p, int round) {
		if(p == null) {
			return null;
		}
		
		String [] values = new String [this.PLAYER_ELEMENTS];
		values[0] = Integer.toString(p.getUniformNumber());
		values[1] = Double.toString(this.round(p.getBodyFacingDirection(), round));
		values[2] = Double.toString(this.round(p.getRelativeHeadFacingDirection(), round));
		values[3] = Double.toString(this.round(p.getHeadFacingDirection(), round));
		values[4] = Double.toString(this.round(p.getPosition().getX(), round));
		values[5] = Double.toString(this.round(p.getPosition().getY(), round));
		values[6] = Double.toString(this.round(p.getVelocity().getX(), round));
		values[7] = Double.toString(this.round(p.getVelocity().getY(), round));
		// Max kick distance comes from the server parameters for the player's type, not from the
		// log entry itself.
		values[8] = Double.toString(this.round(this.server_parameters_.getMaxKickDistance(p.getPlayerType()), round));
		values[9] = Integer.toString(p.getPlayerType().getId());

		return values;
	}

	/**
	 * Returns error String array for player entity comparing p with the player known to server.
	 * Error is defined: server - p.
	 * In order: 0 uniform number; 1 body dir; 2 rel head dir; 3 head dir;
	 * 			 4 pos x; 5 pos y; 6 vel x; 7 vel y; 8 max kick dist; 9 player type
	 *
	 * @param p Player
	 * @param server Player in server world model
	 * @param round number of decimal places for descriptors
	 * @return String array for player entity
	 */
	private String [] getPlayerErrorString(Player p, Player server, int round) {
		if(p == null || server == null) {
			return null;
		}
		
		String [] values = new String [this.PLAYER_ELEMENTS];
		// Each error is server minus player; for example a server pos x of 10.50 and a player pos
		// x of 10.00 gives 0.5.
		values[0] = Integer.toString(server.getUniformNumber() - p.getUniformNumber());
		values[1] = Double.toString(this.round(server.getBodyFacingDirection() - p.getBodyFacingDirection(), round));
		values[2] = Double.toString(this.round(server.getRelativeHeadFacingDirection() - p.getRelativeHeadFacingDirection(), round));
		values[3] = Double.toString(this.round(server.getHeadFacingDirection() - p.getHeadFacingDirection(), round));
		values[4] = Double.toString(this.round(server.getPosition().getX() - p.getPosition().getX(), round));
		values[5] = Double.toString(this.round(server.getPosition().getY() - p.getPosition().getY(), round));
		values[6] = Double.toString(this.round(server.getVelocity().getX() - p.getVelocity().getX(), round));
		values[7] = Double.toString(this.round(server.getVelocity().getY() - p.getVelocity().getY(), round));
		values[8] = Double.toString(this.round(this.server_parameters_.getMaxKickDistance(server.getPlayerType()) - this.server_parameters_.getMaxKickDistance(p.getPlayerType()), round));
		// A type id cannot be subtracted meaningfully, so a match shows an empty cell and a
		// mismatch shows "INCORRECT".
		values[9] = p.getPlayerType().getId() == server.getPlayerType().getId() ? "" : "INCORRECT";

		return values;
	}

	
	/**
	 * Returns element String array for ball entity.
	 * In order: 0 distance in x; 1 distance in y; 2 ball angle with body axis; 3 distance
	 *
	 * @param p player for relative calculation of ball
	 * @param b ball
	 * @param round number of decimal places for descriptors
	 * @return String array for ball entity
	 */
	private String [] getBallString(Player p, Ball b, int round) {
		if(p == null || b == null) {
			return null;
		}
		
		final int BALL_ELEMENTS = 4;
		Vector2D vector = new Vector2D (Double.NaN, Double.NaN);
		// The vector points from the player to the ball; for example a player at (0,0) and a ball
		// at (3,4) gives x 3, y 4, distance 5.
		Vector2D.vector(b.getPosition(), p.getPosition(), vector); // calculate relative ball vector
		// The ball's angle is taken relative to the body direction and normalised, so a ball
		// straight ahead reads 0.
		double body_angle = Calculation.normalizeAngle(vector.getAngle() - p.getBodyFacingDirection());
		
		String [] values = new String [BALL_ELEMENTS];
		values[0] = Double.toString(this.round(vector.getX(), round));
		values[1] = Double.toString(this.round(vector.getY(), round));
		values[2] = Double.toString(this.round(body_angle, round));
		values[3] = Double.toString(this.round(vector.getDistance(), round));
		
		return values;
	}
	
	/**
	 * Returns error String array for ball entity.
	 * In order: 0 distance in x; 1 distance in y; 2 ball angle with body axis; 3 distance
	 *
	 * @param p player for relative calculation of ball
	 * @param b ball
	 * @param server_p player known to the server for relative calculation of ball
	 * @param server_b ball known to the server
	 * @param round number of decimal places for descriptors
	 * @return String array for ball entity
	 */
	private String [] getBallErrorString(Player p, Ball b, Player server_p, Ball server_b, int round) {
		if(p == null || b == null || server_p == null || server_b == null) {
			return null;
		}
		
		final int BALL_ELEMENTS = 4;
		Vector2D vector = new Vector2D (Double.NaN, Double.NaN);
		Vector2D.vector(b.getPosition(), p.getPosition(), vector); // calculate relative ball vector
		double body_angle = Calculation.normalizeAngle(vector.getAngle() - p.getBodyFacingDirection());

		Vector2D server_vector = new Vector2D (Double.NaN, Double.NaN);
		Vector2D.vector(server_b.getPosition(), server_p.getPosition(), server_vector); // calculate relative ball vector
		double server_body_angle = Calculation.normalizeAngle(server_vector.getAngle() - server_p.getBodyFacingDirection());
		
		String [] values = new String [BALL_ELEMENTS];
		values[0] = Double.toString(this.round(server_vector.getX() - vector.getX(), round));
		values[1] = Double.toString(this.round(server_vector.getY() - vector.getY(), round));
		// This is the difference of two angles that were each normalised, and the difference
		// itself is not normalised again; near the wrap point it can exceed the normalised range.
		values[2] = Double.toString(this.round(server_body_angle - body_angle, round));
		values[3] = Double.toString(this.round(server_vector.getDistance() - vector.getDistance(), round));
		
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
		// The previous cursor is stored so both the success task and the failure task can restore
		// it.
		if (this.diagnosis_window_.getCursor().getType() != Cursor.WAIT_CURSOR)
			this.last_cursor_ = this.diagnosis_window_.getCursor();
		this.diagnosis_window_.setCursor(wait_cursor);
		this.setCursor(wait_cursor);
		
    	// load player logging if needed
    	DoneLoadingCallback callback = new DoneLoadingCallback();
    	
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
					// If reading fails, the previous reader is kept, and the frame keeps showing
					// the old agent's log under the new number.
					player_reader_handler_ = new ServerReaderHandler(rcg_unum.getAbsolutePath(), false);
				} catch (IOException exc) {
					System.err.println("Error: Could not read player logging from RCG.");
					exc.printStackTrace();
				}
				
				// set cursor back to original cursor
				diagnosis_window_.setCursor(last_cursor_);
				setCursor(last_cursor_);
				
				// get server parameters from log reader
				server_parameters_ = player_reader_handler_.getServerParameters();
		
				// update frame
				cycleChanged(diagnosis_window_.getScrollPanel().getCycle());
    		}
    	});
	
    	callback.addFailureTask(new CallbackTask() {
    		
    		@Override
    		public void execute() {
    	    	// set cursor back to original cursor
    			diagnosis_window_.setCursor(last_cursor_);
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
