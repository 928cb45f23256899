/*
 * Draws, on the game panel, which players a FastestTo query for the current ball, world state and
 * cycle marks as first to the ball, plus optional intercept overlays. draw fetches one FastestTo
 * from the storage's management and resets it against the world state. It then hands that same
 * instance to each painting helper, and each helper checks its own toggle before drawing. Player
 * markers come from three fastestTo queries with different pairs of numeric arguments. The
 * ball-error helper steps copies of the ball and of a player forward cycle by cycle, driving the
 * player with intercept commands, until the player can kick.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.FastestTo;
import valravio.system.lowlevel.FastestToManagement;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Vector2D;

public class FastestToVisualisation extends SingleInstanceStorageVisualisation
{
	// =========================================================================
	// members
        
	private EnableFeatureVisualisationSetting   include_left_team_ = new EnableFeatureVisualisationSetting("Include Left Team",true);
	private EnableFeatureVisualisationSetting   include_right_team_ = new EnableFeatureVisualisationSetting("Include Right Team",true);
        private EnableFeatureVisualisationSetting   draw_intercept_ball_ = new EnableFeatureVisualisationSetting("Draw Simulated Ball At Intercept Position",true);
        private EnableFeatureVisualisationSetting   draw_intercept_alternatives_ = new EnableFeatureVisualisationSetting("Draw Intercept Alternatives",false);
        private EnableFeatureVisualisationSetting   draw_ball_error_ = new EnableFeatureVisualisationSetting("Draw Ball Error",false);

	/**
	 * Radius of the filled circle drawn on a player that passes the widest fastestTo query.
	 */
	private static final double RADIUS = 0.5;

        // =========================================================================
        // constrcutor

	public FastestToVisualisation(GameVisualisationPanel game_panel, SingleInstanceStorage single_instance_storage)
	{
		super(game_panel, single_instance_storage, 70, false);

		addSetting(include_left_team_);
		addSetting(include_right_team_);
		addSetting(draw_intercept_ball_);
                addSetting(draw_intercept_alternatives_);
                addSetting(draw_ball_error_);
	}

        // =========================================================================
        // getter

	private FastestToManagement getFastestToManagement()
	{
		return getSingleInstanceStorage().getFastestToManagement();
	}

        // =========================================================================
        // draw

        @Override
	public void draw(Graphics g)
	{
		// The instance is looked up by ball abstraction, world state and cycle, and it is reset
		// before any query, since every helper below reads this one object.
		FastestTo fastest_to = getFastestToManagement().getFastestTo(getBall().getAbstraction(),
                                                                             getWorldState(),
                                                                             getCycle());
                fastest_to.reset(getWorldState());
		
		// Later calls paint over earlier ones, so the intercept ball and the ball-error circles
		// end up on top of the player markers.
		paintFastestToOnOwnPlayers(g, fastest_to);
		paintFastestToOnEnemyPlayers(g, fastest_to);
                paintFastestToBall(g, fastest_to);
                
                paintBallError(g, fastest_to);
	}

        /**
         * Compares the cycle count FastestTo reports for the fastest own player with a
         * step-by-step simulation of that player intercepting a copy of the ball, and prints both
         * counts to the console.
         */
        private void paintBallError(Graphics g, FastestTo fastest_to)
        {
                if (draw_ball_error_.isEnabled())
                {

                    // Only own players are queried, with the widest-free (0, 0) arguments; if none
                    // is flagged, nothing is drawn.
                    Player fastest_player = getFastestOwnPlayer(fastest_to);
                    if (fastest_player == null)
                        return;

                    // Copies are written from the world state so the loop below can advance them
                    // freely.
                    Ball ball = new Ball();

                    getWorldState().getBall().writeInto(ball);

                    Player player = new Player();
                    fastest_player.writeInto(player);


                    // FastestTo's cycle count for this player bounds which simulated balls are
                    // drawn and decides the circle colours below.
                    int max_visualization_cycles = fastest_to.getCurrentPlayerMin(player.getAbstraction());
                    Vector2D fastest_to_position = new Vector2D();
                    fastest_to.getInterceptPosition(fastest_to_position, false);


                    // The turn angle 18, back distance 3 and kick distance are passed with a limit
                    // of 200 cycles, giving a second cycle estimate that is printed next to
                    // FastestTo's for comparison.
                    double turn_angle = 18.0;
                    double dist_back = 3.0;
                    double kick_dist = getServerParameters().getMaxKickDistance(player.getPlayerType());
                    int intercept_cycles =
                            getSingleInstanceStorage().getLowlevelCalc().predictExactCyclesToPoint(player,
                                                                                                   fastest_to_position,
                                                                                                   200,
                            turn_angle,
                            dist_back,
                            kick_dist);

                    System.out.println("Intercept cycles: [OWN: " + intercept_cycles + "] | [FT: " +
                                       fastest_to.getCurrentPlayerMin(player.getAbstraction()) + "]");

                    // Runs at most 299 iterations and stops early once the simulated player can
                    // kick the simulated ball.
                    for (int cycle = 1; cycle < 300; ++ cycle)
                    {
                        // Cycle 1 shows the ball where it is now; from cycle 2 on it is advanced
                        // one step per iteration.
                        if (cycle > 1)
                            ball.actualize(getServerParameters());

                        if (cycle <= max_visualization_cycles)
                            getPanel().paintBall(g, 
                                                 ball,
                                                 Color.GRAY,
                                    cycle);

                        // The error radius grows linearly with the cycle; for example, with ball
                        // size 0.1 and ball rand 0.05, cycle 4 gives 0.1 + 4 * 0.05 = 0.3.
                        double ball_error_rad = getServerParameters().getBallSize() +
                                cycle * getServerParameters().getBallRand();

                        // The circle at exactly FastestTo's cycle count is dark gray, so the cycle
                        // the player was predicted to arrive stands out.
                        getPanel().paintCircle(g,
                                               ball.getPosition(),
                                               ball_error_rad,
                                false,
                                (cycle == max_visualization_cycles ? Color.DARK_GRAY : Color.GRAY));

                        // A fresh container each cycle holds the intercept command for the
                        // player's current state against the ball's current state; the main
                        // command is simulated and then the player is advanced.
                        PlayerCommandContainer container = new PlayerCommandContainer();
                        getSingleInstanceStorage().getExecution().intercept(player, ball, container);

                        player.simulate(container.getMainCommand(), getServerParameters());
                        player.actualize(getServerParameters());


                        // Green circles mark cycles within FastestTo's count and red circles mark
                        // cycles beyond it, showing where the simulated player falls behind the
                        // prediction.
                        double player_error_rad = getServerParameters().getMaxKickDistance(player.getPlayerType());
                        getPanel().paintCircle(g,
                                               player.getPosition(),
                                               player_error_rad,
                                false,
                                cycle <= max_visualization_cycles ? Color.GREEN : Color.RED);

                        if (player.canKick(ball, getServerParameters()))
                            break;
                    }
                }
        }

        /**
         * Only the position of the new ball is set, taken from the intercept point, before it is
         * drawn in orange.
         */
        private void paintFastestToBall(Graphics g, FastestTo fastest_to)
        {
                if (draw_intercept_ball_.isEnabled())
		{
                    Vector2D intercept_position = new Vector2D();
                    Ball     intercept_ball = new Ball();
                    
                    fastest_to.getInterceptPosition(intercept_position, false);
                    intercept_ball.setPosition(intercept_position);
                    getPanel().paintBall(g, intercept_ball, Color.ORANGE, 0);
                }
        }
        
	/**
	 * Own players get the fastest-to marker and may also get the intercept alternatives drawn by
	 * the second helper.
	 */
	private void paintFastestToOnOwnPlayers(Graphics g, FastestTo fastest_to)
	{
		if (include_left_team_.isEnabled())
		{
			for (Player own : getOwnPlayers())
                        {
		            paintFastestToOnPlayer(g, fastest_to, own);
                            paintOptimalFastestToOnOwnPlayer(g, fastest_to, own);
                        }
		}
	}

	private void paintFastestToOnEnemyPlayers(Graphics g, FastestTo fastest_to)
	{
		if (include_right_team_.isEnabled())
		{
			for (Player enemy : getEnemyPlayers())
				paintFastestToOnPlayer(g, fastest_to, enemy);
		}
	}
	
	/**
	 * All three queries share the team flags and differ only in the last two arguments: (0, 0),
	 * (0, 1) and (-1, -2). A circle is drawn only when the (-1, -2) query passes. Its colour is
	 * then overwritten in order: gray, orange if (0, 0) passes, green if (0, 1) passes. A player
	 * that passes all three is therefore green.
	 */
	private void paintFastestToOnPlayer(Graphics g, FastestTo fastest_to, Player player)
	{
		boolean fastest_to_absolute = fastest_to.fastestTo(player.getAbstraction(),
				                                   include_left_team_.isEnabled(),
				                                   include_right_team_.isEnabled(),
				                                   0,
			                                           0);
		
		boolean fastest_to_safe = fastest_to.fastestTo(player.getAbstraction(),
                                                               include_left_team_.isEnabled(),
                                                               include_right_team_.isEnabled(),
                                                               0,
                                                               1);
		
		boolean fastest_to_aggressive = fastest_to.fastestTo(player.getAbstraction(),
				                                     include_left_team_.isEnabled(),
				                                     include_right_team_.isEnabled(),
                                                                     -1,
				                                     -2);
		if (fastest_to_aggressive)
		{
			Color color = Color.GRAY;
			
			if (fastest_to_absolute)
				color = Color.ORANGE;
			
			if (fastest_to_safe)
				color = new Color(0, 200, 0);
			
			getPanel().paintCircle(g,
					       player.getPosition(),
					       RADIUS,
					       true,
					       color);
		}
	}
        
        /**
         * For an own player that passes the (0, 1) query, draws predicted ball positions reached 0
         * to 29 cycles after the minimum intercept count that no enemy is flagged to intercept and
         * that the player can reach in time. A black ball is then drawn at the optimal intercept
         * cycle count.
         */
        private void paintOptimalFastestToOnOwnPlayer(Graphics g, FastestTo fastest_to, Player player)
        {
            boolean fastest_to_safe = fastest_to.fastestTo(player.getAbstraction(),
                                                               include_left_team_.isEnabled(),
                                                               include_right_team_.isEnabled(),
                                                               0,
                                                               1);
		
            if (player.isOwn() && fastest_to_safe && draw_intercept_alternatives_.isEnabled())
            {
                int min_cycles_to_intercept = fastest_to.getMinInterceptCycles(false);
                int max_cycles = 30;
                double dist_threshold;
                
                // Goalies use their catch distance and other players their kick distance as the
                // reach radius for the cycle prediction.
                if (player.isGoalie()) dist_threshold = getServerParameters().getMaxCatchDistance(player.getPlayerType()); else dist_threshold = getServerParameters().getMaxKickDistance(player.getPlayerType());
                
                for (int additional_cycles = 0; additional_cycles < max_cycles; ++ additional_cycles)
                {
                    Ball intercept_ball = new Ball();

                    getBall().writeInto(intercept_ball);
                    // Each iteration copies the ball again and predicts the whole count from the
                    // present state, instead of stepping the previous prediction.
                    intercept_ball.predict(getServerParameters(), min_cycles_to_intercept + additional_cycles);

                    // Balls that have almost stopped, or that lie outside the inner field with a
                    // 1.0 margin, are skipped.
                    if (intercept_ball.getVelocity().isZeroThreshold()) continue;
                    if (! FieldAreas.isWithinInnerField(intercept_ball.getPosition(), 1.0)) continue;

                    boolean fastest_to_alternative = fastest_to.noEnemyInterceptAfterAdditionalCycles(additional_cycles);
                    // Reachable means the predicted count, capped at the minimum plus 30, is no
                    // more than the ball's cycle count; for example, with a minimum of 5 and 3
                    // additional cycles, the player must arrive within 8.
                    boolean reachable = (getSingleInstanceStorage().getLowlevelCalc().predictExactCyclesToPoint(player, intercept_ball.getPosition(), min_cycles_to_intercept + max_cycles, 18.0, 3.0, dist_threshold) <=
                            (min_cycles_to_intercept + additional_cycles));

                    if (fastest_to_alternative && reachable)
                        getPanel().paintBall(g, intercept_ball, Color.ORANGE, additional_cycles);
                }
                
                // The offensive weights are loaded on every call, right before the optimal
                // intercept cycles are calculated.
                getSingleInstanceStorage().getPositionCalculation().getOffensivePositionCalculation().loadWeights();
                int optimal_intercept_cycles = getSingleInstanceStorage().getLowlevelCalc().calculateOptimalInterceptCycles(player, getRole(player.getAbstraction()), getWorldState(), getCycle(), 18.0, 3.0);

                Ball intercept_ball = new Ball();

                    getBall().writeInto(intercept_ball);
                    intercept_ball.predict(getServerParameters(), optimal_intercept_cycles);

                    getPanel().paintBall(g, intercept_ball, Color.BLACK, 0);
            }
        }
        
        /**
         * Returns the first own player, in iteration order, flagged by the (0, 0) query with only
         * the left team included, or null when none is.
         */
        private Player getFastestOwnPlayer(FastestTo fastest_to)
        {
            for (Player player : getOwnPlayers()) if (fastest_to.fastestTo(player.getAbstraction(), true, false, 0, 0)) return player;
            return null;
        }
}
