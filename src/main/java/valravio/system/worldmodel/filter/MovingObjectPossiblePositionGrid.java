package valravio.system.worldmodel.filter;

import java.util.ArrayList;

import valravio.system.lowlevel.FieldAreas;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.MovingObject;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Circle;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * 
 * This class represents the grid of possible moving object position in the field.
 * Works with field-poitions and grid-values.
 *
 */
public class MovingObjectPossiblePositionGrid {
	
	/**
	 * the value of this field is always set, if a position is allowed
	 */
	public static final int POSSIBLE_POS = 1;
	
	/**
	 * the value of this field is always set, if nothing else is known
	 */
	public static final int CLEAR = 0;
	
	/**
	 * the value of this field is always set, if a viewing area has changed its state
	 */
	public static final int VIEW_CONE_AREA = 10;
	
	/**
	 * represents the view-angle length, that is set/considered after updating and/or determining a 
	 * new ball position
	 */
	private final static double VIEW_CONE_LENGTH = 300;
	
	/**
	 * vector helper to avoid object creation
	 */
	private Vector2D vec_helper_ = new Vector2D();
	
	/**
	 * second vector helper to avoid object creation
	 */
	private Vector2D vec_helper2_ = new Vector2D();
	
	/**
	 * the grid structure of the AbstractMovingObjectPositionGrid
	 */
	private double[][] grid_;

	/**
	 * the grid-size in x-direction
	 */
	private int size_x_;
	
	/**
	 * the grid-size in y-direction
	 */
	private int size_y_;
	
	/**
	 * the grid-resolution
	 */
	private double resolution_;
	
	/**
	 * arraylist of circles
	 * 
	 * contains the circles that are described by the last sighting of the moving object
	 */
	private ArrayList<Circle> circles_ = new ArrayList<Circle>();
	
	/**
	 * server parameters for formulas
	 */
	private ServerParameters sp_;
	
	/**
	 * helper
	 */
	private Ball last_seen_ball_ = new Ball();
	
	/**
	 * helper
	 */
	private Player last_seen_player_ = new Player();
	
	/**
	 * helper for calculation of viewing areas and possible positions inside
	 */
	private CircularSector view_cone = new CircularSector(new Vector2D(), 0, 1, 1);
	
	/**
	 * helper for calculation of viewing areas and possible positions inside
	 */
	private Circle view_circle = new Circle(new Vector2D(), 2.0);
	
	/**
	 * arraylist of viewing-areas head-directions of the moving-object
	 */
	private ArrayList<Double> head_dirs_ = new ArrayList<Double>();
	
	/**
	 * arraylist of viewing-areas positions in x-direction of the moving-object
	 */
	private ArrayList<Double> pos_x_ = new ArrayList<Double>();
	
	/**
	 * arraylist of viewing-areas positions in y-direction of the moving-object
	 */
	private ArrayList<Double> pos_y_ = new ArrayList<Double>();
	
	/**
	 * arraylist of viewing-areas ages of the moving-object
	 */
	private ArrayList<Integer> age_ = new ArrayList<Integer>();
	
	/**
	 * arraylist of circular viewing areas
	 */
	private ArrayList<Double> visible_distances_ = new ArrayList<Double>();
	
	/**
	 * vector that represents the middle point of all circles
	 * 
	 * this point is set in the getNearestPossible...PositionAndCalculateGrid functions
	 */
	private Vector2D field_center_ = new Vector2D();
	
	/**
	 * constructor of the grid, that sets the complete grid to zero and calculates
	 * size x and size y
	 * 
	 * @param resolution
	 * @param sp
	 */
	public MovingObjectPossiblePositionGrid(double resolution, ServerParameters sp){
		resolution_ = resolution;
		sp_ = sp;
		// The field is taken as 105 by 68 units; with resolution 1.0 the grid is 105 by 68 cells,
		// and 0.5 gives 210 by 136.
		size_x_ = (int) Math.round(105.0 / resolution_);
		size_y_ = (int) Math.round(68.0 / resolution_);
		grid_ = new double[size_x_][size_y_];
	}
	
