package valravio.system.worldmodel;

import java.io.Serializable;

import valravio.system.Command;
import valravio.system.command.Kick;
import valravio.system.command.Move;
import valravio.system.command.Tackle;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.server.ServerParameters;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * This class describes a ball on the soccer field.
 * 
 */
public class Ball extends MovingObject implements Serializable {
    private static final long serialVersionUID = -169398250593037417L;

    public static final int BALL_ABSTRACTION = 0;

    /**
     * A single scratch vector is shared by all methods, so any vector taken from it is overwritten
     * by the next call that uses it. This relies on setVelocity and setPosition keeping their own
     * copy of the value.
     */
    private Vector2D reuse_vector_ = new Vector2D();

    /**
     * Construct a ball with zero vectors
     */
    public Ball() {
        this(SafeVector2D.ZERO, SafeVector2D.ZERO);
    }

    /**
     * Construct a ball with the given vectors
     * 
     * @param pos
     *            Position of the ball
     * @param vel
     *            Velocity of the ball
     */
    public Ball(SafeVector2D pos, SafeVector2D vel) {
        super(pos, vel);
    }

    /**
     * Returns 0. Lets the moving object know that this is a ball.
     */
    @Override
    public int getAbstraction() {
        // Player abstractions are nonzero, so 0 can always identify the ball.
        return BALL_ABSTRACTION; // distinguish this from player numbers!
    }

    public void simulate(Command command, Player self, ServerParameters sp) {
        if (command == null)
            return;
        // Only kick, move and tackle change the ball; catch, the -1 type and unknown types leave
        // it unchanged.
        switch (command.getType()) {
        case Command.KICK_COMMAND:
            simulateKick((Kick) command, self, sp);
            break;
        case Command.MOVE_COMMAND:
            simulateMove((Move) command, sp);
            break;
        case Command.TACKLE_COMMAND:
            simulateTackle((Tackle) command, self, sp);
            break;
        case Command.ILLEGAL_COMMAND:
        case Command.CATCH_COMMAND:
        default:
            return; // do nothing
        }
    }

    /**
     * Simulates a move made by the player. Changes the position of the ball to
     * that of the players's new.
     * 
     * @param move
     *            Move command we will simulate
     */
    public void simulateMove(Move move, ServerParameters sp) {
        setPosition(move.getPosition());
    }

    /**
     * Simulates a kick command of the given player.
     * 
     * @param kick
     *            Save a reference to the kick command we are simulating
     * @param player
     *            Player that kicks the ball
     * @param sp
     *            Current server parameters
     */
    public void simulateKick(Kick kick, Player player, ServerParameters sp) {
        Vector2D new_velocity = reuse_vector_;
        // The requested power is scaled by the kick effectiveness, then capped at the ball
        // acceleration maximum, so a kick can never add more than that maximum to the velocity.
        double power = kick.getPower()
                * LowlevelCalc.effectiveKickPower(player, this, sp);
        double angle = kick.getDirection() + player.getBodyFacingDirection();
        // kick power
        power = Math.min(power, sp.getBallAccelMax());
        new_velocity.setPolarCoordinates(power, angle);
        // The kick acceleration is added to the current velocity, and only the result is clamped
        // to the ball speed maximum.
        new_velocity.add(getVelocity());

        setVelocity(new_velocity);
        limitVelocityToBallSpeedMax(sp);
    }

    /**
     * Actualize the ball for one simulation cycle.
     * 
     * @param sp
     *            Current server parameters
     */
    @Override
    public void actualize(ServerParameters sp) {
        // The velocity is clamped first, so the position step never uses a speed above the
        // maximum.
        limitVelocityToBallSpeedMax(sp);

        // position
        Vector2D new_position = reuse_vector_;
        getPosition().writeInto(new_position);
        new_position.add(getVelocity());
        setPosition(new_position);

        // velocity
        Vector2D new_velocity = reuse_vector_;
        // The position has already been stored, so reusing the scratch vector here does not change
        // it.
        getVelocity().writeInto(new_velocity);
        // For example, with a decay of 0.94 a speed of 2.0 becomes 1.88 after one cycle.
        new_velocity.multiply(sp.getBallDecay());
        setVelocity(new_velocity);
    }

    /**
     * Predicts the result of actualizing it many times. Depending on how
     * <strong>exact</strong> you want to be, may fail (if the ball decay is 1).
     * 
     * @param sp
     *            ServerParameters
     * @param cycles
     *            How many cycles the ball is to be set forward.
     */
    @Override
    public void predict(ServerParameters sp, int cycles) {
        // Zero cycles leaves the ball unchanged; the velocity is not even clamped.
        if (cycles == 0)
            return;
        limitVelocityToBallSpeedMax(sp);
        double decay = sp.getBallDecay();

        // position
        Vector2D new_position = reuse_vector_;
        getVelocity().writeInto(new_position);
        // The distance covered is v times (1 + d + ... + d^(n-1)). For example, v=1, d=0.5, n=2
        // gives 1.5.
        new_position.sumOfGeometricSequence(decay, cycles);
        new_position.add(getPosition());
        setPosition(new_position);

        // velocity
        Vector2D new_velocity = reuse_vector_;
        getVelocity().writeInto(new_velocity);
        // The velocity after n cycles is v times d^n. For example, v=1, d=0.5, n=2 gives 0.25.
        new_velocity.factorOfGeometricSequence(decay, cycles);
        setVelocity(new_velocity);

    }

    /**
     * Limits the velocity of the ball to the maximum ball speed. The norm of
     * the velocity vector, if already smaller than the maximum, may not get
     * changed.
     * 
     * @param sp
     *            ServerParameters
     */
    private void limitVelocityToBallSpeedMax(ServerParameters sp) {
        if (getVelocity().getDistance() > sp.getBallSpeedMax()) {
            Vector2D limited_velocity = reuse_vector_;
            getVelocity().writeInto(limited_velocity);
            // Only the length is shortened; the direction is kept.
            limited_velocity.setDistance(sp.getBallSpeedMax());
            setVelocity(limited_velocity);
        }
    }

    /**
     * Copies all information from our ball over into another ball.
     * 
     * @param other
     *            We will set the information in this ball into the other.
     */
    @Override
    public void writeInto(MovingObject other) {
        super.writeInto(other);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("Ball: \n");
        result.append(super.toString());
        return result.toString();
    }

    public void simulateTackle(Tackle tackle, Player player, ServerParameters sp) {
        double prob = player.getTackleOrFoulSuccessProbability(getPosition(),
                sp, tackle.getFoulIndention());
        // A tackle with zero success probability leaves the ball unchanged. Any positive
        // probability applies the full effect, since this is a deterministic simulation.
        if (prob == 0d)
            return;
        double eff_power = LowlevelCalc.effectiveTacklePower(player, this,
                tackle, sp);
        reuse_vector_.setPolarCoordinates(eff_power, tackle.getDirection()
                + player.getBodyFacingDirection());
        // As for kicks, the tackle acceleration is capped before the current velocity is added.
        reuse_vector_.setDistance(Math.min(reuse_vector_.getDistance(),
                sp.getBallAccelMax()));
        reuse_vector_.add(getVelocity());
        setVelocity(reuse_vector_);
        limitVelocityToBallSpeedMax(sp);
    }

}
