package valravio.highlevel.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.text.AttributedString;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;

import valravio.highlevel.gui.visualisation.EnableFeatureVisualisationSetting;
import valravio.highlevel.gui.visualisation.Visualisation;
import valravio.highlevel.gui.visualisation.VisualisationSetting;
import valravio.system.PlayerCommandContainer;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.gui.ColorConfig;
import valravio.toolkit.math.AxisParallelRectangle;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.CombinedRegion;
import valravio.toolkit.math.Polygon;
import valravio.toolkit.math.Region;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Triangle;
import valravio.toolkit.math.Vector2D;

/**
 * This class is used to visualize different informations from the {@link WorldState}.
 */
public class GameVisualisationPanel extends JPanel
{
	private static final long serialVersionUID = 9166247737363441773L;

	// Visualization Parameter
	private static final int BORDER = 14;
	private static final double AUDIO_CUT_DIST = 50.0;
	private static final double DEFAULT_BALL_RADIUS = 0.5;
	private static final double DEFAULT_MAX_KICK_DISTANCE = 1.05;
	private static final double HEAD_DIRECTION_INDICATOR_FACTOR = 1.5;
	private static final double POINT_RADIUS = 0.2;
	private static final Color FIELD_COLOR = new Color(0, 150, 0);
	private static final Color COLOR_PLAYER_KICKING = Color.CYAN;
	private static final Color COLOR_PLAYER_CATCHING = Color.YELLOW;
	private static final Color COLOR_PLAYER_TACKLING = Color.PINK;
	private static final double ARROW_ANGLE = 135.0;
	private static final double ARROW_LENGTH = 0.75;
	private static final double ZOOM_LEVEL_DEFAULT = 1.0;
	private static final SafeVector2D ZOOM_CENTER_DEFAULT = SafeVector2D.ZERO;
	private static final double ZOOM_STEP = 1.25;
	private static final double ZOOM_MIN = 0.25;
	private static final double ZOOM_MAX = 16.0;

	/**
	 * Thereby the visualisations will be painted.
	 */
	private List<Visualisation> visualisations_;

	private Map<String, VisualisationSetting> settings_;

	/**
	 * The game's server parameters.
	 */
	private ServerParameters server_parameters_;

	private EnableFeatureVisualisationSetting anti_aliasing_;

	private double zoom_level_;

	private Vector2D zoom_center_ = new Vector2D();

	/**
	 * Construct a GameVisualisationPanel instance with the given {@link ServerParameters} object.
	 */
	public GameVisualisationPanel(ServerParameters server_parameters)
	{
		super();

		visualisations_ = new Vector<Visualisation>();

		settings_ = new HashMap<String, VisualisationSetting>();

		server_parameters_ = server_parameters;

		anti_aliasing_ = new EnableFeatureVisualisationSetting("Use Anti-Aliasing");
		addSetting(anti_aliasing_);

		zoomReset();
	}

	public GameVisualisationPanel()
	{
		this(new ServerParameters());
	}

	protected void addSetting(VisualisationSetting setting)
	{
		settings_.put(setting.getSettingName(), setting);
	}

	public Collection<VisualisationSetting> getSettings()
	{
		return settings_.values();
	}

	/**
	 * Transform the given paint coordinate into its world coordinate.
	 * 
	 * @param x
	 *           The x coordinate of the given paint coordinate point.
	 * @param y
	 *           The y coordinate of the given paint coordinate point.
	 * @return The world coordinate of the mouse position.
	 */
	public SafeVector2D getMousePosition(int x, int y)
	{
		return transformToWorldCoordinate(new SafeVector2D(x, y));
	}

	public double getMouseY(int y)
	{
		// Uses the unzoomed layout (BORDER offset, field half height 34) and ignores zoom_center_
		// and the centring margin, so it agrees with getMousePosition only when the centre is zero
		// and the height is the tighter axis. Rounds to whole metres, for example y = 14 + 34 *
		// factor gives 0.
		return Math.round((y - BORDER) / getPaintFactor() - 34.0);
	}

	/**
	 * Register the given visualisation in this component. After the component's next refresh, the given visualisation
	 * will be painted during {@link #paint(Graphics)}.
	 * 
	 * @param visualisation
	 *           The visualisation for this component.
	 * @see #unregisterVisualisation(Visualisation)
	 * @see #getRegisteredVisualisations()
	 */
	public void registerVisualisation(Visualisation visualisation)
	{
		visualisations_.add(visualisation);
	}

	/**
	 * Unregister the given visualisation from this component. After the component's next refresh, the given visualisation
	 * will be removed from the component and it will not be painted during {@link #paint(Graphics)} anymore.
	 * 
	 * @param visualisation
	 *           The visualisation which should be deleted.
	 * @see #registerVisualisation(Visualisation)
	 * @see #getRegisteredVisualisations()
	 */
	public void unregisterVisualisation(Visualisation visualisation)
	{
		visualisations_.remove(visualisation);
	}