	/**
	 * updates the field according to the given viewing_area and information about the ball
	 * 
	 * @param ball the actual information about the ball
	 * @param view_sector information about the viewcone
	 * @param current_cycle the present sychronization time of the worldmodel
	 */
	public void updateBallPositionGridData(Ball ball, CircularSector view_sector, int current_cycle) {
		double view_angle = view_sector.getAngle();
		// Stored areas are shifted and aged before the new one is added, so a fresh area starts at
		// age 0 without moving.
		obsolesceViewAreas(sp_.getBallSpeedMax(), view_angle);
		view_sector.getCenter(vec_helper_);
		addToViewAreas(ball, current_cycle, vec_helper_.getX(), vec_helper_.getY(), view_sector.getMidDirection(), view_angle);
		// Must run after addToViewAreas: a ball seen this cycle adds no view area but replaces the
		// last sighting.
		setSeenBall(ball, current_cycle);
	}
	
	/**
	 * adds a view area, if the object was not seen in the current cycle
	 * 
	 * @param object
	 * @param current_cycle
	 * @param pos_x
	 * @param pos_y
	 * @param head_dir
	 * @param view_angle
	 */
	private void addToViewAreas(MovingObject object, int current_cycle, double pos_x, double pos_y, double head_dir, double view_angle) {
		int cycles = object.age(current_cycle);
		// A view area is only stored when the object is not seen, since an empty view cone then
		// rules out positions.
		if(cycles != 0) {
			addViewArea(pos_x, pos_y, head_dir);
		}
	}
	
	/**
	 * stores the ball and marks its grid position, if it was seen in the current cycle
	 * 
	 * @param ball actual ball object
	 * @param current_cycle current synchronization time
	 */
	private void setSeenBall(Ball ball, int current_cycle) {
		int cycles = ball.age(current_cycle);
		if(cycles == 0){
			ball.writeInto(last_seen_ball_);
			setFieldPosition(ball.getPosition(), POSSIBLE_POS);
		}
	}
	
	/**
	 * stores the player and marks its grid position, if it was seen in the current cycle
	 * 
	 * @param player actual player object
	 * @param current_cycle current synchronization time
	 */
	private void setSeenPlayer(Player player, int current_cycle) {
		int cycles = player.age(current_cycle);
		if(cycles == 0){
			player.writeInto(last_seen_player_);
			setFieldPosition(player.getPosition(), POSSIBLE_POS);
		}
	}
	
	/**
	 * 
	 * @param grid_x grid position in x-dimension
	 * @return corresponding field position
	 */
	public double getFieldPositionX(int grid_x) {
		// Cell 0 maps to the left edge -52.5; with resolution 1.0 cell 60 maps to 7.5.
		return grid_x * resolution_ - 52.5;
	}
	
	/**
	 * 
	 * @param grid_y grid position in y-dimension
	 * @return corresponding field position
	 */
	public double getFieldPositionY(int grid_y) {
		return grid_y * resolution_  - 34.0;
	}

	/**
	 * 
	 * @param x field position in x-dimension
	 * @return corresponding grid position
	 */
	public int getGridPositionX(double x) {
		// Rounds to the nearest cell, so x = 7.4 at resolution 1.0 gives cell 60. Results outside
		// the grid are not clamped here.
		return (int) Math.round((x + 52.5) / resolution_);
	}
	
	/**
	 * 
	 * @param y field position in y-dimension
	 * @return corresponding grid position
	 */
	public int getGridPositionY(double y) {
		return (int) Math.round((y + 34.0) / resolution_);
	}
	
	/**
	 * sets corresponding field positions grid-values to some value
	 * 
	 * @param pos field position
	 * @param value value to set to grid-value
	 */
	private void setFieldPosition(SafeVector2D pos, double value) {
		// Same mapping as getGridPositionX/Y; positions off the grid are silently ignored by
		// setGridValue.
		int x = (int) Math.round((pos.getX() + 52.5) / resolution_);
		int y = (int) Math.round((pos.getY() + 34.0) / resolution_);
		setGridValue(x, y, value);
	}
	
