/*
 * Draws clearing decisions on the game panel. draw first fills five translucent sectors fanned
 * from the ball. It then overlays the best kick clear for the own ball owner in cyan and, for each
 * own player able to tackle, the best tackle clear in magenta, each with a score and angle label.
 * Both overlays score the headings from ClearBall2010.getSelectedAngles and keep the highest
 * positive score. They then rebuild that command in a throwaway container and paint the simulated
 * ball path. Two further painters draw the older execution's tackle direction and widest angle.
 */
package valravio.system.lowlevel.execution;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.highlevel.gui.visualisation.EnableFeatureVisualisationSetting;
import valravio.highlevel.gui.visualisation.SingleInstanceStorageVisualisation;
import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.Polygon;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Triangle;
import valravio.toolkit.math.Vector2D;

public class ClearBallVisualisation extends SingleInstanceStorageVisualisation {

    /**
     * Toggles offered in the settings list; paintTackle consults enable_tackle_.
     */
    private EnableFeatureVisualisationSetting enable_widest_angle_;
    private EnableFeatureVisualisationSetting enable_tackle_;
    /**
     * Reused sector that getTackleSector fills in on each paintTackle call, so no new one is
     * allocated.
     */
    private CircularSector tackle_sector_ = new CircularSector(SafeVector2D.ZERO, 0, 1, 1);

    
    public ClearBallVisualisation(GameVisualisationPanel game_panel, SingleInstanceStorage single_instance_storage) {
        super(game_panel, single_instance_storage, 0, false);
        enable_widest_angle_ = new EnableFeatureVisualisationSetting("Show Widest Angle", true);
        enable_tackle_ = new EnableFeatureVisualisationSetting("Show Tackle Direction", true);
        addSetting(enable_widest_angle_);
        addSetting(enable_tackle_);
    }

    
    /**
     * The order sets the layering: the zone fill goes down first, so the kick and tackle overlays
     * paint on top of it.
     */
    @Override
    public void draw(Graphics graphics) {
        paintClearZones(graphics);
        paintClearBall(graphics);
        paintClearBallTackle(graphics);
    }

    
    private void paintTackle(Graphics graphics) {
        // Does nothing while the tackle toggle is off.
        if (enable_tackle_.isEnabled()) {
            ArrayList<Player> enemies = new ArrayList<Player>();
            for (Player player : getEnemyPlayers()) {
                enemies.add(player);
            }

            Player player = getSelf();
            // With no own player selected, the first own player is used.
            if (player == null) {
                player = getOwnPlayers()[0];
            }

            // The execution reports a body-relative tackle direction. Adding the body facing gives
            // the field direction drawn as a 10-unit red vector; for example, body 45 and
            // direction -60 give -15.
            double dir;
            dir = getSingleInstanceStorage().getExecution().getTackleClearBallDirection(player, getBall(), enemies, new PlayerCommandContainer());
            System.out.println(dir);
            double body_dir = player.getBodyFacingDirection();
            double tackle_dir = Calculation.normalizeAngle(body_dir + dir);
            System.out.println(tackle_dir);
            Vector2D tackle_point = new Vector2D(10, tackle_dir, true);
            getSingleInstanceStorage().getExecution().getTackleSector(player, tackle_sector_);
            getPanel().paintVector(graphics, player.getPosition(), tackle_point, Color.RED);
            getPanel().paintCircularSector(graphics, tackle_sector_, true, new Color(0.0f, 0.0f, 1.0f, 0.2f));
        }
    }

    
    /**
     * Runs only when some abstraction is selected, with Integer.MAX_VALUE meaning none. After
     * clearBall runs on the current state, it draws the triangle from the ball to the two dummy
     * clear positions in green and the widest angle's mid direction in blue.
     */
    private void paintWidestAngle(Graphics graphics) {
        ArrayList<Player> enemies = new ArrayList<Player>();
        for (Player player : getEnemyPlayers()) {
            enemies.add(player);
        }
        if (getSelectedAbstraction() != Integer.MAX_VALUE) {
            getSingleInstanceStorage().getExecution().clearBall(getSelf(), getBall(), enemies, new PlayerCommandContainer(), null);
            CircularSector wa = getSingleInstanceStorage().getExecution().getWidestAngle();
            Vector2D angle_vec = new Vector2D(wa.getRadius(), wa.getMidDirection(), true);
            getPanel().paintPolygon(graphics, new Polygon(getBall().getPosition(), getSingleInstanceStorage().getExecution().
                    getDummyLeftClearPos(), getSingleInstanceStorage().getExecution().getDummyRightClearPos()),
                    true, Color.GREEN);
            getPanel().paintVector(graphics, wa.getOrigin(), angle_vec, Color.BLUE);
        }
    }

    
    /**
     * Uses the same sector bounds as ClearBall2010's zone checks, and the span between (-52.5,
     * ±9.15) is left unpainted. Matching colours mark the mirrored pairs, and alpha 20 keeps the
     * field visible underneath.
     */
    private void paintClearZones(Graphics graphics) {
        Triangle forward    = new Triangle(getBall().getPosition(), FieldLocations.CORNER_ENEMY_LEFT, FieldLocations.CORNER_ENEMY_RIGHT);
        Triangle sidewards_right = new Triangle(getBall().getPosition(), FieldLocations.CORNER_ENEMY_RIGHT, FieldLocations.CORNER_OWN_RIGHT);
        Triangle corner_right    = new Triangle(getBall().getPosition(), FieldLocations.CORNER_OWN_RIGHT, new SafeVector2D(-52.5, 9.15));
        Triangle corner_left     = new Triangle(getBall().getPosition(), new SafeVector2D(-52.5, -9.15), FieldLocations.CORNER_OWN_LEFT);
        Triangle sidewards_left  = new Triangle(getBall().getPosition(), FieldLocations.CORNER_OWN_LEFT, FieldLocations.CORNER_ENEMY_LEFT);
        
        getPanel().paintTriangle(graphics, forward, true, new Color(255, 255, 127, 20));
        getPanel().paintTriangle(graphics, sidewards_right, true, new Color(255, 127, 255, 20));
        getPanel().paintTriangle(graphics, corner_right, true, new Color(127, 255, 255, 20));
        getPanel().paintTriangle(graphics, corner_left, true, new Color(127, 255, 255, 20));
        getPanel().paintTriangle(graphics, sidewards_left, true, new Color(255, 127, 255, 20));
    }
    
    
    private void paintClearBall(Graphics graphics) {
        Player ball_owner = getOwnBallOwner();
        
        // With no own ball owner, there is no kick overlay.
        if (ball_owner == null) {
            return;
        }
        
        List<Double> angles = getClearBall().getSelectedAngles(getBall(), ball_owner, false);
        // NaN marks that no heading has been chosen. Only scores above 0 replace it, so if every
        // heading scores 0, as when canKick fails, nothing is painted.
        double best_angle = Double.NaN, best_score = 0.0;
        
        for (double angle : angles) {
            double score = getClearBall().getClearScoreKick(ball_owner.getAbstraction(), getWorldState(), angle);
            if (score > best_score) {
                best_score = score;
                best_angle = angle;
            }
        }
        
        if (Double.isNaN(best_angle)) {
            return;
        }

        // The best command is rebuilt because scoring kept only the number, not the container it
        // simulated into.
        PlayerCommandContainer simulate_container = new PlayerCommandContainer();
        
        getClearBall().calculateClearBallKick(ball_owner, getBall(), best_angle, simulate_container);
        
        getPanel().paintSimulatedBall(graphics, ball_owner, getBall(), simulate_container, Color.CYAN);
        
        getPanel().paintText(graphics, ball_owner.getPosition(), new SafeVector2D(2, 2), 
                             String.format("Kick Score: %.2f, Angle: %.2f", best_score, best_angle));
        
    }

    
    private void paintClearBallTackle(Graphics graphics) {
        for (Player player : getOwnPlayers()) {
            if (player.getTackleSuccessProbability(getBall().getPosition(), getServerParameters()) > 0.0) {
                // Passing true drops headings 90 degrees or more from each player's body facing
                // before scoring.
                List<Double> angles = getClearBall().getSelectedAngles(getBall(), player, true);
                double best_angle = Double.NaN, best_score = 0.0;

                for (double angle : angles) {
                    double score = getClearBall().getClearScoreTackle(player.getAbstraction(), getWorldState(), angle);

                    if (score > best_score) {
                        best_score = score;
                        best_angle = angle;
                    }
                }

                // A player whose tackle headings all scored 0 is skipped without drawing.
                if (Double.isNaN(best_angle)) {
                    continue;
                }

                PlayerCommandContainer simulate_container = new PlayerCommandContainer();

                getClearBall().calculateClearBallTackle(player, getBall(), best_angle, simulate_container);

                getPanel().paintSimulatedBall(graphics, player, getBall(), simulate_container, Color.MAGENTA);

                getPanel().paintText(graphics, player.getPosition(), new SafeVector2D(2, 3),
                                     String.format("Tackle Score: %.2f, Angle: %.2f", best_score, best_angle));
            }
        }
    }
    

    
    /**
     * Fetched from the storage on each call rather than cached in a field.
     */
    private ClearBall2010 getClearBall() {
        return getSingleInstanceStorage().getClearBall();
    }
}
