/*
 * Loads a strategy-scan XML file by joining its lines, converting the text with org.json's
 * XML.toJSONObject and walking strategy-scan, sketch and worldmodel. Each player entry becomes a
 * new Player at rest, with the file id signed by its container as abstraction and its parsed
 * actions. A container with a position child becomes the ball, with abstraction 0. Results go into
 * the playerActionMap_ field, which is never cleared, so repeated parse calls on one instance add
 * to and return the same map.
 */
package valravio.system.highlevel.gui.strategyscans;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;

import valravio.system.worldmodel.Player;
import valravio.toolkit.math.SafeVector2D;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

/**
 * Reads a strategy-scan XML file into players (the ball as abstraction 0) and their actions.
 */
public class XMLResultParser {


    /**
     * Filled by parseJson and returned by parse as is, so callers hold this live map rather than a
     * copy.
     */
    private HashMap<Player, ArrayList<ScannedAction>> playerActionMap_ = new HashMap<Player, ArrayList<ScannedAction>>();

    /**
     * Reads the given strategy-scan file.
     *
     * @param file
     *            the strategy-scan XML file
     * @return the players with their actions
     */
    public HashMap<Player, ArrayList<ScannedAction>> parse(File file) {
        BufferedReader in = null;
        String result = "";
        String filename = file.getAbsolutePath();
        System.out.println("XMLParser-File:"+filename);
        try {
            in = new BufferedReader(new FileReader(filename));
            String line = in.readLine();
            while (line != null) {
                // Each line is trimmed and joined with no separator, so indentation disappears but
                // text broken across lines is run together.
                result = result + line.trim();
                line = in.readLine();
            }

            // Any failure in reading or converting is printed, and the map is returned holding
            // whatever it held before.
            parseJson(XML.toJSONObject(result));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return playerActionMap_;
    }

    public void parseJson(JSONObject theObject) {

        try {
            JSONObject jsonWorldModelObj = theObject.getJSONObject("strategy-scan").getJSONObject("sketch").getJSONObject("worldmodel");
            // Walks the keys of worldmodel by index and handles only those whose value is a JSON
            // object, such as ownplayers, enemyplayers and ball.
            for (int i = 0; i < jsonWorldModelObj.length(); i++) {
                if (jsonWorldModelObj.optJSONObject(jsonWorldModelObj.names().getString(i)) != null) {
                    String team = jsonWorldModelObj.names().getString(i);
                    JSONObject jsonOwnEnemy = jsonWorldModelObj.getJSONObject(team);

                    // players
                    if (jsonOwnEnemy.has("player")) {
                        // Only ownplayers gives a positive sign; every other container name is
                        // treated as the enemy side.
                        int abstraction_multiplier = 0;
                        if (team.equals("ownplayers")) {
                            abstraction_multiplier = 1;
                        } else {
                            abstraction_multiplier = -1;
                        }

                        // XML.toJSONObject does not wrap a single player in an array, so that
                        // case is wrapped here.
                        JSONArray jsonPlayers = jsonOwnEnemy.optJSONArray("player");
                        if (jsonPlayers == null) {
                            jsonPlayers = new JSONArray();
                            jsonPlayers.put(jsonOwnEnemy.getJSONObject("player"));
                        }

                        for (int j = 0; j < jsonPlayers.length(); j++) {

                            int id = jsonPlayers.getJSONObject(j).getInt("id");
                            double posX = jsonPlayers.getJSONObject(j).getDouble("x");
                            double posY = jsonPlayers.getJSONObject(j).getDouble("y");
                            double relative_head_facing_direction = jsonPlayers.getJSONObject(j).getDouble("RelativeHeadFacingDirection");
                            double body_facing_direction = jsonPlayers.getJSONObject(j).getDouble("BodyFacingDirection");

                            Player currentPlayer = createPlayer(posX, posY);
                            // Example: id 4 under enemyplayers gives abstraction 4 * -1 = -4,
                            // which WorldStateToXML writes back as id 4 under enemyplayers.
                            currentPlayer.setAbstraction((Integer.valueOf(id)) * abstraction_multiplier);
                            currentPlayer.setRelativeHeadFacingDirection(relative_head_facing_direction);
                            currentPlayer.setBodyFacingDirection(body_facing_direction);

                            ArrayList<ScannedAction> playerActionList = new ArrayList<ScannedAction>();
                            if (jsonPlayers.getJSONObject(j).has("actions")) {
                                JSONObject jsonActions = jsonPlayers.getJSONObject(j).getJSONObject("actions");
                                JSONArray jsonAction = new JSONArray();

                                // Several actions arrive as a JSON array and are added in document
                                // order.
                                if (jsonActions.optJSONArray("action") != null) {
                                    jsonAction = jsonActions.getJSONArray("action");

                                    for (int k = 0; k < jsonAction.length(); k++) {
                                        ScannedAction action = getAction(jsonAction.getJSONObject(k));
                                        playerActionList.add(action);
                                    }

                                } else {
                                    // a single action is not wrapped in an array
                                    JSONObject jsonActionObj = jsonActions.optJSONObject("action");
                                    // getAction returns null on a JSONException, and that null is
                                    // still added to the list. An unknown type throws
                                    // IllegalArgumentException instead, which escapes getAction
                                    // and ends parseJson at the outer catch, leaving later entries
                                    // unread.
                                    ScannedAction action = getAction(jsonActionObj);
                                    playerActionList.add(action);
                                }
                            }
                            playerActionMap_.put(currentPlayer, playerActionList);
                        }
                    }
                    // ball
                    if (jsonOwnEnemy.has("position")) {
                        // Any container with a position child is read as the ball, not only the
                        // one named ball, and it gets an empty action list.
                        JSONObject jsonBallPos = jsonOwnEnemy.getJSONObject("position");
                        double ballPosX = jsonBallPos.getDouble("x");
                        double ballPosY = jsonBallPos.getDouble("y");
                        System.out.println("Ball POS: "+ballPosX+ " - "+ballPosY);

                        Player currentPlayer = createPlayer(ballPosX, ballPosY);
                        currentPlayer.setAbstraction(0);

                        playerActionMap_.put(currentPlayer, new ArrayList<ScannedAction>());
                    }
                }
            }

        } catch (Exception e) {
            // Entries put into the map before the failure stay there.
            System.out.println("Exception: " + e.toString());
        }
    }

    /**
     * Liest die Daten der Action aus dem JSon-Objekt aus.
     *
     * @param actionObject
     *            empfaengt ein JSonObjekt mit den Actionfelder-Daten.
     * @return result
     *            liefert ein fertig Erzeugte Action zurueck.
     */
    private ScannedAction getAction(JSONObject actionObject) {
        ScannedAction result = null;
        try {
                JSONObject jsonStart = actionObject.getJSONObject("start");
                double startx = jsonStart.getDouble("x");
                double starty = jsonStart.getDouble("y");
                JSONObject jsonEnd = actionObject.getJSONObject("end");
                double endx = jsonEnd.getDouble("x");
                double endy = jsonEnd.getDouble("y");
                String type = actionObject.getString("type");

                // Only run, kick and dribble are accepted; kick and dribble match what KickAction
                // and DribbleAction return from getType.
                if (type.equals("run")) {
                    result = new RunAction(startx, starty, endx, endy);

                } else if (type.equals("kick")) {
                    result = new KickAction(startx, starty, endx, endy);

                } else if (type.equals("dribble")) {
                    result = new DribbleAction(startx, starty, endx, endy);
                } else {
                    throw new IllegalArgumentException("invalid action type");
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Velocity is zero because the strategy-scan format carries no speed.
     */
    private Player createPlayer(double posX, double posY) {
        SafeVector2D position = new SafeVector2D(posX, posY);
        SafeVector2D velocitiy = new SafeVector2D(0.0, 0.0);
        return new Player(position, velocitiy);
    }

}
