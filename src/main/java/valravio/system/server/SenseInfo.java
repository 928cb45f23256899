/*
 * Holds one sense_body snapshot of the player's own body: view mode, stamina, speed, head and arm
 * state, how many times each command has been counted, focus, tackle and card timers, and
 * collisions. The parser fills it through the setters, and readers use the getters or predicates.
 * Collisions are built up as a bitmask by OR-ing flags in, so they only grow until reset() or
 * writeInto() overwrites them. reset() returns every field it touches to zero, false or NONE.
 * writeInto() copies this state into another instance field by field, so a single object can be
 * refilled each cycle while a copy is kept.
 */
package valravio.system.server;

import valravio.system.worldmodel.Player;

/**
 * Stores sense information, i.e. if information is available as it
 * is refreshed with every receives sense message yet old information
 * might be useful for following cycles.
 *
 *
 */
public class SenseInfo {
    public static final char FOCUS_ENEMY_TEAM = '?';
    public static final char FOCUS_OWN_TEAM = '?';

    /**
     * Width factors run narrow 0.5, normal 1.0 and wide 2.0, so each step up doubles the factor
     * and wide is four times narrow.
     */
    public static final double VIEW_FACTOR_NARROW = 0.5;
    public static final double VIEW_FACTOR_NORMAL = 1.0;
    public static final double VIEW_FACTOR_WIDE = 2.0;

    /**
     * Quality factors sit on a separate scale from the width factors: high is 1.0 and low is 0.5.
     */
    public static final double VIEW_FACTOR_HIGH = 1.0;
    public static final double VIEW_FACTOR_LOW = 0.5;

    /**
     * Indicates if no collision has occurred
     */
    public static final int COLLISION_NONE = 0;
    /**
     * Only player collision has occurred
     */
    public static final int COLLISION_PLAYER = 1;
    /**
     * Used if only a ball collision has occurred
     */
    public static final int COLLISION_BALL = 2;
    /**
     * Used if only a collision with a post has occurred
     */
    public static final int COLLISION_POST = 3;


    /** Whether the sense information is valid */
    private boolean is_valid_;
    /** Cycle in which the information is valid */
    private int cycle_;
    /** Quality of view mode */
    private double view_mode_quality_;
    /** Width of view mode */
    private double view_mode_width_;
    /**
     * The stamina values are stored exactly as set, with no range check; reset() zeroes amount and
     * effort.
     */
    private double stamina_amount_;
    private double stamina_effort_;
    private double stamina_capacity_;

    /**
     * Speed is stored as a magnitude plus a direction rather than as vector components.
     */
    private double speed_amount_;
    private double speed_direction_;

    // Statistics of actions taken in the last step
    private int kick_count_;
    /**
     * Each counter holds the raw value handed to its setter, and reset() sets them all back to
     * zero.
     */
    private int dash_count_;
    private int turn_count_;
    private int say_count_;
    private int turn_neck_count_;
    private int catch_count_;
    private int move_count_;

    private int change_view_count_;

    private int attention_to_count_;
    private int tackle_count_;

    // current focus
    private char focus_team_;
    /**
     * Paired with focus_team_ to identify the focused player; reset() sets both to zero, and a
     * team char of code 0 matches neither focus constant.
     */
    private int focus_number_;

    // tackle probability
    /** Time until tackle probability is sufficiently high to tackle successfully */
    private int tackle_expires_;

    /**
     * Head angle is kept apart from speed_direction_, so facing and movement direction can differ.
     */
    private double head_angle_;

    // for goalie
    private double arm_direction_;
    /**
     * Distance and direction pair up to give the arm target in polar form, next to the moveable
     * and expires counters.
     */
    private double arm_distance_;
    private int arm_moveable_;
    private int arm_expires_;

    /** Collision bitmap (bit 0 = ball; bit 1 = player; bit 2 = post) */

    private int collision_;

    /**
     * Bit flags for collision_, one bit each, so any mix can be stored at once: ball plus post
     * gives 001 | 100 = 101 = 5. These differ from the COLLISION_* codes above, which are plain
     * 0..3 values where ball is 2, not 1, so the two sets must not be mixed.
     */
    public static final int NO_COLLISION = 0; //000
    public static final int BALL_COLLISION = 1; //001
    /**
     * Shifting 1 left by one gives 2, binary 010, the middle bit.
     */
    public static final int PLAYER_COLLISION = 1 << 1; //010
    public static final int POST_COLLISION = 1 << 2; //100


    /** Card received by the player */
    private Player.Card card_;

    /** Number of cycles that a player cant use tackle or catch after a foul */
    private int foul_charged_idling_expires_;