	/**
	 * sets corresponding grid positions grid-values to some value
	 * 
	 * @param x x-coordinate of grid position
	 * @param y y-coordinate of grid position
	 * @param value value to set to grid-value
	 */
	private void setGridValue(int x, int y, double value) {
		// Out-of-range cells are dropped instead of throwing, so callers may pass any rounded
		// position.
		if((x < size_x_) && (y < size_y_) && (x >= 0) && (y >= 0)){
			grid_[x][y] = value;
		}
	}
	
	/**
	 * calculates maximal ball position radius after cycles
	 * 
	 * takes ball decay into consideration
	 * 
	 * @param cycles cycles passed since last sighting
	 * @param vel velocity of ball
	 * @param pos ball position
	 * @param speed_max maximum velocity
	 * @param decay velocity reduction factor
	 * @param acc_max maximum acceleration
	 * @return the maximum possible radius until now
	 */
	private double calculateMaxPositionRadius(int cycles, SafeVector2D vel, SafeVector2D pos, double speed_max, double decay, double acc_max) {
		double radius = 0.0;
		for(int cycle = 1; cycle <= cycles; cycle++){
			// Each cycle the earlier reach decays and the cycle's acceleration term is added; with
			// decay 0.5 and acc 1.0, cycles 2 gives 1*0.5 + 2 = 2.5.
			radius = radius * decay + cycle * acc_max;
		}		
		return radius;
	}
	
	/**
	 * 
	 * @param center the center beeing manipulated by function 
	 * @param cycles number of cycles, for which center is calculated
	 * @param vel velocity of ball
	 * @param pos ball position
	 * @param speed_max maximum ball speed
	 * @param decay velocity reduction factor
	 * @param acc_max maximum ball acceleration
	 */
	private void calculateMaxPositionCenter(Vector2D center, int cycles, SafeVector2D vel, SafeVector2D pos, double speed_max, double decay, double acc_max) {
		// The velocity length is capped at speed_max before it is decayed step by step.
		double vel_dist = Math.min(speed_max, vel.getDistance());
		pos.writeInto(vec_helper_);
		for(int cycle = 0; cycle < cycles; cycle++){
			vel.writeInto(vec_helper2_);
			vec_helper2_.setDistance(vel_dist);
			// Step k moves by the capped velocity times decay^k; with decay 0.5 and speed 2, two
			// cycles move 2 + 1 = 3.
			vec_helper2_.multiply(Math.pow(decay, cycle));
			vec_helper_.add(vec_helper2_);
		}
		vec_helper_.writeInto(center);
	}
	
	
	/**
	 * calculates max possible moving object positions after cycles, that are described by a max of
	 * 3 circles
	 * 
	 * the circles are determined by the following characteristics:
	 * 
	 * 1.) a non accelerating circle, which center is the last ball position
	 * 		and the radius is 'cycles' * maxBallSpeed
	 * 2.) an accelerating circle, which center is one cycle ahead of the last position
	 * 		considering velocity, decay, acceleration and maximum speed
	 * 		its radius is 'cycles' - 1 * maxBallSpeed
	 * 3.) an accelerating circle, which center is two cycles ahead of the last position
	 * 		considering velocity, decay, acceleration and maximum speed
	 * 		its radius is 'cycles' - 2 * maxBallSpeed
	 * 
	 * 
	 * @param cycles number of cylces after last ball sighting
	 * @param vel current ball velocity
	 * @param pos current
	 * @param speed_max maximal ball speed
	 * @param acc_max maximal ball acceleration
	 * @param decay ball decay factor
	 */
	private void calculatePositionAreaBorderCircles(int cycles, SafeVector2D vel, SafeVector2D pos, double speed_max, double acc_max, double decay) {
		// Zero cycles means the object was just seen, leaving no circles; possiblePosition then
		// accepts no cell.
		circles_.clear();
		if(cycles == 0){
			return;
		}
		double radius = cycles * speed_max;
		circles_.add(new Circle(pos, radius));
		// Adds at most two accelerating circles, one per cycle ahead, each grown by the remaining
		// cycles at full speed.
		for(int cycle = 1; cycle <= Math.min(cycles, 2.0); cycle++){
			radius = calculateMaxPositionRadius(cycle, vel, pos, speed_max, decay, acc_max);
			radius += (cycles - cycle) * speed_max;
			calculateMaxPositionCenter(vec_helper_, cycle, vel, pos, speed_max, decay, acc_max);
			circles_.add(new Circle(vec_helper_, radius));
		}
		
	}

