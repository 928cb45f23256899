/*
 * Colours a one-metre grid over the field by which player is predicted to reach each point first.
 * On every draw, calculateField fills field_ with the abstraction of the quickest player per grid
 * point, and draw maps that number to a translucent red or blue. The search shares a running
 * minimum between calculateField and checkTeam, reset for every point.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.SafeVector2D;

public class FieldFastestToVisualisation extends SingleInstanceStorageVisualisation
{
	// ================================================================================
	// members
        
        private int field_[][]        = new int[106][69];
        
        private static final int LENGTH   = 105;
        private static final int WIDTH    = 68;
	/**
	 * Starting bound on cycles for each point; a point no player reaches in fewer cycles keeps the
	 * abstraction 101.
	 */
	private static final int MAX_CYCLES = 300;
        
	private double min_cycles_;
        private int    min_abstraction_;
	
	private SetValueVisualisationSetting    target_x_setting_ = new SetValueVisualisationSetting("target x", Double.NaN);
	private SetValueVisualisationSetting    target_y_setting_ = new SetValueVisualisationSetting("target y", Double.NaN);
	private SetValueVisualisationSetting    end_speed_setting_ = new SetValueVisualisationSetting("end speed", Double.NaN);
	
	// ================================================================================
	// constructor
	
	public FieldFastestToVisualisation(GameVisualisationPanel game_panel, SingleInstanceStorage single_instance_storage)
	{
		super(game_panel, single_instance_storage, 0, false);
		addSetting(target_x_setting_);
		addSetting(target_y_setting_);
		addSetting(end_speed_setting_);
	}

	// ================================================================================
	// draw
	@Override
	public void draw(Graphics g)
	{
                calculateField();
            
		double size_x = 1.0;
		double size_y = 1.0;
                
                for (int x_index = 0; x_index <= LENGTH; ++ x_index)
                for (int y_index = 0; y_index <= WIDTH;  ++ y_index)
                {
                    SafeVector2D position = new SafeVector2D(getXCoordinate(x_index),
                                                             getYCoordinate(y_index));
                    
                    // color with transparency
                    int abstraction = field_[x_index][y_index];
                    
                    // Positive abstractions give red rising from 0.5 and capped at 1; zero or
                    // negative give blue. For example, 11 gives r = 11 / 22 + 0.5 = 1.0, -11 gives
                    // b = 1.0, and 0 gives b = 0.5.
                    float r = (abstraction > 0 ? Math.min(1f, (float) abstraction / 22f + 0.5f) : 0f);
                    float b = (abstraction > 0 ? 0f : (float) -abstraction / 22f + 0.5f);
                    
		    Color color = new Color(r, 0f, b, 0.5f);
		    
		    getPanel().paintPointAsRectangle(g,
						     position,
				                     size_x,
				                     size_y,
				                     color);
                }
	}
        
        private void calculateField()
        {
            for (int x_index = 0; x_index <= LENGTH; ++ x_index)
            for (int y_index = 0; y_index <= WIDTH;  ++ y_index)
            {
                // The running minimum is reset for every grid point before both teams are checked.
                min_abstraction_ = 101;
		min_cycles_      = MAX_CYCLES;
                
		SafeVector2D position = new SafeVector2D(getXCoordinate(x_index), getYCoordinate(y_index));
                
                // Own players are checked first, and a later player replaces the best only with
                // strictly fewer cycles, so ties go to the player checked earlier.
                checkTeam(position, getOwnPlayers());
                checkTeam(position, getEnemyPlayers());
                
                field_[x_index][y_index] = min_abstraction_;
            }
        }
        
        private LowlevelCalc getLowlevelCalc()
        {
            return getSingleInstanceStorage().getLowlevelCalc();
        }
        
        private void checkTeam(SafeVector2D target, Player[] players)
        {
            double ball_size = getSingleInstanceStorage().getServerParameters().getBallSize();
            
            for (Player player: players)
            {
		double distance = player.getPosition().distance(target);
		
		// A player whose distance is at least top speed times the current best count cannot beat
		// it, so the costly prediction is skipped. For example, with speed 1.0, best 12 and
		// distance 15, the player is skipped. The bound tightens as better players are found.
		if (distance < player.getPlayerType().getPlayerSpeedMax() * min_cycles_)
		{
		    // The limit is the current best rounded up, and a point counts as reached within
		    // kickable margin plus player size plus ball size.
		    int current_cycles = getLowlevelCalc().predictExactCyclesToPoint(player, target, (int) Math.ceil(min_cycles_), 18.0, 3.0, player.getPlayerType().getKickableMargin() + player.getPlayerType().getPlayerSize() + ball_size);
			
			if (current_cycles < min_cycles_)
			{
				min_cycles_ = current_cycles;
                                min_abstraction_ = player.getAbstraction();
			}
                }
            }
        }
        
        private double getXCoordinate(int index)
        {
            // Maps index 0 to -52.5 and index 105 to 52.5, one metre per step; the y mapping
            // likewise sends 0 to -34 and 68 to 34.
            return (double) index / LENGTH * 105 - 52.5;
        }
        
        private double getYCoordinate(int index)
        {
            return (double) index / WIDTH * 68 - 34;
        }
}
