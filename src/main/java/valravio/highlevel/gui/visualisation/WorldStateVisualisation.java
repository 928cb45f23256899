/*
 * Draws the world model on the game panel: the ball, own and enemy players, the selected player,
 * offside lines, and optional overlays for tackle area, kick reach and goalie catch range. Each
 * feature is switched by an EnableFeatureVisualisationSetting that the constructor registers. The
 * draw method paints the layers in a fixed order, so later layers cover earlier ones. The getSelf
 * override ties the highlight setting to both paintSelf and paintOwnPlayers, which decides whether
 * the selected player gets its own colour. Player and ball labels are built from whichever text
 * settings are on.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.SituationAnalysis;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.gui.ColorConfig;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Circle;
import valravio.toolkit.math.IntersectionPoints;
import valravio.toolkit.math.Polygon;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

import org.apache.commons.lang.StringUtils;

public class WorldStateVisualisation extends Visualisation {
	
    private static final Color BALL_COLOR = Color.WHITE;
    private static final Color BALL_SELECTED_COLOR = Color.ORANGE;
    private static final Color SELF_COLOR = Color.MAGENTA;
    private static final Color OWN_PLAYERS_COLOR = Color.RED;
    private static final Color ENEMY_PLAYERS_COLOR = Color.BLUE;
	
	/**
	 * Where a number is passed, it is the character code of the letter named in the comment beside
	 * it.
	 */
	private EnableFeatureVisualisationSetting draw_ball_ = new EnableFeatureVisualisationSetting("Draw Ball");
	private EnableFeatureVisualisationSetting draw_ball_velocity_vector_ = new EnableFeatureVisualisationSetting("Draw Ball Velocity", 86 /* V */, false);
    private EnableFeatureVisualisationSetting draw_own_players_;
    private EnableFeatureVisualisationSetting draw_enemies_;
	private EnableFeatureVisualisationSetting draw_goalie_catchable_distance_;
    private EnableFeatureVisualisationSetting draw_tackle_area_;
    private EnableFeatureVisualisationSetting draw_kick_acceleration_;
    private EnableFeatureVisualisationSetting draw_offside_lines_;
    private EnableFeatureVisualisationSetting fill_player_bodies_;
    private EnableFeatureVisualisationSetting draw_head_direction_;
	private EnableFeatureVisualisationSetting highlight_selected_player_;
    private EnableFeatureVisualisationSetting text_add_abstraction_;
    private EnableFeatureVisualisationSetting text_add_age_;
    private EnableFeatureVisualisationSetting text_add_player_type_;
    private EnableFeatureVisualisationSetting text_add_stamina_;
	private EnableFeatureVisualisationSetting simulate_ball_ = new EnableFeatureVisualisationSetting("Simulate Ball", false);

	public WorldStateVisualisation(GameVisualisationPanel game_panel, ServerParameters server_parameters) {
	    super(game_panel, server_parameters, 0, true);
	    
		draw_own_players_ = new EnableFeatureVisualisationSetting("Draw Own Players");
	    draw_enemies_ = new EnableFeatureVisualisationSetting("Draw Enemy Players");
		draw_goalie_catchable_distance_ = new EnableFeatureVisualisationSetting("Draw Goalie Catchable Distance", false);
	    draw_tackle_area_ = new EnableFeatureVisualisationSetting("Draw Tackle Area", 84 /* T */, false);
	    draw_kick_acceleration_ = new EnableFeatureVisualisationSetting("Draw Kick Acceleration", 75 /* K */, false);
	    draw_offside_lines_ = new EnableFeatureVisualisationSetting("Draw Offside Lines", 79 /* O */, false);
	    fill_player_bodies_ = new EnableFeatureVisualisationSetting("Fill Player Bodies", 70 /* F */);
	    draw_head_direction_ = new EnableFeatureVisualisationSetting("Draw Head Direction");
		highlight_selected_player_ = new EnableFeatureVisualisationSetting("Highlight Selected Player");
	    text_add_abstraction_ = new EnableFeatureVisualisationSetting("Show Player Abstraction");
	    text_add_age_ = new EnableFeatureVisualisationSetting("Show Player Age", 65 /* A */, false);
	    text_add_player_type_ = new EnableFeatureVisualisationSetting("Show Player Type", 72 /* H */, false);
	    text_add_stamina_ = new EnableFeatureVisualisationSetting("Show Stamina", false);
	    
	    // addSetting hands the settings to the base class in this order, with simulate_ball_
	    // placed straight after draw_ball_ rather than in field order.
	    addSetting(draw_ball_);
	    addSetting(simulate_ball_);
	    addSetting(draw_ball_velocity_vector_);
	    addSetting(draw_own_players_);
	    addSetting(draw_enemies_);
	    addSetting(draw_goalie_catchable_distance_);
	    addSetting(draw_tackle_area_);
	    addSetting(draw_kick_acceleration_);
	    addSetting(draw_offside_lines_);
	    addSetting(fill_player_bodies_);
	    addSetting(draw_head_direction_);
		addSetting(highlight_selected_player_);
	    addSetting(text_add_abstraction_);
	    addSetting(text_add_age_);
	    addSetting(text_add_player_type_);
	    addSetting(text_add_stamina_);
	}
	
	/**
	 * Returning null while highlighting is off makes paintSelf draw nothing. It also makes
	 * paintOwnPlayers draw the selected player as an ordinary own player in red.
	 */
	@Override
	public Player getSelf() {
		if (!highlight_selected_player_.isEnabled()) {
			return null;
		}
		
		return super.getSelf();
	}
	
    @Override
    protected String getPlayerText(Player player) {
        // Only enabled parts are collected and then joined with ", ". With only abstraction 3 and
        // player type 2 enabled, the label is "3, h2". With no part enabled, it is the empty
        // string.
        List<String> elements = new ArrayList<String>();
        if (text_add_abstraction_.isEnabled()) {
            elements.add(String.format("%d", player.getAbstraction()));
        }
        if (text_add_age_.isEnabled()){
            elements.add(String.format("%d", player.age(getCycle())));
        }
        if (text_add_player_type_.isEnabled()){
            elements.add(String.format("h%d", player.getPlayerType().getId()));
        }
        if (text_add_stamina_.isEnabled()){
            elements.add(String.format("%d", (int) player.getStaminaAmount()));
        }
        return StringUtils.join(elements, ", ");
    }

    /**
     * The ball label shares the age setting with the player labels and is null when that setting
     * is off.
     */
    protected String getBallText(Ball ball) {
        if (text_add_age_.isEnabled()) {
            return String.format("%d", ball.age(getCycle()));
        }
        return null;
    }

	@Override
	public void draw(Graphics graphics){
	    // Layers go from back to front: offside lines under all players, enemies under own
	    // players, own players under the selected player, and the ball over everything.
	    paintEnemiesOffsideLine(graphics);
	    paintOwnOffsideLine(graphics);
	    paintEnemyPlayers(graphics);
	    paintOwnPlayers(graphics);
	    paintSelf(graphics);
	    paintBall(graphics);
	    
	}

	public void paintSelf(Graphics graphics){
		// getSelf is called again for each argument, and with highlighting off it returns null, so
		// nothing is drawn.
		if (getSelf() != null && getSelf().valid()){
			getPanel().paintPlayer(
			        graphics, 
                    getSelf(), 
                    getServerParameters().getMaxKickDistance(getSelf().getPlayerType()),
                    SELF_COLOR, 
                    Color.BLACK, 
                    draw_head_direction_.isEnabled(),
    				fill_player_bodies_.isEnabled(), 
    				getSelf().age(getCycle()), 
    				getPlayerText(getSelf()));
		}
	}
	
	private void paintOwnPlayers(Graphics graphics){
	    if (draw_own_players_.isEnabled()){
    		for(Player own : getOwnPlayers()){
    			if (own.valid()){
    			    // Overlays are drawn before the body so the body sits on top of them. They are
    			    // drawn for the selected player too, because only its body is skipped below.
    			    paintTackleArea(graphics, own);
    			    paintKickAcceleration(graphics, own);
    			    if (own.isGoalie()){
    			        paintGoalieCatchableDistance(graphics, own);
    			    }
    			   
    			    // The selected player's body is left to paintSelf, matched by abstraction.
    			    // When getSelf is null, every valid own player is drawn here.
    			    if (getSelf() == null || own.getAbstraction() != getSelf().getAbstraction()){
            			getPanel().paintPlayer(
    			                graphics, 
    			                own, 
    			                getServerParameters().getMaxKickDistance(own.getPlayerType()),
    			                OWN_PLAYERS_COLOR, 
    			                Color.BLACK, 
    			                draw_head_direction_.isEnabled(), 
    			                fill_player_bodies_.isEnabled(), 
    			                own.age(getCycle()),
    			                getPlayerText(own)); 
        			}
    			}
    		}
	    }
	}


	private void paintEnemyPlayers(Graphics graphics){
	    if (draw_enemies_.isEnabled()){
	        for (Player enemy : getEnemyPlayers()) {
	            if (enemy.valid()){
	                // Same layering as for own players, but no enemy is skipped, because the
	                // selected-player check is made only for own players.
	                paintTackleArea(graphics, enemy);
	                paintKickAcceleration(graphics, enemy);
	                if (enemy.isGoalie()){
	                    paintGoalieCatchableDistance(graphics, enemy);
	                }
	                getPanel().paintPlayer(
	                        graphics, 
	                        enemy, 
	                        getServerParameters().getMaxKickDistance(enemy.getPlayerType()), 
	                        ENEMY_PLAYERS_COLOR, 
	                        Color.BLACK, 
	                        draw_head_direction_.isEnabled(), 
	                        fill_player_bodies_.isEnabled(), 
	                        enemy.age(getCycle()), 
	                        getPlayerText(enemy));
	            }
	        }
	    }
	}

	
	private void paintBall(Graphics graphics){
	    // The simulated ball and the velocity vector depend on this check as well, so neither is
	    // drawn for an invalid ball or with ball drawing off.
	    if (getBall().valid() && draw_ball_.isEnabled()){
	        getPanel().paintBall(
	                graphics, 
                    getBall(), 
                    isBallSelected() ? BALL_SELECTED_COLOR : BALL_COLOR,
                    getBall().age(getCycle()), 
                    getBallText(getBall()));
			if (simulate_ball_.isEnabled()) {
				// The simulated ball uses the plain ball colour even while the ball is selected.
				paintSimulatedBall(graphics, getBall(), BALL_COLOR);
			}
	        if (draw_ball_velocity_vector_.isEnabled()){
	            getPanel().paintVector(
	                    graphics, 
	                    getBall().getPosition(), 
	                    getBall().getVelocity(), 
	                    BALL_COLOR);
	        }
	    }
	}
	
	private void paintTackleArea(Graphics graphics, Player player){
	    if (draw_tackle_area_.isEnabled()){
	        double tackle_probability = player.getTackleSuccessProbability(getBall().getPosition(), getServerParameters());
    	    // The area and its chance, printed to three decimals, are drawn only when the tackle
    	    // success chance for the current ball position is above zero.
    	    if (tackle_probability > 0){
                // The corners are built in body-relative coordinates: x runs from minus the back
                // distance to the tackle distance, and y is plus or minus the tackle width. Each
                // corner is rotated by the body direction, moved to the player and copied out of
                // the one reused point. For example, with back distance 0.5, tackle distance 2,
                // width 1, facing 0 and the player at (10, 0), the corners are (9.5, -1), (9.5,
                // 1), (12, 1), (12, -1). This runs around the rectangle, so the polygon's edges do
                // not cross.
                Vector2D point = new Vector2D();
    	        SafeVector2D[] points = new SafeVector2D[4];
                point.setCoordinates(-getServerParameters().getTackleBackDist(), -getServerParameters().getTackleWidth());
    	        point.rotate(player.getBodyFacingDirection());
                point.add(player.getPosition());
    	        points[0] = new SafeVector2D(point);
                point.setCoordinates(-getServerParameters().getTackleBackDist(), getServerParameters().getTackleWidth());
                point.rotate(player.getBodyFacingDirection());
                point.add(player.getPosition());
    	        points[1] = new SafeVector2D(point);
                point.setCoordinates(getServerParameters().getTackleDist(), getServerParameters().getTackleWidth());
                point.rotate(player.getBodyFacingDirection());
                point.add(player.getPosition());
    	        points[2] = new SafeVector2D(point);
                point.setCoordinates(getServerParameters().getTackleDist(), -getServerParameters().getTackleWidth());
                point.rotate(player.getBodyFacingDirection());
                point.add(player.getPosition());
    	        points[3] = new SafeVector2D(point);
    	        
    	        Polygon tackle_area = new Polygon(points);
    	        getPanel().paintPolygon(graphics, tackle_area, true, ColorConfig.getTransparentColor(Color.PINK));
    	        // The probability text sits at offset (-2, 2) and the kick radius text at (2, 2),
    	        // so both can show for one player.
    	        getPanel().paintText(graphics, player.getPosition(), new SafeVector2D(-2, 2), String.format("%.3f", tackle_probability), Color.PINK);
    	    }
	    }
	}

	private void paintKickAcceleration(Graphics graphics, Player player){
	    if (draw_kick_acceleration_.isEnabled()){
	        if (player.canKick(getBall(), getServerParameters())){
	            // The radius is effective kick power times max power; for example, 0.5 and 100
	            // give 50.
	            double radius = LowlevelCalc.effectiveKickPower(player, getBall(), getServerParameters()) * getServerParameters().getMaxpower();
	            Ball ball_next_cycle = new Ball();
	            // actualize runs on the separate ball_next_cycle object, not on getBall(). The
	            // green line joins the current ball position to the position one cycle later.
	            getBall().writeInto(ball_next_cycle);
	            ball_next_cycle.actualize(getServerParameters());
	            getPanel().paintLine(graphics, getBall().getPosition(), ball_next_cycle.getPosition(), Color.GREEN);
	            
	            Circle kick_acceleration = new Circle(
	                    ball_next_cycle.getPosition(),
	                    radius);
                // This second circle, around the current ball with radius ball speed max, is the
                // one the kick circle is cut against.
                Circle max_ball_speed = new Circle(getBall().getPosition(), getServerParameters().getBallSpeedMax());
	            IntersectionPoints intersections = kick_acceleration.intersectCircle(max_ball_speed);
	            // With no intersection, the whole kick circle is drawn. With two, one arc of each
	            // circle is drawn between the points. Any other count, such as one touching point,
	            // is only printed to standard output.
	            if (intersections.getIntersectionPointsCount() == 0) {
	                getPanel().paintCircle(graphics, ball_next_cycle.getPosition(), radius, false, Color.GREEN);
	            } else if (intersections.getIntersectionPointsCount() == 2) {
	                Vector2D start = new Vector2D();
	                Vector2D end = new Vector2D();
	                intersections.writeIntersectionPointInto(0, start);
                    intersections.writeIntersectionPointInto(1, end);
                    // Each sweep is the start angle minus the other point's angle, normalised
                    // again. A start at 30 and another point at 300 give -270, which becomes 90.
                    // The kick arc starts at the second point and the max-speed arc at the first,
                    // so the two arcs take the points in opposite order.
                    double start_angle_1 = Calculation.normalizeAngleTo360(ball_next_cycle.getPosition().angleToDestination(end));
                    double angle_1 = Calculation.normalizeAngleTo360(start_angle_1 - ball_next_cycle.getPosition().angleToDestination(start));
                    getPanel().paintCircularSector(graphics, ball_next_cycle.getPosition(), radius, start_angle_1, angle_1, false, Color.GREEN);
                    
                    double start_angle_2 = Calculation.normalizeAngleTo360(getBall().getPosition().angleToDestination(start));
                    double angle_2 = Calculation.normalizeAngleTo360(start_angle_2 - getBall().getPosition().angleToDestination(end));
                    getPanel().paintCircularSector(graphics, getBall().getPosition(), getServerParameters().getBallSpeedMax(), start_angle_2, angle_2, false, Color.GREEN);
	            } else {
	                System.out.println("paintKickAcceleration intersection angles " + intersections.getIntersectionPointsCount());
	            }
	            
        		// Printed for every player that can kick, whichever intersection branch ran.
        		getPanel().paintText(graphics, player.getPosition(), new SafeVector2D(2, 2), String.format("%.3f", radius), Color.GREEN);
	        }
	    }
	}
	
	private void paintGoalieCatchableDistance(Graphics graphics, Player goalie){
	    if (draw_goalie_catchable_distance_.isEnabled()){
	        getPanel().paintCircle(
                    graphics, 
                    goalie.getPosition(), 
                    getServerParameters().getMaxCatchDistance(goalie.getPlayerType()), 
                    true, 
                    Color.CYAN);
	    }
	}
	
	private void paintEnemiesOffsideLine(Graphics graphics){
	    if (draw_offside_lines_.isEnabled()){
	        double offside_line = SituationAnalysis.getEnemiesOffsideLine(getBall(), getEnemyPlayers(), getPlayMode());
            // The offside line is vertical at the returned x and spans y from -34 to 34. The
            // enemies' line is red here, and the own line is green below.
            getPanel().paintLine(graphics, new SafeVector2D(offside_line, -34), new SafeVector2D(offside_line, 34), Color.RED);
	    }
	}
	
	private void paintOwnOffsideLine(Graphics graphics){
	    if (draw_offside_lines_.isEnabled()){
	        double offside_line = SituationAnalysis.getOwnOffsideLine(getBall(), getOwnPlayers(), getPlayMode());
            getPanel().paintLine(graphics, new SafeVector2D(offside_line, -34), new SafeVector2D(offside_line, 34), Color.GREEN);
	    }
	}
		
}
