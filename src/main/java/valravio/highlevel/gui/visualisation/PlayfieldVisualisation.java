/*
 * Paints the static soccer field on the game panel: the boundary, centre and penalty lines, the
 * circles, corner arcs and spots, the goals and, when asked, the flag positions. draw calls the
 * three painters in a fixed order, field first, then goals, then flags, so later shapes are
 * painted over earlier ones. All coordinates are field coordinates with the centre at the origin,
 * x from -52.5 to 52.5 and y from -34 to 34. The only changeable state is the flag switch, which
 * the constructor registers as a setting.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Map;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.lowlevel.FieldLocations;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;

public class PlayfieldVisualisation extends Visualisation
{
    
    private static final Color LINE_COLOR=Color.WHITE;
    
    private static final Color GOAL_COLOR=Color.BLACK;
    
    private static final Color FLAG_COLOR=Color.WHITE;
    
    /**
     * How far each goal reaches behind its goal line: the back line of the left goal lies at x =
     * -53.5 and that of the right goal at 53.5.
     */
    private static final double GOAL_DEPTH=1;
    
    /**
     * Radius of the four quarter arcs at the corners; each arc starts at 0, 90, 180 or 270 and
     * spans 90.
     */
    private static final double CORNER_SECTOR_RADIUS=1.0;
    
    /**
     * Radius of the filled dots for the two penalty spots at x = -41.5 and 41.5 and for the centre
     * mark.
     */
    private static final double POINT_RADIUS=0.2;
    
    /**
     * Depth of the goal areas in front of each goal line: -52.5 + 5.5 puts the left goal area line
     * at x = -47.0, and 52.5 - 5.5 puts the right one at 47.0, both spanning y from -9.15 to 9.15.
     */
    private static final double PENALTY_LENGTH_THIRD=5.5;
    
    /**
     * Radius of the open circle painted at each flag position.
     */
    private static final double FLAG_RADIUS=0.5;
    
    /**
     * Off by default, so flags are painted only once this setting is enabled.
     */
    private EnableFeatureVisualisationSetting draw_flags_=
        new EnableFeatureVisualisationSetting("Draw Flags", false);
    
    //--------------------------------------------------------------------------
    public PlayfieldVisualisation(GameVisualisationPanel game_panel)
    {
        // Passes null as the second argument; painting here uses only fixed coordinates and the
        // flag map.
        super(game_panel, null);
        // Without this registration the flag switch could not be turned on, and paintFlags would
        // paint nothing.
        addSetting(draw_flags_);
    }
    
    //--------------------------------------------------------------------------
    @Override
    public void draw(Graphics graphics)
    {
        // The order sets the layering: the goals are painted over the field lines, and the flags
        // over both.
        paintField(graphics);
        paintGoals(graphics);
        paintFlags(graphics);
    }

    //--------------------------------------------------------------------------
    public void paintField(Graphics graphics)
    {
        // left line
        getPanel().paintLine(graphics,
            new SafeVector2D(-52.5, -34.0),
            new SafeVector2D(-52.5, 34.0),
            LINE_COLOR);
        
        // right line
        getPanel().paintLine(graphics,
            new SafeVector2D(52.5, -34.0),
            new SafeVector2D(52.5, 34.0),
            LINE_COLOR);
        
        //bottom line
        getPanel().paintLine(graphics,
            new SafeVector2D(-52.5, -34.0),
            new SafeVector2D(52.5, -34.0),
            LINE_COLOR);
        
        //top line
        getPanel().paintLine(graphics,
            new SafeVector2D(-52.5, 34.0),
            new SafeVector2D(52.5, 34.0),
            LINE_COLOR);
        
        //middle line
        getPanel().paintLine(graphics,
            new SafeVector2D(0, -34.0),
            new SafeVector2D(0, 34.0),
            LINE_COLOR);
        
        //middle circle
        getPanel().paintCircle(graphics, SafeVector2D.ZERO ,
            9.15, false, LINE_COLOR);
        
        // left penalty area line
        getPanel().paintLine(graphics,
            new SafeVector2D(-36.0, -20.0),
            new SafeVector2D(-36.0, 20.0),
            LINE_COLOR);
        
        // left penalty area upper line
        getPanel().paintLine(graphics,
            new SafeVector2D(-52.5, -20.0),
            new SafeVector2D(-36.0, -20.0),
            LINE_COLOR);
        
        // left penalty area lower line
        getPanel().paintLine(graphics,
            new SafeVector2D(-52.5, 20.0),
            new SafeVector2D(-36.0, 20.0),
            LINE_COLOR);
        
        // right penalty area line
        getPanel().paintLine(graphics,
            new SafeVector2D(36.0, -20.0),
            new SafeVector2D(36.0, 20.0),
            LINE_COLOR);
        
        // right penalty area upper line
        getPanel().paintLine(graphics,
            new SafeVector2D(52.5, -20.0),
            new SafeVector2D(36.0, -20.0),
            LINE_COLOR);
        
        // right penalty area lower line
        getPanel().paintLine(graphics,
            new SafeVector2D(52.5, 20.0),
            new SafeVector2D(36.0, 20.0),
            LINE_COLOR);
        
        // left goal area line
        getPanel().paintLine(graphics,
            new SafeVector2D(-52.5+PENALTY_LENGTH_THIRD,
            -9.15),
            new SafeVector2D(-52.5+PENALTY_LENGTH_THIRD , 
            9.15),
            LINE_COLOR);
        
        // left goal area upper line
        getPanel().paintLine(graphics,
            new SafeVector2D(-52.5 ,
            -9.15),
            new SafeVector2D(-52.5+PENALTY_LENGTH_THIRD ,
            -9.15),
            LINE_COLOR);
        
        // left goal area lower line
        getPanel().paintLine(graphics,
           new SafeVector2D(-52.5 ,
            9.15),
           new SafeVector2D(-52.5+PENALTY_LENGTH_THIRD ,
            9.15),
            LINE_COLOR);
        
        // right goal area line
        getPanel().paintLine(graphics,
            new SafeVector2D(52.5-PENALTY_LENGTH_THIRD,
            -9.15),
            new SafeVector2D(52.5-PENALTY_LENGTH_THIRD,
            9.15),
            LINE_COLOR);
        
        // right goal area upper line
        getPanel().paintLine(graphics,
            new SafeVector2D(52.5 ,
            -9.15),
            new SafeVector2D(52.5-PENALTY_LENGTH_THIRD ,
            -9.15),
            LINE_COLOR);
        
        // right goal area lower line
        getPanel().paintLine(graphics,
            new SafeVector2D(52.5 ,
            9.15),
            new SafeVector2D(52.5-PENALTY_LENGTH_THIRD ,
            9.15),
            LINE_COLOR);
        
        // upper upper-left corner sector
        getPanel().paintCircularSector(graphics, new SafeVector2D(
                -52.5,-34.0),
                CORNER_SECTOR_RADIUS,90, 90, false, LINE_COLOR);
        
        // upper lower-left corner sector
        getPanel().paintCircularSector(graphics, new SafeVector2D(
                -52.5,34.0),
                CORNER_SECTOR_RADIUS,0, 90, false, LINE_COLOR);
        
        // lower upper-right corner sector
        getPanel().paintCircularSector(graphics, new SafeVector2D
                (52.5,-34.0),
                CORNER_SECTOR_RADIUS,180, 90, false, LINE_COLOR);
        
        // lower lower-right corner sector
        getPanel().paintCircularSector(graphics, new SafeVector2D(
                52.5,34.0),
                CORNER_SECTOR_RADIUS,270, 90, false, LINE_COLOR);
        
        // penalty spot left
        getPanel().paintCircle(graphics, new SafeVector2D(-41.5, 0)
                , POINT_RADIUS, true, LINE_COLOR);
        
        // penalty spot right
        getPanel().paintCircle(graphics, new SafeVector2D(41.5, 0)
                , POINT_RADIUS, true, LINE_COLOR);
       
        // middle
        getPanel().paintCircle(graphics, SafeVector2D.ZERO
                , POINT_RADIUS, true, LINE_COLOR);
        
        // left penalty-field-arc
        double start_angle=-Calculation.acos
              (0.6010928961748634);
        // start_angle is minus the arc cosine of a fixed ratio, and the width is twice that start
        // angle, so both share one sign; the left arc is centred on the left penalty spot with
        // radius 9.15, the same radius as the centre circle.
        double width_angle=start_angle*2;
 
        // The right arc is centred on the right penalty spot with the same radius and width, and
        // its start is turned by 180 from the left arc's start.
        getPanel().paintCircularSector(graphics, 
        		new SafeVector2D(-41.5, 0), 9.15, 
            start_angle, width_angle, false, LINE_COLOR);
        
        // right penalty-field-arc
        getPanel().paintCircularSector(graphics, 
        		new SafeVector2D(41.5, 0), 9.15, 
            180+start_angle, width_angle, false, LINE_COLOR);
    }
    
    //--------------------------------------------------------------------------
    private void paintGoals(Graphics graphics)
    {
      // left goal
        getPanel().paintLine(graphics,
            new SafeVector2D(-52.5-GOAL_DEPTH,
                -7.01),
            new SafeVector2D(-52.5-GOAL_DEPTH,
                7.01),
            GOAL_COLOR);
        
        // The side lines of the left goal join the goal line at y = -7.01 and 7.01 to the back
        // line at x = -53.5, which gives a mouth 14.02 wide.
        getPanel().paintLine(graphics,
            new SafeVector2D(-52.5, 
                -7.01),
            new SafeVector2D(-52.5- GOAL_DEPTH,
                -7.01),
            GOAL_COLOR);
        
        getPanel().paintLine(graphics,
            new SafeVector2D(-52.5, 
                7.01),
            new SafeVector2D(-52.5- GOAL_DEPTH,
                7.01),
            GOAL_COLOR);
        
        // Filled dots of radius 0.06 mark the two left posts at the ends of the goal mouth.
        getPanel().paintCircle(graphics,
            new SafeVector2D(-52.5, 
                -7.01),
                0.06, true, GOAL_COLOR);
        
        getPanel().paintCircle(graphics,
            new SafeVector2D(-52.5, 
                7.01),
                0.06, true, GOAL_COLOR);
        
        // right goal
        getPanel().paintLine(graphics,
            new SafeVector2D(52.5+GOAL_DEPTH,
                -7.01),
            new SafeVector2D(52.5+GOAL_DEPTH,
                7.01),
            GOAL_COLOR);
        
        // The right goal repeats the left one on the other side: its side lines run from x = 52.5
        // out to 53.5.
        getPanel().paintLine(graphics,
            new SafeVector2D(52.5, -7.01),
            new SafeVector2D(52.5+GOAL_DEPTH, -7.01),
            GOAL_COLOR);
        
        getPanel().paintLine(graphics,
            new SafeVector2D(52.5,7.01),
            new SafeVector2D(52.5+GOAL_DEPTH,7.01),
            GOAL_COLOR);
        
        // Post dots of the right goal, the same size as on the left.
        getPanel().paintCircle(graphics,
            new SafeVector2D(52.5, -7.01),
            0.06, true, GOAL_COLOR);
        
        getPanel().paintCircle(graphics,
            new SafeVector2D(52.5, 7.01),
            0.06, true, GOAL_COLOR);
    }

    //--------------------------------------------------------------------------
    private void paintFlags(Graphics graphics)
    {
        // The setting is read on every draw, so a change shows at the next repaint without
        // rebuilding anything.
        if(draw_flags_.isEnabled())
        {
            // Only the positions are used and the map keys are ignored; each flag becomes one open
            // circle of radius 0.5.
            Map<String, SafeVector2D> flags = FieldLocations.getFlagMap();
            for (SafeVector2D flag_position : flags.values())
                paintFlag(flag_position, graphics);
        }
    }
    
    //--------------------------------------------------------------------------
    private void paintFlag(SafeVector2D flag_position, Graphics graphics)
    {
         getPanel().paintCircle(graphics, flag_position, FLAG_RADIUS, false, FLAG_COLOR);
    }
    
}
