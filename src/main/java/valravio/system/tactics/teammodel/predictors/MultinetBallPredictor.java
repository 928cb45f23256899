/*
 * Delegates every prediction to one of four BallNeuralNetPredictor instances, chosen by which
 * field area contains the current ball position. initialize must run first: it loads each sub-net
 * from a file named after team, unum and an area letter, handing this predictor's abstraction,
 * team and storage on to it. predictCommand and predictMovement use the same selection order, so
 * for a given ball position both go to the same net.
 */
package valravio.system.tactics.teammodel.predictors;

import valravio.system.ValraVioInitialisationException;
import valravio.system.PlayerCommandContainer;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.tactics.teammodel.AgentPredictor;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * MultinetBallPredictor object aggregating four trained different
 * neural net for predicting the ball in the different areas of the field.
 * 
 *
 */
public class MultinetBallPredictor extends AgentPredictor {
    
    /**
     * Fallback net, used whenever the ball lies in none of the areas 24, 23 or 22.
     */
    private BallNeuralNetPredictor defensive_predictor_ 
        = new BallNeuralNetPredictor();
    
    private BallNeuralNetPredictor build_up_predictor_
        = new BallNeuralNetPredictor();

    private BallNeuralNetPredictor pressing_predictor_
        = new BallNeuralNetPredictor();

    private BallNeuralNetPredictor attacking_predictor_
        = new BallNeuralNetPredictor();
    

    @Override
    /**
     * initialize the four predictors from net files named after team, unum and area.
     */
    public void initialize(String... args) throws ValraVioInitialisationException {
        // The passed args are ignored; for team "X" and unum 5 the defensive net is read from
        // data/standard/teams/models/nets/X_5_d.net.
        String filename_start = "data/standard/teams/models/nets/" 
            +  this.getTeam() + "_" + this.getUnum() + "_";
        String file_ending = ".net";
        this.defensive_predictor_.initialize (this.getAbstraction(), 
                this.getTeam(), this.getSingleInstanceStorage(), 
                filename_start + "d" + file_ending);
        this.build_up_predictor_.initialize (this.getAbstraction(), 
                this.getTeam(), this.getSingleInstanceStorage(), 
                filename_start + "b" + file_ending);
        this.pressing_predictor_.initialize (this.getAbstraction(), 
                this.getTeam(), this.getSingleInstanceStorage(), 
                filename_start + "p" + file_ending);
        this.attacking_predictor_.initialize (this.getAbstraction(), 
                this.getTeam(), this.getSingleInstanceStorage(), 
                filename_start + "a" + file_ending);
    }

    @Override
    public void predictCommand (WorldState ws, WorldState old_ws,
            PlayerCommandContainer container) {
        // Only the current world state's ball picks the net; old_ws is just passed through.
        SafeVector2D ball_pos = ws.getBall ().getPosition ();
        // field area codes, checked from attacking to defensive
        if (FieldAreas.isWithin (ball_pos, 24)) {
            // The first matching area wins, so a ball inside several areas is handled by the
            // earliest net in this chain.
            this.attacking_predictor_.predictCommand (ws, old_ws, container);
        }
        else if (FieldAreas.isWithin (ball_pos, 23)) {
            this.pressing_predictor_.predictCommand (ws, old_ws, container);
        }
        else if (FieldAreas.isWithin (ball_pos, 22)) {
            this.build_up_predictor_.predictCommand (ws, old_ws, container);
        }
        else {
            this.defensive_predictor_.predictCommand (ws, old_ws, container);
        }
    }

    @Override
    public void predictMovement (WorldState ws, WorldState old_ws,
            Vector2D movement) {
        // Same area order as predictCommand, keeping command and movement predictions on one net.
        SafeVector2D ball_pos = ws.getBall ().getPosition ();
        // field area codes, checked from attacking to defensive
        if (FieldAreas.isWithin (ball_pos, 24)) {
            this.attacking_predictor_.predictMovement (ws, old_ws, movement);
        }
        else if (FieldAreas.isWithin (ball_pos, 23)) {
            this.pressing_predictor_.predictMovement (ws, old_ws, movement);
        }
        else if (FieldAreas.isWithin (ball_pos, 22)) {
            this.build_up_predictor_.predictMovement (ws, old_ws, movement);
        }
        else {
            // The result is whatever the chosen net writes into movement; nothing is combined
            // across nets.
            this.defensive_predictor_.predictMovement (ws, old_ws, movement);
        }
    }
}