    /**
     * Clears the snapshot so the next parse starts from neutral values; collision_ goes back to an
     * empty mask, because the add methods only OR bits in and never clear them.
     */
    public void reset() {
        is_valid_ = false;
        cycle_ = 0;

        view_mode_quality_ = 0.0;
        view_mode_width_ = 0;

        stamina_amount_ = 0.0;
        stamina_effort_ = 0.0;

        speed_amount_ = 0.0;
        speed_direction_ = 0.0;

        // Statistics of actions taken in the last step
        kick_count_ = 0;
        dash_count_ = 0;
        turn_count_ = 0;
        say_count_ = 0;
        turn_neck_count_ = 0;
        catch_count_ = 0;
        move_count_ = 0;
        change_view_count_ = 0;
        attention_to_count_ = 0;
        tackle_count_ = 0;

        // current focus
        focus_team_ = 0;
        focus_number_ = 0;

        // tackle probability
        tackle_expires_ = 0;

        head_angle_ = 0.0;

        arm_direction_ = 0.0;
        arm_distance_ = 0.0;
        arm_moveable_ = 0;
        arm_expires_ = 0;

        collision_ = NO_COLLISION;

        // No card and zero ban cycles are set together, in the same way setCard sets both.
        card_ = Player.Card.NONE;
        foul_charged_idling_expires_ = 0;
    }

    /**
     * The card and its remaining idle cycles are set in one call and read back through getCard()
     * and getCardBanCycles().
     */
    public void setCard(String card, int cycles) {
        card_ = Player.Card.fromString(card);
        foul_charged_idling_expires_ = cycles;
    }

    /**
     * OR-ing leaves any bits already set in place, so calling this twice or after addPostCollision
     * keeps every flag: 100 | 001 = 101.
     */
    public void addBallCollision() {
        collision_ |= BALL_COLLISION;
    }

    public void addPlayerCollision() {
        collision_ |= PLAYER_COLLISION;
    }

    public void addPostCollision() {
        collision_ |= POST_COLLISION;
    }


    /**
     * Returns if some object was collided.
     * @return <b>true<b> if the main collided.
     */
    public boolean collided() {
        // True as soon as any bit is set, for example 5 for ball plus post.
        return collision_ != NO_COLLISION;
    }

    /**
     * Returns if a collision with another
     * player occured.

     * @return <b>true<b> if another player was collided.
     */
    public boolean isCollidedPlayer() {
        // Masking isolates one bit: with collision_ = 5 (ball plus post), 5 & 2 = 0, which gives
        // false; with 2 or 3 the result is 2, which gives true.
        return (collision_ & PLAYER_COLLISION) == PLAYER_COLLISION;
    }
    /**
     * Returns if a collision with a ball
     * occured.

     * @return <b>true<b> if the ball was collided.
     */
    public boolean isCollidedBall() {
        return (collision_ & BALL_COLLISION) == BALL_COLLISION;
    }
    /**
     * Returns if a collision with a post
     * occured.
     *
     * @return <b>true<b> if a post was collided.
     */
    public boolean isCollidedPost() {
        return (collision_ & POST_COLLISION) == POST_COLLISION;
    }

    /***************************************************************************
     * setter methods
     **************************************************************************/

    public void setValid(boolean is_valid) {
        // The snapshot carries no validity of its own; this flag holds only what the caller sets,
        // and reset() clears it.
        is_valid_ = is_valid;
    }

    public boolean isValid() {
        return is_valid_;
    }

    public void setCycle(int cycle) {
        cycle_ = cycle;
    }

    public void setViewModeQuality(double view_mode_quality) {
        view_mode_quality_ = view_mode_quality;
    }

    public void setViewModeWidth(double view_mode_width) {
        view_mode_width_ = view_mode_width;
    }


    public void setStaminaAmount(double stamina_amount) {
        stamina_amount_ = stamina_amount;
    }

    public void setStaminaEffort(double stamina_effort) {
        stamina_effort_ = stamina_effort;
    }


    public void setSpeedAmount(double speed_amount) {
        speed_amount_ = speed_amount;
    }

    public void setSpeedDirection(double speed_direction) {
        speed_direction_ = speed_direction;
    }

    public void setKickCount(int kick_count) {
        kick_count_ = kick_count;
    }

    public void setDashCount(int dash_count) {
        dash_count_ = dash_count;
    }

    public void setTurnCount(int turn_count) {
        turn_count_ = turn_count;
    }

    public void setSayCount(int say_count) {
        say_count_ = say_count;
    }

    public void setTurnNeckCount(int turn_neck_count) {
        turn_neck_count_ = turn_neck_count;
    }

    public void setCatchCount(int catch_count) {
        catch_count_ = catch_count;
    }

    public void setMoveCount(int move_count) {
        move_count_ = move_count;
    }


    public void setChangeViewCount(int change_view_count) {
        change_view_count_ = change_view_count;
    }

