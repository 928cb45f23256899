/*
 * Turns a training XML file into a WorldState, parsed at most once and only when getWorldState is
 * first called; later calls reuse that result. A fresh WorldState is built from the
 * objectTrainingModel element: each active player entry has its file id mapped to a world-state
 * abstraction and gets position, velocity and body direction, while the ball entry is filled
 * without any activity check. When XMLHandler rejects the file as not well formed, getWorldState
 * returns null and getErrorLine gives the error line that XMLHandler reported.
 */
package valravio.system.highlevel.gui;

import java.io.File;
import java.util.List;

import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.MovingObject;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.XMLHandler;
import valravio.toolkit.math.Vector2D;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Trainings Files-Reader for the ValraVio soccerscope.
 *
 */
public class TrainingsFileReader {
    /**
     * Child element names looked up in the training file; the first two are element names spelled
     * like class names, and they select the player and ball entries.
     */
    private static final String PLAYERS = "soccerscope.training.PlayerTrainingModel";
    private static final String BALL = "soccerscope.training.ObjectTrainingModel";
    private static final String OBJECT_TRAINING_MODEL = "objectTrainingModel";
    private static final String ID = "id";
    private static final String POS = "position";
    private static final String X = "x";
    private static final String Y = "y";
    private static final String BODY_DIR = "body__angle";
    private static final String ACTIVE = "active";
    private static final String SPEED_ANGLE = "speed__angle";
    private static final String SPEED_LENGTH = "min__speed";

    private File file_;
    private boolean read_ = false;
    private boolean evaluates_ = false;
    private Element root_;
    private String error_line_;
    private WorldState ws_;

    /**
     * Trainings-File Reader constructor
     * @param filename  the filename
     */
    public TrainingsFileReader(String filename) {
        file_ = new File(filename);
    }

    /**
     * Trainings-File Reader constructor
     * @param file  the file
     */
    public TrainingsFileReader(File file) {
        file_ = file;
    }

    /**
     * get the worldstate
     * @return the worldstate
     */
    public WorldState getWorldState() {
        // Parsing is lazy, so a reader that is never queried never opens its file.
        if (!read_) {
            read();
        }
        if (!evaluates_) {
            return null;
        }
        return ws_;
    }

    private void read() {
        // Set before any parsing, so the file is read at most once per reader whatever the
        // outcome.
        read_ = true;
        Document doc = XMLHandler.checkForWellformedness(file_);
        if (doc != null) {
            root_ = doc.getRootElement();
            Element object_root = root_.getChild(OBJECT_TRAINING_MODEL);

            evaluates_ = true;
            ws_ = new WorldState();
            List<Element> players = object_root.getChildren(PLAYERS);

            for (Element player_element : players) {
                // Boolean.parseBoolean is true only for the text "true" in any letter case; a
                // missing active child gives null and therefore false, and that player is skipped.
                if (Boolean.parseBoolean(player_element.getChildTextNormalize(ACTIVE))) {
                    int abstraction = getAbstraction(player_element);
                    Player player = ws_.getPlayer(abstraction);
                    fillObject(player_element, player);

                    double body_dir = Double
                            .parseDouble(player_element.getChildTextNormalize(BODY_DIR));
                    player.setBodyFacingDirection(body_dir);

                    // default values
                    player.setRelativeHeadFacingDirection(0);
                    // The training file carries no view mode or head direction, so head direction
                    // 0 and view quality and width 1 are set for every active player.
                    player.setViewModeQuality(1);
                    player.setViewModeWidth(1);
                }
            }

            // The ball is filled unconditionally, with no active check.
            Element ball_element = object_root.getChild(BALL);
            Ball ball = ws_.getBall();
            fillObject(ball_element, ball);

        } else {
            error_line_ = XMLHandler.getErrorLine();
            evaluates_ = false;
        }
    }

    /**
     *  get the Error line
     * @return  get the Error line
     */
    public String getErrorLine() {
        return error_line_;
    }

    /**
     * Position comes from the x and y children of position; the same Vector2D is then set in polar
     * form for the velocity, with min__speed as length and speed__angle as angle. A missing child
     * makes parseDouble throw NullPointerException, and a non-numeric one makes it throw
     * NumberFormatException.
     */
    private void fillObject(Element object_element, MovingObject object) {
        Element position_element = object_element.getChild(POS);
        double x = Double.parseDouble(position_element.getChildTextNormalize(X));
        double y = Double.parseDouble(position_element.getChildTextNormalize(Y));

        Vector2D vector = new Vector2D();
        vector.setCoordinates(x, y);
        object.setPosition(vector);

        double speed_dir = Double.parseDouble(object_element.getChildTextNormalize(SPEED_ANGLE));
        double speed_length = Double
                .parseDouble(object_element.getChildTextNormalize(SPEED_LENGTH));
        vector.setPolarCoordinates(speed_length, speed_dir);
        object.setVelocity(vector);
    }

    /**
     * Ids below 11 are shifted up by one (0 gives 1, 10 gives 11), 22 becomes 0, and any other id
     * becomes minus the id less 10, so 11 gives -1 and 21 gives -11.
     */
    private int getAbstraction(Element object_element) {
        int abstraction = Integer.parseInt(object_element.getChildTextNormalize(ID));
        if (abstraction < 11) {
            // left team
            abstraction++;
        } else if (abstraction == 22) {
            abstraction = 0;
        } else {
            // right team
            abstraction = abstraction - 10;
            abstraction *= -1;
        }

        return abstraction;
    }

}
