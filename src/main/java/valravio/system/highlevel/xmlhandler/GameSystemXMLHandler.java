/*
 * Converts a game-system description between an XML file and in-memory state. That state is an
 * internal name, three referenced file names, player entries keyed 1 to 11, and a coach. The
 * single-file constructor validates and reads the file through loadXML, which fills the fields in
 * document order. The XSD-and-folder constructor starts empty, so the setters fill the state.
 * getDoc then rebuilds a document from the current fields in a fixed element order that loadXML
 * reads back.
 */
package valravio.system.highlevel.xmlhandler;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import valravio.highlevel.system.xmlhandler.ComponentXMLHandler;
import valravio.system.tactics.GameSystemBasicElement;
import valravio.system.tactics.GameSystemPlayerElement;
import valravio.toolkit.XMLHandler;
import valravio.toolkit.math.SafeVector2D;

import org.apache.commons.lang.StringUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Text;

/**
 * Reads and writes game-system XML files: the eleven player types and the coach.
 */

public class GameSystemXMLHandler extends ComponentXMLHandler {
    public static final String GAME_SYSTEM = "game-system";

    public static final String PROJECT_FILE = "project-file";

    public static final String FORMATION_FILE = "formation-file";

    public static final String ENEMY_ASSIGNMENT_FILE = "enemy-assignment-file";

    public static final String INTERNAL_NAME = "internal-name";

	public static final String PLAYER_TYPE = "playertype";

	public static final String COACH = "coach";

	public static final String PLAN = "plan";

	public static final String POSITION = "position";

	public static final String REGULAR_POSITION = "regular-position";

	public static final String SETUP_POSITION = "setup-position";

	public static final String POSITION_X = "x";

	public static final String POSITION_Y = "y";

	public static final String POSITION_TYPE = "type";

	public static final String NICKNAME = "nickname";

	public static final String ROLE = "role";

	public static final String PREFERRED_PASS_PARTNER = "preferred-pass-partners";

	public static final String SUPPORTED_PLAYERS = "supported-players";

	/**
	 * Player entries keyed by index. loadXML stores them under keys 1 to 11 in document order, and
	 * getDoc reads exactly those keys, so entries under any other key are never written.
	 */
	private HashMap<Integer, GameSystemPlayerElement> team_ = new HashMap<Integer, GameSystemPlayerElement>();
	
	private GameSystemBasicElement coach_;

	private String project_file_;

	private String formation_file_;

	private String enemy_assignment_file_;

	/**
	 * Reads the file at once. If the file is missing, fails validation, or has other than eleven
	 * player types, the fields stay partly or wholly unset and only a message on standard error
	 * reports it.
	 */
	public GameSystemXMLHandler(File file) {
		super(file);
		loadXML(file);
	}
	
	/**
	 * Starts with no players, no coach and null file names, so the state must come from the
	 * setters.
	 */
	public GameSystemXMLHandler(File xsd_file, String folder) {
		super(xsd_file, folder);
	}

	@Override
	protected Document getDoc() {
		Document doc = new Document();
		Element root = new Element(GAME_SYSTEM);
		doc.addContent(root);
		root.setAttribute(getXSDAttribute());
		root.addContent(getInternalNameElement());
		root.addContent(XMLHandler.createElement(PROJECT_FILE, project_file_));
        root.addContent(
                XMLHandler.createElement(FORMATION_FILE, formation_file_));
        root.addContent(XMLHandler.createElement(ENEMY_ASSIGNMENT_FILE,
                enemy_assignment_file_));
        // Walks the fixed keys 1 to 11 and skips a missing one with a message. A document written
        // with gaps then holds fewer than eleven player types, and loadXML stops before reading
        // any of them.
        for (int i = 1;i <= 11;i++) {
            Element player_type_element = getPlayerTypeElement(team_.get(i));
            if (player_type_element != null) {
				root.addContent(player_type_element);
			} else {
				System.err.println("GameSystemXMLHandler getDoc player " + i + " is null");
			}
        }
        // A null coach gives a null element here, which is skipped.
        Element coach_element = getCoachElement(coach_);
        if (coach_element != null) {
            root.addContent(coach_element);
        }
		return doc;
	}

	/**
	 * Returns null for a null type so getDoc can report the gap. Lists are joined with single
	 * spaces, e.g. partners "2" and "7" become "2 7", which is the form parseStringList splits
	 * again.
	 */
	private static Element getPlayerTypeElement(GameSystemPlayerElement type) {
		if (type == null) {
			return null;
		}
		Element root = new Element(PLAYER_TYPE);
		root.addContent(XMLHandler.createElement(PLAN, type.getPlanFilename()));
		Element position = new Element(POSITION);
		root.addContent(position);
		Element spec_position = new Element(REGULAR_POSITION);
		position.addContent(spec_position);
		SafeVector2D pos;
		// positions are always written as zero
		pos = SafeVector2D.ZERO;
		spec_position.addContent(XMLHandler.createElement(POSITION_X, Double.toString(pos.getX())));
		spec_position.addContent(XMLHandler.createElement(POSITION_Y, Double.toString(pos.getY())));
		spec_position = new Element(SETUP_POSITION);
		position.addContent(spec_position);
		pos = SafeVector2D.ZERO;
		spec_position.addContent(XMLHandler.createElement(POSITION_X, Double.toString(pos.getX())));
		spec_position.addContent(XMLHandler.createElement(POSITION_Y, Double.toString(pos.getY())));
		// The position type is written as the fixed text "undefined".
		position.addContent(XMLHandler.createElement(POSITION_TYPE, "undefined"));
		root.addContent(XMLHandler.createElement(NICKNAME, type.getNickName()));
		root.addContent(XMLHandler.createElement(ROLE, type.getRoleName()));
		root.addContent(XMLHandler.createElement(PREFERRED_PASS_PARTNER, StringUtils.join(type.getPreferredPassPartners(), " ")));
		root.addContent(XMLHandler.createElement(SUPPORTED_PLAYERS, StringUtils.join(type.getSupportedPlayers(), " ")));
		return root;
	}
	

