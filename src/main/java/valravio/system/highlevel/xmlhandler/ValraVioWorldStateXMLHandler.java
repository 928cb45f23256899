/*
 * Writes a world state into XML under a given root for one cycle and parses such XML back into a
 * new world state. toXML emits the play mode, then the ball with position, velocity and timestamp,
 * then own players, then enemy players. Player entries are filtered by abstraction and timestamp,
 * and enemy-players is left out when none pass. parseWorldState builds each new state on the
 * previously parsed one via writeInto, then sets the ball and every listed player. The result is
 * kept as last_ws_ for the next call, so successive calls depend on their order.
 */
package valravio.system.highlevel.xmlhandler;

import valravio.highlevel.system.WorldStateXMLHandler;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.MovingObject;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.XMLHandler;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

import org.jdom.Element;

public class ValraVioWorldStateXMLHandler implements WorldStateXMLHandler {

	protected static final String PLAYMODE = "playmode";

	private static final String TIMESTAMP = "timestamp";

	private static final String OWN_PLAYERS = "own-players";

	private static final String ENEMY_PLAYERS = "enemy-players";

	private static final String PLAYER = "player";

	private static final String MODE = "m";

	protected static final String BALL = "ball";
	
	private static final String POS = "pos";

	private static final String VEL = "vel";

	private static final String X = "x";

	private static final String Y = "y";

	private static final String URL = "url";

	private static final String FOCUS = "foc";

	protected static final String ABSTRACTION = "abstraction";

	protected static final String BODY_DIR = "body-dir";

	protected static final String REL_HEAD_DIR = "rel-head-dir";

	/**
	 * parsePlayer turns a parsed direction exactly equal to 9999.9 into positive infinity.
	 */
	private static final double INFINITY_CONST = 9999.9d;

	/**
	 * The state from the last parseWorldState call, which is the base for the next one; it starts
	 * as an empty WorldState.
	 */
	private WorldState last_ws_ = new WorldState();

	private int own_abstraction_;

	/**
	 * Own players whose abstraction equals this value are always written by toXML.
	 */
	public ValraVioWorldStateXMLHandler(int own_abstraction) {
		own_abstraction_ = own_abstraction;
	}

	public ValraVioWorldStateXMLHandler() {
		own_abstraction_ = 101;
	}

	/**
	 * Writes children in the order abstraction, m, body-dir, rel-head-dir, optional foc, pos, vel,
	 * and timestamp only on the first cycle. foc is left out when the focus number is
	 * Integer.MAX_VALUE, and parsePlayer then never sets it.
	 */
	protected void addPlayer(Element root, Player player, boolean first_cycle) {
		Element player_element = new Element(PLAYER);
		root.addContent(player_element);
		String abstraction = Integer.toString(player.getAbstraction());
		double body_dir_value = player.getBodyFacingDirection();
		if (Double.isInfinite(body_dir_value)) {
			body_dir_value = INFINITY_CONST;
		}
		String body_dir = Double.toString(player.getBodyFacingDirection());
		double rel_head_dir_value = player.getRelativeHeadFacingDirection();
		if (Double.isInfinite(rel_head_dir_value)) {
			rel_head_dir_value = INFINITY_CONST;
		}
		String rel_head_dir = Double.toString(player.getRelativeHeadFacingDirection());
		String focus = null;
		String timestamp = Integer.toString(player.getTimestamp());
		if (player.getFocusNumber() != Integer.MAX_VALUE) {
			focus = Integer.toString(player.getFocusNumber());
		}

		player_element.addContent(XMLHandler.createElement(ABSTRACTION, abstraction));
		player_element.addContent(XMLHandler.createElement(MODE, Integer.toString(player.getMode())));
		player_element.addContent(XMLHandler.createElement(BODY_DIR, body_dir));
		player_element.addContent(XMLHandler.createElement(REL_HEAD_DIR, rel_head_dir));
		if (focus != null) {
			player_element.addContent(XMLHandler.createElement(FOCUS, focus));
		}
		addPosAndVel(player_element, player);
		// Without this element, parsePlayer uses the cycle argument as the position timestamp.
		if (first_cycle) {
			player_element.addContent(XMLHandler.createElement(TIMESTAMP, timestamp));
		}
	}

	protected void addPosAndVel(Element root, MovingObject object) {
		Element position = new Element(POS);
		root.addContent(position);
		addVector(position, object.getPosition());
		Element velocity = new Element(VEL);
		root.addContent(velocity);
		addVector(velocity, object.getVelocity());
	}

	/**
	 * Writes infinite coordinates as 9999. parseVector reads that back as the finite value 9999.0.
	 */
	private static void addVector(Element root, SafeVector2D value) {
		double x = value.getX();
		double y = value.getY();
		if (Double.isInfinite(x)) {
			x = 9999;
		}
		if (Double.isInfinite(y)) {
			y = 9999;
		}
		root.addContent(XMLHandler.createElement(X, Double.toString(x)));
		root.addContent(XMLHandler.createElement(Y, Double.toString(y)));
	}

