/*
 * Computes a home spot for each of roles 1 to 10 from the ball position and the current world
 * model. setSimplePos builds tables of formations, each tied to an anchor ball x.
 * calculatePosition finds the anchor interval holding the ball x, blends each role between the two
 * formations and shifts it sideways toward the ball. It then applies per-role caps that read
 * teammates, opponents and the opponent offside line. getPosition is the entry point: it stores
 * the world state before anything reads it, and coorse_var_ carries over from one call to the
 * next.
 */
package valravio.system.tactics.position;

import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

/**
 * One instance keeps its tables and its latest results between calls, so a result can depend on
 * earlier calls through coorse_var_.
 */
public class MersadStrategicPositionCalculation {

    /**
     * Margin added to the getMaxXFor34 limit when capping roles 2 and 3 while the ball is beyond x
     * -38; deeper balls use 7 instead.
     */
    public static final int ENSEJAM_MAX_X = 2;
    /**
     * Length of x_of_hafzes in getMaxXFor34.
     */
    public static final int HALF_PLAYERS_NUM = 20;
    /**
     * Null until getPosition stores the caller's world state; every method that reads the ball or
     * players needs that to have happened first.
     */
    private WorldState world_state_;

    /**
       Set once a midfielder or forward has been moved onto the line of the
       given player; afterwards looser thresholds are used for that move.
    */
    private boolean coorse_var_;

    /**
     * Anchor formations indexed [anchor][role]; rows 0 to 5 and 7 hold roles 1 to 10, and row 6 is
     * never assigned.
     */
    private Vector2D [][] player_position_ = new Vector2D [11][11];
    /**
     * Only the x of each anchor ball is read; anchors 0 to 5 rise through -52.5, -23, 0, 17, 24
     * and 52.5, and the region search relies on that order.
     */
    private  Vector2D [] ball_position_ = new Vector2D [11];
    /**
     * Per-anchor factor applied to the ball's y for the sideways shift; every filled entry is 0.35
     * except anchor 5, which is 0.4.
     */
    private double [] attraction_ = new double [11];

    /**
     * Result per role from the latest calculatePosition call; indexes 1 to 10 get new vectors on
     * each call, and index 0 is never written.
     */
    private  Vector2D [] basic_position_ = new Vector2D [11];

    enum ReRateMode {
        RRM_DIRECT,
        RRM_REVERSE,
    };
    
    /**
     * Builds the anchor tables at once; world_state_ stays null until getPosition.
     */
    public MersadStrategicPositionCalculation () {
        coorse_var_ = false;
        this.setSimplePos () ;
    }

