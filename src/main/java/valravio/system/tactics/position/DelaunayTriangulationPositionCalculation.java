package valravio.system.tactics.position;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import valravio.system.ValraVioInitialisationException;
import valravio.system.tactics.position.reader.DelaunayTriangulationFormationReader;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.Ball;
import valravio.toolkit.math.DelaunayTriangulation;
import valravio.toolkit.math.Line;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Triangle;
import valravio.toolkit.math.Vector2D;

public class DelaunayTriangulationPositionCalculation extends StrategicPositionCalculation{
	
	/** the triangulation of all fomation points */
	private DelaunayTriangulation delaunay_;
	private Formation[] formations_;
	private Map<PlayerRole, Vector2D> strategic_positions_;
	/**
	 * Scratch objects reused on each interpolation to avoid allocation. interpolatePosition
	 * returns reuse_vector_2_, so its result is overwritten by the next call.
	 */
	private valravio.toolkit.math.Vector2D reuse_vector_1_ = new valravio.toolkit.math.Vector2D();
	private valravio.toolkit.math.Vector2D reuse_vector_2_ = new valravio.toolkit.math.Vector2D();
	private Line reuse_line_1_ = new Line();
	private Line reuse_line_2_ = new Line();
	
	/**
	 * Constructs a DelaunayTriangulationPositionCaluclation from a formation
	 * configuration file.
	 * 
	 * @param formation_config_filename filename from formation configuration (like
	 * data/standard/formations/normal-formation.conf)
	 * @param roles the player roles
	 * @throws ValraVioInitialisationException thrown when the formations
	 * could not be loaded
	 */
	public DelaunayTriangulationPositionCalculation(String formation_config_filename,
		Roles roles) throws ValraVioInitialisationException
	{
		super(roles);
		formations_ = loadFormations(formation_config_filename, roles);
		// The formations themselves are the triangulation vertices, so a vertex can be cast back
		// to Formation.
		delaunay_ = new DelaunayTriangulation(formations_);
		strategic_positions_ = new HashMap<PlayerRole, Vector2D>();
		for(PlayerRole role : roles.getPlayerRoles()){
			strategic_positions_.put(role, new Vector2D());
		}
	}
	
	/**
	 * Loads the formations from a formation configuration file.
	 * 
	 * @param formation_config_filename filename from formation configuration
	 * @param roles the player roles
	 * @return the loaded formations
	 * @throws ValraVioInitialisationException thrown when the formations
	 * could not be loaded
	 */
	protected Formation[] loadFormations(String formation_config_filename, Roles roles)
		throws ValraVioInitialisationException
	{
		List<Formation> formations = (new DelaunayTriangulationFormationReader()).load(
			new File(formation_config_filename), roles);
		return formations.toArray(new Formation[formations.size()]);
	}
	
	/** Interpolates the position for a point inside a triangle from the
	 * positions belonging to the triangle's vertices.
	 * The line from the first vertex through the point is intersected with
	 * the opposite edge; the positions are interpolated along that edge
	 * first and then along the line.
	 * 
	 * @param point the point to calculate the interpolated position for
	 * @param triangle the triangle containing the point
	 * @param position0 the position of the first previously looked up values
	 * @param position1 the position of the second previously looked up values
	 * @param position2 the position of the third previously looked up values
	 * @return the interpolated position
	 */
	protected SafeVector2D interpolatePosition(SafeVector2D point, Triangle triangle,
		SafeVector2D position0, SafeVector2D position1, SafeVector2D position2)
	{
		assert(triangle != null);
		assert(point != null);
		assert(position0 != null);
		assert(position1 != null);
		assert(position2 != null);
		assert(triangle.isWithin(point));
		/* if the point is one of the corner point we obviously have solved our venture */
		if(triangle.getVertex(0).distance(
			point) == 0)
		{
			return position0;
		}else if(triangle.getVertex(1).distance(
			point) == 0)
		{
			return position1;
		}else if(triangle.getVertex(2).distance(
			point) == 0)
		{
			return position2;
		}
		
		Line line0 = reuse_line_1_;
		line0.reconfigure(triangle.getVertex(0), point);
		Line line1 = reuse_line_2_;
		line1.reconfigure(triangle.getVertex(1),triangle.getVertex(2));
		Vector2D intersection_point = reuse_vector_1_;
		line0.intersect(line1, intersection_point);
		assert(intersection_point.isValid());
		Vector2D result = reuse_vector_2_;
		position2.writeInto(result);
		double distance0 = triangle.getVertex(1).distance(
			intersection_point);
		double distance1 = triangle.getVertex(2).distance(
			intersection_point);
		double distance2 = triangle.getVertex(0).distance(point);
		double distance3 = intersection_point.distance(point);
		result.subtract(position1);
		// Interpolate along edge 1-2 by the intersection's distance from vertex 1. Then
		// interpolate from position0 towards that value by the point's share of the
		// vertex0-to-intersection segment: a point halfway gives the mean.
		result.multiply(distance0 / (distance0 + distance1));
		result.add(position1);
		result.subtract(position0);
		result.multiply(distance2 / (distance2 + distance3));
		result.add(position0);

		assert(result.isValid());
		return result;

	}
	
	protected Triangle getTriangle(int index){
		return delaunay_.getTriangle(index);
	}
	
	protected Triangle getTriangleContainingPosition(SafeVector2D point){
		
		return delaunay_.findTriangleContainingPoint(point);
	}
	
	protected int getTriangleCount(){
		return delaunay_.getTriangleCount();
	}
	
	protected DelaunayTriangulation getDelaunayTriangulation(){
		return delaunay_;
	}

	@Override
	protected void calculatePositions(Ball ball) {
		assert(ball != null);
		Triangle triangle = getTriangleContainingPosition(ball.getPosition());
		// With no triangle the previous positions are kept, which is normal for a ball outside the
		// field.
		if(triangle != null){
			for(PlayerRole role : getPlayerRoles()){
				SafeVector2D position0 = ((Formation)triangle.getVertex(0)).getPositionForPlayer(role);
				SafeVector2D position1 = ((Formation)triangle.getVertex(1)).getPositionForPlayer(role);
				SafeVector2D position2 = ((Formation)triangle.getVertex(2)).getPositionForPlayer(role);
				interpolatePosition(ball.getPosition(), triangle, position0, position1,
					position2).writeInto(strategic_positions_.get(role));
			}
		}else{
			if(Math.abs(ball.getPosition().getX()) < 52.5
				&& Math.abs(ball.getPosition().getY()) < 34.0)
			{
				//This shouldn't be the case for a ball inside the field; if it occurs it is
				//mostly a problem with double precision
				System.err.println("DelaunayTriangulationPositionCalculation: No triangle found for "
					+ ball.getPosition() + ". Numerical problem?");
				assert(false);
			}
		}
	}

	@Override
	protected void strategicPosition(Vector2D target, PlayerRole role) {
		assert(target != null);
		assert(role != null);
		strategic_positions_.get(role).writeInto(target);
	}
}
