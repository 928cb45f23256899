/*
 * Draws scoring information for the current world state: a translucent sector from the ball to a
 * goal, and for every player on both teams, whether and how it could score. Each player is checked
 * against the other team, with own players treated as the left team. For a player, both
 * PredictionScore and Score are asked whether it can score. Each positive answer builds a fresh
 * command container through the execution layer, and the ball's resulting path is painted from it.
 * A red circle marks any player that Score reports as being in a scoring position.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.lowlevel.PredictionScore;
import valravio.system.lowlevel.Score;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Triangle;
import valravio.toolkit.math.Vector2D;

public class ScoreVisualisation extends SingleInstanceStorageVisualisation {

    /**
     * Red with alpha 63 out of 255, so the filled sector stays see-through over the field.
     */
    private static final Color COLOR_SCORE_SECTOR = new Color(255, 0, 0, 63);


    public ScoreVisualisation(GameVisualisationPanel game_panel,
                              SingleInstanceStorage single_instance_storage) {
        super(game_panel, single_instance_storage, 0, false);
    }

    private Score getScore(){

        return getSingleInstanceStorage().getScore();
    }

    private PredictionScore getPredictionScore(){

        return getSingleInstanceStorage().getPredictionScore();
    }

    @Override
    public void draw(Graphics graphics) {
        // The sector is painted first, so the kick vectors and simulated balls drawn next appear
        // on top of it.
        paintScoreSector(graphics);
        paintOwnScore(graphics);
        paintEnemyScore(graphics);
    }

    private void paintOwnScore(Graphics graphics) {
        for(Player player: getOwnPlayers()){
            // Own players are tested against the enemy players with left_team set to true;
            // paintEnemyScore reverses both.
            paintScore(graphics, player, getEnemyPlayers(), true);
            paintInScorePosition(graphics, player, getEnemyPlayers(), true);
        }
    }

    private void paintEnemyScore(Graphics graphics) {
        for(Player player: getEnemyPlayers()){
            paintScore(graphics, player, getOwnPlayers(), false);
            paintInScorePosition(graphics, player, getOwnPlayers(), false);
        }
    }

    private void paintScore(Graphics graphics, Player player, Player[] other_team_players, boolean left_team) {
        // When the prediction-based check passes (with threshold argument 0.8), the resulting kick
        // is drawn as a red vector from the ball. The commands from multiScoreGoal are then
        // simulated and drawn in magenta.
        if(player.valid() && getPredictionScore().canScore(getBall(), player, other_team_players, left_team,
                getCycle(), 0.8)){
            Vector2D resulting_kick = getPredictionScore().getResultingKick(getBall(), player, other_team_players, left_team, getCycle());
            getPanel().paintVector(graphics, this.getBall().getPosition(), resulting_kick, Color.RED);
            // A new container for each check keeps commands for one player or method from mixing
            // with another's.
            PlayerCommandContainer container = new PlayerCommandContainer();
            getSingleInstanceStorage().getExecution().multiScoreGoal(player, getBall(), other_team_players, container,
                    getCycle(), null);
            paintSimulatedBallOnCommand(graphics, player, getBall(), container, Color.MAGENTA, 20);

        }
        // The plain Score check is separate from the one above, so a player can get both the
        // magenta and the red simulated ball.
        if(player.valid() && getScore().canScore(getBall(), player, other_team_players, left_team, getCycle())){
            PlayerCommandContainer container = new PlayerCommandContainer();
            getSingleInstanceStorage().getExecution().scoreGoal(player, getBall(), container, null);
            paintSimulatedBallOnCommand(graphics, player, getBall(), container, Color.RED, 20);

        }
    }

    private void paintInScorePosition(Graphics graphics, Player player, Player[] other_team_players, boolean left_team) {
        if(getSingleInstanceStorage().getScore().inScorePosition(player, other_team_players, left_team, getCycle())){
            // A ring of radius 2.5 around the player, not filled.
            getPanel().paintCircle(graphics, player.getPosition(), 2.5, false, Color.RED);
        }
    }

    private void paintScoreSector(Graphics graphics) {
        Ball ball = getBall();
        if(FieldAreas.getFieldArea(15).isWithin(ball.getPosition())){
            // The triangle joins the two own-goal posts to the ball and is filled with the
            // translucent sector colour.
            Triangle score_sector = new Triangle(FieldLocations.GOAL_OWN_LEFT_POST, FieldLocations.GOAL_OWN_RIGHT_POST,
                    ball.getPosition());
            getPanel().paintTriangle(graphics, score_sector, true, COLOR_SCORE_SECTOR);
        }

        if(FieldAreas.getFieldArea(17).isWithin(ball.getPosition())){
            Triangle score_sector = new Triangle(FieldLocations.GOAL_ENEMY_LEFT_POST, FieldLocations.GOAL_ENEMY_RIGHT_POST,
                    ball.getPosition());
            getPanel().paintTriangle(graphics, score_sector, true, COLOR_SCORE_SECTOR);
            // Only the enemy-goal sector gets a label: the triangle's angle at vertex index 2,
            // printed with two decimals.
            getPanel().paintText(graphics, ball.getPosition(), new SafeVector2D(1,1), String.format("%.2f", score_sector.getAngleAtVertex(2)), Color.RED);
        }
    }

}
