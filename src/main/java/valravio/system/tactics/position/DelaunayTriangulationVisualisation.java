package valravio.system.tactics.position;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.highlevel.gui.visualisation.EnableFeatureVisualisationSetting;
import valravio.highlevel.gui.visualisation.Visualisation;
import valravio.toolkit.math.DelaunayTriangulation;
import valravio.toolkit.math.Triangle;

/**
 * Shows the triangulation of a Delaunay position calculation and, optionally, the triangle holding
 * the ball; draws nothing while the triangulation is null.
 */
public class DelaunayTriangulationVisualisation extends Visualisation {

	private static final Color TRIANGULATION_COLOR = new Color(0, 128, 0);

	private static final Color HIGHLIGHTED_TRIANGLE_COLOR = Color.GREEN;

	private EnableFeatureVisualisationSetting highlight_triangle_containing_ball_;

	private EnableFeatureVisualisationSetting draw_triangulation_;

	private DelaunayTriangulation triangulation_;

	/**
	 * Standard Constructor.
	 * 
	 * @param game_panel The GameVisualisationPanel used to draw on.
	 * @param triangulation The triangulation to draw
	 */
	public DelaunayTriangulationVisualisation(GameVisualisationPanel game_panel, DelaunayTriangulation triangulation) {
		// Toggled with the T key; the meaning of the other super arguments is defined by
		// Visualisation.
		super(game_panel, null, KeyEvent.VK_T, true);

		highlight_triangle_containing_ball_ = new EnableFeatureVisualisationSetting("Highlight Triangle Containing Ball");
		draw_triangulation_ = new EnableFeatureVisualisationSetting("Draw Triangulation");

		addSetting(highlight_triangle_containing_ball_);
		addSetting(draw_triangulation_);

		// May be null, which simply disables all painting until a triangulation is set.
		changeTriangulation(triangulation);
	}

	/**
	 * changes the triangulation to paint
	 * 
	 * @param triangulation The triangulation to change to
	 */
	public void changeTriangulation(DelaunayTriangulation triangulation) {
		triangulation_ = triangulation;
	}

	/**
	 * Returns the current displayed triangulation.
	 * 
	 * @return The current triangulation.
	 */
	public DelaunayTriangulation getTriangulation() {
		return triangulation_;
	}

	@Override
	public void draw(Graphics graphics) {
		paintTriangulation(graphics);
	}

	/**
	 * paints the triangulation of the visualisation.
	 * 
	 * @param graphics the graphics item to use
	 */
	private void paintTriangulation(Graphics graphics) {
		if (triangulation_ != null) {

			if (highlight_triangle_containing_ball_.isEnabled()) {
				// A ball exactly on a vertex belongs to several triangles, so nothing is
				// highlighted there.
				if (triangulation_.isPointOnAnyVertex(getBall().getPosition()) == false) {
					//find the triangle to highlight
					Triangle highlight_triangle = triangulation_.findTriangleContainingPoint(getBall().getPosition());

					// Null when the ball lies outside the triangulated area.
					if (highlight_triangle != null) {
						//if a triangle was found, paint it
						getPanel().paintTriangle(graphics, highlight_triangle, true, HIGHLIGHTED_TRIANGLE_COLOR);
					}
				}
			}

			// Drawn after the highlight, unfilled, so the outlines stay visible on top of the
			// filled triangle.
			if (draw_triangulation_.isEnabled()) {
				for (int i = 0; i < triangulation_.getTriangleCount(); ++i) {
					//paint all triangles of the triangulation
					getPanel().paintTriangle(graphics, triangulation_.getTriangle(i), false, TRIANGULATION_COLOR);
				}
			}
		}
	}
}