    /**
     * Anchors 0, 1, 3, 7 and 5 are set by hand and anchors 2 and 4 are derived from them, so 1 and
     * 3 must exist before 2 is built, and 3 and 7 before 4.
     */
    void setSimplePos () {
        //Inital
        attraction_ [0] = 0.35;
        ball_position_ [0] = new Vector2D (-52.5, 0);
        player_position_ [0][4] = new Vector2D (-49, 9);
        player_position_ [0][2] = new Vector2D (-49, -3);
        player_position_ [0][3] = new Vector2D (-49, 3);
        player_position_ [0][1] = new Vector2D (-49, -9);
        player_position_ [0][5] = new Vector2D (-34, 17);
        player_position_ [0][7] = new Vector2D (-44, 0);
        player_position_ [0][6] = new Vector2D (-34, -17);
        player_position_ [0][8] = new Vector2D (-13, 0);
        player_position_ [0][9] = new Vector2D (-10, -20);
        player_position_ [0][10] = new Vector2D (-10, 20);

        // Column 0 is set only in anchors 0, 1 and 3; the derivation loops start at role 1, so no
        // other anchor gets one.
        player_position_ [0][0] = new Vector2D (-49, 9);

        attraction_ [1] = 0.35;
        ball_position_[1] = new Vector2D (-23, 0);
        player_position_ [1][4] = new Vector2D (-30, 15);
        player_position_ [1][2] = new Vector2D (-30, -5);
        player_position_ [1][3] = new Vector2D (-30, 5);
        player_position_ [1][1] = new Vector2D (-30, -15);
        player_position_ [1][5] = new Vector2D (-20, 10);
        player_position_ [1][7] = new Vector2D (-25, 0);
        player_position_ [1][6] = new Vector2D (-20, -10);
        player_position_ [1][8] = new Vector2D (0, 0);
        player_position_ [1][9] = new Vector2D (0, -18);
        player_position_ [1][10] = new Vector2D (0, 18);

        player_position_ [1][0] = new Vector2D (-49, 9);

        attraction_ [3] = 0.35;
        ball_position_[3] = new Vector2D (17, 0);
        player_position_ [3][4] = new Vector2D (14, 16);
        player_position_ [3][2] = new Vector2D (14, -5.8);
        player_position_ [3][3] = new Vector2D (14, 5.8);
        player_position_ [3][1] = new Vector2D (14, -16);
        player_position_ [3][5] = new Vector2D (20, 10);
        player_position_ [3][7] = new Vector2D (15, 0);
        player_position_ [3][6] = new Vector2D (20, -10);
        player_position_ [3][8] = new Vector2D (24, 0);
        player_position_ [3][9] = new Vector2D (23,-20);
        player_position_ [3][10] = new Vector2D (23,20);

        player_position_ [3][0] = new Vector2D (-49, 9);

        attraction_ [2] = 0.35;
        ball_position_[2] = new Vector2D (0, 0);
        double x;
        double y;

        // Anchor 2 sits at ball x 0, which is 23/40 = 0.575 of the way from anchor 1 (-23) to
        // anchor 3 (17). Each role is therefore placed 0.575 of the way along its own path, and
        // both coordinates use that ball-x fraction. Role 8 gets x = 0 + 0.575 * 24 = 13.8.
        for (int i = 1; i < 11; i++) {
            // x position for ball
            x = player_position_ [1][i].getX () + ((ball_position_[2].getX () - ball_position_[1].getX ()) / ( ball_position_[3].getX () - ball_position_[1].getX ()) * ( player_position_[3][i].getX () - player_position_[1][i].getX ()));
            // y position for ball
            y = player_position_ [1][i].getY () + ((ball_position_[2].getX () - ball_position_[1].getX ()) / ( ball_position_[3].getX () - ball_position_[1].getX ()) * ( player_position_[3][i].getY () - player_position_[1][i].getY ()));

            player_position_ [2][i] = new Vector2D (x, y);
        }

        // Anchor 7 is read only as the far end when anchor 4 is derived; the region search never
        // selects it.
        attraction_ [7] = 0.35;
        ball_position_[7] = new Vector2D (52.5, 0);
        player_position_ [7][4] = new Vector2D (10, 15);
        player_position_ [7][2] = new Vector2D (0, -10);
        player_position_ [7][3] = new Vector2D (0, 10);
        player_position_ [7][1] = new Vector2D (10, -15);
        player_position_ [7][5] = new Vector2D (50, 15);
        player_position_ [7][7] = new Vector2D (17, 0);
        player_position_ [7][6] = new Vector2D (50, -15);
        player_position_ [7][8] = new Vector2D (49, 0);
        player_position_ [7][9] = new Vector2D (48,-40);
        player_position_ [7][10] = new Vector2D (48,40);

        attraction_ [4] = 0.35;
        ball_position_[4] = new Vector2D (24,0);

        // Anchor 4 lies at ball x 24, a fraction 7/35.5 ≈ 0.197 of the way from anchor 3 (17)
        // toward anchor 7 (52.5). Role 8 therefore lands at 24 + 0.197 * 25 ≈ 28.9.
        for (int i = 1; i < 11; i++) {
            // x position for ball
            x = player_position_ [3][i].getX () + ((ball_position_[4].getX () - ball_position_[3].getX ()) / ( ball_position_[7].getX () - ball_position_[3].getX ()) * ( player_position_[7][i].getX () - player_position_[3][i].getX ()));
            // y position for ball
            y = player_position_ [3][i].getY () + ((ball_position_[4].getX () - ball_position_[3].getX ()) / ( ball_position_[7].getX () - ball_position_[3].getX ()) * ( player_position_[7][i].getY () - player_position_[3][i].getY ()));

            player_position_ [4][i] = new Vector2D (x, y);
        }
        // Anchor 5 is the far end of the last region, used for any ball x above 24. It pushes
        // roles 8 to 10 up to about x 50 and brings 9 and 10 within 3 of y = 0.
        attraction_ [5] = .4;
        ball_position_ [5] = new Vector2D (52.5, 0);
        player_position_ [5][4] = new Vector2D (10, 15);
        player_position_ [5][2] = new Vector2D (0, -10);
        player_position_ [5][3] = new Vector2D (0, 10);
        player_position_ [5][1] = new Vector2D (10, -15);
        player_position_ [5][5] = new Vector2D (35, 10);
        player_position_ [5][7] = new Vector2D (17, 0);
        player_position_ [5][6] = new Vector2D (35, -10);
        player_position_ [5][8] = new Vector2D (51, 0);
        player_position_ [5][9] = new Vector2D (50,-3);
        player_position_ [5][10] = new Vector2D (50,3);

        System.out.println (player_position_.length);
    }