	/**
	 * Returns the list of registered visualisations for this component.
	 * 
	 * @return The list of visualisations, which are registered for this component.
	 * @see #registerVisualisation(Visualisation)
	 * @see #unregisterVisualisation(Visualisation)
	 */
	public List<Visualisation> getRegisteredVisualisations()
	{
		return visualisations_;
	}

	/**
	 * Sets a copy of the given world state on all registered visualisations.
	 * 
	 * @param world_state
	 *           The current world state, for which to set.
	 * @param mirrored
	 *           Specifies whether the state should be mirrored.
	 */
	public void setWorldStateOnRegisteredVisualisations(WorldState world_state, boolean mirrored)
	{
		// Every visualisation receives the same single copy, not the caller's object. Changes made
		// to the caller's state after this call are not seen, but one visualisation changing its
		// state is seen by the others.
		WorldState world_state_copy = new WorldState();
		if (mirrored) {
			world_state.writeIntoMirrored(world_state_copy);
		}
		else {
			world_state.writeInto(world_state_copy);
		}

		for (Visualisation visualisation : visualisations_) {
			visualisation.setWorldState(world_state_copy);
		}
	}

	/**
	 * This method selects the given abstraction for all registered visualisations.
	 * 
	 * @param abstraction
	 *           The target abstraction layer.
	 */
	public void selectAbstractionOnRegisteredVisualisations(int abstraction)
	{
		for (Visualisation visualisation : visualisations_) {
			visualisation.selectAbstraction(abstraction);
		}
	}

	/**
	 * Calculates the paint factor due to the given width and height of the component.
	 * 
	 * @return The minimum of paint_factor_width and paint_factor_height.
	 */
	private double getPaintFactor()
	{
		// calculate pixel per meter distance, take into account a border
		final double paint_factor_width = (getWidth() - 2.0 * BORDER) / 105.0 * zoom_level_;
		final double paint_factor_height = (getHeight() - 2.0 * BORDER) / 68.0 * zoom_level_;
		return Math.min(paint_factor_width, paint_factor_height);
	}

	private AffineTransform getTransformation()
	{
		AffineTransform transform = new AffineTransform();
		// Centres the 105 x 68 field in the panel: the letterbox margin is half the space left
		// over after scaling, so with zoom 1 the field fills the tighter of the two panel axes
		// minus BORDER on each side.
		transform.translate((getWidth() - 105.0 * getPaintFactor()) / 2.0, (getHeight() - 68.0 * getPaintFactor()) / 2.0);
		transform.scale(getPaintFactor(), getPaintFactor());
		// World origin is the field centre, so shifting by half the field size (52.5, 34.0) puts
		// the world point (-52.5, -34) at the top left of the scaled field.
		transform.translate(52.5, 34.0);
		// Applied last so the zoom centre world point lands where the field centre would be; with
		// the default zero centre this step has no effect.
		transform.translate(-zoom_center_.getX(), -zoom_center_.getY());
		return transform;
	}

	/**
	 * Transform the given world coordinate point into a paint coordinate.
	 * 
	 * @param world_coordinate
	 *           The {@link SafeVector2D} which will be transformed into a paint coordinate.
	 * @return The transformed Paint coordinate point.
	 */
	protected Point2D.Double transformToPaintCoordinate(SafeVector2D world_coordinate)
	{
		Point2D.Double world = new Point2D.Double(world_coordinate.getX(), world_coordinate.getY());
		Point2D.Double paint = new Point2D.Double();
		getTransformation().transform(world, paint);
		return paint;
	}

	/**
	 * Transform the given paint coordinate into its world coordinate.
	 * 
	 * @param paint_coordinate
	 *           The given paint coordinate which will be transformed into a world coordinate.
	 * @return The transformed world coordinate.
	 */
	protected SafeVector2D transformToWorldCoordinate(SafeVector2D paint_coordinate)
	{
		Point2D.Double paint = new Point2D.Double(paint_coordinate.getX(), paint_coordinate.getY());
		Point2D.Double world = new Point2D.Double();
		AffineTransform transform = getTransformation();
		try {
			// invert() changes this fresh copy in place; the stored state is only zoom level and
			// centre, so nothing outside is altered. A zero paint factor (panel smaller than 2 *
			// BORDER) makes it noninvertible, and the untouched forward transform is then used
			// instead.
			transform.invert();
		}
		catch (NoninvertibleTransformException e) {
			e.printStackTrace();
		}
		transform.transform(paint, world);
		return new SafeVector2D(world.getX(), world.getY());
	}

	/**
	 * This function allows to determine a new displayed color by the following rule: The older, the lighter.
	 * 
	 * @param color
	 *           The color which should be get old.
	 * @param age
	 *           The number of cycle the given color should be old.
	 * @return The newly colored old color.
	 */
	protected Color getAgedColor(Color color, int age)
	{
		// Zero or negative age returns the input colour unchanged, so callers may pass 0 to mean
		// "current".
		if (age <= 0) {
			return color;
		}

		// Age above 10 has the same effect as 10, which caps the lightening at +150 per channel;
		// every channel is also clamped to 255. For example, red (255, 0, 0) at age 3 becomes
		// (255, 80, 80).
		age = Math.min(age, 10);

		int red = Math.min(color.getRed() + 50 + age * 10, 255);
		int green = Math.min(color.getGreen() + 50 + age * 10, 255);
		int blue = Math.min(color.getBlue() + 50 + age * 10, 255);

		return new Color(red, green, blue);
	}

