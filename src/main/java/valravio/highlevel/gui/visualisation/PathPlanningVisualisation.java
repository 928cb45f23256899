/*
 * Draws, for the current play mode, the paths the own players would take around blocked field
 * regions, as an overlay on the game panel. draw picks one of five branches by play mode. Each
 * branch builds the blocked regions and a target for each player, either the ball or a strategic
 * position, and passes them to one of two drawPath overloads. Both overloads paint a gray straight
 * line to the target and the path steps as points. The first overload plans the path with the
 * shared AStar instance, while the second paints a path the caller already planned.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.tactics.path.astar.AStar;
import valravio.system.tactics.path.astar.Path;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Circle;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.CombinedRegion;
import valravio.toolkit.math.Region;
import valravio.toolkit.math.RingSector;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class PathPlanningVisualisation extends SingleInstanceStorageVisualisation{
	
    /**
     * Planner shared by both drawPath overloads: the first asks it for a path, and both ask it for
     * the field position of each path step.
     */
    AStar astar_=new AStar();
    
    /**
     * Scratch target reused for every player: the strategic position is written into it and drawn
     * at once, before the next player overwrites it.
     */
    private Vector2D dummy_vector_=new Vector2D();
	
	/**
	 * Set on the first draw, so the team names reach the team model only once.
	 */
	private boolean init_tm_=false;
	
	public PathPlanningVisualisation(GameVisualisationPanel game_panel,
			SingleInstanceStorage single_instance_storage) {
		super(game_panel, single_instance_storage, 0, false);
	}
	
    public void draw(Graphics graphics)
    {
    	if(!init_tm_)
    	{
    		init_tm_=true;
    		this.getSingleInstanceStorage().getTeamModel().setTeams
    		(this.getWorldState().getOwnTeamName(), this.getWorldState().getEnemyTeamName());
    	}
    	System.out.println("...draw @ "+getCycle()+" "+getWorldState().getPlayMode());
    	
    	// Created once per draw; the first four branches clear and refill it, and the last passes
    	// it to the execution for each player.
    	ArrayList<Region> blocked_regions=new ArrayList<Region>();
    	
        if(this.getWorldState().getPlayMode().isKickInOwn())
        {
             Ball ball=this.getBall();
             // The values given here are replaced by one of the two reconfigure calls below, which
             // choose the direction from the ball's side: a ball at y = -10 gives direction 90,
             // and a ball at y = 0 or above gives -90.
             RingSector intercept_kick_in_sector=new RingSector
                     (ball.getPosition(), 90, 4, 2, 120);
             if(ball.getPosition().getY()<0)
                intercept_kick_in_sector.reconfigure
                    (ball.getPosition(), 90, 3, 1.4, 260);
             else
                intercept_kick_in_sector.reconfigure
                    (ball.getPosition(), -90, 3, 1.4, 260);
             blocked_regions.clear();
             blocked_regions.add(intercept_kick_in_sector);
             // Every own player plans a path to the ball around the sector, and the sector is then
             // painted filled in blue.
             for(Player own:this.getOwnPlayers())
            	 drawPath(graphics, own, getBall().getPosition(), blocked_regions);
             getPanel().paintCircularSector(graphics, intercept_kick_in_sector,
                     true, Color.BLUE);
        }
		else if(this.getWorldState().getPlayMode().isBackPassOwn())
		{
		    // Blocked area for an own back pass is a circle of radius 6.5 around the ball combined
		    // with field area 33; the paths still lead to the ball.
		    Circle ball_circle= new Circle (getBall().getPosition(), 6.5);
		    CombinedRegion region=new CombinedRegion();
			region.reconfigure(ball_circle, FieldAreas.
	        		getFieldArea(33));
			blocked_regions.clear();
			blocked_regions.add(region);
            for(Player own:this.getOwnPlayers())
           	    drawPath(graphics, own, getBall().getPosition(), blocked_regions);
		}
		else if(this.getWorldState().getPlayMode().isIndirectFreeKickEnemy())
		{
		    // Uses the same blocked shape as the back-pass branch but with radius 9.5, and each
		    // player's target is its strategic position for the mode instead of the ball.
		    Circle ball_circle= new Circle (getBall().getPosition(), 9.5);
		    CombinedRegion region=new CombinedRegion();
			region.reconfigure(ball_circle, FieldAreas.
	        		getFieldArea(33));
			blocked_regions.clear();
			blocked_regions.add(region);
            for(Player own:this.getOwnPlayers())
            {
            	// Writes the position for this player's role into dummy_vector_, which drawPath
            	// reads straight away.
            	this.getSingleInstanceStorage().getPositionCalculation().
            	getStrategicPositionForGameMode
            	(this.dummy_vector_, this.getWorldState(), this.getRole(own.getAbstraction()));
           	    drawPath(graphics, own, dummy_vector_, blocked_regions);
            }
		}
		else if(this.getWorldState().getPlayMode().isIndirectFreeKickOwn())
		{
		    // Matches the enemy indirect free kick branch, except that each player's abstraction
		    // is printed before planning.
		    Circle ball_circle= new Circle (getBall().getPosition(), 9.5);
		    CombinedRegion region=new CombinedRegion();
			region.reconfigure(ball_circle, FieldAreas.
	        		getFieldArea(33));
			blocked_regions.clear();
			blocked_regions.add(region);
            for(Player own:this.getOwnPlayers())
            {
            	System.out.println(own.getAbstraction());
            	this.getSingleInstanceStorage().getPositionCalculation().
            	getStrategicPositionForGameMode
            	(this.dummy_vector_, this.getWorldState(), this.getRole(own.getAbstraction()));
           	    drawPath(graphics, own, dummy_vector_, blocked_regions);
            }
		}
		else
		{
			System.out.println("------------------------------path planner vis: ");
            for(Player own:this.getOwnPlayers())
            {
            	// Lets the execution fill the blocked regions for this player, ball and play mode,
            	// so the regions can differ from player to player.
            	this.getSingleInstanceStorage().getExecution().
            	getBlockedRegionByPlayMode( blocked_regions, this.getWorldState().getBall(), own, this.getWorldState().getPlayMode());
            	System.out.println(own.getAbstraction());
            	this.getSingleInstanceStorage().getPositionCalculation().
            	getStrategicPositionForGameMode
            	(this.dummy_vector_, this.getWorldState(), this.getRole(own.getAbstraction()));
            	// A fresh vector per player; getAvoidancePosition writes the position to reach
            	// into it and returns the path, so drawPath does no planning here.
            	Vector2D avoid = new Vector2D();
            	Path path=this.getSingleInstanceStorage().getExecution().getAvoidancePosition( avoid , own, this.getBall(), dummy_vector_.getX(), dummy_vector_.getY(), this.getWorldState().getPlayMode());
            	
        		// The 0.5 yellow square is painted before the path and the 0.3 red square after
        		// it, so the target shows as a red core framed in yellow on top of the path
        		// points.
        		this.getPanel().paintPointAsRectangle(graphics, avoid, 0.5, 0.5, Color.YELLOW);
        		this.drawPath(graphics, own, avoid, blocked_regions, path);
                this.getPanel().paintPointAsRectangle(graphics, avoid, 0.3, 0.3, Color.RED);
           	   // Of the blocked regions only circular sectors are painted, as red outlines and
           	   // only for the player with abstraction 10; circles are matched but not drawn.
           	   for(Region r:blocked_regions)
           	    {
           		    if(r instanceof Circle)
           		    {
           			   Circle c=(Circle) r;
           		    }
           		    else if(r instanceof CircularSector)
           		    {
           		    	if(own.getAbstraction()==10)
                       	    getPanel().paintCircularSector
                       	        (graphics, (CircularSector)r, false, Color.red);
           			}
           	    }
            }
		}
    }

    /**
     * Plans with astar_ from the player to the target around the blocked regions and the world
     * state, then draws the result, printing the rounded target and the path length.
     */
    private void drawPath(Graphics graphics, Player from, 
    SafeVector2D to, ArrayList<Region> blocked_regions)
    {
    	getPanel().paintLine(graphics, from.getPosition(), to, Color.GRAY);
    	//draw path
    	System.out.println("planning path to: "+to.toRoundedString(3));
        Path path=astar_.getPath(from, to, blocked_regions, getWorldState());
    	if(path!=null)
    	{
    		System.out.println(path.getLength());
       	    // Step 0 is painted red and every later step orange, so a path of length 4 gives one
       	    // red and three orange points; a null path prints an error and leaves only the gray
       	    // line.
       	    for(int i=0;i<path.getLength();i++)
       	    {
       	    	Path.Step step=path.getStep(i);
       		    SafeVector2D pos=astar_.getPosition(step);
       		    if(i==0) //first step is drawn in red
       			    getPanel().paintPoint(graphics, pos, Color.RED);
       		    else
       		    	getPanel().paintPoint(graphics, pos, Color.ORANGE);
       	    }
    	}
    	else
    	{
    		System.err.println("path is null!");
    	}
    }
    
    /**
     * Draws a path the caller already planned; blocked_regions is not read, and the colouring and
     * null handling match the planning overload.
     */
    private void drawPath(Graphics graphics, Player from, 
    SafeVector2D to, ArrayList<Region> blocked_regions, Path path)
    {
    	getPanel().paintLine(graphics, from.getPosition(), to, Color.GRAY);
    	//draw path
    	if(path!=null)
    	{
    		System.out.println(path.getLength());
       	    for(int i=0;i<path.getLength();i++)
       	    {
       	    	Path.Step step=path.getStep(i);
       		    SafeVector2D pos=astar_.getPosition(step);
       		    if(i==0) //first step is drawn in red
       			    getPanel().paintPoint(graphics, pos, Color.RED);
       		    else
       		    	getPanel().paintPoint(graphics, pos, Color.ORANGE);
       	    }
    	}
    	else
    	{
    		System.err.println("path is null!");
    	}
    }

}