    /**
     * Recomputes basic_position_[1..10] from the current ball and players. self_abstraction is the
     * number of the asking player; it feeds the cap on roles 2 and 3 and the line-matching steps
     * of roles 5, 6 and 8 to 10. The steps run in a fixed order for each role, so a later cap can
     * undo an earlier shift.
     */
    void calculatePosition (int self_abstraction) {
        //Initialize
        int region = 0;

        // Finds the anchor interval holding the ball x. Below -23 gives region 0, from -23 to 0
        // gives 1, from 0 to 17 gives 2, and from 17 to 24 gives 3. Anything from 24 up gives 4,
        // so region + 1 never goes past anchor 5.
        for (region = 0; region < 6; region++) {
            if (world_state_.getBall().getPosition().getX() <
                                                ball_position_[0].getX()) {
                region = 0;
                break;
            } 
            if (world_state_.getBall().getPosition().getX() >
                                                ball_position_[4].getX()) {
                region = 4;
                break;
            }
            if(world_state_.getBall().getPosition().getX() <
                                              ball_position_[region+1].getX ()){
                break;
            }
        }

        double attract = 0.3;
        double x;
        double y;

        // t = (ball x - anchor x) / (next anchor x - anchor x) is the share of the interval
        // covered, and each coordinate moves t of the way between the two formations. With ball x
        // 8.5 in region 2, t = 0.5, so role 8 gets x = 13.8 + 0.5 * (24 - 13.8) = 18.9. For a ball
        // below -52.5 or above 52.5, t leaves 0..1 and positions are extrapolated.
        for (int i = 1; i < 11; i++) {
            x = player_position_ [region][i].getX()+
                ((world_state_.getBall().getPosition().getX() -
                ball_position_[region].getX()) /
                (ball_position_[region + 1].getX () -
                ball_position_[region].getX())) *
                (player_position_[region + 1][i].getX() -
                player_position_[region][i].getX());
            // y of the player
            y = player_position_[region][i].getY() +
                ((world_state_.getBall().getPosition().getX() -
                ball_position_[region].getX()) /
                (ball_position_[region + 1].getX () -
                ball_position_[region].getX()))*
                (player_position_ [region + 1][i].getY() -
                player_position_[region][i].getY());

            basic_position_ [i] = new Vector2D(x, y);
            // The sideways factor uses the same t between the two anchors' attraction values; in
            // region 4 it grows from 0.35 at ball x 24 to 0.4 at 52.5.
            attract = attraction_[region] +
                    (world_state_.getBall().getPosition().getX() -
                    ball_position_[region].getX()) /
                    (ball_position_[region + 1].getX() -
                     ball_position_[region].getX()) *
                    (attraction_ [region + 1] - attraction_ [region]);



            // With the ball beyond x 40 and within 15 of y = 0, roles 9 and 10 follow the ball's y
            // only weakly, with factor 0.1.
            if (i == 9 && world_state_.getBall().getPosition().getX() > 40 &&
                                    Math.abs (world_state_.getBall().getPosition().getY()) < 15)
                            attract = 0.1;
            if (i == 10 && world_state_.getBall().getPosition().getX() > 40 &&
                                    Math.abs (world_state_.getBall().getPosition().getY()) < 15)
                            attract = 0.1;
            if (i == 11 && world_state_.getBall().getPosition().getX() > 40 &&
                                    Math.abs (world_state_.getBall().getPosition().getY()) < 15)
                            attract = 0.1;
            // Role 8 is held at x 44.5 or less here; its later steps can only move it further
            // back.
            if (i == 8 && basic_position_[i].getX () > 44.5)
                basic_position_[i].setX (44.5);

            // With the ball beyond x 35 and below y -5, role 5 takes twice the ball's y and is
            // kept at x 39 or less; for ball y -10 that is a shift of -20.
            if (i  == 5 && (world_state_.getBall().getPosition().getY() < -5) &&
                     world_state_.getBall().getPosition().getX() > 35) {
                attract = 2;
                if (basic_position_ [i].getX() > 39)
                    basic_position_[i].setX(39);
            }

            if (i  == 5 && (world_state_.getBall().getPosition().getY() < -5) &&
                     world_state_.getBall().getPosition().getX() > 45) {
                attract = 2;
                if (basic_position_ [i].getX() > 40)
                    basic_position_[i].setX(40);
            }

            // Same rule for role 6 on the positive side, for ball y above 5.
            if (i == 6 && world_state_.getBall().getPosition().getY() > 5 &&
                    world_state_.getBall().getPosition().getX() > 35) {
               attract = 2;
               if (basic_position_ [i].getX() > 39)
                   basic_position_[i].setX(39);

            }
            if (i == 6 && world_state_.getBall().getPosition().getY() > 5 &&
                    world_state_.getBall().getPosition().getX() > 45) {
               attract = 2;
               if (basic_position_ [i].getX() > 40)
                   basic_position_[i].setX(40);

            }

                            // The sideways shift: y moves by ball y times the chosen factor; with
                            // 0.35 and ball y 20, the role moves 7 toward the ball.
                            basic_position_[i].setY (basic_position_[i].getY() +
                            world_state_.getBall().getPosition().getY() * attract);


            // Roles 2 and 3 never stand beyond x -1 at this point; roles 1 and 4 get the same
            // limit only while the ball is behind x 17.
            if((i == 2 || i == 3) && basic_position_[i].getX() > -1)
                basic_position_[i].setX(-1);

            if ((i == 1 || i == 4) && basic_position_ [i].getX () > -1 &&
               world_state_.getBall().getPosition().getX() < 17)
                basic_position_[i].setX(-1);


            // Whatever the ball does, role 1 or 4 beyond x 5 is put at x 4.
            if ((i == 1 || i == 4) && basic_position_ [i].getX () > 5)
                basic_position_[i].setX(4);

            if ((i > 4 && i != 7) && ((world_state_.getBall().getPosition().getX() >
                                            -28) && (world_state_.getBall().getPosition().getX () < 0))) {
            }

            // Roles 2 and 3 are also held at most 2 ahead of the getMaxXFor34 limit while the ball
            // is beyond x -38, or 7 ahead when it is deeper. That limit is at most 0, so these
            // caps are at most 2 and 7.
            if (i == 2 || i == 3) {
                double max_x = this.getMaxXFor34(self_abstraction);
                if(world_state_.getBall().getPosition().getX() > -38) {
                    if(basic_position_[i].getX() > max_x + ENSEJAM_MAX_X) {
                        basic_position_[i].setX(max_x + ENSEJAM_MAX_X);
                    }                   
                }
                else {
                    if(basic_position_[i].getX() > max_x + 7) {
                        basic_position_[i].setX(max_x + 7);
                    }                    
                }
            }
            
            if ( i == 7 && world_state_.getBall().getPosition().getX() > -38)
            {
            }

            // The opponent offside line is at least the ball x and at least 0, and it is pulled
            // back by 3.5 here. It is recomputed for each role and serves as the last cap on x.
            double on_side_offside_line = getOppOffsideLine (true);
            on_side_offside_line -= 3.5;
            // With the ball beyond x 38, roles 9 and 10 are brought at least level with the ball,
            // but never past x 50.
            if ((i == 9 || i == 10) && world_state_.getBall().getPosition().getX() > 38) {
                basic_position_[i].setX (Math.max (world_state_.getBall().getPosition().getX(),
                                        basic_position_[i].getX()));
                basic_position_[i].setX (Math.min (basic_position_[i].getX(), 50));
            }

            // Role 10 stays at y -2 or above and role 9 at y 2 or below, which keeps them on their
            // own sides.
            if(i == 10 && basic_position_[i].getY() < -2 )
                basic_position_[i].setY(-2);

            if(i == 9 && basic_position_[i].getY() > 2)
                basic_position_[i].setY(2);

            // Every role is kept within y ±32.
            if(basic_position_[i].getY() > 32)
                    basic_position_[i].setY(32);

            if(basic_position_[i].getY() < -32)
                basic_position_[i].setY(-32);


            // With the ball beyond x 36 and below y -7, role 9 drops back by reRate(|y|, 7, 28, 0,
            // 7). Ball y -17.5 gives (17.5 - 7) / 21 * 7 = 3.5, and below -28 it drops the full 7.
            // x is floored at 36 and y moves 1.5 further negative.
            if (i == 9) {
                if (world_state_.getBall().getPosition().getX() > 36 &&
                                        world_state_.getBall().getPosition().getY() < -7) {
                    double re_rate_x = 0;
                    if (world_state_.getBall().getPosition().getY() < -28)
                        re_rate_x = 7;
                    else
                        re_rate_x = this.reRate (Math.abs (world_state_.getBall().getPosition().getY()),
                                                        7,
                                                        28,
                                                        0,
                                                        7);

                    basic_position_[i].setX (basic_position_[i].getX() - re_rate_x);
                    if(basic_position_[i].getX() < 36)
                        basic_position_[i].setX (36);
                    basic_position_[i].setY (basic_position_[i].getY () - 1.5);
                }
                // On the positive side, above y 5, both output bounds are 0, so re_rate_x is 0 in
                // either branch and only the cap at 51 changes x.
                if (world_state_.getBall().getPosition().getX() > 36 &&
                                        world_state_.getBall().getPosition().getY() > 5) {
                    double re_rate_x = 0;
                    if (world_state_.getBall().getPosition().getY() > 15)
                        re_rate_x = 0;
                    else
                        re_rate_x = this.reRate (Math.abs (world_state_.getBall().getPosition().getY()),
                                                        5,
                                                        15,
                                                        0,
                                                        0);

                    basic_position_[i].setX (basic_position_[i].getX() + re_rate_x);
                    if(basic_position_[i].getX() > 51)
                        basic_position_[i].setX (51);
                }                
            }
            // Role 10 mirrors role 9. The drop-back applies for ball y above 7, with y moved 1.5
            // toward positive, and the zero shift with the 51 cap applies below y -5.
            if (i == 10) {
                if (world_state_.getBall().getPosition().getX() > 36 &&
                                        world_state_.getBall().getPosition().getY() > 7) {
                    double re_rate_x = 0;
                    if (world_state_.getBall().getPosition().getY() > 28)
                        re_rate_x = 7;
                    else
                        re_rate_x = this.reRate (Math.abs (world_state_.getBall().getPosition().getY()),
                                                        7,
                                                        28,
                                                        0,
                                                        7);

                    basic_position_[i].setX (basic_position_[i].getX() - re_rate_x);
                    if(basic_position_[i].getX() < 36)
                        basic_position_[i].setX (36);
                    basic_position_[i].setY (basic_position_[i].getY () + 1.5);
                }
                if (world_state_.getBall().getPosition().getX() > 36 &&
                                        world_state_.getBall().getPosition().getY() < -5) {
                    double re_rate_x = 0;
                    if (world_state_.getBall().getPosition().getY() < -15)
                        re_rate_x = 0;
                    else
                        re_rate_x = this.reRate (Math.abs (world_state_.getBall().getPosition().getY()),
                                                        5,
                                                        15,
                                                        0,
                                                        0);

                    basic_position_[i].setX (basic_position_[i].getX() + re_rate_x);
                    if(basic_position_[i].getX() > 51)
                        basic_position_[i].setX (51);
                }
            }
            // With the ball beyond x 40 and more than 7 from y = 0, role 8 drops back by up to 3.
            // |y| 16 gives (16 - 7) / 18 * 3 = 1.5, and x is floored at 36.
            if (i == 8) {
                if (world_state_.getBall().getPosition().getX() > 40 &&
                                        Math.abs (world_state_.getBall().getPosition().getY()) > 7) {
                    double re_rate_x = 0;
                    if (Math.abs (world_state_.getBall().getPosition().getY()) > 25)
                        re_rate_x = 3;
                    else
                        re_rate_x = this.reRate (Math.abs (world_state_.getBall().getPosition().getY()),
                                                        7,
                                                        25,
                                                        0,
                                                        3);

                    basic_position_[i].setX (basic_position_[i].getX() - re_rate_x);
                    if(basic_position_[i].getX() < 36)
                        basic_position_[i].setX (36);
                }
            }

            // Roles 1 to 4 are capped at x -1 again, so role 1 or 4 set to 4 above comes back to
            // -1; the two rules that follow can then push 1 and 4 forward.
            if ((i == 1 || i == 2 || i == 3 || i == 4) && basic_position_[i].getX() > -1)
                basic_position_[i].setX(-1);

            // When the ball is beyond x 15, role 1 advances by a fifth of the ball x. It then
            // loses a fifth of |ball y| when ball y ≥ 0, or gains it when ball y is negative, and
            // is floored at -1. From x -1 with the ball at (30, 10), it reaches -1 + 6 - 2 = 3.
            if (i == 1 && world_state_.getBall().getPosition().getX() > 15) {
                basic_position_[i].setX (basic_position_[i].getX () +
                world_state_.getBall().getPosition().getX() * 0.2);
                if (world_state_.getBall().getPosition().getY() >= 0)
                    basic_position_[i].setX (basic_position_[i].getX () -
                        Math.abs (world_state_.getBall().getPosition().getY()) * 0.2);
                if (world_state_.getBall().getPosition().getY() < 0)
                    basic_position_[i].setX (basic_position_[i].getX () +
                        Math.abs (world_state_.getBall().getPosition().getY()) * 0.2);
                if (basic_position_[i].getX () < -1)
                    basic_position_[i].setX (-1);
            }

            // Role 4 uses the opposite sign rule: it advances more when ball y is positive and
            // less when it is negative.
            if (i == 4 && world_state_.getBall().getPosition().getX() > 15) {
                basic_position_[i].setX (basic_position_[i].getX () +
                    world_state_.getBall().getPosition().getX() * 0.2);
                if (world_state_.getBall().getPosition().getY() < 0)
                    basic_position_[i].setX (basic_position_[i].getX () -
                        Math.abs (world_state_.getBall().getPosition().getY()) * 0.2);
                if (world_state_.getBall().getPosition().getY() >= 0)
                    basic_position_[i].setX (basic_position_[i].getX () +
                        Math.abs (world_state_.getBall().getPosition().getY()) * 0.2);
                if (basic_position_[i].getX () < -1)
                    basic_position_[i].setX (-1);
            }

            if (i == 3 && i == 8) {
                if (world_state_.getBall().getPosition().getX() < 36) {
                    basic_position_[i].setY (basic_position_[i].getY() + Math.min (world_state_.getBall().getPosition().getY() * 0.3, 6));
                    basic_position_[i].setY (Math.min (basic_position_[10].getY() - 7, basic_position_[i].getY()));
                    basic_position_[i].setY (Math.max (basic_position_[9].getY() + 7, basic_position_[i].getY()));
                }
            }

            // For roles 8 to 10, if the role's spot lies far enough ahead of the asking player and
            // close enough sideways while the ball x is positive, the spot takes that player's y
            // and coorse_var_ is set. Before the flag is set, the spot must be more than 8 ahead
            // and within 8 sideways; afterwards, more than 6 ahead and within 10. No method here
            // clears the flag, so it holds across roles and calls.
            if (i >= 8) {
                if(!coorse_var_) {
                    if (basic_position_[i].getX() - world_state_.getPlayer (self_abstraction).getPosition ().getX () > 8 &&
                        world_state_.getBall().getPosition().getX() > 0 &&
                        Math.abs (world_state_.getPlayer (self_abstraction).getPosition ().getY () -
                        basic_position_[i].getY ()) < 8) {
                            coorse_var_ = true;
                            basic_position_[i].setY (world_state_.getPlayer (self_abstraction).getPosition ().getY ());
                    }
                } else {
                    if (basic_position_[i].getX() - world_state_.getPlayer (self_abstraction).getPosition ().getX () > 6 &&
                        world_state_.getBall().getPosition().getX() > 0 &&
                        Math.abs (world_state_.getPlayer (self_abstraction).getPosition ().getY () -
                        basic_position_[i].getY ()) < 10) {
                            coorse_var_ = true;
                            basic_position_[i].setY (world_state_.getPlayer (self_abstraction).getPosition ().getY ());
                    }
                }
                
            }

            // Roles 5 and 6 use the same rule with closer thresholds: more than 6 ahead and within
            // 8 before the flag is set, more than 4 ahead and within 10 after. The flag is shared
            // with roles 8 to 10, so whichever role sets it first loosens the test for the others.
            if (i == 5 || i == 6) {
                if (!coorse_var_) {
                    if (basic_position_[i].getX () - world_state_.getPlayer (self_abstraction).getPosition ().getX () > 6 &&
                        world_state_.getBall().getPosition().getX() > 0 &&
                        Math.abs (world_state_.getPlayer (self_abstraction).getPosition ().getY () -
                        basic_position_[i].getY ()) < 8) {
                            coorse_var_ = true;
                            basic_position_[i].setY (world_state_.getPlayer (self_abstraction).getPosition ().getY ());                    
                    }
                } else {
                    if (basic_position_[i].getX() - world_state_.getPlayer (self_abstraction).getPosition ().getX () > 4 &&
                        world_state_.getBall().getPosition().getX() > 0 &&
                        Math.abs (world_state_.getPlayer (self_abstraction).getPosition ().getY () -
                        basic_position_[i].getY ()) < 10) {
                            coorse_var_ = true;
                            basic_position_[i].setY (world_state_.getPlayer (self_abstraction).getPosition ().getY ());                    
                    }
                }
            }

            // x is cut to the pulled-back offside line only during play-on; in other play modes a
            // role may stand beyond it.
            if (basic_position_[i].getX() > on_side_offside_line && world_state_.getPlayMode().isPlayOn())
            {
                basic_position_[i].setX(on_side_offside_line );
            }

        }
    }
    
