package valravio.highlevel.gui;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;

import valravio.highlevel.gui.visualisation.WorldStateVisualisation;
import valravio.system.highlevel.gui.strategyscans.ScannedAction;
import valravio.system.highlevel.gui.strategyscans.WorldStateToXML;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

/**
 * The Modifier manages functions which are necessary to manipulate the
 * state of the world.
 * @todo Collecting All the SelectetPlayer, selectetPlayerActionMap, playerListMap and so on, into one class
 */
public class WorldStateModifier {
	private WorldStateVisualisation worldstate_visualisation_;
	private GameVisualisationPanel game_panel_;
	private WorldState world_state_;
	private static final int TOLERANZ = 25;
	private Player selectedPlayer_ = null;
	private HashMap<Player,ArrayList<ScannedAction>> playerActionMap_;  // manages the variable actions of a specific player
	private HashMap<Player,Rectangle> playerRectangleMap_ = new HashMap<Player,Rectangle>();
	private SafeVector2D originalPlayerCoords_ = null;
	private boolean moving_player_ = false;
	/**
	 * 
	 * @param world_state
	 * @param game_panel
	 * @param playerActionMap
	 */
	public WorldStateModifier(WorldState world_state, GameVisualisationPanel game_panel, HashMap<Player,ArrayList<ScannedAction>> playerActionMap){
		this.world_state_ = world_state;
		this.game_panel_ = game_panel;
		this.playerActionMap_ = playerActionMap;
	}
	
	
	/**
	 * Updates the {@code#playerRectangleMap_}.
	 */
	public void updateRectangles(){
		// Rebuilds a 25x25 hit box centred on each mapped player's paint position; the offset of
		// 12 puts the centre pixel at index 12 of 0..24.
		for( Player player: this.playerActionMap_.keySet()){
			SafeVector2D world_coordinate = player.getPosition();
			Point2D.Double paintVector = game_panel_.transformToPaintCoordinate(world_coordinate);
			Rectangle tmpPlayerRec = new Rectangle((int)paintVector.x-12, (int)paintVector.y-12 , 25, 25);
			playerRectangleMap_.put(player, tmpPlayerRec);
			
		}
	}

	/**
	 * Finds the specific position of the object in the world which was clicked.
	 * Paints the properties of the bounding area of this object.
	 * @param paintX - the paintcoordinate of the click
	 * @param paintY
	 */
	public void findObjectToCoordinates(int paintX, int paintY){
		// Rectangles are refreshed before the hit test so that later isInRectangle calls see the
		// positions after any move.
		updateRectangles();
		// decides which object the user selected
		this.setCurrentPlayer(paintX, paintY);
		// If Current Player is set -> debug-in
		if (this.selectedPlayer_ != null && this.selectedPlayer_.getAbstraction()!=0)
			System.out.println("DEBUG>> SELECTET PLAYER "+this.selectedPlayer_.getAbstraction());
		
		
		
	}
	
	
	/**
	 * Set the player to which additional data, such as ScannedActions, will be added.
	 * @param paintX
	 * @param paintY
	 */
	private void setCurrentPlayer(int paintX,int paintY){
		// The first player whose paint position lies within TOLERANZ pixels on both axes wins;
		// with overlapping players the map's iteration order decides which one.
		for( Player player : this.playerActionMap_.keySet()){
			SafeVector2D world_coordinate = player.getPosition();
			Point2D.Double paintVector = game_panel_.transformToPaintCoordinate(world_coordinate);
			if( paintVector.x-TOLERANZ <= paintX &&
				paintVector.x+TOLERANZ >= paintX &&
				paintVector.y-TOLERANZ <= paintY &&
				paintVector.y+TOLERANZ >= paintY ){
				selectedPlayer_ = player;
				// A copy of the position is stored so updatePlayerActionMap can later shift
				// actions by the distance moved since this selection.
				this.originalPlayerCoords_ = new SafeVector2D(selectedPlayer_.getPosition().getX(),
												         selectedPlayer_.getPosition().getY());
				// Display Abstraction
				this.worldstate_visualisation_.selectAbstraction(selectedPlayer_.getAbstraction());
				this.game_panel_.repaint();
					break;
			}
		}
		
	}
	
	
	
	/**
	 * Cancel the selection of a player.
	 */
	public void unselectPlayer(){
		this.selectedPlayer_ = null;
		this.worldstate_visualisation_.unselectAbstraction();
		this.game_panel_.repaint();
	}
	
