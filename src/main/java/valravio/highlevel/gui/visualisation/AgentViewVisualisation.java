/*
 * Overlays what an agent perceives on the field: the fixed flag positions, boundary lines named in
 * seen lines, flags and lines rebuilt from relative distance and angle for an rcg player and a
 * server player, flags and lines predicted by a ServerSeeModel, and the seen ball. Callers push
 * state in through the set and add methods and empty the lists with the clear methods. draw then
 * paints each layer whose setting is enabled. The rcg and server layers share one flag list and
 * one line list and differ in the player used and the color.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.server.ServerParameters;
import valravio.system.server.relative.RelativeFieldLine;
import valravio.system.worldmodel.Flag;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.model.ServerSeeModel;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class AgentViewVisualisation extends SingleInstanceStorageVisualisation {

	/**
	 * Output buffers handed to ServerSeeModel.fillFlags and fillLines whenever a calculated layer
	 * is drawn.
	 */
	private ArrayList<Flag> calc_flags_ = new ArrayList<Flag>();
	private ArrayList<Flag> relative_flags_ = new ArrayList<Flag>();
	private ArrayList<RelativeFieldLine> relative_lines_ = new ArrayList<RelativeFieldLine>();
	private ArrayList<RelativeFieldLine> calc_lines_ = new ArrayList<RelativeFieldLine>();
	/**
	 * Scratch vector reused by every point computation in the paint methods, so its value only
	 * matters right after it is set.
	 */
	private Vector2D helper_vec_ = new Vector2D();
	private Vector2D ball_pos_ = new Vector2D();
	/**
	 * setRCGPlayer and setServerPlayer write the given player's state into these instances instead
	 * of keeping the caller's reference.
	 */
	private Player rcg_player_ = new Player();
	private Player server_player_ = new Player();
	private boolean ball_seen_ = false;
	private boolean ball_changed_ = false;
	private ServerParameters sp_;
	
	// settings
	EnableFeatureVisualisationSetting  relative_flags_rcg_;
	EnableFeatureVisualisationSetting  relative_lines_rcg_;
	EnableFeatureVisualisationSetting  relative_flags_server_;
	EnableFeatureVisualisationSetting  relative_lines_server_;
	EnableFeatureVisualisationSetting  calc_flags_rcg_;
	EnableFeatureVisualisationSetting  calc_lines_rcg_;
	EnableFeatureVisualisationSetting  seen_lines_;
	EnableFeatureVisualisationSetting  flags_;
	
	public AgentViewVisualisation( GameVisualisationPanel game_panel,
			SingleInstanceStorage single_instance_storage) {
		// Eight settings are registered in addSetting order. Flags, seen lines and both rcg
		// relative layers start enabled, while the server and see-model layers start disabled.
		super(game_panel, single_instance_storage, 0, false );
		sp_ = single_instance_storage.getServerParameters();
		
		flags_ = new EnableFeatureVisualisationSetting( "flags", true  );
		seen_lines_ = new EnableFeatureVisualisationSetting( "Seen lines", true  );
		relative_flags_rcg_ = new EnableFeatureVisualisationSetting( "Relative flags (rcg)", true  );
		relative_lines_rcg_ = new EnableFeatureVisualisationSetting( "Relative lines (rcg)", true );
		relative_flags_server_ = new EnableFeatureVisualisationSetting( "Relative flags (server)", false  );
		relative_lines_server_ = new EnableFeatureVisualisationSetting( "Relative lines (server)", false );
		calc_flags_rcg_ = new EnableFeatureVisualisationSetting( "Server See Model flags", false  );
		calc_lines_rcg_ = new EnableFeatureVisualisationSetting( "Server See Model lines", false );
		
		addSetting( relative_flags_rcg_ );
		addSetting( relative_lines_rcg_ );
		addSetting( relative_flags_server_ );
		addSetting( relative_lines_server_ );
		addSetting( calc_flags_rcg_ );
		addSetting( calc_lines_rcg_ );
		addSetting( flags_ );
		addSetting( seen_lines_ );
	}

	public void clearRelativeFlags(){
		relative_flags_.clear();
	}
	
	public void clearRelativeLines(){
		relative_lines_.clear();
	}
	
	public void setRCGPlayer( Player player ){
		player.writeInto( rcg_player_ );
	}
	
	public void setServerPlayer( Player player ){
		player.writeInto(server_player_ );
	}
	
	public void addRelativeFlag( Flag flag ){
		relative_flags_.add( flag );
	}
	
	public void addRelativeLine( RelativeFieldLine line ){
		relative_lines_.add( line );
	}
	
	@Override
	public void draw(Graphics graphics) {
		// Layers are painted in this fixed order, so later ones draw over earlier ones.
		// paintBallSeen runs on every draw whatever the settings are, and it comes last.
		if( flags_.isEnabled() ) paintFlags( graphics );
		if( seen_lines_.isEnabled() ) paintLines( graphics );
		
		if( relative_flags_rcg_.isEnabled() ) paintRelativeFlags( graphics, rcg_player_, relative_flags_, Color.MAGENTA );
		if( relative_lines_rcg_.isEnabled() ) paintRelativeLines( graphics, rcg_player_, relative_lines_, Color.MAGENTA );
		
		if( relative_flags_server_.isEnabled() ) paintRelativeFlags( graphics, server_player_, relative_flags_, Color.ORANGE );
		if( relative_lines_server_.isEnabled() ) paintRelativeLines( graphics, server_player_, relative_lines_, Color.ORANGE );
	
		if( calc_flags_rcg_.isEnabled() ) paintCalculatedFlags( graphics, Color.CYAN );
		if( calc_lines_rcg_.isEnabled() ) paintCalculatedLines( graphics, Color.CYAN );
		
		
		
		paintBallSeen( graphics );
	}

	private void paintBallSeen(Graphics graphics) {
		if( ball_seen_ ){
			// When the ball changed, a larger yellow disc (0.75) is drawn first and the cyan disc
			// (0.65) on top of it, which leaves a yellow rim; otherwise only the cyan disc
			// appears.
			if( ball_changed_ ) getPanel().paintCircle(graphics, ball_pos_, 0.75, true, Color.YELLOW );
			getPanel().paintCircle(graphics, ball_pos_, 0.65, true, Color.CYAN);
		}
	}

	private void paintCalculatedFlags( Graphics graphics, Color color ) {
		
		ServerSeeModel see_model = new ServerSeeModel(); 
		// The sector given to the see model is built from the server player's position, head
		// facing direction, the value 210 and the viewing angle; paintCalculatedLines repeats the
		// same construction.
		CircularSector sector = new CircularSector( server_player_.getPosition(), server_player_.getHeadFacingDirection(), 210,
				server_player_.getViewingAngle( getServerParameters() ) );
		see_model.fillFlags( server_player_, sector, getServerParameters(), calc_flags_ );
		
		// The predicted flags are drawn with the same routine as received flags, relative to the
		// server player.
		paintRelativeFlags( graphics, server_player_, calc_flags_, color  );
	}
	
	private void paintCalculatedLines( Graphics graphics, Color color )
	{
		ServerSeeModel see_model = new ServerSeeModel();
		
		CircularSector sector = new CircularSector( server_player_.getPosition(), server_player_.getHeadFacingDirection(), 210, 
				server_player_.getViewingAngle( getServerParameters() ) );
		
		see_model.fillLines( server_player_, sector, getServerParameters(), calc_lines_ );
	
		// paint Lines
		
		paintRelativeLines( graphics, server_player_, calc_lines_, color  );
		
	}
	
	/**
	 * Each line's angle a becomes an absolute direction betha = orientation - (90 - |a|) *
	 * (-sign(a)). For a = 30 and orientation 100, taking sign(30) as 1, this gives 90 - 30 = 60,
	 * then -60, then 100 + 60 = 160. The segment runs from the player to the point at the line's
	 * distance in that direction.
	 */
	private void paintRelativeLines( Graphics graphics, Player player, ArrayList<RelativeFieldLine> line_list, Color color )
	{
		
		// calculate the Coordinates out of the angle and distance
		// paint the coordinates
		for( RelativeFieldLine line : line_list ){
			
			// complement angle for +/- 90
			
			double betha = 90 - Math.abs( line.getAngle() );
			
			betha = betha * (-Calculation.sign( line.getAngle() ) );
			betha = line.getOrientation() - betha;
			
			helper_vec_.setPolarCoordinates( line.getDistance(), betha );
			helper_vec_.add( player.getPosition() );
			
			getPanel().paintLine(graphics, player.getPosition(), helper_vec_, color);	
		}
	}
	
	private void paintFlags(Graphics graphics){
		
		for( SafeVector2D flag : FieldLocations.getFlagMap().values() ){
			getPanel().paintCircle( graphics, flag, 0.5, true, Color.BLACK  );
		}
	}

	private void paintRelativeFlags( Graphics graphics, Player player, ArrayList<Flag> flag_list, Color color ){
		
		for( Flag flag : flag_list ){
			// A filled circle marks the flag's known coordinates and a hollow one marks the
			// position rebuilt from distance and from angle plus head direction; the joining line
			// shows how far the two disagree.
			getPanel().paintCircle( graphics, flag.getCoordinates(), 0.5, true, color );
			
			// calculate circle-coordinated and paint circle on it
			helper_vec_.setPolarCoordinates( flag.getDistance(), flag.getAngle() + player.getHeadFacingDirection() );
			helper_vec_.add( player.getPosition() );
			getPanel().paintCircle( graphics, helper_vec_, 0.5, false, color );
			
			// paint a line from the circle to the flag
			getPanel().paintLine( graphics, flag.getCoordinates(), helper_vec_, color );
		}
	}
	
	
	private void paintLines(Graphics graphics) {

		Color mark = Color.MAGENTA;

		// Only relative_lines_ is read here, so this layer highlights the whole field boundary
		// line named by each line added through addRelativeLine.
		for (RelativeFieldLine line : relative_lines_) {

			paintRelativeLine(line, mark, graphics);
		}
	}

	private void paintRelativeLine(RelativeFieldLine line, Color mark, Graphics graphics) {

		// Names are matched exactly, and any name other than these four paints nothing.
		if (line.getLineName().equals("l r"))
			paintRightLine(mark, graphics);

		else if (line.getLineName().equals("l b"))
			paintBottomLine(mark, graphics);

		else if (line.getLineName().equals("l l"))
			paintLeftLine(mark, graphics);

		else if (line.getLineName().equals("l t"))
			paintTopLine(mark, graphics);
	}

	private void paintBottomLine(Color color, Graphics graphics) {
		getPanel().paintLine(graphics, FieldLocations.CORNER_OWN_RIGHT, FieldLocations.CORNER_ENEMY_RIGHT, color);
	}

	private void paintTopLine(Color color, Graphics graphics) {
		getPanel().paintLine(graphics, FieldLocations.CORNER_OWN_LEFT, FieldLocations.CORNER_ENEMY_LEFT, color);
	}

	private void paintRightLine(Color color, Graphics graphics) {
		getPanel().paintLine(graphics, FieldLocations.CORNER_ENEMY_LEFT, FieldLocations.CORNER_ENEMY_RIGHT, color);
	}

	private void paintLeftLine(Color color, Graphics graphics) {
		getPanel().paintLine(graphics, FieldLocations.CORNER_OWN_RIGHT, FieldLocations.CORNER_OWN_LEFT, color);
	}

	/**
	 * The position is written into this object's own ball_pos_ instead of keeping the caller's
	 * vector.
	 */
	public void setBallSeen( boolean ball_seen, boolean ball_changed, SafeVector2D ball_pos ) {
		ball_changed_ = ball_changed;
		ball_seen_ = ball_seen;
		ball_pos.writeInto(ball_pos_);
	}

}
