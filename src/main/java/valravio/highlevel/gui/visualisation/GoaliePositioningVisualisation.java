/*
 * Draws candidate goalkeeper positions from several position calculations, all fed a ball placed
 * at the FastestTo intercept point, plus overlays that explain them. draw resets FastestTo, builds
 * that intercept ball and looks up the selected player, if there is one. It then calls each
 * painter, and each painter checks its own toggle. The goal-hazard indicator uses the real ball
 * and its velocity. The fastest-on-line drawing runs only when a player is selected.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.FastestTo;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.tactics.position.AggressiveGoaliePositionCalculation;
import valravio.system.tactics.position.BallGoalLinePositionCalculation;
import valravio.system.tactics.position.GoaliePositionCalculation;
import valravio.system.tactics.position.NewGoaliePositionCalculation;
import valravio.system.tactics.position.OldGoaliePositionCalculation;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.AxisParallelRectangle;
import valravio.toolkit.math.Line;
import valravio.toolkit.math.Polygon;
import valravio.toolkit.math.Vector2D;

public class GoaliePositioningVisualisation extends SingleInstanceStorageVisualisation
{
	// =========================================================================
	// members
    
        private Line own_goal_line_ = new Line(FieldLocations.GOAL_OWN_LEFT_POST, FieldLocations.GOAL_OWN_RIGHT_POST);
        private EnableFeatureVisualisationSetting    enable_old_ = new EnableFeatureVisualisationSetting("Enable Old Algorithm", false);
	private EnableFeatureVisualisationSetting    enable_new_ = new EnableFeatureVisualisationSetting("Enable New Algorithm");
	private EnableFeatureVisualisationSetting    enable_aggressive_ = new EnableFeatureVisualisationSetting("Enable Aggressive Algorithm");
	private EnableFeatureVisualisationSetting    enable_basis_ = new EnableFeatureVisualisationSetting("Enable Calculation Basis");
        private EnableFeatureVisualisationSetting    enable_fastestonline_ = new EnableFeatureVisualisationSetting("Enable Fastest-On-Line");
        private EnableFeatureVisualisationSetting    enable_dangerousshot_ = new EnableFeatureVisualisationSetting("Enable GOAL HAZARD!");
        
        /**
         * Width of the red rectangle drawn at the own goal when the ball moves toward it.
         */
        private static final double GOAL_DEPTH = 1.0;
	
	// =========================================================================
	// constructors
	
	public GoaliePositioningVisualisation(GameVisualisationPanel game_panel,
			                      SingleInstanceStorage single_instance_storage)
	{
		super(game_panel, single_instance_storage, 0, false);
		
		addSetting(enable_old_);
                addSetting(enable_new_);
		addSetting(enable_aggressive_);
		addSetting(enable_basis_);
                addSetting(enable_fastestonline_);
                addSetting(enable_dangerousshot_);
	}
	
	// =========================================================================
	// draw
	
	@Override
	public void draw(Graphics g)
	{
		FastestTo fastest_to = getSingleInstanceStorage().getFastestToManagement().getFastestTo(getBall().getAbstraction(),
				                                                                        getWorldState(),
				                                                                        getCycle());
                fastest_to.reset(getWorldState());
		
                Vector2D intercept_position = new Vector2D();
                Ball     intercept_ball     = new Ball();
                    
                // Only the position of the intercept ball is set, so every calculation fed this
                // ball sees where the ball will be intercepted.
                fastest_to.getInterceptPosition(intercept_position, false);
                intercept_ball.setPosition(intercept_position);

		Player player = null;
		// Integer.MAX_VALUE means no player is selected, and player then stays null.
		if (getSelectedAbstraction() != Integer.MAX_VALUE)
			player = getSelf();
                
                paintOldGoalTendingPosition(g, intercept_ball);
                paintNewGoalTendingPosition(g, intercept_ball);
                paintAggressiveGoalTendingPosition(g, intercept_ball, player);
                paintCalculationBasis(g, intercept_ball);
                // This painter gets the real ball rather than the intercept ball, because it needs
                // the current velocity.
                paintDangerousShotIndicator(g, getBall(), intercept_position);
            
                if (player != null) paintFastestOnLine(g, intercept_ball, player);
	}

        private void paintDangerousShotIndicator(Graphics g, Ball ball, Vector2D intercept_position)
        {
            if (enable_dangerousshot_.isEnabled())
            {
                    // The rectangle is filled red only when the conditions report the ball moving
                    // in the direction of the goal.
                    if (getSingleInstanceStorage().getConditions().ballVelocityInDirectionOfGoal(ball, true))
                        getPanel().paintRectangle(g, new AxisParallelRectangle(-53.5, -7.01, GOAL_DEPTH, 14.02), true, Color.RED);

                    // dummy_vector becomes position plus velocity, a second point on the ball's
                    // path, and is then reused as the output of the intersection.
                    Vector2D dummy_vector = new Vector2D(Vector2D.ZERO);
                    Line     dummy_line   = new Line();

                    ball.getPosition().writeInto(dummy_vector);
                    dummy_vector.add(ball.getVelocity());

                    dummy_line.reconfigure(ball.getPosition(), dummy_vector);

                    // A white point marks where the ball's path line crosses the goal line; when
                    // intersect reports no crossing, nothing is drawn.
                    boolean success = dummy_line.intersect(own_goal_line_, dummy_vector);

                    if (success) 
                        getPanel().paintPoint(g, dummy_vector, Color.WHITE);
            }
        }
        
        private void paintFastestOnLine(Graphics g, Ball ball, Player player)
        {
            if (enable_fastestonline_.isEnabled())
            {
                // The blocking position comes from the intercept ball and the selected player, and
                // a red line joins the player to it.
                BallGoalLinePositionCalculation pos = new BallGoalLinePositionCalculation();
                Vector2D blocking_position = new Vector2D();
                
                pos.getPosition(blocking_position, ball, player);
                
                getPanel().paintPoint(g, blocking_position, Color.RED);
                getPanel().paintLine(g, player.getPosition(), blocking_position, Color.RED);
            }
        }
        
        private void paintCalculationBasis(Graphics g, Ball ball)
        {
            // Outlines in cyan the triangle from the intercept ball to both own posts.
            if (enable_basis_.isEnabled())
                getPanel().paintPolygon(g,
                                        new Polygon(ball.getPosition(),
                                                    FieldLocations.GOAL_OWN_LEFT_POST,
                                                    FieldLocations.GOAL_OWN_RIGHT_POST),
                    false,
                    Color.CYAN);
        }
	
	private void paintOldGoalTendingPosition(Graphics g, Ball ball)
	{
		if (enable_old_.isEnabled())
		{
			// Only the old calculation takes server parameters; the new and aggressive ones are
			// built without them.
			GoaliePositionCalculation pos_calc = new OldGoaliePositionCalculation(getServerParameters());
			
			Vector2D goal_tending_position = new Vector2D();
			pos_calc.getPosition(goal_tending_position, ball);
			getPanel().paintPoint(g, goal_tending_position, Color.RED);
		}
	}

	private void paintNewGoalTendingPosition(Graphics g, Ball ball)
	{
		if (enable_new_.isEnabled())
		{
			GoaliePositionCalculation pos_calc = new NewGoaliePositionCalculation();
			
			Vector2D goal_tending_position = new Vector2D();
			pos_calc.getPosition(goal_tending_position, ball);
			getPanel().paintPoint(g, goal_tending_position, Color.YELLOW);
		}
	}
	
	private void paintAggressiveGoalTendingPosition(Graphics g, Ball ball, Player player)
	{
		if (enable_aggressive_.isEnabled())
		{
			GoaliePositionCalculation pos_calc = new AggressiveGoaliePositionCalculation();
			
			Vector2D goal_tending_position = new Vector2D();
			pos_calc.getPosition(goal_tending_position, ball);
			
			// Uses the selected player type's catch distance when a player is selected, and the
			// server's catchable area length otherwise.
			double catch_distance = (player != null ? getServerParameters().getMaxCatchDistance(player.getPlayerType()) :
				                                  getServerParameters().getCatchableAreaL());
				                                  
			getPanel().paintPoint(g, goal_tending_position, Color.BLUE);
			getPanel().paintCircle(g, goal_tending_position, catch_distance, false, Color.BLUE);
		}
	}
}