	/**
	 * Check whether a player object is in the area of the click
	 * @param paintX
	 * @param paintY
	 * @return
	 */
	public boolean isInRectangle(int paintX, int paintY){
		for (Rectangle rec : this.playerRectangleMap_.values()){
			if (rec.contains(paintX, paintY)){
				return true;
			}
		}
		return false;
	}
	/**
	 * Moves the selected player to the new position x,y.
	 * @param x
	 * @param y
	 */
	public void movePlayer(int x,int y){
		// A player with abstraction 0 stands for the ball and is never moved here, so only real
		// players get written back to the world state.
		if (this.selectedPlayer_ != null){
			if (this.selectedPlayer_.getAbstraction() != 0){
				this.moving_player_ = true;
				SafeVector2D newPos = game_panel_.transformToWorldCoordinate(new SafeVector2D(x,y));
				this.selectedPlayer_.setPosition(newPos);
				this.selectedPlayer_.writeInto(this.world_state_.getPlayer(selectedPlayer_.getAbstraction()));
				game_panel_.updateUI();
				game_panel_.repaint();
			}
		}
			
	}
	/**
	 * Updates the actions of the player after movement.
	 */
	public void updatePlayerActionMap(){
		if (this.moving_player_){
			// Every stored action is shifted by the same delta. Example: if the player moved from
			// (1,2) to (4,6), start and end points each gain (3,4).
			ArrayList<ScannedAction> tmpActions = this.playerActionMap_.get(this.selectedPlayer_);
			ArrayList<ScannedAction> newActions = new ArrayList<ScannedAction>();
			// The entry is removed before the player's position is used again and then put back,
			// so the map key always matches the moved player.
			this.playerActionMap_.remove(this.selectedPlayer_);
			for (int i=0; i<tmpActions.size(); i++){
				ScannedAction action = tmpActions.get(i);
				if (action instanceof ScannedAction){
					double newStartX = action.getStartX_()+(this.selectedPlayer_.getPosition().getX()-this.originalPlayerCoords_.getX());
					double newStartY = action.getStartY_()+(this.selectedPlayer_.getPosition().getY()-this.originalPlayerCoords_.getY());
					double newEndX = action.getEndX_()+(this.selectedPlayer_.getPosition().getX()-this.originalPlayerCoords_.getX());
					double newEndY = action.getEndY_()+(this.selectedPlayer_.getPosition().getY()-this.originalPlayerCoords_.getY());
					action.setStartX_(newStartX);
					action.setStartY_(newStartY);
					action.setEndX_(newEndX);
					action.setEndY_(newEndY);
				}
				newActions.add(action);
			}
			this.playerActionMap_.put(this.selectedPlayer_, newActions);
			// The baseline is reset to the new position so that a second call does not apply the
			// same delta twice.
			this.originalPlayerCoords_ = new SafeVector2D(selectedPlayer_.getPosition().getX(),
												         selectedPlayer_.getPosition().getY());
			this.moving_player_ = false;
			this.game_panel_.repaint();
			
		}
	}
	
	/**
	 * Sets the Cursor of the game_panel
	 * @param cursor - the cursor object to be added to panel
	 */
	public void setCursor(Cursor cursor){
		this.game_panel_.setCursor(cursor);
	}
	/**
	 * Sets the world state visualisation
	 * @param worldstate_visualisation
	 */
	public void setWorldStateVisualisation(WorldStateVisualisation worldstate_visualisation){
		this.worldstate_visualisation_ = worldstate_visualisation;
	}
	
	/**
	 * Returns all actions which are set to the selected player.
	 * @return
	 */
	public ArrayList<ScannedAction> getSelectedPlayerActions(){
		return playerActionMap_.get(this.selectedPlayer_);
	}
	
	/**
	 * Writes the list of actions which is concluded in the set of actions
	 * of playerActionMap_ to disk.
	 */
	public void writeXML(){
		WorldStateToXML writer = new WorldStateToXML();
		System.out.println(System.getProperty("user.dir"));
		writer.writeToXML(playerActionMap_,System.getProperty("user.dir")+"/data/standard/strategy-scans/WriteTest.xml"); 
	}
	/**
	 * Returns the currently selected player.
	 * @return
	 */
	public Player getSelectedPlayer() {
		return selectedPlayer_;
	}
	