	/**
	 * A missing abstraction or m child gives null text, and Integer.parseInt then throws
	 * NumberFormatException.
	 */
	protected Player parsePlayer(Element root, int cycle) {
		Player player = new Player();

		int abstraction = Integer.parseInt(root.getChildTextNormalize(ABSTRACTION));
		int mode = Integer.parseInt(root.getChildTextNormalize(MODE));
		player.setAbstraction(abstraction);
		player.setMode(mode);
		player.setBodyFacingDirection(Double.parseDouble(root.getChildTextNormalize(BODY_DIR)));
		if (player.getBodyFacingDirection() == INFINITY_CONST) {
			player.setBodyFacingDirection(Double.POSITIVE_INFINITY);
		}
		player.setRelativeHeadFacingDirection(Double.parseDouble(root.getChildTextNormalize(REL_HEAD_DIR)));
		if (player.getRelativeHeadFacingDirection() == INFINITY_CONST) {
			player.setRelativeHeadFacingDirection(Double.POSITIVE_INFINITY);
		}
		String focus = root.getChildTextNormalize(FOCUS);
		if (focus != null) {
			player.setFocusNumber(Integer.parseInt(focus));
		}
		// parseObject stamps the player with the cycle, and the lines below overwrite that with
		// the stored timestamp when one is present, so this order matters.
		parseObject(root, player, cycle);
		String timestamp = root.getChildTextNormalize(TIMESTAMP);
		if (timestamp != null) {
			player.setPositionTimestamp(Integer.parseInt(timestamp));
		} else {
			player.setPositionTimestamp(cycle);
		}
		return player;
	}

	/**
	 * A null element, such as an absent ball, leaves the object unchanged.
	 */
	protected void parseObject(Element root, MovingObject object, int cycle) {
		if (root == null) {
			return;
		}
		// The casts let parseVector set coordinates in place on the object's own position and
		// velocity vectors.
		parseVector(root.getChild(POS), (Vector2D) object.getPosition());
		parseVector(root.getChild(VEL), (Vector2D) object.getVelocity());
		object.setPositionTimestamp(cycle);
	}

	private static void parseVector(Element root, Vector2D vector) {
		double x = Double.parseDouble(root.getChildTextNormalize(X));
		double y = Double.parseDouble(root.getChildTextNormalize(Y));
		vector.setCoordinates(x, y);
	}

	@Override
	public void toXML(Object worldstate, Element root, int cycle, boolean first_cycle) {
		if (worldstate == null) {
			System.err.println("toXML WorldState is null");
			return;
		}
		if (root == null) {
			System.err.println("toXML root is null");
			return;
		}

		WorldState ws = (WorldState) worldstate;
		// The play mode is always written as 0.
		root.addContent(XMLHandler.createElement(PLAYMODE, Integer.toString(0)));
		Element ball = new Element(BALL);
		root.addContent(ball);
		
		addPosAndVel(ball, ws.getBall());
		ball.addContent(XMLHandler.createElement(TIMESTAMP, Integer.toString(ws
				.getBall().getTimestamp())));
		Element own_players = new Element(OWN_PLAYERS);
		root.addContent(own_players);
		for (Player player : ws.getOwnPlayers()) {
			// Other own players and all enemy players need an abstraction other than 101, plus
			// either a timestamp equal to cycle or, on the first cycle, valid() true. E.g. at
			// cycle 12, a player stamped 11 is skipped unless first_cycle is set and it is valid.
			if (player.getAbstraction() == own_abstraction_) {
				addPlayer(own_players, player, first_cycle);
			} else if (player.getAbstraction() != 101
					&& (player.getTimestamp() == cycle || (first_cycle && player.valid()))) {
				addPlayer(own_players, player, first_cycle);
			}
		}

		Element enemy_players = new Element(ENEMY_PLAYERS);
		int counter = 0;
		for (Player player : ws.getEnemyPlayers()) {
			if (player.getAbstraction() != 101
					&& (player.getTimestamp() == cycle || (first_cycle && player.valid()))) {
				addPlayer(enemy_players, player, first_cycle);
				counter++;
			}
		}
		// enemy-players is added only when at least one player was written, which is why
		// parseWorldState checks it for null.
		if (counter != 0) {
			root.addContent(enemy_players);
		}
	}

	@Override
	public Object parseWorldState(Element root, int cycle) {
		WorldState ws = new WorldState();
		last_ws_.writeInto(ws);

		Ball ball = new Ball();
		// Only when ball.exists() is true does the parsed ball replace the one carried over and
		// read its timestamp child.
		parseObject(root.getChild(BALL), ball, cycle);
		if (ball.exists()) {
			ws.setBall(ball);
			ball.setPositionTimestamp(Integer.parseInt(root.getChild(BALL).getChildTextNormalize(TIMESTAMP)));
		}

		// Requires an own-players element, which toXML always writes.
		for (Element player : (java.util.List<Element>) root.getChild(OWN_PLAYERS).getChildren(PLAYER)) {
			ws.setPlayer(parsePlayer(player, cycle));
		}
		Element enemy_players = root.getChild(ENEMY_PLAYERS);
		if (enemy_players != null) {
			for (Element player : (java.util.List<Element>) enemy_players.getChildren(PLAYER)) {
				ws.setPlayer(parsePlayer(player, cycle));
			}
		}

		// Keeps this state as the base for the next call.
		last_ws_ = ws;
		return ws;
	}

}