    public void setAttentionToCount(int attention_to_count) {
        attention_to_count_ = attention_to_count;
    }

    public void setTackleCount(int tackle_count) {
        tackle_count_ = tackle_count;
    }


    public void setFocusTeam(char focus_team) {
        focus_team_ = focus_team;
    }

    public void setFocusNumber(int focus_number) {
        focus_number_ = focus_number;
    }


    public void setTackleExpires(int tackle_expires) {
        tackle_expires_ = tackle_expires;
    }

    public void setArmMoveable(int arm_moveable) {
        arm_moveable_ = arm_moveable;
    }

    public void setArmExpires(int arm_expires) {
        arm_expires_ = arm_expires;
    }

    public void setHeadAngle(double head_angle) {
        head_angle_ = head_angle;
    }

    public void setArmDirection(double arm_direction) {
        arm_direction_ = arm_direction;
    }

    public void setArmDistance(double arm_distance) {
        arm_distance_ = arm_distance;
    }

    /***************************************************************************
     * getter methods
     **************************************************************************/

    public int getCycle() {
        return cycle_;
    }

    public double getViewModeQuality() {
        return view_mode_quality_;
    }

    public double getViewModeWidth() {
        return view_mode_width_;
    }

    public double getStaminaAmount() {
        return stamina_amount_;
    }

    public double getStaminaEffort() {
        return stamina_effort_;
    }

    /**
     * Capacity has its own setter and getter, apart from the amount and effort fields that reset()
     * zeroes.
     */
    public void setStaminaCapacity(double c) {
        stamina_capacity_ = c;
    }

    public double getStaminaCapacity() {
        return stamina_capacity_;
    }

    public double getSpeedAmount() {
        return speed_amount_;
    }

    public double getSpeedDirection() {
        return speed_direction_;
    }


    public int getKickCount() {
        return kick_count_;
    }

    public int getDashCount() {
        return dash_count_;
    }

    public int getTurnCount() {
        return turn_count_;
    }

    public int getSayCount() {
        return say_count_;
    }

    public int getTurnNeckCount() {
        return turn_neck_count_;
    }

    public int getCatchCount() {
        return catch_count_;
    }

    public int getMoveCount() {
        return move_count_;
    }


    public int getChangeViewCount() {
        return change_view_count_;
    }

    public int getAttentionToCount() {
        return attention_to_count_;
    }

    public int getTackleCount() {
        return tackle_count_;
    }

    public int getArmMoveable() {
        return arm_moveable_;
    }

    public int getArmExpires() {
        return arm_expires_;
    }

    public char getFocusTeam() {
        return focus_team_;
    }

    public int getFocusNumber() {
        return focus_number_;
    }

    public int getTackleExpires() {
        return tackle_expires_;
    }


    public double getHeadAngle() {
        return head_angle_;
    }

    public double getArmDirection() {
        return arm_direction_;
    }

    public double getArmDistance() {
        return arm_distance_;
    }

    /**
     * Writes straight into target's private fields, which is allowed because both objects are the
     * same class. The copy overwrites what target had, so its collision mask and card are replaced
     * rather than merged.
     */
    public void writeInto(SenseInfo target) {
        target.is_valid_ = is_valid_;
        target.cycle_ = cycle_;
        target.view_mode_quality_ = view_mode_quality_;
        target.view_mode_width_ = view_mode_width_;
        target.stamina_amount_ = stamina_amount_;
        target.stamina_effort_ = stamina_effort_;
        target.speed_amount_ = speed_amount_;
        target.speed_direction_ = speed_direction_;
        target.kick_count_ = kick_count_;
        target.dash_count_ = dash_count_;
        target.turn_count_ = turn_count_;
        target.say_count_ = say_count_;
        target.turn_neck_count_ = turn_neck_count_;
        target.catch_count_ = catch_count_;
        target.move_count_ = move_count_;
        target.change_view_count_ = change_view_count_;
        target.attention_to_count_ = attention_to_count_;
        target.tackle_count_ = tackle_count_;
        target.focus_team_ = focus_team_;
        target.focus_number_ = focus_number_;
        target.tackle_expires_ = tackle_expires_;
        target.head_angle_ = head_angle_;
        target.arm_direction_ = arm_direction_;
        target.arm_distance_ = arm_distance_;
        target.arm_moveable_ = arm_moveable_;
        target.arm_expires_ = arm_expires_;
        // The mask is copied whole, so every flag set in this instance carries over in a single
        // assignment.
        target.collision_ = collision_;

        target.card_ = card_;
        target.foul_charged_idling_expires_ = foul_charged_idling_expires_;
    }

    public Player.Card getCard() {
        return card_;
    }

    /**
     * Returns the cycle count set by setCard, and zero after reset().
     */
    public int getCardBanCycles() {
        return foul_charged_idling_expires_;
    }
}