	/**
	 * @return size in x-dimension
	 */
	public double getSizeX() {
		return size_x_;
	}
	
	/**
	 * @return size in y-dimension
	 */
	public double getSizeY() {
		return size_y_;
	}

	/**
	 * 
	 * @param x grid coordinate x
	 * @param y grid coordinate y
	 * @return corresponding grid value, 0 if grid-pos is not inside
	 */
	public double getGridValue(int x, int y) {
		if((x < size_x_) && (y < size_y_) && (x >= 0) && (y >= 0)){
			return grid_[x][y];
		}
		return 0;
	}
	
	/**
	 * @return resultion of grid
	 */
	public double getResolution() {
		return resolution_;
	}
	
	/**
	 * adds information about a view-area to the worldmodel
	 * 
	 * 
	 * @param pos_x view position in x-direction
	 * @param pos_y view position in y-direction
	 * @param head_dir view direction
	 */
	private void addViewArea(double pos_x, double pos_y, double head_dir) {
		// The five lists are parallel and must always be added to and removed from at the same
		// index.
		head_dirs_.add(head_dir);
		pos_x_.add(pos_x);
		pos_y_.add(pos_y);
		age_.add(0);
		visible_distances_.add(sp_.getVisibleDistance());
	}
	
	/**
	 * moves the stored view areas along their direction and ages them,
	 * areas that leave the field are removed
	 * 
	 * @param speed_max
	 * @param viev_angle
	 * 
	 * TODO consider non parallel borders
	 */
	private void obsolesceViewAreas(double speed_max, double viev_angle) {
		// Iterates backwards so removing index i does not shift entries still to be visited.
		for(int i = head_dirs_.size() - 1; i >= 0; i--){
			double head_dir = head_dirs_.get(i);
			vec_helper_.setCoordinates(pos_x_.get(i), pos_y_.get(i));
			// Per cycle the area moves forward by speed / sin(angle/2); with speed 1 and angle 90
			// degrees this is about 1.41.
			double trans_dist = speed_max / Calculation.sin(viev_angle / 2);
			double dx = trans_dist * Calculation.cos(head_dir);
			double dy = trans_dist * Calculation.sin(head_dir);
			
			double px = pos_x_.get(i) + dx;
			double py = pos_y_.get(i) + dy;
			vec_helper_.setCoordinates(px, py);
			
			double increased_speed = speed_max * (age_.get(i) + 1);
			// The margin grows with age, so older areas are dropped sooner near the field border.
			if(!FieldAreas.isWithinInnerField(vec_helper_, increased_speed)) {
				head_dirs_.remove(i);
				pos_x_.remove(i);
				pos_y_.remove(i);
				age_.remove(i);
				visible_distances_.remove(i);
			}
			else {
				pos_x_.set(i, px);
				pos_y_.set(i, py);
				age_.set(i, age_.get(i) + 1);
				// The circular visible range shrinks by speed_max each cycle and is clamped at 0.
				double visible_distance = Math.max(visible_distances_.get(i) - speed_max, 0);
				visible_distances_.set(i, visible_distance);
			}
			
		}
	}
	
