/*
 * Builds a Voronoi diagram of 2D points by lifting each point onto the paraboloid z = -(x²+y²) and
 * taking the 3D convex hull with QuickHull3D. Each hull triangle is treated as a Delaunay triangle
 * whose circumcenter is a Voronoi vertex. Three far points lifted the same way enclose the input.
 * Faces sharing an edge become Voronoi edges between their circumcenters, and each point's
 * touching faces are walked through that adjacency to order its region's vertices. All work
 * happens in the constructor; the getters only return the results.
 */
package valravio.system.voronoi;

import java.util.ArrayList;

import valravio.toolkit.math.Polygon;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

import com.github.quickhull3d.QuickHull3D;

public class Voronoi
{
    /**
     * Voronoi edges as rows of x1, y1, x2, y2, the circumcenters of two adjacent hull faces,
     * stored as floats.
     */
    float[][] edges_;
    /**
     * One polygon per input point, at the same index as the point in the constructor's list.
     */
    Polygon[] regions_;

    public Voronoi( ArrayList<? extends SafeVector2D> points )
    {
        // An empty input yields empty edge and region arrays without building a hull.
        if ( points.size() < 1 )
        {
            edges_ = new float[0][4];
            regions_ = new Polygon[0];
            return;
        }
        // Three coordinates per input point plus nine for the enclosing points at the end, so a
        // face index at or above points.size() refers to an enclosing point.
        double[] q_points = new double[ points.size() * 3 + 9 ];

        // lift the points onto a paraboloid; its convex hull gives the Delaunay triangulation
        for ( int i=0; i<points.size(); i++ )
        {
            double point_x = points.get(i).getX();
            double point_y = points.get(i).getY();
            q_points[ i * 3 + 0 ] = point_x;
            q_points[ i * 3 + 1 ] = point_y;
            q_points[ i * 3 + 2 ] = -( point_x*point_x + point_y*point_y );
        }

        // three additional points far outside the field enclosing all others
        q_points[ q_points.length - 9 + 0 ] = -80.0*100; q_points[ q_points.length - 9 + 1 ] = 0.0*100; q_points[ q_points.length - 9 + 2 ] = -6.4E07;
        // Each enclosing point's third coordinate equals -(x²+y²), e.g. 8000² + 8000² = 1.28E08,
        // so it lies on the same paraboloid as the input points.
        q_points[ q_points.length - 6 + 0 ] = 80.0*100; q_points[ q_points.length - 6 + 1 ] = 80.0*100; q_points[ q_points.length - 6 + 2 ] = -1.28E08;
        q_points[ q_points.length - 3 + 0 ] = 80.0*100; q_points[ q_points.length - 3 + 1 ] = -80.0*100; q_points[ q_points.length - 3 + 2 ] = -1.28E08;

        QuickHull3D quick_hull = new QuickHull3D( q_points );

        // Flag 9 combines the library's clockwise and point-relative options, so faces list
        // indices into the input points rather than into the hull's own vertex list.
        int[][] faces = quick_hull.getFaces( 9 );
        System.out.println( "faces " );
        for ( int i=0; i<faces.length; i++ )
        {
            // Prints only faces whose three corners are all input points, each as a closed
            // triangle with its first vertex repeated.
            if ( faces[i][0] < points.size() && faces[i][1] < points.size() && faces[i][2] < points.size() )
                System.out.println(
                points.get( faces[i][0] ).toString( 2, ", " ) + ", " +
                points.get( faces[i][1] ).toString( 2, ", " ) + ", " +
                points.get( faces[i][2] ).toString( 2, ", " ) + ", " +
                points.get( faces[i][0] ).toString( 2, ", " ) + ";" );
        }
        System.out.println();

        // calculate voronoi points and identify special triangle.
        int artifact = 0;
        double[][] dual_points = new double[faces.length][2];
        for ( int i=0; i<faces.length; i++ )
        {
            // The face made only of enclosing points is remembered so that its adjacency is
            // ignored; if no such face exists, artifact stays 0 and face 0 is skipped instead.
            if ( faces[i][0] >= points.size() && faces[i][1] >= points.size() && faces[i][2] >= points.size() )
            {
                artifact = i;
            }

            double x0 = q_points[0+faces[i][0]*3];
            double y0 = q_points[1+faces[i][0]*3];
            double x1 = q_points[0+faces[i][1]*3];
            double y1 = q_points[1+faces[i][1]*3];
            double x2 = q_points[0+faces[i][2]*3];
            double y2 = q_points[1+faces[i][2]*3];

            // Each row is the perpendicular bisector of two corners as a*x + b*y + c = 0, and the
            // cross product of the two rows is their intersection in homogeneous form. For corners
            // (0,0), (2,0) and (0,2) the rows are (4,0,-4) and (0,4,-4), the product is (16,16,16)
            // and the center is (1,1). Collinear corners give tmpz 0.
            double v1x = 2*(x1-x0);
            double v1y = 2*(y1-y0);
            double v1z = x0*x0-x1*x1 + y0*y0-y1*y1;
            double v2x = 2*(x2-x0);
            double v2y = 2*(y2-y0);
            double v2z = x0*x0-x2*x2 + y0*y0-y2*y2;

            double tmpx = v1y*v2z - v1z*v2y;
            double tmpy = v1z*v2x - v1x*v2z;
            double tmpz = v1x*v2y - v1y*v2x;

            dual_points[i][0] = tmpx/tmpz;
            dual_points[i][1] = tmpy/tmpz;
        }

        // Connect edges
        edges_ = new float[1][4];
        int edge_count = 0;

        LinkedArray face_net = new LinkedArray( faces.length );
        IntArray[] point_buckets = new IntArray[ points.size() ];
        for ( int i=0; i<points.size(); i++ )
        {
            point_buckets[ i ] = new IntArray();
        }
        for ( int i=0; i<faces.length; i++ )
        {
            for ( int f=0; f<faces[i].length; f++ )
            {
                // Faces are recorded only under their input-point corners, since enclosing points
                // get no region.
                if ( faces[ i ][ f ] < points.size() )
                    point_buckets[ faces[ i ][ f ] ].add( i );
            }


            // Face i is compared only with earlier faces, so each adjacent pair is found and
            // emitted once.
            for ( int j=0; j<i; j++ )
            {
                if ( i == artifact || j == artifact )
                    continue;
                if ( isEdgeShared( faces[i], faces[j] ) )
                {
                    face_net.link( i, j );
                    if ( edges_.length <= edge_count )
                    {
                        float[][] tmp_edges = new float[edges_.length*2][4];
                        System.arraycopy( edges_, 0, tmp_edges, 0, edges_.length );
                        edges_ = tmp_edges;
                    }
                    edges_[ edge_count ][0] = (float) dual_points[i][0];
                    edges_[ edge_count ][1] = (float) dual_points[i][1];
                    edges_[ edge_count ][2] = (float) dual_points[j][0];
                    edges_[ edge_count ][3] = (float) dual_points[j][1];
                    edge_count++;
                }
            }
        }
        float[][] tmp_edges = new float[edge_count][4];
        System.arraycopy( edges_, 0, tmp_edges, 0, tmp_edges.length );
        edges_ = tmp_edges;

        // walk the neighbouring faces around each point to build its region
        regions_ = new Polygon[ points.size() ];
        for ( int i=0; i<points.size(); i++ )
        {
            // Starting from the first face recorded for the point, the walk steps to any linked,
            // unvisited face that touches the same point and ends when none is left. The visit
            // order becomes the polygon's vertex order.
            IntArray face_order = new IntArray( point_buckets[i].length );
            int point = point_buckets[i].get( 0 );
            while( point >= 0 )
            {
                face_order.add( point );
                int next_point = -1;
                for ( int k=0; k<face_net.get( point ).linkCount; k++ )
                {
                    int neighbor = face_net.get( point ).links[ k ];
                    if ( ! face_order.contains( neighbor ) && point_buckets[i].contains( neighbor ) )
                    {
                        next_point = neighbor;
                        break;
                    }
                }
                point = next_point;
            }
            regions_[ i ] = new Polygon();
            for ( int f=0; f<face_order.length; f++ )
            {
                int face = face_order.get( f );
                regions_[ i ].addVertex( new Vector2D( dual_points[ face ][0], (float) dual_points[ face ][1] ) );
            }
        }
    }

    /**
     * Returns the array held by this object, so changes by the caller affect later calls.
     */
    public Polygon[] getRegions()
    {
        return regions_;
    }

    public float[][] getEdges()
    {
        return edges_;
    }

    /**
     * True when the faces share a consecutive corner pair in either direction, with each face's
     * last corner wrapping back to its first.
     */
    protected boolean isEdgeShared( int[] face1, int[] face2 )
    {
        for ( int i=0; i<face1.length; i++ )
        {
            int cur = face1[ i ];
            int next = face1[ ( i +1 ) % face1.length ];

            for ( int j=0; j<face2.length; j++ )
            {
                int from = face2[ j ];
                int to = face2[ ( j +1 ) % face2.length ];
                if ( cur == from && next == to || cur == to && next == from )
                {
                    return true;
                }
            }
        }
        return false;
    }
}
