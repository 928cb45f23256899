package valravio.toolkit.math;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import visad.Delaunay;
import visad.VisADException;

/**
 * The Delaunay triangulation is the unique
 * triangulation have been proved that maximizes the minimum of
 * the angles of the vertexes. It describes when the triangulation
 * gets the best result to interpolate functions.
 *
 * visad.Delaunay provides a very reliable Delaunay triangulation.
 * We had to enhance that solution to fit our needs
 *
 */
public class DelaunayTriangulation {
	private Delaunay delaunay_;
	private Triangle[] triangles_;
	private float[][] verteces_;
	private Vector2D[] circum_centers_;
	
	/**
	 * Call this constructor to compute the triangulation
	 * @param points
	 */
	public DelaunayTriangulation(SafeVector2D[] points) {
		// make Visad arrays
		this.verteces_ = new float[2][points.length];
		for (int point_index = 0; point_index < points.length; point_index++) {
			this.verteces_[0][point_index] = (float) points[point_index].getX();
			this.verteces_[1][point_index] = (float) points[point_index].getY();			
		}
		
		// use visad to compute triangulation
		try {	
			// On failure delaunay_ stays null and the object falls back to an empty triangulation
			// below.
			this.delaunay_ = Delaunay.factory(this.verteces_, true);		
		} catch (VisADException exc) {
			exc.printStackTrace();
		}
		
		// test whether the triangulation is acceptable
		assert this.delaunay_ == null || this.delaunay_.test(this.verteces_);
		
		// An empty result is still a valid object, but getTriangle
		// dereferences delaunay_ and will throw in this state.
		if (this.delaunay_ == null) {
			for (SafeVector2D point : points) {
				System.err.println(point.toRoundedString(2));
			}
			
			this.triangles_ = new Triangle[0];
			this.circum_centers_ = new Vector2D[0];
		}
		else {
			// translate triangles into easier format
			this.triangles_ = new Triangle[this.delaunay_.Tri.length];
			for (int triangle_index = 0; triangle_index < this.delaunay_.Tri.length; triangle_index++) {				
				SafeVector2D[] triangle = new SafeVector2D[3];
				// Triangles share the caller's point objects rather than copies of them.
				triangle[0] = points[this.delaunay_.Tri[triangle_index][0]];
				triangle[1] = points[this.delaunay_.Tri[triangle_index][1]];
				triangle[2] = points[this.delaunay_.Tri[triangle_index][2]];
				
				this.triangles_[triangle_index] = new Triangle(triangle);
			}
			
			// Filled lazily by getCircumCenter; a null slot means not yet computed.
			this.circum_centers_ = new Vector2D[this.delaunay_.Tri.length];
		}
	}
	
	/**
	 * Returns null for a degenerate triangle and leaves its slot empty, so the check repeats on
	 * each call.
	 */
	private SafeVector2D getCircumCenter(int triangle_index) {
		Vector2D circum_center = this.circum_centers_[triangle_index];
		if (circum_center == null) {
			circum_center = new Vector2D();
			if (!this.triangles_[triangle_index].isValid()) {
				return null;
			}
			this.triangles_[triangle_index].getCircumCenter(circum_center);
			this.circum_centers_[triangle_index] = circum_center;
		}
		
		return circum_center;
	}
	
	/**
	 * Access all triangles
	 * @return
	 */
	public Triangle[] getTriangulation() {
		return this.triangles_;
	}
	
	/**
	 * Access an individual triangle of the triangulation
	 * @param index
	 * @return
	 */
	public Triangle getTriangle(int index) {
		assert index >= 0;
		assert index < this.delaunay_.Tri.length;
		
		return this.triangles_[index];
	}
	
	public int getTriangleCount() {
		return this.triangles_.length;
	}
	
	/**
	 * gives us the count of vertexes in the triangulation
	 * @return
	 */
	public int getVertecesCount() {
		return this.verteces_[0].length;
	}
	
	/**
	 * gives us one specific vertex of the triangulation
	 * @return
	 */
	public SafeVector2D getVertex(int index) {
		// Built from the float copies, so coordinates can differ from the input points by float
		// rounding.
		return new SafeVector2D(verteces_[0][index], verteces_[1][index]);	}
	
	/**
	 * Finds a triangle containing a given point
	 * @param point
	 * @return
	 */
	public Triangle findTriangleContainingPoint(SafeVector2D point) {
		assert point != null;
		assert point.isValid();
		
		// Linear scan; returns the first match, so a point on a shared edge gets whichever
		// triangle has the lower index.
		for (int index = 0; index < this.triangles_.length; index++) {
			if (this.triangles_[index].isWithin(point)) {
				return this.triangles_[index];
			}
		}
		
		return null;
	}
	