	/**
	 * fills the grid with possible values, and calculates and returns the nearest position out of
	 * this space
	 * 
	 * for proper functionality, the field centervector has to be set to any value!
	 * 
	 * @param age age of actual intersections
	 * @param viev_angle moving object viewing angle
	 * @param speed_max maximal speed of the moving object
	 * @param pos specified position of the moving object
	 * @param nearest_pos the vector the result is set into
	 * @return true if a valid nearest position could be determined
	 */
	private boolean fillGridAndGetNearestPos(double age, double viev_angle, double speed_max, SafeVector2D pos, Vector2D nearest_pos) {
		boolean valid_pos = false;				
		double min_distance = Double.MAX_VALUE;
		if(head_dirs_.size() == 0 && circles_.size() == 0){
			return false;
		}
		// Only a square of half-width age * speed_max cells around field_center_ is rebuilt; e.g.
		// age 3, speed 1, resolution 1 gives 3 cells each way. Cells outside it keep older values.
		int size = (int) Math.ceil(age * speed_max / resolution_);
		int mx = getGridPositionX(field_center_.getX());
		int my = getGridPositionY(field_center_.getY());
		// The upper bound is exclusive, so the square spans 2*size cells, one fewer on the high
		// side.
		for(int x = Math.max(mx - size, 0); x < Math.min(mx + size, size_x_); x++){
			for(int y = Math.max(my - size, 0); y < Math.min(my + size, size_y_) ; y++){
				double fx = getFieldPositionX(x);
				double fy = getFieldPositionY(y);
				// The cell is cleared first; isViewArea may then mark it VIEW_CONE_AREA, otherwise
				// it becomes POSSIBLE_POS or stays 0.
				setGridValue(x, y, 0);
				boolean valid =  possiblePosition(fx, fy);
				// possiblePosition overwrites vec_helper_, so it is called before the position for
				// the distance is set again.
				if(!isViewArea(x, y, speed_max, viev_angle) && valid){
					setGridValue(x, y, POSSIBLE_POS);
					vec_helper_.setCoordinates(fx, fy);
					double distance_pos = vec_helper_.distance(pos);
					// Strict comparison keeps the first cell found on ties, scanning x then y.
					if(min_distance > distance_pos){
						min_distance = distance_pos;
						nearest_pos.setCoordinates(fx, fy);
						valid_pos = true;
					}
				}
			}
		}
		return valid_pos;
	}
	
	
	/**
	 * checks if some position lies inside any view area, returns true if position within view area, otherwise false
	 * 
	 * @param x grid position in x-direction
	 * @param y grid position in y-direction
	 * @param speed_max maximal speed of the moving object
	 * @param viev_angle moving object viewing angle
	 * @return true if position lies inside view area, otherwise false
	 */
	private boolean isViewArea(int x, int y, double speed_max, double viev_angle) {
		double fx = getFieldPositionX(x);
		double fy = getFieldPositionY(y);
		vec_helper_.setCoordinates(fx, fy);
		
		for(int i = 0; i < head_dirs_.size(); i++){
			// Uses the age without the +1 used while aging, so the border margin here is one speed
			// step smaller.
			double increased_speed = speed_max * age_.get(i);
			if (FieldAreas.isWithinInnerField(vec_helper_, increased_speed)){
				double head_dir = head_dirs_.get(i);
				vec_helper2_.setCoordinates(pos_x_.get(i), pos_y_.get(i));
				view_cone.reconfigure(vec_helper2_, head_dir, VIEW_CONE_LENGTH, viev_angle);
				if(view_cone.contains(vec_helper_)){
					// Returns on the first matching area, so later areas are not tested for this
					// cell.
					setGridValue(x, y, VIEW_CONE_AREA);
					return true;
				}
				double visible_distance = visible_distances_.get(i);
				if(visible_distance > 0){
					view_circle.reconfigure(vec_helper2_, visible_distance);
					if(view_circle.containsPoint(vec_helper_)) {
						setGridValue(x, y, VIEW_CONE_AREA);
						return true;
					}
				}
			}
		
		}
		return false;
	}
	
	
	/**
	 * 
	 * @param fx field x position
	 * @param fy field y position
	 * @return true if field position is inside calculated area, otherwise false
	 */
	private boolean possiblePosition(double fx, double fy) {
		vec_helper_.setCoordinates(fx, fy);
		
		// A position counts only if it lies inside every circle; an empty list accepts nothing.
		boolean valid = circles_.size() > 0;
		for(Circle cirlce : circles_){
			valid &= cirlce.containsPoint(vec_helper_);
			if(!valid){
				return false;
			}
		}
		
		return valid;
	}
	
	
	/**
	 * determines based on the viewing area, and velcoity limitations the possible ball
	 * positions, and updates the grid according to the result
	 * the grid values, that came into consideration due to intersecting view-areas are set to VIEW_CONE_AREA,
	 * the values, come out by the limitation beeing set to POSSIBLE_POS, and cells in the feild, that are restricted,
	 * are set to CLEAR
	 * 
	 * works only for ball!
	 *
	 * @param ball
	 * @param view_cone_angle practical view_angle of the player
	 * @param current_cycle the current synchrionization time of the player
	 * @param nearest_pos the position, that has minimum distance to ball last position
	 * @return true if a valid ball position could be found
	 */
	public boolean getNearestPossibleBallPositionAndCalculateGrid(Ball ball, double view_cone_angle, int current_cycle, Vector2D nearest_pos){
		int cycles = ball.age(current_cycle);
		calculatePositionAreaBorderCircles(cycles, last_seen_ball_.getVelocity(), last_seen_ball_.getPosition(), sp_.getBallSpeedMax(), sp_.getBallAccelMax(), sp_.getBallDecay());
		// Sets the scan center before filling; the grid square is centered on the last sighting.
		last_seen_ball_.getPosition().writeInto(field_center_);
		return fillGridAndGetNearestPos(cycles, view_cone_angle, sp_.getBallSpeedMax(), last_seen_ball_.getPosition(), nearest_pos);
	}
	
