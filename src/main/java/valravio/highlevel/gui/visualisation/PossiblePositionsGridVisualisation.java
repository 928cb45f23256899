/*
 * Shows, for one selected moving object, the grid of positions where that object may be, updated
 * from the own player's view cone, with optional overlays: a plain cell grid, a one-step ball
 * prediction and the nearest possible position. The constructor creates 23 grids, one for each
 * abstraction from -11 to 11. All of them are rebuilt together when the chosen resolution differs
 * from that of the selected grid. Each draw paints the optional overlays, applies the resolution,
 * stores the ball for the cycle, updates the selected grid with the view cone and then paints the
 * grid with the nearest position. The map from cycle to ball lets the simulated ball look one
 * cycle back.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Map;
import java.util.TreeMap;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.filter.MovingObjectPossiblePositionGrid;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.Vector2D;

public class PossiblePositionsGridVisualisation extends Visualisation
{
    
    /**
     * Option ids for the resolution selector; setResolution turns them into cell sizes of 1, 5,
     * 0.5 and 1.5.
     */
    private static final int RES_1=0;
    
    private static final int RES_2=1;
    
    private static final int RES_3=2;
    
    private static final int RES_4=3;
    
    // one grid per moving object, indexed by abstraction -11..11 shifted by 11
    private MovingObjectPossiblePositionGrid[] mopp_grid_=
            new MovingObjectPossiblePositionGrid[23];
    
    private SelectOptionVisualisationSetting resolutions_;
    
    private SelectOptionVisualisationSetting object_;
    
    private EnableFeatureVisualisationSetting draw_grid_;

    private EnableFeatureVisualisationSetting print_view_cone_fields_;

    private EnableFeatureVisualisationSetting paint_simulated_ball_;
    
    private EnableFeatureVisualisationSetting view_angle_tolerance_;

    private EnableFeatureVisualisationSetting paint_omitted_pos_;
    
    /**
     * Cell size the grids were last built with; it starts at 1.0, but the constructor selects
     * "1/2", so the first draw sets 0.5 and rebuilds all grids.
     */
    double resolution_=1.0;
    
    /**
     * Ball snapshot for each cycle that draw has seen, keyed by cycle, so the previous cycle's
     * ball can be looked up.
     */
    private Map<Integer, Ball> last_balls_=new TreeMap<Integer, Ball>();
    
    /**
     * Reused buffer that receives a stored ball before it is advanced one step.
     */
    private Ball simulated_ball_=new Ball();
    
    public PossiblePositionsGridVisualisation(GameVisualisationPanel game_panel,
        ServerParameters server_parameters)
    {
        super(game_panel, server_parameters, 0, false);
        
        resolutions_=
            new SelectOptionVisualisationSetting("Select Resolution");
        object_=new SelectOptionVisualisationSetting
                ("Select Moving Object");
        
        draw_grid_=new EnableFeatureVisualisationSetting("Draw Grid", false);
        paint_omitted_pos_=new EnableFeatureVisualisationSetting
            ("Paint Omitted Position", true);
        
        print_view_cone_fields_=new EnableFeatureVisualisationSetting
                ("Print View Cone Areas", false);
        paint_simulated_ball_=new EnableFeatureVisualisationSetting
            ("Paint Simulated Ball", false);
        
        view_angle_tolerance_=new EnableFeatureVisualisationSetting
                ("With View Angle Tolerance", false);
        
        // The labels appear in the selector, while the ids are the values setResolution switches
        // on; "1/2" is preselected.
        resolutions_.addOption("1", RES_1);
        resolutions_.addOption("5", RES_2);
        resolutions_.addOption("1/2", RES_3);
        resolutions_.addOption("1.5", RES_4);
        resolutions_.selectOption("1/2");
        
        // Each option value equals an abstraction: 0 is the ball, 1 to 11 are own players and -11
        // to -1 are enemy players, matching getPlayer.
        for(int i=-11; i < 12; i++)
        {
            if(i == 0) 
                object_.addOption("ball", i);
            else
                object_.addOption("player "+i, i);
        }
        object_.selectOption("ball");
        addSetting(paint_simulated_ball_);
        addSetting(print_view_cone_fields_);
        addSetting(view_angle_tolerance_);
        addSetting(resolutions_);
        addSetting(object_);
        addSetting(draw_grid_);
        addSetting(paint_omitted_pos_);
        
        // Index i + 11 maps abstraction -11 to slot 0, the ball to slot 11 and abstraction 11 to
        // slot 22.
        for(int i=-11; i < 12; i++)
        {
            mopp_grid_[i+11]=new MovingObjectPossiblePositionGrid
                    (resolution_, getServerParameters());
        }
     }
    
    private void addBall()
    {
        // Stores a copy only once per cycle, so repeated draws in the same cycle keep the first
        // snapshot.
        if(!last_balls_.containsKey(getCycle()))
        {
            Ball ball=new Ball();
            getBall().writeInto(ball);
            last_balls_.put(getCycle(), ball);
        }
        
    }
    
    /**
     * Returns null for any cycle that draw has not recorded, for example the cycle before the
     * first one drawn.
     */
    private Ball getBall(int cycle)
    {
        if(last_balls_.containsKey(cycle))
        {
            return last_balls_.get(cycle);
        }
        else
            return null;
    }
    
    private void setResolution()
    {
        // An option id that is not listed leaves resolution_ unchanged.
        switch(resolutions_.getSelectedOption())
        {
        case RES_1:
            resolution_=1;
            break;
        case RES_2:
            resolution_=5;
            break;
        case RES_3:
            resolution_=0.5;
            break;
        case RES_4:
            resolution_=1.5;
            break;
        }
    }
    
    @Override
    public void draw(Graphics graphics)
    {
        // Nothing is painted or updated while the selected abstraction is Integer.MAX_VALUE.
        if(getSelectedAbstraction()!=Integer.MAX_VALUE)
        {
            if(paint_simulated_ball_.isEnabled())
                paintSimulatedBall(graphics);
            if(draw_grid_.isEnabled())
                paintGrid(graphics);

            setResolution();
        
            addBall();
            int object=object_.getSelectedOption();
            // Only the selected grid is compared, but all 23 are replaced, which drops whatever
            // data each had gathered.
            if(resolution_!=mopp_grid_[object+11].getResolution())
            {
                for(int i=-11; i < 12; i++)
                {
                    mopp_grid_[i+11]=new MovingObjectPossiblePositionGrid
                            (resolution_, getServerParameters());
                }
            }
            
            // With the tolerance switch on, the view angle is cut by 2, for example 90 becomes 88,
            // which narrows the cone given to the grid update.
            double view_angle=getSelf().getViewingAngle(getServerParameters());
            if(view_angle_tolerance_.isEnabled())
                view_angle-=2;
            
            // The cone runs from the own position along the head direction with reach 300, beyond
            // the field diagonal of about 125.1, so distance never cuts it off on the field.
            CircularSector view_cone_sector=new CircularSector
                (getSelf().getPosition(), getSelf().
                        getHeadFacingDirection(), 300, view_angle);

            // Object 0 updates its grid from the ball, and any other object from the matching
            // player.
            if(object==0) 
            {
                mopp_grid_[object+11].updateBallPositionGridData
                    (getBall(), view_cone_sector, getCycle());
            }
            else
                mopp_grid_[object+11].updatePlayerPositionGridData
                    (getPlayer(object), view_cone_sector, getCycle());
            
            if(paint_omitted_pos_.isEnabled())
                paintNearistPossiblePositionAndGrid(graphics);
        }
    }
    
    private Player getPlayer(int abstraction)
    {
        // Own players are stored from index 0, so abstraction 3 reads own[2]; for enemy
        // abstraction -3, -(-3+1) = 2 reads enemy[2].
        Player player;
        if(abstraction>0)
            player=getOwnPlayers()[abstraction+-1];
        else
            player=getEnemyPlayers()[-(abstraction+1)];
        return player;
    }
    
    private void paintSimulatedBall(Graphics graphics)
    {
        // Uses the ball stored for the previous cycle and paints nothing if none was recorded.
        Ball ball=getBall(getCycle()-1);
        if(ball==null)
            return;
        
        // The stored ball is copied into simulated_ball_, and that buffer is advanced one step and
        // painted in cyan.
        ball.writeInto(simulated_ball_);
        simulated_ball_.actualize(getServerParameters());
        
        getPanel().paintBall(graphics, simulated_ball_, Color.CYAN, 0);
    }
    
    public void paintNearistPossiblePositionAndGrid(Graphics graphics)
    {
        // The grid call fills possible_pos; it receives the full viewing angle, without the
        // tolerance cut that draw may apply.
        Vector2D possible_pos=new Vector2D();

        int object=object_.getSelectedOption();
        boolean valid=false;
        if(object==0)
        {
            valid=mopp_grid_[object+11].getNearestPossibleBallPositionAndCalculateGrid
                    (getBall(), getSelf().getViewingAngle(getServerParameters()),
                        getCycle(), possible_pos);
        }
        else
        {
            valid=mopp_grid_[object+11].getNearestPossiblePlayerPositionAndCalculateGrid
                (getPlayer(object), getSelf().getViewingAngle(getServerParameters()),
                getCycle(), possible_pos);
        }
        // The grid is painted whether or not a position was found; the red ball marker follows
        // only when the call returned true.
        paintPositionGrid(graphics, print_view_cone_fields_.isEnabled(),
            mopp_grid_[object+11]);
        
        System.out.println("VALID:"+valid);
        if(valid)
        {
            Ball ball=new Ball();
            ball.setPosition(possible_pos);
            getPanel().paintBall(graphics, ball, Color.red, 0);
        }
        
    }

    public void paintGrid(Graphics graphics) 
    {
        // The borders lie half a cell beyond the field: at 0.5 the vertical lines run from x =
        // -52.75 to 52.75, 212 lines, and the horizontal lines from y = -34.25 to 34.25, 138
        // lines.
        double x_border=52.5+resolution_/2;
        double y_border=34.0+resolution_/2;
        
        for(double x=-x_border;x<=x_border; x+=resolution_)
        {
            Vector2D pos1=new Vector2D(x, -y_border);
            Vector2D pos2=new Vector2D(x, y_border);
            getPanel().paintLine(graphics, pos1, pos2, Color.BLACK);
        }
        for(double y=-y_border;y<=y_border; y+=resolution_)
        {
            Vector2D pos1=new Vector2D(-x_border, y);
            Vector2D pos2=new Vector2D(x_border, y);
            getPanel().paintLine(graphics, pos1, pos2, Color.BLACK);
            
        }
    }

    public void paintPositionGrid
        (Graphics graphics, boolean view_cone, MovingObjectPossiblePositionGrid mopp)
    {
        // Each cell is painted as a square of the current resolution at its field position: value
        // 1 in yellow, value 10 in blue only when view_cone is set, and any other value not at
        // all.
        for(int x=0; x < mopp.getSizeX(); x++)
        {
            double fx=mopp.getFieldPositionX(x);
            for(int y=0; y < mopp.getSizeY(); y++)
            {
                double fy = mopp.getFieldPositionY(y);
                double value=mopp.getGridValue(x, y);
                if(value==1)
                    getPanel().paintPointAsRectangle(graphics,
                        new Vector2D(fx, fy), resolution_, resolution_, Color.YELLOW);
                if(value==10 && view_cone)
                    getPanel().paintPointAsRectangle(graphics,
                        new Vector2D(fx, fy), resolution_, resolution_, Color.BLUE);
            }
        }
    }

}
