/*
 * Callback contract for zooming in, zooming out and resetting the zoom.
 */
package valravio.highlevel.gui.navigation;

public interface ZoomInterface {
	public void zoomIn();
	public void zoomOut();
	public void zoomReset();
}