    /**
     * Returns a forward limit for roles 2 and 3, taken from an 11-slot list of teammate x values
     * that all start at 0. With a goalie among players 1 to 11, the smallest slot wins; otherwise
     * the second smallest. The result is then clamped to at most 0.
     */
    double getMaxXFor34 (int self_abstraction) {
        double max_x = 0;
        double [] x_of_tmm = new double [11];
        double [] x_of_hafzes = new double [HALF_PLAYERS_NUM];

        for (int i = 0; i < 11; i++)
            x_of_tmm[i] = 0;

        for (int i = 0; i < HALF_PLAYERS_NUM; i++)
            x_of_hafzes[i] = 0;


        // For asking player 3, slot 6 holds player 6's x plus 15, or 0 if player 6 is not valid;
        // the loop below leaves slot 6 alone because it skips player 7.
        if (self_abstraction == 3){
            x_of_tmm[7] = 0;
            if (world_state_.getPlayer (6).valid ())
                x_of_tmm[6] = world_state_.getPlayer (6).getPosition().getX() + 15;
            else
                x_of_tmm[6] = 0;

            
        }

        // For asking player 4, slot 7 holds player 7's x plus 15; the loop below overwrites it
        // when player 8 is a valid non-goalie.
        if (self_abstraction == 4) {

            if (world_state_.getPlayer (7).valid ())
                x_of_tmm[7] = world_state_.getPlayer (7).getPosition().getX() + 15;
            else
                x_of_tmm[7] = 0;
            x_of_tmm[6] = 0;
        }
        

        // Slot i - 1 takes player i's x for each valid non-goalie teammate other than 6 and 7; the
        // slots of invalid players, goalies and players 6 and 7 keep their earlier values.
        for(int i=1; i<=11; i++) {
            if(i != 6 && i != 7 && world_state_.getPlayer (i).valid () && !world_state_.getPlayer (i).isGoalie ())
                x_of_tmm[i - 1] = world_state_.getPlayer (i).getPosition().getX();
        }
        // Slot 4 is forced to 0 whatever player 5's x was, so a zero always takes part in the
        // minimum.
        x_of_tmm[4] = 0;

        boolean goalie_in_list = false;
        for(int i=1; i<=11; i++) {
            if(world_state_.getPlayer (i).valid () && world_state_.getPlayer (i).isGoalie ())
                goalie_in_list = true;
        }

        if (goalie_in_list) {
            // 0xFFFF is only a start value above any x on the field, so the first slot replaces
            // it.
            max_x = 0xFFFF;
            for (int i = 1; i <= 11; i++) {
                if (x_of_tmm[i - 1] < max_x)
                    max_x = x_of_tmm[i - 1];
            }
            
        } else { // no goalie in list
            double tmp_1 = 0xFFFF;
            double tmp_2 = 0xFFFF;
            // tmp_1 keeps the smallest and tmp_2 the second smallest: a value below tmp_2 replaces
            // it and is swapped down if it is also below tmp_1. Given slots -10, -30 and 0 in that
            // order, the pair ends as -30 and -10, so the limit is -10.
            for (int i = 1; i <= 11; i++) {
                if (x_of_tmm[i - 1] < tmp_2) {
                    tmp_2 = x_of_tmm[i - 1];

                    if (tmp_2 < tmp_1) {
                        double [] vec2double = new double [2];

                        vec2double = swap (tmp_1, tmp_2);
                        tmp_1 = vec2double[0];
                        tmp_2 = vec2double[1];
                    }
                }
            }

            max_x = tmp_2;

        }

        // The limit never exceeds 0.
        if (max_x > 0)
            max_x = 0;

        return max_x;
    }

