/*
 * Holds the latest decoded monitor state: the play mode, two teams, 23 positions (the ball at
 * index 0 and players at 1 to 22) and the cycle. It also copies that state into a world model. The
 * decoder thread writes the public fields while holding this object's lock. Monitor waits on the
 * same lock until getCycle catches up with the world model, then calls writeIntoWorldModel. The
 * two set methods share one scratch vector for the positions and velocities they pass on.
 */
package valravio.system.server.monitor;

import valravio.system.GameInfo;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldModel;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

/** Represents showinfo.
 */
public class Showinfo
{
    /* --------------------------------------------------------------------- */

    /** Play mode related informations. */
    public Pmode pmode;
    /** Team related informations. */
    public Team[] team;
    /** Position related informations. */
    public Pos[] pos;
    /** Time related informations. */
    public Time time;

    /* --------------------------------------------------------------------- */

    /** Reused by setBallValues() & setPlayerValues(). */
    private Vector2D reuse_vector_;
    /** The game info associated with the monitor. */
    private GameInfo game_info_;

    /* --------------------------------------------------------------------- */

    public Showinfo(GameInfo game_info)
    {
        // Every team and position slot is allocated here, so the decoder can index them without
        // null checks.
        reuse_vector_ = new Vector2D();
        game_info_ = game_info;
        pmode = new Pmode();
        time = new Time();
        team = new Team[2];      // 2 teams
        team[0] = new Team();
        team[1] = new Team();
        pos = new Pos[23];            // ball + 22 players
        for(int index = 0; index < 23; index++)
        {
            pos[index] = new Pos();
        }
    }

    /* --------------------------------------------------------------------- */

    private void setBallValues(Ball ball, Pos pos)
    {
        assert ball != null;
        assert pos != null;

        reuse_vector_.setX(pos.x);
        reuse_vector_.setY(pos.y);
        ball.setPosition(reuse_vector_);

        reuse_vector_.setX(pos.dx);
        reuse_vector_.setY(pos.dy);
        ball.setVelocity(reuse_vector_);

        // Both timestamps come from the decoded cycle, not from the world model.
        ball.setPositionTimestamp(time.time);
        ball.setVelocityTimestamp(time.time);
    }

    /* --------------------------------------------------------------------- */

    private void setPlayerValues(Player player, Pos pos)
    {
        assert player != null;
        assert pos != null;
        // Checks that the slot maps to the player it is written into, using the same product as
        // the lookup. For example, unum 4 on side -1 with a side factor of 1 gives -4.
        assert pos.unum
            * pos.side
            * game_info_.getPlayMode().getSideAbstraction()
            == player.getAbstraction();

        reuse_vector_.setX(pos.x);
        reuse_vector_.setY(pos.y);
        player.setPosition(reuse_vector_);

        reuse_vector_.setX(pos.dx);
        reuse_vector_.setY(pos.dy);
        player.setVelocity(reuse_vector_);

        // The angles are already in degrees after decoding; the neck angle is passed as the head
        // direction relative to the body.
        player.setBodyFacingDirection(pos.angle);
        player.setRelativeHeadFacingDirection(pos.angle_neck);

        player.setPositionTimestamp(time.time);
        player.setVelocityTimestamp(time.time);
    }

    /* --------------------------------------------------------------------- */

    public void print()
    {
        System.out.println();
        System.out.println(
            "time: " + time.toString() + "(" + pmode.toString() + ")");

        for(int index = 0; index < 23; index++)
        {
            pos[index].print();
        }
    }

    /* --------------------------------------------------------------------- */

    /** Uses the information embedded in this showinfo object to update
     * associated world model. The information is converted to the ABSOLUTE
     * representation.
     *
     * @param world_model world model to update.
     */
    public void writeIntoWorldModel(WorldModel world_model)
    {
        // Precondition: the cycles must match; Monitor calls this only after checking that they
        // are equal.
        assert time.time == world_model.getWorldState().getCycle();

        WorldState world_state;

        world_state = world_model.getWorldState();
        /* set ball data */
        setBallValues(world_state.getBall(), pos[0]);
        /* set player data */
        for(int index = 1; index < 23; index++)
        {
            // Disabled slots (no player connected there) are skipped.
            if(pos[index].enable != 0)
            {
                // The player is found by unum times side times the play mode's side abstraction,
                // the same key the assertion in setPlayerValues checks.
                setPlayerValues(
                    world_state.getPlayer(
                        pos[index].unum
                        * pos[index].side
                        * world_state.getPlayMode().getSideAbstraction()),
                        pos[index]);
            }
        }

        // Called only after the ball and every enabled player are written, with the decoded cycle.
        world_model.seeAbsolute(time.time);
    }

    /**
     * Returns the cycle from the last SHOW_MODE packet, or 0 before the first one arrives.
     */
    public int getCycle()
    {
        return time.time;
    }
}

/* ************************************************************************* */
