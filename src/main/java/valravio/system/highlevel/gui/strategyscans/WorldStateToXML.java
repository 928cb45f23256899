/*
 * Writes world data as pretty-printed XML files through JDOM, in two forms. The instance
 * writeToXML turns a sketch, a map from players to their scanned actions, into a strategy-scan
 * document whose player, action and ball layout is what XMLResultParser reads back. The static
 * writeToXML dumps a full WorldState, with scores, play mode and detailed player fields, into a
 * saved-ws document. Both build their tree with the createElement helpers, put the schema-location
 * attribute from setXSD on the root and hand the document to writeXMLFile; errors are printed, not
 * returned or thrown.
 */
package valravio.system.highlevel.gui.strategyscans;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class WorldStateToXML {

    /**
     * These four constants together form the xsi:noNamespaceSchemaLocation attribute put on each
     * root; the schema path is relative, so it resolves against the location of the written file.
     */
    public final static String SCHEMA_NAMESPACE_PREFIX = "xsi";

    public final static String SCHEMA_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";

    public final static String SCHEMA_LOCATION_ATTRIBUTE = "noNamespaceSchemaLocation";

    public final static String SCHEMA_XSD_FILE = "../../xsd/strategy-scan.xsd";

    /**
     * Writes the sketched players, the ball and their actions as strategy-scan XML.
     *
     * @param playerActionMap the players (abstraction 0 is the ball) with their actions
     * @param file the target file
     */
    public void writeToXML(HashMap<Player, ArrayList<ScannedAction>> playerActionMap, String file) {
        // Any exception while building the tree is caught and printed, so the caller gets no sign
        // that no file was written.
        try {
            Element root = createElement("strategy-scan");
            root.setAttribute(setXSD());
            Element sketch = createElement("sketch");
            root.addContent(sketch);
            Element worldmodel = createElement("worldmodel");
            sketch.addContent(worldmodel);
            Element enemyPlayers = createElement("enemyplayers");
            Element ownPlayers = createElement("ownplayers");
            Element ball = createElement("ball");
            // HashMap key order is not fixed, so players may come out in a different order between
            // runs with the same contents.
            for (Player player : playerActionMap.keySet()) {
                Element playerElement = new Element("player");

                // The sign is dropped here and carried by the container instead: abstraction -3 is
                // written as id 3 under enemyplayers, and XMLResultParser multiplies it by -1 to
                // get -3 back.
                int id = Math.abs(player.getAbstraction());
                // Abstraction 0 marks the ball: only its position is written under ball, its
                // action list is ignored, and each such entry adds one more position element.
                if (id == 0) {
                    // the ball
                    Element ballPos = new Element("position");
                    ballPos.addContent(createElement("x", String.valueOf(player.getPosition().getX())));
                    ballPos.addContent(createElement("y", String.valueOf(player.getPosition().getY())));
                    ball.addContent(ballPos);
                    continue;
                }
                double posX = player.getPosition().getX();
                double posY = player.getPosition().getY();

                double relative_head_faceing_direction = player.getRelativeHeadFacingDirection();
                double body_facing_direction = player.getBodyFacingDirection();

                // add the child elements to the current player's element
                playerElement.addContent(createElement("id", String.valueOf(id)));
                playerElement.addContent(createElement("x", String.valueOf(posX)));
                playerElement.addContent(createElement("y", String.valueOf(posY)));
                playerElement.addContent(createElement("RelativeHeadFacingDirection", String.valueOf(relative_head_faceing_direction)));
                playerElement.addContent(createElement("BodyFacingDirection", String.valueOf(body_facing_direction)));

                // Created lazily so that a player with an empty action list gets no actions child
                // at all; the parser checks for that child with has.
                Element actions = null;

                for (ScannedAction action : playerActionMap.get(player)) { // check actions
                    Element actionElement = createElement("action");
                    Element actionStart = createElement("start");
                    Element actionEnd = createElement("end");

                    actionStart.addContent(createElement("x", String.valueOf(action.getStartX_())));
                    actionStart.addContent(createElement("y", String.valueOf(action.getStartY_())));

                    actionEnd.addContent(createElement("x", String.valueOf(action.getEndX_())));
                    actionEnd.addContent(createElement("y", String.valueOf(action.getEndY_())));

                    actionElement.addContent(actionStart);
                    actionElement.addContent(actionEnd);
                    // This type string is what the parser compares to choose the action class when
                    // reading the file back.
                    actionElement.addContent(createElement("type", action.getType()));

                    if (actions == null) {
                        actions = createElement("actions");
                        playerElement.addContent(actions);
                    }
                    actions.addContent(actionElement);
                }

                // Zero was handled by the continue above, so each remaining player lands in
                // exactly one of the two containers.
                if (player.getAbstraction() < 0) {
                    enemyPlayers.addContent(playerElement);
                } else if (player.getAbstraction() > 0) {
                    ownPlayers.addContent(playerElement);
                }

            }
            // The containers are appended after the loop in the order enemy, own, ball, and are
            // written even when empty.
            worldmodel.addContent(enemyPlayers);
            worldmodel.addContent(ownPlayers);
            worldmodel.addContent(ball);

            Document doc = new Document(root);
            writeXMLFile(doc, new File(file));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Saves a full WorldState in the saved-ws form, which differs from the sketch form: positions
     * use pos_x and pos_y, the ball also gets velocity and timestamp and is placed before the
     * player lists, and ids keep their sign. The root still carries the strategy-scan schema
     * location from setXSD.
     */
    public static void writeToXML(WorldState ws, String file) {
        try {
            Element root = createElement("saved-ws");
            root.setAttribute(setXSD());
            Element worldmodel = createElement("worldmodel");
            root.addContent(worldmodel);
            worldmodel.addContent(createElement("cycle", String.valueOf(ws.getCycle())));
            worldmodel.addContent(createElement("enemy_score", String.valueOf(ws.getEnemyScore())));
            worldmodel.addContent(createElement("own_score", String.valueOf(ws.getOwnScore())));
            worldmodel.addContent(createElement("enemy_teamname", String.valueOf(ws.getEnemyTeamName())));
            worldmodel.addContent(createElement("own_teamname", String.valueOf(ws.getOwnTeamName())));
            worldmodel.addContent(createElement("playmode", String.valueOf(ws.getPlayMode())));

            Element enemyPlayers = createElement("enemyplayers");
            Element ownPlayers = createElement("ownplayers");
            Element ball = createElement("ball");

            ball.addContent(createElement("pos_x", String.valueOf(ws.getBall().getPosition().getX())));
            ball.addContent(createElement("pos_y", String.valueOf(ws.getBall().getPosition().getY())));
            ball.addContent(createElement("vel_x", String.valueOf(ws.getBall().getVelocity().getX())));
            ball.addContent(createElement("vel_y", String.valueOf(ws.getBall().getVelocity().getY())));
            ball.addContent(createElement("time_stamp", String.valueOf(ws.getBall().getTimestamp())));
            worldmodel.addContent(ball);

            // Own and enemy players come from separate lists, so the list, not the sign of the id,
            // decides which container each player goes into.
            for (Player player : ws.getOwnPlayers()) {
                Element playerElement = new Element("player");
                setPlayer(player, playerElement);
                ownPlayers.addContent(playerElement);
            }

            for (Player player : ws.getEnemyPlayers()) {
                Element playerElement = new Element("player");
                setPlayer(player, playerElement);
                enemyPlayers.addContent(playerElement);

            }
            worldmodel.addContent(enemyPlayers);
            worldmodel.addContent(ownPlayers);

            Document doc = new Document(root);
            writeXMLFile(doc, new File(file));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Appends one child per player field to playerElement and returns that same element. A null
     * card makes toString throw, which the caller's catch reports, and then no file is written.
     */
    private static Element setPlayer(Player player, Element playerElement) {
        double posX = player.getPosition().getX();
        double posY = player.getPosition().getY();

        double relative_head_faceing_direction = player.getRelativeHeadFacingDirection();
        double body_facing_direction = player.getBodyFacingDirection();

        double velX = player.getVelocity().getX();
        double velY = player.getVelocity().getY();
        double armdirection = player.getArmDirection();

        // add the child elements to the current player's element
        playerElement.addContent(createElement("id", String.valueOf(player.getAbstraction())));
        playerElement.addContent(createElement("pos_x", String.valueOf(posX)));
        playerElement.addContent(createElement("pos_y", String.valueOf(posY)));
        playerElement.addContent(createElement("RelativeHeadFacingDirection", String.valueOf(relative_head_faceing_direction)));
        playerElement.addContent(createElement("BodyFacingDirection", String.valueOf(body_facing_direction)));
        playerElement.addContent(createElement("vel_x", String.valueOf(velX)));
        playerElement.addContent(createElement("vel_y", String.valueOf(velY)));
        playerElement.addContent(createElement("arm_direction", String.valueOf(armdirection)));
        playerElement.addContent(createElement("arm_distance", String.valueOf(player.getArmDistance())));
        playerElement.addContent(createElement("arm_expires", String.valueOf(player.getArmExpires())));
        playerElement.addContent(createElement("arm_moveable", String.valueOf(player.getArmMoveable())));
        playerElement.addContent(createElement("effort", String.valueOf(player.getEffort())));
        playerElement.addContent(createElement("focus_number", String.valueOf(player.getFocusNumber())));
        playerElement.addContent(createElement("hetero_player_type", String.valueOf(player.getHeteroPlayerType())));
        playerElement.addContent(createElement("kick_timestamp", String.valueOf(player.getKickTimestamp())));
        playerElement.addContent(createElement("mode", String.valueOf(player.getMode())));
        playerElement.addContent(createElement("stamina", String.valueOf(player.getStaminaAmount())));
        playerElement.addContent(createElement("card", player.getCard().toString()));

        return playerElement;
    }

    /**
     * setzt die XSD Daten un XML
     *
     * @return the schema location attribute
     */
    private static org.jdom.Attribute setXSD() {
        // Binds the prefix xsi to the XML Schema instance namespace, so the attribute is written
        // as xsi:noNamespaceSchemaLocation with the relative xsd path as its value.
        org.jdom.Namespace ns = org.jdom.Namespace.getNamespace(SCHEMA_NAMESPACE_PREFIX, SCHEMA_NAMESPACE);
        org.jdom.Attribute xsd_attr = new org.jdom.Attribute(SCHEMA_LOCATION_ATTRIBUTE, SCHEMA_XSD_FILE, ns);
        return xsd_attr;
    }

    /**
     * Creates an element with the given text.
     *
     * @param type the element name
     * @param text the element text
     * @return the new element
     */
    private static Element createElement(String type, String text) {
        Element element = new Element(type);
        element.setText(text);
        return element;
    }

    private static Element createElement(String type) {
        return new Element(type);
    }

    /**
     * write the XML file
     *
     * @param doc the document to write
     * @param file the target file
     */
    private static boolean writeXMLFile(Document doc, File file) {
        // The pretty format puts each element on its own indented line. An IOException is printed
        // and false is returned.
        XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
        try {
            FileWriter writer = new FileWriter(file);
            outputter.output(doc, writer);
            writer.flush();
            writer.close();
            return true;
        } catch (IOException e) {
            System.err.println(e);
            return false;
        }
    }

}