	/**
	 * Writes only the plan and nickname, with no role element. When loadXML reads such a coach
	 * back, getChildTextNormalize returns null for the role.
	 */
	private static Element getCoachElement(GameSystemBasicElement coach) {
		if (coach == null) {
			return null;
		}
		
		System.out.println(coach);
		
		Element root = new Element(COACH);
		
		System.out.println("COACH PLAN: " + coach.getPlanFilename());
		
		root.addContent(XMLHandler.createElement(PLAN, coach.getPlanFilename()));
		root.addContent(XMLHandler.createElement(NICKNAME, coach.getNickName()));
		
		return root;
	}

	@Override
	public void emptyContent() {
		team_.clear();
		coach_ = null;
	}
	
	public GameSystemPlayerElement getPlayerType(int player) {
		return team_.get(player);
	}
	
	/**
	 * Accepts any int key, but getDoc only writes keys 1 to 11.
	 */
	public void setPlayerType(int player, GameSystemPlayerElement type) {
		team_.put(player, type);
		
	}

	public GameSystemBasicElement getCoach() {
		return coach_;
	}
	
	public void setCoach(GameSystemBasicElement coach) {
		coach_ = coach;
	}

	public void setProjectFile(String project_file) {
		project_file_ = project_file;
	}
	
	public String getProjectFile() {
		return project_file_;
	}

	private void loadXML(File game_system) {
		if (!game_system.exists()) {
			System.err.println("Game System does not exist.");
			return;
		}
		// A null document means the file did not validate, so no field is read.
		Document doc = XMLHandler.validateXML(game_system);
		if (doc == null) {
			System.err.println("game system does not validate");
			return;
		}
		Element root = doc.getRootElement();
        setInternalName(root.getChildTextNormalize(INTERNAL_NAME));
        project_file_ = root.getChildTextNormalize(PROJECT_FILE);
        formation_file_ = root.getChildTextNormalize(FORMATION_FILE);
        enemy_assignment_file_ = root.getChildTextNormalize(ENEMY_ASSIGNMENT_FILE);
		List<Element> player_types = root.getChildren(PLAYER_TYPE);
		// The count is checked before any player is stored. With the wrong count, team_ stays
		// untouched, while the internal name and file fields above are already set.
		if (player_types.size() != 11) {
			System.err.println("players: " + player_types.size());
			System.err.println("Not enough players in game-system-xml");
			return;
		}
		int counter = 0;
        for (Element element : player_types) {
            String plan = element.getChildTextNormalize(PLAN);
            String nickname = element.getChildTextNormalize(NICKNAME);
            String role_name = element.getChildTextNormalize(ROLE);
            Collection<String> supported_players = parseStringList(element,
                    SUPPORTED_PLAYERS);
            Collection<String> preferred_pass_parnters = parseStringList(
                    element, PREFERRED_PASS_PARTNER);
			GameSystemPlayerElement type = new GameSystemPlayerElement(plan, nickname, role_name, supported_players, preferred_pass_parnters);
            // Pre-increment makes keys start at 1: the third playertype element is stored under
            // key 3.
            team_.put(++counter, type);
		}
		// Needs a coach element here, since its children are read without a null check.
		Element coach = root.getChild(COACH);
        String plan = coach.getChildTextNormalize(PLAN);
        String nickname = coach.getChildTextNormalize(NICKNAME);
        String role_name = coach.getChildTextNormalize(ROLE);
        coach_ = new GameSystemBasicElement(plan, nickname, role_name);
	}

    public String getFormationFile() {
        return formation_file_;
    }

    public String getEnemyAssignmentFile() {
        return enemy_assignment_file_;
    }

    public void setFormationFile(String formation_file) {
        formation_file_ = formation_file;
    }

    public void setEnemyAssignmentFile(String enemy_assignment_file) {
        enemy_assignment_file_ = enemy_assignment_file;
    }

    /**
     * Trims each text child of the named element and splits it on single spaces, e.g. " 2 7 "
     * gives "2" and "7". An element with no content yields an empty list.
     */
    private Collection<String> parseStringList(Element root,
            String element_name) {
        Element list = root.getChild(element_name);
        List<String> values = new LinkedList<String>();
        @SuppressWarnings("unchecked")
        List<Text> content = list.getContent();
		for (Text text : content) {
			String[] strings = text.getTextTrim().split(" ");
			values.addAll(Arrays.asList(strings));
		}
		return values;
	}

}