	/**
	 * updates the field according to the given viewing_area and information about the player
	 *
	 * @param player the actual information about the player
	 * @param view_sector information about the viewcone
	 * @param current_cycle the present sychronization time of the worldmodel
	 */
	public void updatePlayerPositionGridData(Player player, CircularSector view_sector, int current_cycle) {
		double view_angle = view_sector.getAngle();
		// Uses the player type's own speed both for moving stored areas and for the scan size.
		obsolesceViewAreas(sp_.getPlayerSpeedMax(player.getPlayerType()), view_angle);
		view_sector.getCenter(vec_helper_);
		addToViewAreas(player, current_cycle, vec_helper_.getX(), vec_helper_.getY(), view_sector.getMidDirection(), view_angle);
		setSeenPlayer(player, current_cycle);
	}
	
	/**
	 * resets the complete grid according to the clear abstract moving object position grid
	 */
	public void clearField() {
		// Goes through setGridValue with in-range indices only, so every cell is reset to CLEAR.
		for(int x = 0; x < size_x_; x++){
			for(int y = 0; y < size_y_; y++){
				setGridValue(x, y, CLEAR);
			}
		}
	}
	
	/**
	 * determines based on the viewing area, and velcoity limitations the possible player
	 * positions, and updates the grid according to the result
	 * the grid values, that came into consideration due to intersecting view-areas are set to VIEW_CONE_AREA,
	 * the values, come out by the limitation beeing set to POSSIBLE_POS, and cells in the feild, that are restricted,
	 * are set to CLEAR
	 * 
	 * works only for player!
	 *
	 * @param player
	 * @param view_cone_angle practical view_angle of the player
	 * @param current_cycle the current synchrionization time of the player
	 * @param nearest_pos the position, that has minimum distance to the players last position
	 * @return true if a valid player position could be found
	 */
	public boolean getNearestPossiblePlayerPositionAndCalculateGrid(Player player, double view_cone_angle, int current_cycle, Vector2D nearest_pos){
		int cycles = player.age(current_cycle);
		calculatePositionAreaBorderCircles(cycles, last_seen_player_.getVelocity(), last_seen_player_.getPosition(), sp_.getPlayerSpeedMax(player.getPlayerType()), sp_.getPlayerAccelMax(), sp_.getPlayerDecay(player.getPlayerType()));
		last_seen_player_.getPosition().writeInto(field_center_);
		return fillGridAndGetNearestPos(cycles, view_cone_angle, sp_.getPlayerSpeedMax(player.getPlayerType()), last_seen_player_.getPosition(), nearest_pos);
	}
}