	/**
	 * Draws a given shape onto the given graphic area with given color.
	 * 
	 * @param graphics
	 *           The given {@link Graphics} graphic area thereon the shape should be drawn.
	 * @param shape
	 *           The given {@link Shape} which should be drawn.
	 * @param fill
	 *           True, if the shape should be filled out, otherwise false.
	 * @param color
	 *           The shape color.
	 */
	protected void paintShape(Graphics graphics, Shape shape, boolean fill, Color color)
	{
		Graphics2D graphics2d = (Graphics2D) graphics;

		graphics2d.setColor(color);
		if (fill) {
			graphics2d.fill(shape);
		}
		else {
			graphics2d.draw(shape);
		}
	}

	/**
	 * Update member zoom_level_ with the given level.
	 * 
	 * @param level
	 *           The zoom level.
	 */
	public void setZoomLevel(double level)
	{
		// Clamps to [ZOOM_MIN, ZOOM_MAX]; zoomIn and zoomOut keep the same bounds, so zoom_level_
		// never leaves 0.25..16.
		zoom_level_ = Math.max(Math.min(level, ZOOM_MAX), ZOOM_MIN);
	}

	/**
	 * Update member zoom_center_ position with the given position vector.
	 * 
	 * @param center
	 *           The target position for the camera.
	 */
	public void setZoomCenter(SafeVector2D center)
	{
		// Copies into the existing zoom_center_ instead of keeping the reference, so a caller's
		// later changes to center do not move the camera.
		center.writeInto(zoom_center_);
	}

	/**
	 * Increase zoom level by the factor 1.25.
	 */
	public void zoomIn()
	{
		// Repeated steps from 1.0 reach the cap after about 13 steps (1.25^12 is about 14.6) and
		// then stay at 16.
		zoom_level_ = Math.min(zoom_level_ * ZOOM_STEP, ZOOM_MAX);
	}

	/**
	 * Reduce the zoom level by the factor 1.25.
	 */
	public void zoomOut()
	{
		zoom_level_ = Math.max(zoom_level_ / ZOOM_STEP, ZOOM_MIN);
	}

	/**
	 * Reset the zoom level and the camera.
	 */
	public void zoomReset()
	{
		setZoomLevel(ZOOM_LEVEL_DEFAULT);
		setZoomCenter(ZOOM_CENTER_DEFAULT);
	}

