package valravio.system.highlevel.system;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

import valravio.system.lowlevel.FieldAreas;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

public class WorldStateDiversifier
{
	// Possible ways to modify the designated position
	private static final int CHANGE_X = 0;

	private static final int CHANGE_Y = 1;
	
	/**
	 * Values are only compared with chooseCoordinateToModify(), so they only need to differ.
	 */
	private static final int CHANGE_XY = 3;

	// Some default values for the range of the modification process
	private static final double PENALTY_RANGE = 6.; // have to be an absolut value !

	private static final double DEFAULT_RANGE = 9.; // have to be an absolut value !
	
	// Number of WS for one original WS (could alter many times the range, with this kind of slidePositions)
	private static final int NR_OF_WS = 10;

	private ServerParameters server_parameters_;

	public WorldStateDiversifier(
	  final ServerParameters serverParam)
	{
		server_parameters_ = 
		  serverParam;
	}
	
	public ArrayList<WorldState> diversify(
      final WorldState world_state)
    {
        ArrayList<WorldState> diversifiedWorldStates = new ArrayList<WorldState>();
        
        // The unchanged world state is kept as the first entry, so the list holds the original
        // plus NR_OF_WS - 1 shifted copies.
        diversifiedWorldStates.add(world_state);
        
        for (int x = 1; x < NR_OF_WS; x++) {
            diversifiedWorldStates.add(slidePositions(world_state));
        }

        return diversifiedWorldStates;
    }

	/**
	 * Creates a copy of the world state in which the valid own players are shifted by a random offset.
	 * A player is only moved if the ball could be moved together with him.
	 *
	 * @param world_state
	 *            The world state containing the players and their initial positions
	 * @return the new world state
	 */
	private WorldState slidePositions(
	  final WorldState world_state)
	{
	    WorldState newWS = new WorldState();
	    SafeVector2D newPlayerPos = null;
	    
	    // Shifts are applied to a copy, so the original world state is not moved.
	    world_state.writeInto(newWS);
	    
	    ArrayList<Player> validPlayers = new ArrayList<Player>();
	    
	    newWS.getValidOwnPlayers(validPlayers);
	    
		for (Player ownPlayer : validPlayers)
		{
			double xOffset = 0.;
			double yOffset = 0.;
			double multiplier = 0.;
			boolean slideBall = false;
			
			final SafeVector2D pos = ownPlayer.getPosition();
			// Players within area 10 get the smaller range, so each offset component is in [0, 6)
			// there and [0, 9) elsewhere, before the random sign.
			if (FieldAreas.isWithin(pos, 10)) {
				multiplier = PENALTY_RANGE;
			} else {
				multiplier = DEFAULT_RANGE;
			}
			
			final int modus = chooseCoordinateToModify();
			
			switch(modus) {
				case CHANGE_X: xOffset = Math.random() * multiplier; break;
				case CHANGE_Y: yOffset = Math.random() * multiplier; break;
				case CHANGE_XY: xOffset = Math.random() * multiplier;
								yOffset = Math.random() * multiplier;
								break; 
			}
			
			// The sign of each coordinate is chosen independently; a zero offset stays zero.
			if (!addValueToCoordinate()) {
				xOffset *= -1.;
			}
			
			if (!addValueToCoordinate()) {
				yOffset *= -1.;
			}
			
			
			// The ball moves with the player only if the player can kick it and the new ball
			// position stays within area 14.
			if (ownPlayer.canKick(newWS.getBall(), server_parameters_))
			{
				final SafeVector2D oldBallPos = newWS.getBall().getPosition();
				final SafeVector2D newBallPos = new SafeVector2D(oldBallPos.getX() + xOffset,oldBallPos.getY() + yOffset);
				
				if (FieldAreas.isWithin(newBallPos, 14)) {
					final Ball ball = newWS.getBall();
					ball.setPosition(newBallPos);
					ball.writeInto(newWS.getBall());
					slideBall = true;
				} 
			}
			
			newPlayerPos = new SafeVector2D(pos.getX() + xOffset, pos.getY() + yOffset);
			
			// ball has been successfully moved
			if (FieldAreas.isWithin(newPlayerPos, 14) && slideBall)
			{
				ownPlayer.setPosition(newPlayerPos);
			}
			
			// Copies the player back into the matching player of the new world state by
			// abstraction.
			ownPlayer.writeInto(newWS.getPlayer(ownPlayer.getAbstraction()));

		}
		
		return newWS;
	}
	
	/**
	 * Decides, if the a value will be added or subtracted to the coordinate.
	 * 
	 * @return true or false
	 */
	 private boolean addValueToCoordinate() {
		 Random direction = new Random();
		 if (direction.nextInt(2) == 0) {
			 return false;
		 } else {
			 return true;
		 }
	 }
	 
	 /**
	  * Decides, which coordinate will be manipulated 
	  * 
	  * @return number for the correct case
	  */
	 private int chooseCoordinateToModify() {
		 Random randomCoordinate = new Random();
		 // Gives X alone 3 in 10, Y alone 3 in 10 and both 4 in 10.
		 final int coordinate = randomCoordinate.nextInt(10);
		 if (coordinate < 3 ) {
			 return CHANGE_X;
		 } else if (coordinate < 6) {
			 return CHANGE_Y;
		 } else {
			 return CHANGE_XY;
		 }
	 }
	 
	 /**
	  * Keeps, per method name present in both maps, each condition list of currentResult that
	  * matches a list of oldResult element by element through toString(); method names with no
	  * matches are dropped.
	  */
	 public HashMap<String, ArrayList<ArrayList<Object>>> mergeResults(final HashMap<String, ArrayList<ArrayList<Object>>> oldResult, final HashMap<String, ArrayList<ArrayList<Object>>> currentResult) {
			String methodName;
			
			HashMap<String, ArrayList<ArrayList<Object>>> merged = new HashMap<String, ArrayList<ArrayList<Object>>>();
			
			Set<String> methodSet = oldResult.keySet();
			
			ArrayList<ArrayList<Object>> tmpArray;
			ArrayList<ArrayList<Object>> outerList;
			ArrayList<ArrayList<Object>> innerList;
			
			for (String old : methodSet) {
			    
				methodName = old;
				
				if (currentResult.containsKey(methodName)) {

					tmpArray = new ArrayList<ArrayList<Object>>();
					
					outerList = oldResult.get(methodName);
					
					for (ArrayList<Object> outer: outerList) {
						
						innerList = currentResult.get(methodName);
						
						for (ArrayList<Object> inner: innerList) {
							
							int countSameElements = 0;
							
							for (int i = 0; i < outer.size() && i < inner.size(); i++) {
								
								String outerElement = String.valueOf(outer.get(i));
								// Only positions present in both lists are compared, and a null
								// element never counts as matching.
								String innerElement = String.valueOf(inner.get(i));
								
								if (outerElement.equals(innerElement) && outer.get(i) != null && inner.get(i) != null) {
									countSameElements++;
								}
							}
							
							if (countSameElements == outer.size() && countSameElements == inner.size()) {
								// An inner list equal to several outer lists is added once per
								// match.
								tmpArray.add(inner); // same condtitions found (inner - outer are equal)
							}
						}
					}
					
					if (tmpArray.size() != 0) {
						merged.put(methodName, tmpArray);
					}
				}
			}
			System.out.println("DEBUG>> Size of merged: " +merged.size());
			
			return merged;
		}
}
