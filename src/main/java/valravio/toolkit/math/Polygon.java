/*
 * Stores an ordered list of distinct points as a polygon and derives geometry from it: edges, a
 * monotone-chain convex hull, shoelace area, centroid, vertex angles and a clipped intersection of
 * two hulls. Insertions through the public methods pass through addUniqueVertex, which drops null
 * and repeated points and clears the derived caches (centroid, Delaunay triangulation, edge list)
 * so they are rebuilt on next use. Point containment goes through the lazily built triangulation,
 * and intersectConvexHulls relies on both polygons' edge caches being filled by cacheEdges before
 * intersectCached reads them.
 */
package valravio.toolkit.math;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Polygon implements Region
{
	/**
	 * Holds no duplicates: every insertion goes through addUniqueVertex, except while a convex hull is assembled.
	 */
	ArrayList<SafeVector2D> vertices_ = new ArrayList<SafeVector2D>();
	private DelaunayTriangulation triangulation_;
	/**
	 * Edge list read by intersectCached; filled only by cacheEdges and emptied whenever a vertex
	 * is added, so its entry i is the edge from vertex i to vertex i + 1.
	 */
	private List<Line> cached_edges_ = new ArrayList<Line>();
	private Vector2D center_;

	/**
	 * Scratch vectors reused by isConvex, and below a scratch list reused by intersectConvexHulls
	 * for edge crossings, so those calls avoid allocating.
	 */
	private Vector2D dummy_vector_1_ = new Vector2D();
	private Vector2D dummy_vector_2_ = new Vector2D();
	private ArrayList<Vector2D> dummy_vector_list_ = new ArrayList<Vector2D>();
	
	public Polygon()
	{
		reconfigure(new SafeVector2D[0]);
	}
	
	public Polygon(SafeVector2D... vertices)
	{
		reconfigure(vertices);
	}
	
	public Polygon(ArrayList<? extends SafeVector2D> vertices)
	{
		reconfigure(vertices);
	}
	
	public void addVertex(SafeVector2D vertex)
	{
		addUniqueVertex(vertex);
	}
	
	/**
	 * Compares by isEqual against every stored vertex, so each insertion costs one pass over the
	 * list; a rejected duplicate or null leaves the caches as they were.
	 */
	public void addUniqueVertex(SafeVector2D vertex)
	{	
		if (vertex == null) return;
		
		for (SafeVector2D existing_vertex : vertices_)
		{
			if (vertex.isEqual(existing_vertex)) return;
		}

		vertices_.add(vertex);
		resetCachedValues();
	}

	
	/**
	 * Replaces all vertices; duplicates within the input collapse to their first occurrence, since
	 * each point passes through addUniqueVertex.
	 */
	public void reconfigure(List<? extends SafeVector2D> vertices)
	{
		assert(vertices != null);
		
		vertices_.clear();
		vertices_.ensureCapacity(vertices.size());
		
		for (SafeVector2D point : vertices)
		{
			addUniqueVertex(point);
		}
	}
	
	public void reconfigure(SafeVector2D[] vertices)
	{
		assert(vertices != null); 
		
		vertices_.clear();
		vertices_.ensureCapacity(vertices.length);	
		
		for (SafeVector2D point : vertices)
		{
			addUniqueVertex(point);
		}
	}
	
	public SafeVector2D getVertex(int index) throws IndexOutOfBoundsException
	{
		return vertices_.get(index);
	}
	
	/**
	 * Reduces index with Calculation.modulo against the vertex count, which lets getArea,
	 * getCenter and getAngleAtVertex step to index + 1 and index - 1 around the ring.
	 */
	public SafeVector2D getVertexCyclic(int index) 
	{
		return vertices_.get(Calculation.modulo(index, vertices_.size()));
	}
	
	/**
	 * Returns the live list: adding to it directly skips both the duplicate check and the cache
	 * reset.
	 */
	public ArrayList<SafeVector2D> getVertices()
	{
		return vertices_;
	}
	
	/**
	 * The last index pairs with vertex 0, closing the ring; with four vertices, edge 3 runs from
	 * vertex 3 to vertex 0.
	 */
	public Line getEdge(int index) throws IndexOutOfBoundsException
	{
		return new Line(vertices_.get(index), vertices_.get((index + 1) % size()));
	}
	
	public void getEdges(List<Line> target)
	{
		target.clear();
		
		for (int i = 0; i < vertices_.size(); i++)
		{
			target.add(getEdge(i));
		}
	}
	
	public List<Line> getEdges()
	{
		List<Line> edges = new ArrayList<Line>();
		
		getEdges(edges);
		
		return edges;
	}
	
	public int size()
	{
		return vertices_.size();
	}
	
	/**
	 * Computes the convex hull of this polygon's vertices using Andrew's monotone chain convex hull algorithm.
	 * @return a polygon containing the computed convex hull
	 */
	public Polygon getConvexHull() 
	{
		//make mutable list of safevectors
		List<SafeVector2D> prepared_points = new ArrayList<SafeVector2D>(size() * 2 - 1);
		
		//add all points
		
		for (SafeVector2D point : vertices_)
		{
			prepared_points.add(point);
		}
		
		//sort points by x
		Collections.sort(prepared_points, 
				new VectorComparator(VectorComparator.CompareModes.X_COORDINATES));
		
		//append the points again in reverse order, skipping the last one
		for (int index = prepared_points.size() - 2; index >= 0; index--)
		{
			// For n sorted points the list grows to n + n - 1 = 2n - 1 entries, left to right and
			// then back to the first point, so one pass builds both chains.
			prepared_points.add(prepared_points.get(index));
		}
		
		
		//build actual convex hull
		Polygon convex_hull = new Polygon();
		convex_hull.vertices_.ensureCapacity(size());

		for (SafeVector2D point : prepared_points)
		{
			// Points are appended directly, so the backward pass may repeat points; the closing
			// repeat of the first point is removed below.
			convex_hull.vertices_.add(point);
			
			//while the last three vertices have a negative determinant, drop the middle one
			while (convex_hull.size() >= 3 && Calculation.determinant(convex_hull.getVertex(convex_hull.size() - 3), 
					convex_hull.getVertex(convex_hull.size() - 1), 
					convex_hull.getVertex(convex_hull.size() - 2)) < 0.0)
			{
				// determinant(a, b, c) is the cross product of b - a and c - a (PolygonTest
				// expects 9 for (2,3), (5,3), (3,6)); with the newest point passed before the
				// middle one, a negative value drops the middle point, while zero keeps collinear
				// middle points.
				convex_hull.vertices_.remove(convex_hull.size() - 2);
			}		
		}
		
		//remove the last vertex
		convex_hull.vertices_.remove(convex_hull.size() - 1);
		
		// The result runs along the upper chain left to right and back along the lower one, a
		// clockwise order; for PolygonTest's seven points it is (2,3), (3,6), (7,8), (8,5), (9,2).
		return convex_hull;
	}
	
	public SafeVector2D[] toArray()
	{
		return vertices_.toArray(new SafeVector2D[vertices_.size()]);
	}
	
	/**
	 * Built once from the current vertices and reused until a vertex is added.
	 */
	public DelaunayTriangulation getTrianulation()
	{
		if (null == triangulation_)
		{
			triangulation_ = new DelaunayTriangulation(toArray());
		}
		
		return triangulation_;
		
	}
	
	public boolean isTriangle()
	{
		return size() == 3;
	}

	public boolean isValidPolygon()
	{
		return size() >= 3;
	}
	
	// not very robust
	public boolean isConvex()
	{
		if (!isValidPolygon()) return false;
		if (isTriangle()) return true;
			
		
		// Counts sign changes of the x and y parts between consecutive edge vectors, from edge 0→1
		// up to edge (n-2)→(n-1); the closing edges back to vertex 0 are not examined, and a zero
		// component counts as its own sign. For the square (0,0), (1,0), (1,1), (0,1) the edges
		// (1,0), (0,1), (-1,0) give two x changes and two y changes, so it passes.
		int x_ch = 0;
		int y_ch = 0;
		
		vertices_.get(1).writeInto(dummy_vector_1_);
		dummy_vector_1_.subtract(vertices_.get(0));
		
	
		for (int index = 1; index < vertices_.size() - 1; index++)
		{
			vertices_.get(index + 1).writeInto(dummy_vector_2_);
			dummy_vector_2_.subtract(vertices_.get(index));
	
			if (Math.signum(dummy_vector_1_.getX()) != Math.signum(dummy_vector_2_.getX())) x_ch++;
			if (Math.signum(dummy_vector_1_.getY()) != Math.signum(dummy_vector_2_.getY())) y_ch++;
			
			// The current edge becomes the previous one for the next comparison.
			dummy_vector_2_.writeInto(dummy_vector_1_);
		}
		
		return (x_ch <= 2) && (y_ch <= 2);
	}
	
	public boolean isWithin(SafeVector2D point)
	{
		if (!isConvex());
		
		// Containment is decided by whether any Delaunay triangle of the vertices holds the point.
		return getTrianulation().findTriangleContainingPoint(point) != null;
	}
	
	private void intersectCached(Line edge, List<Vector2D> target)
	{
		target.clear();
		
		// Yields an empty target when cacheEdges has not run since the last vertex change.
		if (cached_edges_ == null || cached_edges_.isEmpty())
		{
			return;
		}
	
		Vector2D dummy_intersection_point = new Vector2D();
		
		for (Line cached_edge : cached_edges_)
		{
			if (cached_edge.intersectWithinRange(edge, dummy_intersection_point))
			{
				// The crossing buffer is overwritten on the next edge, so each hit is copied into
				// a new vector.
				Vector2D intersection_point = new Vector2D(dummy_intersection_point);
				target.add(intersection_point);
			}
		}
	}
	
	/**
	 * Not very efficient.
	 */
	public void intersect(Line edge, List<Vector2D> target)
	{
		// Rebuilds the whole edge cache on every call before testing each edge.
		cacheEdges();

		intersectCached(edge, target);
	}
	
	/**
	 * Intersects this convex hull with another one. Returns this polygon if it lies completely within the other.
	 */
	public Polygon intersectConvexHulls(Polygon other)
	{
		//Quick check

		int within = vertices_.size();
		
		// Counts this polygon's vertices lying outside other; zero means the whole polygon is
		// inside, and the same object is returned.
		for (int i = 0; i < vertices_.size(); i++)
		{
			if (other.isWithin(vertices_.get(i)))
				within--;
		}

		if (within == 0)
		{
			return this;
		}
		
		//ensure edges are cached
		cacheEdges();
		// other's cache must be filled here because intersectCached reads it without building it.
		other.cacheEdges();
		
		Polygon intersection = new Polygon();
		
		for (int i = 0; i < vertices_.size(); i++)
		{
			//add vertices within other convex hull
			SafeVector2D current = vertices_.get(i);
			SafeVector2D next = vertices_.get((i + 1) % size());
			
			// Crossings of this polygon's edge i with every edge of other; the scratch list is
			// cleared each time, but its entries are fresh vectors, so the intersection can keep
			// them.
			other.intersectCached(cached_edges_.get(i), dummy_vector_list_);
			
			switch (dummy_vector_list_.size())
			{	
				case 0:
					// No crossing: the edge's start is kept only when it lies inside other.
					if (other.isWithin(current)) intersection.addUniqueVertex(current);
					break;
				case 1:
					// One crossing: an inside start means the edge leaves other, giving start then
					// crossing; otherwise it enters, giving crossing then the edge's end.
					if (other.isWithin(current))
					{
						intersection.addUniqueVertex(current);
						intersection.addUniqueVertex(dummy_vector_list_.get(0));
					}
					else
					{
						intersection.addUniqueVertex(dummy_vector_list_.get(0));
						intersection.addUniqueVertex(next);
					}
					break;
				case 2:
					//add in right order
					double dist_0 = current.distance(dummy_vector_list_.get(0));
					double dist_1 = current.distance(dummy_vector_list_.get(1));
					
					if (dist_0 < dist_1)
					{
						intersection.addUniqueVertex(dummy_vector_list_.get(0));
						intersection.addUniqueVertex(dummy_vector_list_.get(1));
					}
					else 
					{
						intersection.addUniqueVertex(dummy_vector_list_.get(1));
						intersection.addUniqueVertex(dummy_vector_list_.get(0));
					}
					
					break;
			}

		}
		
		//add vertices of the other hull lying within this one
		boolean added = false;
		
		for (int i = 0; i < other.vertices_.size(); i++)
		{
			SafeVector2D vertex = other.vertices_.get(i);
			if (isWithin(vertex))
			{
				intersection.addUniqueVertex(vertex);
				added = true;
			}
		}
		
		// Vertices of other were appended after all of this polygon's points, so the hull is
		// rebuilt to put every point back in boundary order.
		if (added)
		{
			intersection = intersection.getConvexHull();
		}
		
		return intersection;
	}


	public double getArea()
	{
		if (!isConvex()) ;
		
		// Shoelace formula: counterclockwise order gives a positive area, clockwise a negative
		// one; the unit square (0,0), (1,0), (1,1), (0,1) sums 0 + 1 + 1 + 0 = 2, giving 1.
		double area = 0.0;
		
		for (int index = 0; index < vertices_.size(); index++)
		{
			area += 
			getVertexCyclic(index).getX() * getVertexCyclic(index + 1).getY() -
			getVertexCyclic(index + 1).getX() * getVertexCyclic(index).getY();
		}
		
		return area / 2.0;
	}
	
	@Override
	public void getCenter(Vector2D target)
	{
		//cache check
		if (center_ != null)
		{
			center_.writeInto(target);
			return;
		}
		
		// Centroid formula: each edge's cross term weights the sum of its endpoint coordinates,
		// all scaled by 1 / (6 · area); for the unit square x sums to 0 + 2 + 1 + 0 = 3, and 3 / 6
		// = 0.5. A zero area gives non-finite coordinates.
		double area_factor = 1.0 / (6.0 * getArea());
		double center_x = 0.0;
		double center_y = 0.0;
		
		for (int index = 0; index < vertices_.size(); index++)
		{
			double center_add = getVertexCyclic(index).getX() * getVertexCyclic(index + 1).getY() -
			getVertexCyclic(index + 1).getX() * getVertexCyclic(index).getY();
			center_x += (getVertexCyclic(index).getX() + getVertexCyclic(index + 1).getX()) * center_add;
			center_y += (getVertexCyclic(index).getY() + getVertexCyclic(index + 1).getY()) * center_add;
		}
		
		target.setCoordinates(center_x * area_factor, center_y * area_factor);
		
		// Cached in a new vector separate from target until a vertex is added.
		center_ = new Vector2D(target);
	}
	
	public double getAngleAtVertex(int index)
	{
		// The third argument is the side opposite this vertex, between its two neighbours;
		// PolygonTest reads the result in degrees, e.g. 135 at (2,2) between (1,1) and (2,4).
		return Calculation.lawOfCosinesSide(getVertexCyclic(index).distance(getVertexCyclic(index - 1)),
				getVertexCyclic(index).distance(getVertexCyclic(index + 1)),
				getVertexCyclic(index - 1).distance(getVertexCyclic(index + 1)));
	}
	
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		
		builder.append("Polygon:\n");
		
		for (SafeVector2D vertex : vertices_)
		{
			builder.append(vertex + "\n");
		}
		
		return builder.toString();
	}
	
	private void cacheEdges()
	{
		getEdges(cached_edges_);
	}
	
	/**
	 * Whenever a vertex is added, all temporary cached values are reset.
	 */
	private void resetCachedValues()
	{
		center_ = null;
		triangulation_ = null;
		cached_edges_.clear();
	}

}