	/**
	 * Paints the complete game display. First of all, the constant background informations is filled and subsequently the
	 * dynamic visualisations will be drawn.
	 * 
	 * @param graphics
	 *           The given {@link Graphics} graphic area where to paint on.
	 */
	@Override
	public void paint(Graphics graphics)
	{
		super.paint(graphics);

		// The background is filled before anti-aliasing is switched on, so the hint only affects
		// the visualisations drawn afterwards.
		paintBackground(graphics);
		if (anti_aliasing_.isEnabled()) {
			((Graphics2D) graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}

		if (visualisations_ != null) {
			// Drawn in registration order, so a later visualisation paints over an earlier one.
			for (Visualisation visualisation : visualisations_) {
				// Visualisations that have not yet received a world state are skipped, so draw()
				// can rely on one being set.
				if (visualisation.isEnabled() && visualisation.getWorldState() != null) {
					visualisation.draw(graphics);
				}
			}
		}
	}

	public void paintBackground(Graphics graphics)
	{
		graphics.setColor(FIELD_COLOR);
		graphics.fillRect(0, 0, getWidth(), getHeight());
	}

	public void paintText(Graphics graphics, SafeVector2D position_world, String text)
	{
		paintText(graphics, position_world, SafeVector2D.ZERO, text, Color.BLACK);
	}

	public void paintText(Graphics graphics, SafeVector2D position_world, String text, Color color)
	{
		paintText(graphics, position_world, SafeVector2D.ZERO, text, color);
	}

	public void paintText(Graphics graphics, SafeVector2D position_world, SafeVector2D text_offset_world, String text)
	{
		paintText(graphics, position_world, text_offset_world, text, Color.BLACK);
	}

	public void paintText(Graphics graphics, SafeVector2D position_world, SafeVector2D text_offset_world, String text, Color color)
	{
		assert position_world != null;
		assert position_world.isValid();
		assert color != null;

		Vector2D text_position_world = new Vector2D(position_world);
		text_position_world.add(text_offset_world);

		Point2D text_position_paint = transformToPaintCoordinate(text_position_world);
		if (text != null && !text.isEmpty()) {
			// Font size scales with zoom, so at zoom 0.25 the cast gives size 2; an empty or null
			// text draws nothing, but the position is still transformed.
			Font font = new Font("Tahoma", Font.PLAIN, (int) (9.0 * zoom_level_));
			AttributedString as = new AttributedString(text);
			as.addAttribute(TextAttribute.FOREGROUND, color);
			as.addAttribute(TextAttribute.FONT, font);
			Graphics2D graphics2d = (Graphics2D) graphics;
			graphics2d.drawString(as.getIterator(), (float) text_position_paint.getX(), (float) text_position_paint.getY());
		}
	}

	public void paintBall(Graphics graphics, Ball ball, Color ball_color, int age)
	{
		paintBall(graphics, ball, ball_color, age, null);
	}

	/**
	 * Paints the simulated ball positions resulting from the main command of the given container.
	 * 
	 * @param graphics
	 *           The given {@link Graphics} graphic object, on which the function should draw.
	 * @param player
	 *           The {@link Player} executing the command.
	 * @param ball
	 *           The the {@link Ball} whose position and velocity shows, where it will arrive.
	 * @param container
	 *           The container holding the command which is to be executed.
	 * @param ball_color
	 *           The the color of the ball.
	 */
	public void paintSimulatedBall(Graphics graphics, Player player, Ball ball, PlayerCommandContainer container, Color ball_color)
	{
		Ball simulate_ball = new Ball();
		ball.writeInto(simulate_ball);

		simulate_ball.simulate(container.getMainCommand(), player, server_parameters_);

		// Advances the copied ball one cycle at a time and draws each step until its velocity is
		// below the zero threshold. The loop ends only if actualize slows the ball down. The
		// passed ball itself is not changed.
		while (!simulate_ball.getVelocity().isZeroThreshold()) {
			simulate_ball.actualize(server_parameters_);

			paintBall(graphics, simulate_ball, ball_color, 0);
		}

	}

	/**
	 * Paints a ball with the specified color, lightened by its age, and an optional text next to it.
	 * 
	 * @param graphics
	 *           The given {@link Graphics} graphic object, on which the function should draw.
	 * @param ball
	 *           The the {@link Ball} which should be drawn.
	 * @param ball_color
	 *           The the color of the ball.
	 */
	public void paintBall(Graphics graphics, Ball ball, Color ball_color, int age, String text)
	{
		assert ball != null;
		assert ball.valid();

		ball_color = getAgedColor(ball_color, age);

		paintCircle(graphics, ball.getPosition(), DEFAULT_BALL_RADIUS, true, ball_color);
		paintText(graphics, ball.getPosition(), new SafeVector2D(DEFAULT_BALL_RADIUS + 0.25, DEFAULT_BALL_RADIUS + 0.25), text);
	}

	/**
	 * Paint the given {@link Player} with its state and optionally its head direction.
	 * 
	 * @param player_color
	 *           The inner circle color of the player.
	 * @param head_color
	 *           The color of the head direction indicator.
	 * @param paint_head_dir
	 *           True, if the players head direction should be drawn, otherwise false.
	 * @param fill
	 *           True, if the player should be filled out, otherwise false.
	 * @param age
	 *           The temporal distance of this drawing to its target.
	 */
	public void paintPlayer(Graphics graphics, Player player, Color player_color, Color head_color, boolean paint_head_dir, boolean fill, int age, String text)
	{
		paintPlayer(graphics, player, DEFAULT_MAX_KICK_DISTANCE, player_color, head_color, paint_head_dir, fill, age, text);
	}

	public void paintPlayer(Graphics graphics, Player player, double kick_max_distance, Color player_color, Color head_color, boolean paint_head_dir, boolean fill, int age, String text)
	{
		assert player != null;
		assert player_color != null;
		assert !paint_head_dir || head_color != null;
		assert player.valid();

		Vector2D head;
		player_color = getAgedColor(player_color, age);

		if (player.isGoalie()) {
			player_color = player_color.darker();
		}

		// Grey level is the inverse of remaining stamina: full stamina gives black, empty gives
		// white. The value is clamped because the percentage may fall outside 0..1.
		int stamina_color_intense = (int) (255.0 * (1.0 - player.getStaminaAmountPercentage(server_parameters_)));
		stamina_color_intense = Math.min(255, Math.max(0, stamina_color_intense));

		Color player_back_color = new Color(stamina_color_intense, stamina_color_intense, stamina_color_intense);

		// Action colours take priority in this order, kicking, catching, tackling, and they
		// replace the stamina grey.
		if (player.isKicking()) {
			// Use bright blue color
			player_back_color = COLOR_PLAYER_KICKING;
		}
		else if (player.isCatching()) {
			// Use bright yellow color
			player_back_color = COLOR_PLAYER_CATCHING;
		}
		else if (player.isTackling()) {
			// Use bright pink color
			player_back_color = COLOR_PLAYER_TACKLING;
		}

		// A translucent ring slightly larger than the kick circle is drawn only for filled players
		// whose recovery is below its initial value. It is red when effort is also below the type
		// maximum, and yellow otherwise.
		if (fill && (player.getRecovery() < server_parameters_.getRecoverInit())) {
			Color color = (player.getEffort() < server_parameters_.getEffortMax(player.getPlayerType()) ? Color.RED : Color.YELLOW);
			paintCircle(graphics, player.getPosition(), kick_max_distance + POINT_RADIUS, true, ColorConfig.getTransparentColor(color));
		}

		paintCircle(graphics, player.getPosition(), kick_max_distance, fill, player_color);
		paintText(graphics, player.getPosition(), new SafeVector2D(kick_max_distance, kick_max_distance), text);
		if (fill) {
			// Half disc covering 180 degrees centred on the body direction, drawn over the player
			// circle so its flat edge is perpendicular to the body direction.
			paintCircularSector(graphics, player.getPosition(), kick_max_distance, player.getBodyFacingDirection() + 90.0, 180.0, fill, player_back_color);
		}
		// A NaN head direction means unknown, and in that case no indicator is drawn.
		if (paint_head_dir && !Double.isNaN(player.getHeadFacingDirection())) {
			// Paint head direction indicator
			head = new Vector2D(kick_max_distance * HEAD_DIRECTION_INDICATOR_FACTOR, player.getHeadFacingDirection(), true);
			head.add(player.getPosition());
			paintLine(graphics, player.getPosition(), head, head_color);
		}
	}

	/**
	 * TODO Paint a {@link CircularSector} as cone.
	 * 
	 * @param graphics
	 *           The given {@link Graphics} graphic object, on which the function should draw.
	 * @param sector
	 *           The given {@link CircularSector} as a cone, which should be drawn.
	 * @param color
	 *           The Color for the cone.
	 */
	public void paintCone(Graphics graphics, CircularSector sector, Color color)
	{
		Vector2D left_border = new Vector2D(sector.getRadius(), sector.getCCWEdge(), true);
		left_border.add(sector.getOrigin());
		Vector2D right_border = new Vector2D(sector.getRadius(), sector.getCWEdge(), true);
		right_border.add(sector.getOrigin());

		paintLine(graphics, sector.getOrigin(), right_border, color);
		paintLine(graphics, sector.getOrigin(), left_border, color);
		paintCircularSector(graphics, sector.getOrigin(), sector.getRadius(), sector.getCWEdge(), sector.getAngle(), false, color);
	}

	/**
	 * TODO Paint the view cone of the given player. Include all vision details of the player model.
	 * 
	 * @param graphics
	 *           The given {@link Graphics} graphic object, on which the function should draw.
	 * @param player
	 *           The given {@link Player} whose view-cone should drawn.
	 * @param view_angle
	 *           The view angle of the player.
	 * @param visible_distance
	 *           The distance within which the player can see.
	 * @param unum_far_length
	 *           The length of the area in which the player may identify the uniform number.
	 * @param unum_too_far_length
	 *           The length of the area in which a player might no longer identify the uniform number.
	 * @param team_far_length
	 *           The length of the area in which the player may identify the team.
	 * @param team_too_far_length
	 *           The length of the area in which a player might no longer identify the team.
	 */
	public void paintViewCone(Graphics graphics, Player player, double view_angle, double visible_distance, double unum_far_length, double unum_too_far_length, double team_far_length,
			double team_too_far_length, Color color)
	{
		// Paint left and right border
		Vector2D left_border = new Vector2D(team_too_far_length, player.getHeadFacingDirection(), true);
		// Border lines are rotated half the view angle each way from the head direction. Their
		// length is team_too_far_length, not visible_distance.
		left_border.rotate(view_angle / -2.0);
		left_border.add(player.getPosition());
		Vector2D right_border = new Vector2D(team_too_far_length, player.getHeadFacingDirection(), true);
		right_border.rotate(view_angle / 2.0);
		right_border.add(player.getPosition());

		paintLine(graphics, player.getPosition(), right_border, color);
		paintLine(graphics, player.getPosition(), left_border, color);

		// Paint view distance
		paintCircle(graphics, player.getPosition(), visible_distance, false, color);

		// Paint unum_far_length, unum_too_far_length, team_far_length, team_too_far_length
		paintCircularSector(graphics, player.getPosition(), unum_far_length, player.getHeadFacingDirection() + view_angle / 2.0, view_angle, false, color);
		paintCircularSector(graphics, player.getPosition(), unum_too_far_length, player.getHeadFacingDirection() + view_angle / 2.0, view_angle, false, color);
		paintCircularSector(graphics, player.getPosition(), team_far_length, player.getHeadFacingDirection() + view_angle / 2.0, view_angle, false, color);
		paintCircularSector(graphics, player.getPosition(), team_too_far_length, player.getHeadFacingDirection() + view_angle / 2.0, view_angle, false, color);
	}

	/**
	 * TODO Generally draws a given {@link SafeVector2D} point as a rectangle.
	 * 
	 * @param point_world
	 * @param size_x
	 * @param size_y
	 * @param color
	 */
	public void paintPointAsRectangle(Graphics graphics, SafeVector2D point_world, double size_x, double size_y, Color color)
	{
		// Create rectangle around point
		double x = point_world.getX() - size_x / 2.0;
		double y = point_world.getY() - size_y / 2.0;

		Vector2D left_upper = new Vector2D(x, y);
		Vector2D left_lower = new Vector2D(x, y + size_y);
		Vector2D right_lower = new Vector2D(x + size_x, y + size_y);
		Vector2D right_upper = new Vector2D(x + size_x, y);

		Polygon polygon = new Polygon(left_upper, left_lower, right_lower, right_upper);

		paintPolygon(graphics, polygon, true, color);
	}

	/**
	 * TODO Generally draws a given {@link SafeVector2D} point.
	 * 
	 * @param graphics
	 *           The given {@link Graphics} object on which the function should draw.
	 * @param point_world
	 *           The given {@link SafeVector2D} point which should be drawn.
	 * @param color
	 *           The given {@link Color} for the point painting.
	 */
	public void paintPoint(Graphics graphics, SafeVector2D point_world, Color color)
	{
		assert point_world != null;
		assert point_world.isValid();

		// Build center point and draw lines with (x, y) offsets
		Vector2D one = new Vector2D(point_world);
		one.add(new SafeVector2D(-POINT_RADIUS, -POINT_RADIUS));
		Vector2D two = new Vector2D(point_world);
		two.add(new SafeVector2D(POINT_RADIUS, -POINT_RADIUS));
		Vector2D three = new Vector2D(point_world);
		three.add(new SafeVector2D(POINT_RADIUS, POINT_RADIUS));
		Vector2D four = new Vector2D(point_world);
		four.add(new SafeVector2D(-POINT_RADIUS, POINT_RADIUS));

		paintLine(graphics, one, three, color);
		paintLine(graphics, two, four, color);
	}

	/**
	 * TODO Draw the hear line between the given two vector points.
	 * 
	 * @param from_world
	 * @param to_world
	 */
	public void paintHearLine(Graphics graphics, SafeVector2D from_world, SafeVector2D to_world)
	{
		// The line is green under AUDIO_CUT_DIST (50 m) and red at or beyond it.
		paintLine(graphics, from_world, to_world, from_world.distance(to_world) < AUDIO_CUT_DIST ? Color.GREEN : Color.RED);
	}

	/**
	 * TODO Paints the defense line with its position onto the given graphics context.
	 * 
	 * @param graphics
	 * @param defense_line
	 */
	public void paintDefenseLine(Graphics graphics, double defense_line)
	{
		// The line spans the full field height, from y = -34 to y = 34, at the x value given.
		SafeVector2D from = new SafeVector2D(defense_line, -34.0);
		SafeVector2D to = new SafeVector2D(defense_line, 34.0);

		paintLine(graphics, from, to, Color.GREEN);
	}

	/**
	 * Paints the given {@link SafeVector2D} sector (vectors in world coordinates) onto the given graphics context with the
	 * given color.
	 * 
	 * @param graphics
	 *           The given {@link Graphics} object on which the method should draw.
	 * @param sector
	 *           The {@link SafeVector2D} vectors which describes the sector.
	 * @param color
	 *           The {@link Color} of the sector.
	 */
	public void paintDefenseSector(Graphics graphics, SafeVector2D[] sector, Color color)
	{
		// TODO Improve accuracy of defense sector
		for (int index = 0; index < sector.length; index += 2) {
			Vector2D direction = new Vector2D(sector[index]);
			double alpha = direction.calculateAngleBetween(Vector2D.RIGHT);

			// The line with end point (right_x / cos(alpha), right_x * tan(alpha)) is the intersection of
			// online (from goal to position) and right border.
			// It must be checked if this end point does not go over the upper or lower border.

			double distance = 105.0 / Calculation.cos(alpha);
			double height = distance * Calculation.sin(alpha);

			if (height > 34.0) {
				distance -= (height - 34.0) / Calculation.cos(90.0 - alpha);
			}

			direction.unitVector();
			direction.multiply(distance);
			direction.add(FieldLocations.GOAL_OWN);

			paintLine(graphics, FieldLocations.GOAL_OWN, direction, color);
		}
	}

	/**
	 * Paints a line from the given <code>world_from</code> point to the given <code>world_to</code> point with the given
	 * color. The points must be in world coordinates.
	 * 
	 * @param graphics
	 *           The given {@link Graphics} object in which the line should be painted.
	 * @param world_from
	 *           The start position of the line.
	 * @param world_to
	 *           The end position of the line.
	 * @param color
	 *           The color in which the line should be displayed.
	 */
	public void paintLine(Graphics graphics, SafeVector2D world_from, SafeVector2D world_to, Color color)
	{
		paintLine(graphics, world_from, world_to, color, null);
	}

	/**
	 * Paints a line from the given <code>world_from</code> point to the given <code>world_to</code> point with the given
	 * color. The points must be in world coordinates.
	 * 
	 * @param graphics
	 *           The given {@link Graphics} object in which the line should be painted.
	 * @param world_from
	 *           The start position of the line.
	 * @param world_to
	 *           The end position of the line.
	 * @param color
	 *           The color in which the line should be displayed.
	 * @param stroke
	 *           Can be used to change the width of the line.
	 */
	public void paintLine(Graphics graphics, SafeVector2D world_from, SafeVector2D world_to, Color color, Stroke stroke)
	{
		Point2D.Double paint_from = transformToPaintCoordinate(world_from);
		Point2D.Double paint_to = transformToPaintCoordinate(world_to);

		Graphics2D graphics2d = (Graphics2D) graphics;

		// The caller's stroke is restored after drawing, so a custom stroke does not leak into
		// later painting. The colour is not restored.
		Stroke old_stroke = graphics2d.getStroke();
		if (stroke != null) {
			graphics2d.setStroke(stroke);
		}
		graphics2d.setColor(color);
		graphics2d.draw(new Line2D.Double(paint_from, paint_to));
		graphics2d.setStroke(old_stroke);
	}

	/**
	 * Paints the given {@link Vector2D} world vector.
	 * 
	 * @param graphics
	 *           The given {@link Graphics} object wherein the painting will be placed.
	 * @param world_origin
	 *           The given {@link Vector2D} which describes the origin point of the vector.
	 * @param world_vector
	 *           The given {@link Vector2D} which is to be painted from the origin.
	 * @param color
	 *           The final {@link Color} of the vector for painting.
	 */
	public void paintVector(Graphics graphics, SafeVector2D world_origin, SafeVector2D world_vector, Color color)
	{
		paintVector(graphics, world_origin, world_vector, color, null, ARROW_LENGTH);
	}

	/**
	 * Paints the given {@link Vector2D} world vector.
	 * 
	 * @param graphics
	 *           The given {@link Graphics} object wherein the painting will be placed.
	 * @param world_origin
	 *           The given {@link Vector2D} which describes the origin point of the vector.
	 * @param world_vector
	 *           The given {@link Vector2D} which is to be painted from the origin.
	 * @param color
	 *           The final {@link Color} of the vector for painting.
	 * @param arrow_length
	 *           The given length of the end arrow.
	 */
	public void paintVector(Graphics graphics, SafeVector2D world_origin, SafeVector2D world_vector, Color color, Stroke stroke, double arrow_length)
	{
		// A near-zero vector has no direction for the arrow head, so nothing is drawn.
		if (world_vector.isZeroThreshold()) {
			return;
		}

		Vector2D world_to;
		Vector2D tip_left = new Vector2D(world_vector);
		Vector2D tip_right = new Vector2D(world_vector);

		// 135 degrees back from the vector direction on each side gives two barbs pointing back
		// toward the origin. They are then set to arrow_length and moved to the tip.
		tip_left.rotate(ARROW_ANGLE);
		tip_right.rotate(-ARROW_ANGLE);

		tip_left.setDistance(arrow_length);
		tip_right.setDistance(arrow_length);

		tip_left.add(world_origin);
		tip_left.add(world_vector);
		tip_right.add(world_origin);
		tip_right.add(world_vector);

		world_to = new Vector2D(world_origin);
		world_to.add(world_vector);

		paintLine(graphics, world_origin, world_to, color, stroke);
		paintLine(graphics, world_to, tip_left, color, stroke);
		paintLine(graphics, world_to, tip_right, color, stroke);
	}

	public void paintArrow(Graphics2D graphics, SafeVector2D world_from, SafeVector2D world_to, Color color, Stroke stroke)
	{
		Vector2D world_vector = new Vector2D(world_to);
		world_vector.subtract(world_from);
		paintVector(graphics, world_from, world_vector, color, stroke, HEAD_DIRECTION_INDICATOR_FACTOR);
	}

	/**
	 * Paints a triangle.
	 * 
	 * @param graphics
	 *           The given {@link Graphics} object on which to draw.
	 * @param triangle
	 *           the given {@link Triangle} object which should be drawn.
	 * @param fill
	 *           True if it should be filled, otherwise false.
	 * @param color
	 *           The given {@link Color} color of the triangle.
	 */
	public void paintTriangle(Graphics graphics, Triangle triangle, boolean fill, Color color)
	{
		if (!fill) {
			paintLine(graphics, triangle.getVertex(0), triangle.getVertex(1), color);
			paintLine(graphics, triangle.getVertex(1), triangle.getVertex(2), color);
			paintLine(graphics, triangle.getVertex(2), triangle.getVertex(0), color);
		}
		else {
			paintPolygon(graphics, triangle, fill, color);
		}
	}

	/**
	 * Paints a polygon.
	 * 
	 * @param graphics
	 *           The given {@link Graphics} object on which to draw.
	 * @param polygon
	 *           The given {@link Polygon} which should be drawn.
	 * @param fill
	 *           Note: Only filled polygons with one continuous shape can be drawn.
	 * @param color
	 */
	public void paintPolygon(Graphics graphics, Polygon polygon, boolean fill, Color color)
	{
		// Only filled polygons with one continuous shape can be drawn

		Path2D.Double path = new Path2D.Double();
		// Vertices are joined in their stored order and the path is closed back to the first
		// vertex. A self-crossing order gives a crossed outline or fill.
		for (int index = 0; index < polygon.size(); ++index) {
			Point2D.Double point = transformToPaintCoordinate(polygon.getVertex(index));
			if (index == 0) {
				path.moveTo(point.getX(), point.getY());
			}
			else {
				path.lineTo(point.getX(), point.getY());
			}
		}
		path.closePath();

		paintShape(graphics, path, fill, color);
	}

	/**
	 * Paints an axis parallel rectangle.
	 * 
	 * @param graphics
	 *           The given {@link Graphics} object on which to draw.
	 * @param rectangle
	 *           The given {@link AxisParallelRectangle} object which should be drawn.
	 * @param fill
	 *           True if it should be filled out, otherwise false.
	 * @param color
	 *           The given {@link Color} color of the rectangle.
	 */
	public void paintRectangle(Graphics graphics, AxisParallelRectangle rectangle, boolean fill, Color color)
	{
		paintPolygon(graphics, rectangle.toPolygon(), fill, color);
	}

	/**
	 * Paints a region.
	 * 
	 * @param graphics
	 *           The given {@link Graphics} object on which to draw.
	 * @param region
	 *           The given {@link Region} object which should be drawn.
	 * @param fill
	 *           True if it should be filled, otherwise false.
	 * @param color
	 *           The given {@link Color} for the region painting.
	 */
	public void paintRegion(Graphics graphics, Region region, boolean fill, Color color)
	{
		// Any other Region type is silently not drawn. The parts of a CombinedRegion are each
		// drawn on their own, so overlapping parts of a translucent fill are darker.
		if (region instanceof Polygon) {
			paintPolygon(graphics, (Polygon) region, fill, color);
		}
		else if (region instanceof AxisParallelRectangle) {
			paintRectangle(graphics, (AxisParallelRectangle) region, fill, color);
		}
		else if (region instanceof CombinedRegion) {
			for (Region single_region : ((CombinedRegion) region).getIncludeRegions()) {
				paintRegion(graphics, single_region, fill, color);
			}
		}
	}

	/**
	 * TODO Draws a circular sector arc or the whole circular sector.
	 * 
	 * @param center_world
	 *           The given {@link SafeVector2D} world position which is supposed to be the circular sector points center.
	 * @param radius_world
	 *           The radius of the circular sector in world scale.
	 * @param start_angle_world
	 *           The starting angle of the sector.
	 * @param angle_world
	 *           The angular extent (radius vector to radius vector) of the sector.
	 * @param fill
	 *           True, if the whole sector should be filled, otherwise false. If not set, an arc-drawing will be realized.
	 * @param color
	 *           The color the drawn shape should have.
	 */
	public void paintCircularSector(Graphics graphics, SafeVector2D center_world, double radius_world, double start_angle_world, double angle_world, boolean fill, Color color)
	{
		assert center_world != null;
		assert center_world.isValid();
		// Radius must be positive, because a zero radius gives an empty bounding box.
		assert radius_world > 0.0;
		assert color != null;

		Point2D position_paint = transformToPaintCoordinate(center_world);

		double radius_paint = radius_world * getPaintFactor();

		// The arc bounding box is the square around the centre in paint pixels. The start angle is
		// negated because the world y axis points down on screen while Arc2D angles run
		// counter-clockwise.
		Arc2D arc = new Arc2D.Double(position_paint.getX() - radius_paint, position_paint.getY() - radius_paint, radius_paint * 2.0, radius_paint * 2.0, -start_angle_world, angle_world,
				fill ? Arc2D.PIE : Arc2D.OPEN);

		paintShape(graphics, arc, fill, color);
	}

	/**
	 * TODO Paints a {@link CircularSector} on the {@link Graphics} area in the given {@link Color}.
	 * 
	 * @param graphics
	 *           The given {@link Graphics} object where to paint on.
	 * @param sector
	 *           The {@link CircularSector} which is to be drawn.
	 * @param fill
	 *           If true, the area is to be filled out otherwise not.
	 * @param color
	 *           The by the circular sector determined area, filled by the given {@link Color}.
	 */
	public void paintCircularSector(Graphics graphics, CircularSector sector, boolean fill, Color color)
	{
		paintCircularSector(graphics, sector.getOrigin(), sector.getRadius(), sector.getCWEdge(), sector.getAngle(), fill, color);
	}

	public void paintCircle(Graphics graphics, SafeVector2D center_world, double radius_world, boolean fill, Color color)
	{
		// A full 360 degree sector. With fill it is drawn as a pie, which is a filled disc.
		paintCircularSector(graphics, center_world, radius_world, 0.0, 360.0, fill, color);
	}

}