	/**
	 * Adds an action to the selected player in the map.
	 * @param action
	 */
	public void addActionToSelectedPlayer(ScannedAction action){
		this.playerActionMap_.get(this.selectedPlayer_).add(action);
		
	}
	/**
	 * Adds a ball at Position x,y to the playerstate
	 * @param x
	 * @param y
	 */
	public void addBallAtPosition(int x, int y){
		SafeVector2D worldPosition = game_panel_.transformToWorldCoordinate(new SafeVector2D(x,y)); // Finds the worldposition from the mouseposition
		
		// move an existing ball entry if there is one
		for (Player player : this.playerActionMap_.keySet()){
			// Abstraction 0 marks the single ball entry; when one exists it is moved instead of a
			// second ball being added.
			if (player.getAbstraction() == 0){
				player.setPosition(worldPosition);
				this.world_state_.getBall().setPosition(worldPosition);
				return;
			}
		}
		ArrayList<ScannedAction> list = new ArrayList<ScannedAction>();
		Player ball_player = new Player(worldPosition,new SafeVector2D(0,0));
		this.playerActionMap_.put(ball_player, list);
		this.world_state_.getBall().setPosition(worldPosition);
		
	}
	/**
	 * Inserts a new player to the worldstate. The player will be added without any actions
	 * to the worldstate.
	 * @param x
	 * @param y
	 */
	public void insertNewPlayer(int x ,int y){
		SafeVector2D worldPosition = game_panel_.transformToWorldCoordinate(new SafeVector2D(x,y));
		SafeVector2D velocitiy = new SafeVector2D(0,0);
		Player tmpPlayer = new Player(worldPosition, velocitiy);
		Player[] ownPlayers = world_state_.getOwnPlayers();
		Player[] enemyPlayers = world_state_.getEnemyPlayers();
		// Own players take the IDs from 1 to 11, one above the highest valid own ID; enemy players
		// take the IDs from -1 to -11, one below the lowest valid enemy ID.
		int newPlayerAbstraction = 0;
		// find the longest running abstraction for position-ID
		for (Player player: ownPlayers )
			if (player.valid() && player.getAbstraction() > newPlayerAbstraction)
				newPlayerAbstraction = player.getAbstraction();
		
		newPlayerAbstraction +=1;
		
		// Once the own side is full (the next ID would be 12), the search moves to the enemy side,
		// starting from 0, so the first enemy gets -1.
		if (newPlayerAbstraction > 11 ){
			newPlayerAbstraction = 0;
			for (Player player: enemyPlayers )
				if (player.valid() && player.getAbstraction() < newPlayerAbstraction)
					newPlayerAbstraction = player.getAbstraction();
			
			newPlayerAbstraction -=1;	
		}
		System.out.println("ABSTRACTION = "+newPlayerAbstraction);
		// Only -11..11 is accepted. Example: if the lowest enemy ID is -11, the next one would be
		// -12 and is rejected. A result of 0 would also pass this check.
		if ( newPlayerAbstraction > -12 && newPlayerAbstraction < 12){
			tmpPlayer.setAbstraction(newPlayerAbstraction);
			tmpPlayer.writeInto(this.world_state_.getPlayer(newPlayerAbstraction));
			ArrayList<ScannedAction> list = new ArrayList<ScannedAction>();
			this.playerActionMap_.put(tmpPlayer, list);
			
			this.game_panel_.repaint();	
		}else{
			System.out.println("ERROR: Can not add more than 22 players");
		}
		this.game_panel_.repaint();
		
	}
	
	public void rePaint(){
		this.worldstate_visualisation_.setWorldState(world_state_);
		this.game_panel_.repaint();
	}
	
	public void syncWoldStateWithMap(){
		for (Player player : this.playerActionMap_.keySet() ){
			// The ball entry (abstraction 0) is skipped because there is no player slot in the
			// world state to write it into.
			if (player.getAbstraction() == 0){
			}else{
				player.writeInto(this.world_state_.getPlayer(player.getAbstraction()));
			}
		}
	}
	
	public void deleteActionFromSelectedPlayer(String type){
		
			
		System.out.println("DEBUG>> DELETE ACTION EVENT");
		ArrayList<ScannedAction> list = this.playerActionMap_.get(selectedPlayer_);
		// The type "all" clears every action; otherwise only the last matching action in list
		// order is removed, and if none matches the list stays unchanged.
		if (!type.equals("all")){
			ScannedAction delAction = null;
			for (ScannedAction action : list){
				if (action.getType().equals(type))
					delAction= action;
			}
			list.remove(delAction);
		}else{
			list.clear();
		}	
	}
	public void deleteSelectedPlayer(){
		// The world-state slot is marked invalid rather than removed, so insertNewPlayer skips it
		// when choosing the next free ID.
		this.world_state_.getPlayer(this.selectedPlayer_.getAbstraction()).setInvalid();
		this.playerActionMap_.remove(selectedPlayer_);
		this.unselectPlayer();
		this.worldstate_visualisation_.setWorldState(world_state_);
		this.game_panel_.repaint();
	}
	
}