    /**
     * Returns the stored vector itself for role num (1 to 10); index 0 holds null.
     */
    public Vector2D getBasicPos(int num) {
        return basic_position_[num];
    }

    /**
     * The index is uniform_number - 1, one below the index getBasicPos uses for the same number.
     */
    Vector2D getHomeVector2D (int uniform_number) {
        return basic_position_[uniform_number - 1];
    }

    /**
     * Maps input_value linearly from [input_min, input_max] to [output_min, output_max] and clamps
     * outside the input range. Equal input bounds return output_min before any division, which
     * keeps the divisor away from zero. reRate(17.5, 7, 28, 0, 7) gives 10.5 / 21 * 7 = 3.5.
     */
    double reRate (double input_value,
                    double input_min,
                    double input_max,
                    double output_min,
                    double output_max) {

        if (input_min == input_max) {
            return output_min;
        }

        if (input_value < input_min) {
            return output_min;
        }

        if (input_value > input_max) {
            return output_max;
        }

        return (((input_value - input_min) /
                    (input_max - input_min)) *
                    (output_max - output_min)) + output_min;
    }

    /**
     * Reads opponents through negative player numbers -1 to -11. With an opponent goalie among
     * them, the line is the largest x of the valid non-goalies; without one, it is the second
     * largest x of all valid opponents. is_ball_in_list raises the line to the ball x when the
     * ball is further forward, and the result is never below 0.
     */
    double getOppOffsideLine (boolean is_ball_in_list) {
        double offside_line = 0;
        boolean goalie_in_list = false;

        for (int i = 1; i <= 11; i++) {
            if (world_state_.getPlayer (-i).valid() &&
                world_state_.getPlayer (-i).isGoalie())
                goalie_in_list = true;
        }

        if (goalie_in_list) {
            offside_line = -0xFFFF;
            for (int i = 1; i <= 11; i++) {
                if (world_state_.getPlayer (-i).valid () &&
                    world_state_.getPlayer (-i).getPosition().getX() > offside_line &&
                    !world_state_.getPlayer(-i).isGoalie ()) {
                    offside_line = world_state_.getPlayer (-i).getPosition().getX();
                }
            }
        } else {
            // one keeps the largest x and two the second largest. For opponents at 20 and then 35,
            // the pair becomes (20, -65535) and then (35, 20), giving 20.
            double one = -0xFFFF;
            double two = -0xFFFF;

            for (int i = 1; i <= 11; i++) {
                if (world_state_.getPlayer (-i).valid () &&
                    world_state_.getPlayer (-i).getPosition().getX() > two) {
                    two = world_state_.getPlayer(-i).getPosition().getX();
                    if(two>one){
                        double [] vec2double =new double [2];
                        vec2double = swap (one, two);
                        one = vec2double[0];
                        two = vec2double[1];
                    }

                }
            }

            offside_line = two;
        }

        // With no valid opponent the line is still -65535 here, so it ends at the ball x or at 0.
        if (is_ball_in_list && offside_line < world_state_.getBall().getPosition().getX()) {
            offside_line = world_state_.getBall().getPosition().getX();
        }

        if (offside_line < 0)
            offside_line = 0;

        return offside_line;
    }

    /**
     * Returns the two values in reverse order in a new array on each call.
     */
    private double[] swap(double a, double b) {
        double[] array=new double[2];
        array[0]=b;
        array[1]=a;
        return array;
    }
    

    /**
     * Stores world_state for the helpers, recomputes every role with unum as the asking player,
     * and then writes the home vector for unum into target through writeInto.
     */
    public void getPosition(Vector2D target, int unum, WorldState world_state) {
        world_state_ = world_state;
        calculatePosition (unum);

        //Debug
        Vector2D home = getHomeVector2D (unum);
        // Prints the number and the missing value when no vector is stored at the chosen index.
        if (home == null) {
            System.out.println ("unum: " + unum + " -> " + home);
        }

        home.writeInto(target);
    }

}
