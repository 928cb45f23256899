package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.highlevel.system.TacticalSituation;
import valravio.toolkit.math.SafeVector2D;

/**
 * The OpponentTestVisualisation class paints the way of the ball in the given tactical situations
 * and the mean positions and spreads of the players with the abstractions -9, -10 and -11.
 */
public class OpponentTestVisualisation extends Visualisation {
	
	/**
	 * Given at construction and kept by reference; must be non-null and is read on every draw.
	 */
	private ArrayList<TacticalSituation> tacticalSituations_ = null;

    /**
     * constructor
     * 
     * @param game_panel game panel.
     * @param tacticalSituations the tactical situations to paint
     */
    public OpponentTestVisualisation(GameVisualisationPanel game_panel, ArrayList<TacticalSituation> tacticalSituations) {
        // No single instance storage is passed, so the methods that need it are not usable here.
        super(game_panel, null);
        tacticalSituations_ = tacticalSituations;
    }

    /**
     * paint method
     */
    public void draw(Graphics graphics) {
        drawWayOfBall(graphics);
    }

    /**
     * paints the way, the ball has been traveled in one situation
     * @param graphics
     */
    private void drawWayOfBall(Graphics graphics){
    	// Each situation is expected to hold one abstraction for each position at the same index.
    	for (TacticalSituation situation: tacticalSituations_) {
    		ArrayList<SafeVector2D> positions = situation.getAllPositions();
    		ArrayList<Integer> abstractions = situation.getPlayerAbstractions();
    		
    		// The first segment starts and ends at the same point; an empty position list throws
    		// here.
    		SafeVector2D oldPosition = positions.get(0);
    		int i = 0;
    		
    		for(SafeVector2D currentPosition:positions) {
    			// draw the connections between the points
    			getPanel().paintLine(graphics, oldPosition, currentPosition, Color.RED);
    			
    			oldPosition = currentPosition;
    			
    			// draw the position of the players
    			getPanel().paintCircle(graphics, currentPosition, 1, false, Color.BLACK);
    			
    			// print out the specific player as a number
    			getPanel().paintText(graphics, currentPosition, new SafeVector2D(1,1), abstractions.get(i).toString());
    		
    			i++;
    		}
    	}
    	
    	// get the average position of the Player with abstraction "-9"
    	SafeVector2D mw_9 = mittelwert(-9);
    	
    	// get the standard deviation of the Player with abstraction "-9"
    	double r_9 = calcDistance2D(mw_9, streuung(mw_9, -9));
    	
    	// get the average position of the Player with abstraction "-10"
    	SafeVector2D mw_10 = mittelwert(-10);

    	// get the standard deviation of the Player with abstraction "-10"
    	double r_10 = calcDistance2D(mw_10, streuung(mw_10, -10));
    	
    	// get the average position of the Player with abstraction "-11"
    	SafeVector2D mw_11 = mittelwert(-11);
    	
    	// get the standard deviation of the Player with abstraction "-11"
    	double r_11 = calcDistance2D(mw_11, streuung(mw_11, -11));
    	
    	getPanel().paintCircle(graphics, mw_9, 1, false, Color.CYAN);
    	getPanel().paintCircle(graphics, mw_9, r_9, false, Color.CYAN);
    	
    	// mittelwert(-10) is calculated again here, giving the same value as mw_10.
    	getPanel().paintCircle(graphics, mittelwert(-10), 1, false, Color.BLUE);
    	getPanel().paintCircle(graphics, mw_10, r_10, false, Color.BLUE);
    	
    	getPanel().paintCircle(graphics, mittelwert(-11), 1, false, Color.PINK);
    	getPanel().paintCircle(graphics, mw_11, r_11, false, Color.PINK);

    }
    
    /**
     * function calculated the euclidian norm of 2 vectors in an 2 dimensional coordinate system
     * @param mw the position
     * @param s the standard deviation
     * @return the euclidian norm of mw and s
     */
    private double calcDistance2D(SafeVector2D mw, SafeVector2D s){
    	
    	// This is the length of the per-axis spread, independent of the mean; for
    	// example, mean (0,0) and spread (3,4) give a radius of 5.
    	double result = Math.sqrt(square(s.getX())+ square(s.getY()));
    	System.out.println("S: " + result);
    	
    	
    	return result;
    }
    
    /**     
     * @param x the number which is squared
     * @return the square of x
     */
    private double square(double x){
    	return x * x;
    }
    
    
    /**
     * calculate the mean value of the entire position
     * @param abstraction the number of the specific Player
     * @return the average value of the position from the specific Player
     */
    private SafeVector2D mittelwert(int abstraction){
    	// The sums are kept as doubles, so many positions add up without integer rounding.
    	double xPos = 0;
    	double yPos = 0;
    	int amount = 0;
    	
    	for (TacticalSituation situation: tacticalSituations_) {
    		ArrayList<SafeVector2D> positions = situation.getAllPositions();
    		ArrayList<Integer> abstractions = situation.getPlayerAbstractions();
    		
    		int i = 0;    		
    		
    		for(SafeVector2D currentPosition:positions) {
    			// get only the positions from the right player (with same abstraction)
    			if(abstractions.get(i).equals(abstraction)) {
    				amount++;
    				System.out.println("amount: " + amount);
    			
    				xPos = xPos + currentPosition.getX();
    				yPos = yPos + currentPosition.getY();
    			}
    		i++;
    		}
    	}
    	// When no position has this abstraction, amount is 0 and both coordinates come out as NaN.
    	SafeVector2D result = new SafeVector2D(xPos/amount, yPos/amount);
    	
    	
    	return result;
    }

    /**
     * calculate the standard deviation of the entire position
     * @param mw the mean value
     * @param abstraction the number of the specific Player
     * @return standard deviation
     */
    private SafeVector2D streuung(SafeVector2D mw, int abstraction){
    	double xPos = 0;
    	double yPos = 0;
    	int amount = 0;
    	
    	for (TacticalSituation situation: tacticalSituations_) {
    		ArrayList<SafeVector2D> positions = situation.getAllPositions();
    		ArrayList<Integer> abstractions = situation.getPlayerAbstractions();
    		
    		int i = 0;    		
    		
    		for(SafeVector2D currentPosition:positions) {
    			// get only the positions from the right player (with same abstraction)
    			if(abstractions.get(i).equals(abstraction)) {
    				amount++;
    				
    				System.out.println("amount: " + amount);
    			
    				// This adds up the squared differences on each axis separately, so the x
    				// spread and the y spread stay independent.
    				xPos = xPos + ((mw.getX()-currentPosition.getX())*(mw.getX()-currentPosition.getX()));
    				yPos = yPos + ((mw.getY()-currentPosition.getY())*(mw.getY()-currentPosition.getY()));
    			}
    		i++;
    		}
    	}
    	
    	// calculate the square root
    	SafeVector2D result = new SafeVector2D(Math.sqrt(xPos/amount), Math.sqrt(yPos/amount));
    	// Divides by the count itself, not count minus one, giving the population deviation; for
    	// example, x values 1 and 3 with mean 2 give 1.
    	return result;
    }
}