	/**
	 * does this point align with one of the vertexes of the triangulation?
	 * @return
	 */
	public boolean isPointOnAnyVertex(SafeVector2D point) {
		for (int index = 0; index < this.getVertecesCount(); index++) {
			SafeVector2D vertex = this.getVertex(index);
			// Fixed tolerance of 0.01 in the points' own units.
			if (vertex.distance(point) < 0.01) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Walk holds the neighbour across each edge, -1 at the hull. Returns the neighbour sharing the
	 * edge that does not touch site_index, i.e. the one across from it; -1 when that edge is on
	 * the hull.
	 */
	private int neighbourOpposite(int site_index, int triangle_index) {
	    if (!this.containsSite(site_index, triangle_index)) {
	    	throw new IllegalArgumentException("Bad vertex; not in triangle");
	    }
	    
	    for (Integer neighbour : this.delaunay_.Walk[triangle_index]) {
	    	if (neighbour != -1 && !this.containsSite(site_index, neighbour)) {
	    		return neighbour;
	    	}
	    }
	    
	    return -1;
	}
	  
	private boolean containsSite(int site_index, int triangle_index) {
		boolean contains_site = false;
	    for (Integer tri_site_index : delaunay_.Tri[triangle_index]) {
	    	if (tri_site_index == site_index) {
	    		contains_site = true;
	    	}
	    }
	    
	    return contains_site;
	}
	
	public List<SafeVector2D> getCircumCenters() {
		int length = this.circum_centers_.length;
		
	    List<SafeVector2D> result_list = new ArrayList<SafeVector2D>(length);

		for (int i = 0; i < length; i++) {
			// Entries may be null for degenerate triangles.
			result_list.add(this.getCircumCenter(i));
		}
		
		return result_list;
	}
	  
	/**
	 * Walks around site_index from triangle to triangle, crossing the edge opposite the current
	 * guide vertex. Stops on returning to the start (interior site) or on reaching the hull, in
	 * which case only one direction has been walked.
	 */
	private ArrayList<Integer> surroundingTriangles(int site_index, int triangle_index) {
		if (!this.containsSite(site_index, triangle_index)) {
			throw new IllegalArgumentException("Site not in triangle");
		}
		
		ArrayList<Integer> list = new ArrayList<Integer>();
		int start = triangle_index;
		int guide = getVertexButNot(triangle_index, site_index);
		
		while (true) {
	        list.add(triangle_index);

	        int previous_index = triangle_index;
	        triangle_index = neighbourOpposite(guide, triangle_index);
	        if (triangle_index == -1) {
	        	return list;
	        }
	        
	        // The new guide is the remaining vertex of the triangle just left, which lies on the
	        // shared edge and so belongs to the next triangle too.
	        guide = getVertexButNot(previous_index, site_index, guide);
	      
	        if (triangle_index == start) {
	        	return list;
	        }
		}
	}
	
	private int getVertexButNot(int triangle_index, int... bad_vertices) {
		int bad_vertices_length = bad_vertices.length;
		for (int vertice : this.delaunay_.Tri[triangle_index]) {
			boolean contains = false;
			
			for (int i = 0; i < bad_vertices_length; i++) {
				if (bad_vertices[i] == vertice) {
					contains = true;
					break;
				}
			}
			
			if (!contains) {
				return vertice;
			}
		}
		
		throw new NoSuchElementException("No vertex found");
	}
	
	/**
	 * One slot per input point; a slot stays null when any surrounding circumcenter is degenerate.
	 */
	public Polygon[] getVoronoiRegions() {
		Polygon[] result = new Polygon[this.verteces_[0].length];
		
		int triangles_length = this.triangles_.length;
		for (int triangle_index = 0; triangle_index < triangles_length; triangle_index++) {
			// Not reset per site, so once one site fails every later site of this triangle is also
			// skipped.
			boolean polygon_valid = true;
			for (Integer site : this.delaunay_.Tri[triangle_index]) {
				// Each site is handled only at the first triangle that contains it.
				if (result[site] == null) {
					List<Integer> list = this.surroundingTriangles(site, triangle_index);
					Polygon polygon = new Polygon();
					for (Integer tri : list) {
						SafeVector2D circum_center = this.getCircumCenter(tri);
						if (circum_center == null) {
							polygon_valid = false;
						}
						polygon.addVertex(circum_center);						
					}
					if (polygon_valid) {
						result[site] = polygon;
					}
				}
			}
		}
		
		return result;
	}
}
