package valravio.system.tactics.coach.htplayers.analyzer;

import java.util.ArrayList;

import valravio.system.CoachSingleInstanceStorage;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.server.ServerParameters;
import valravio.system.server.synchronisation.SynchronisationObserver;
import valravio.system.tactics.HeterogenousPlayerType;
import valravio.system.tactics.coach.htplayers.Change;
import valravio.system.tactics.communication.coach.FreeformMessageQueue;
import valravio.system.tactics.communication.coach.HeteroPlayerTypesMessage;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldModel;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.log.ValraVioLogger;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * <em>Heterogeneous player type analyzer.</em>
 * <p>
 * Extends the observer pattern to be notified about new world model
 * updates and analyzes them concerning different types of players.
 * Each enemie will be classified to a particular player type if possible.
 * After a classification is done, a message with the changes is
 * enqueued.
 * </p>
 * @see HeterogenousPlayerType
 */
public class PlayerTypeAnalyzer
        implements
            SingleInstance,
            SynchronisationObserver {
    /** logging entity */
    private final static ValraVioLogger logger =
            ValraVioLogger.getLogger(PlayerTypeAnalyzer.class);

    /** ball dist threshold concerning playmode auto-moved players */
    private final static double REFEREE_BALL_TO_PLAYER_THRESHOLD = 12.0;

    /** body turn threshold concerning a turned body */
    private final static double TURN_BODY_THRESHOLD = 0.4;
    
    /**
     * Compile-time switch; it is not read anywhere in this class.
     */
    private final static boolean PRINT_OUTPUT = false;
    
    /**
     * Shared by all instances and filled lazily by checkKick on its first call: the largest
     * kickable margin plus ball size plus player size over all known player types. A value of -1
     * or less means not computed yet.
     */
    private static double MAX_KICKABLE_AREA = -1;

    /** no-classification constant */
    private final static int NOT_CLASSIFIED = -1;

    /**
     * Read-Only world model
     */
    private WorldModel world_model_;

    /**
     * Server parameters from the sserver
     */
    private ServerParameters server_parameters_;

    /**
     * Last known/updated world state
     */
    private WorldState last_world_state_ = null;

    /**
     * Last analyzed cycle
     */
    private int last_cycle_;

    /**
     * <em>List</em> of analyzed data
     */
    private ArrayList<Data> opponent_data_;

    /**
     * <em>List</em> of analyzed data (own team)
     */
    private ArrayList<Data> own_data_;

    /** message queue for communication */
    private FreeformMessageQueue message_queue_;

    /**
     * copy of the actual #player-types on the server
     */
    private int num_player_types_ = 0;

    /**
     * <em>Update-class</em> holding data of a certain cycle.
     */
    protected class Data {
        /** holds associated player */
        private Player corresponding_player_;

        /** <em>flag</em> specifies if the body part of the player turned */
        public boolean turned_;
        /** <em>flag</em> if the player may be a auto-moved enemy (referee) */
        public boolean maybe_referee_;
        /** <em>flag</em> if the player may have collided with something */
        public boolean maybe_collide_;
        /** <em>flag</em> if the player may have kicked the ball */
        public boolean maybe_kick_;

        /** holds player <em>position</em> */
        public Vector2D pos_ = new Vector2D();
        /** holds player <em>velocity</em> */
        public Vector2D vel_ = new Vector2D();
        /** holds player <em>body</em> angle */
        public double body_;

        /** holds candidates */
        public ArrayList<Boolean> possible_flags_;

        /**
         * <em>Offline</em> debugging.
         */
        private int[] DEBUG_TYPES = {0, 12, 9, 7, 4, 15, 13, 10, 11, 1, 2};

        /** <em>temporarily</em> set specifies the actual player type */
        public int type_;

        /** true cycle when the player was successfully classified */
        int cycle_of_successfull_classification_;

        /**
         * Constructor setting the actual <em>player-type</em> candidates
         * possible. If the player is the goalie, this player will be
         * set to hetero-type 0.
         * 
         * @param player <code>Player</code> you vant to anylize
         * @param max_types int with HT-number
         */
        public Data(Player player, int max_types) {
            // The player is kept only for its abstraction; getPlayer looks up the fresh object in
            // whatever world state is passed.
            corresponding_player_ = player;
            cycle_of_successfull_classification_ = 0;
            // A goalie is fixed to type 0 from the start and gets no candidates, so
            // removePossibleCandidate never reclassifies it.
            if( player.isGoalie() )
                type_ = 0;
            else
                type_ = NOT_CLASSIFIED;

            // One flag per player type id, so index i is true while type i is still possible. With
            // max_types 0 the list is empty and the player can never be classified.
            this.possible_flags_ = new ArrayList<Boolean>(max_types);
            for( int i = 0; i < max_types; i++ ) {
                if( player.isGoalie() )
                    this.possible_flags_.add(false);
                else
                    this.possible_flags_.add(true);
            }
            
            this.turned_ = false;
            // -360 lies outside any real body angle and marks the angle as never observed.
            this.body_ = -360;
        }

        /**
         * Resolves the stored player against the given state, so the same Data can read the
         * previous and the current cycle.
         */
        public Player getPlayer( WorldState current_world_state ) {
            return current_world_state.getPlayer(corresponding_player_
                    .getAbstraction());
        }

        /**
         * Returns the actual number of player type candidates. Used by
         * analyzer.
         */
        public int getNumberOfCandidates() {
            // Builds the whole candidate list just to count it, which is O(number of types) for
            // each call.
            return getPossibleCandidates().size();
        }

        /**
         * Returns candidate type ids in ascending order; getExchanges relies on this order when it
         * picks the first of two.
         */
        public ArrayList<Integer> getPossibleCandidates() {
            ArrayList<Integer> types = new ArrayList<Integer>();
            for( int index = 0; index < possible_flags_.size(); index++ ) {
                if( possible_flags_.get(index) )
                    types.add(index);
            }
            return types;
        }

        /**
         * player_type_id must be below the number of flags. When exactly one flag is left, the
         * player is classified at once, and setType clears that last flag, so the count drops to 0
         * afterwards.
         */
        public void removePossibleCandidate( int player_type_id, int cycle ) {
            possible_flags_.set(player_type_id, false);
            if( getNumberOfCandidates() == 1 ) {
                for( int type = 0; type < possible_flags_.size(); type++ ) {
                    if( possible_flags_.get(type) ) {
                        // setType clears all flags, so this loop matches only once even though it
                        // does not break.
                        setType(type, cycle);
                    }
                }
            }
        }

        /**
         * Sets all player-types possible/false (=all NOT possible).
         */
        public void clearCandidates() {
            // Leaves type_ alone; callers set the type themselves.
            for( int i = 0; i < possible_flags_.size(); i++ )
                possible_flags_.set(i, false);
        }

        /**
         * Set player type that this Player will be.
         * 
         * @param type player type of the player.
         */
        public void setType( int type, int cycle ) {
            // Every classification enqueues a fresh message that carries all current
            // classifications, not only this one.
            type_ = type;
            cycle_of_successfull_classification_ = cycle;
            // Clearing the flags makes getNumberOfCandidates return 0, so update() will not
            // classify this player again.
            clearCandidates();
            setHeteroPlayerMessage();
        }

        /**
         * Return true cycle when the player was successfully classified
         */
        public int getCycleOfSuccessfullClassification() {
            return cycle_of_successfull_classification_;
        }
    }

    @Override
    public void init( SingleInstanceStorage single_instance_storage ) {
        // Throws ClassCastException unless the analyzer runs inside a coach storage.
        CoachSingleInstanceStorage coach_single_instance_storage =
                (CoachSingleInstanceStorage) single_instance_storage;

        world_model_ = single_instance_storage.getWorldModel();
        server_parameters_ = single_instance_storage.getServerParameters();
        message_queue_ = coach_single_instance_storage
                .getFreeformMessageQueue();
        logger.info("PTA created");
    }

    /**
     * Init data containers with default data.<br>
     * Player_type 0 is expected for Goalie.<br>
     * The information of the players of WorldState are mapped into
     * update-class.<br>
     * Heterogenous player-types limited depending on server info.
     * 
     * @param world_state Used for player mapping to new update container.
     */
    private void initData( WorldState world_state ) {
        // The player-type count is captured once here; later changes to the server parameters do
        // not resize the candidate lists.
        num_player_types_ = server_parameters_.getPlayerTypes();
        // init enemy's
        Player[] enemy_players = world_state.getEnemyPlayers();
        this.opponent_data_ = new ArrayList<Data>(enemy_players.length);
        for( int i = 0; i < enemy_players.length; i++ ) {
            Player player = enemy_players[i];
            this.opponent_data_.add(new Data(player, num_player_types_));
        }
        // init own players
        Player[] own_players = world_state.getOwnPlayers();
        this.own_data_ = new ArrayList<Data>(own_players.length);
        for( int i = 0; i < own_players.length; i++ ) {
            Player player = own_players[i];
            this.own_data_.add(new Data(player, num_player_types_));
        }
        logger.info("PTA initialized");
    }

    /**
     * Always reads the live world model; re-evaluation is only available through the protected
     * overload.
     */
    public void update() {
        update(world_model_.getWorldState(), world_model_.getWorldState()
                .getCycle(), false);
    }

    /**
     * Looks for various indicators to check for certain classifications.
     * Tries to classify a enemy player to a certain hetero-player-type
     * finally.
     * 
     * @param current_world_state Updates from world model.
     */
    protected void update( WorldState current_world_state, int cycle,
            boolean re_evaluating ) {
        // The first state seen only initialises the containers. Analysis starts with the second
        // state.
        if( this.last_world_state_ != null ) {
            // do not check if cycle-gap between more than one cycle
            if( (current_world_state.getCycle() - this.last_world_state_.getCycle()) <= 1 ) {
                // Order matters: checkKick reads turned_ and maybe_collide_, and checkPlayerDecay
                // reads turned_, maybe_collide_ and maybe_kick_. All of these are set by the
                // earlier checks in this same cycle.
                checkTurn(current_world_state);
                checkReferee(current_world_state);
                checkCollisions(current_world_state);
                checkKick(current_world_state, cycle);
                // A gap of 2 or more cycles skips every check, but the state is still stored
                // below, so the next consecutive pair is analysed again.
                checkPlayerDecay(current_world_state, cycle);
                for( Data data : opponent_data_ ) {
                    Player player;
                    player = data.getPlayer(current_world_state);
                    // This can fix a player that the world state reports as goalie later, even if
                    // its Data was created without goalie status.
                    if( player.isGoalie() ) {
                        data.type_ = 0;
                        data.clearCandidates();
                    }
                    // Reached by a player that has been narrowed to one candidate, or that was
                    // promoted by removePossibleCandidate in this cycle.
                    if( data.getNumberOfCandidates() == 1
                            || (data.type_ != NOT_CLASSIFIED && data
                                    .getCycleOfSuccessfullClassification() == cycle) ) {
                        Integer type = data.type_ != NOT_CLASSIFIED ? data.type_ : data
                                .getPossibleCandidates().get(0);
                        if( data.type_ == NOT_CLASSIFIED )
                            data.setType(type, cycle);
                        data.getPlayer(current_world_state).setPlayerType(
                                server_parameters_.getPlayerTypeByID(type),
                                server_parameters_);
                        // When a type has reached the per-team maximum pt_max, no other opponent
                        // can hold it. Removing it can classify further players in a chain.
                        if( countNumberOfPlayerTypes(type) == this.server_parameters_
                                .getPtMax() ) {
                            for( Data other : opponent_data_ ) {
                                if( other == data )
                                    continue;
                                other.removePossibleCandidate(type, cycle);
                                // Copies any classification of the other player, not only one
                                // caused by this removal, onto the world-state player.
                                if( other.type_ != -1 ) {
                                    other.getPlayer(current_world_state)
                                            .setPlayerType(
                                                    this.server_parameters_
                                                            .getPlayerTypeByID(other.type_),
                                                    server_parameters_);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // init data containers with default data
            initData(current_world_state);
        }
        // The state is stored even after a cycle gap, so the next comparison is against this
        // cycle.
        updateLastData(current_world_state, cycle);
    }
    
    /**
     * Without a queue, as in the offline statistics run, classifications are only kept locally.
     */
    protected void setHeteroPlayerMessage() {
        if( this.message_queue_ != null ) {
            HeteroPlayerTypesMessage m = new HeteroPlayerTypesMessage(4);
            m.setChanges(getExchanges());
            this.message_queue_.enqueFreeformMessage(m);
        }
    }

    /**
     * Directly stores the relevant datas from current {@link WorldModel}.
     * 
     * @param current_world_state actual world state to store
     * @param cycle parameter
     */
    protected void updateLastData( WorldState current_world_state, int cycle ) {
        this.last_world_state_ = current_world_state;
        this.last_cycle_ = cycle;
    }

    /**
     * Checks if body of the players have been turned (e.g. by
     * collision) depending on the last and current world model updates.
     * 
     * @param current_world_state Actual updates (to compare with previous
     *        one).
     */
    private void checkTurn( WorldState current_world_state ) {
        // The check reads the previous state, so it must run after initData and before
        // updateLastData.
        for( Data opponent : opponent_data_ ) {
            opponent.turned_ = false; // reset is turned_
            Player last_enemy = opponent.getPlayer(this.last_world_state_);
            Player current_enemy = current_world_state.getPlayer(last_enemy
                    .getAbstraction());
            // An invalid sighting in either cycle leaves turned_ false, so the player is later
            // treated as not turned and skipped by the decay check.
            if( !current_enemy.valid() || !last_enemy.valid() ) {
                System.err.println("<<PTA>> "
                        + current_enemy.getAbstraction() + " = i");
                continue;
            }
            // A plain difference ignores angle wrap-around. Facings near +180 and -180 count as a
            // turn.
            if( Math.abs(last_enemy.getBodyFacingDirection()
                    - current_enemy.getBodyFacingDirection()) > TURN_BODY_THRESHOLD )
                opponent.turned_ = true;
        }

        for( Data own : own_data_ ) {
            own.turned_ = false; // reset is turned_
            Player last_own = own.getPlayer(this.last_world_state_);
            Player current_own = current_world_state
                    .getPlayer(last_own.getAbstraction());
            if( Math.abs(last_own.getBodyFacingDirection()
                    - current_own.getBodyFacingDirection()) > TURN_BODY_THRESHOLD )
                own.turned_ = true;
        }
    }

    /**
     * Looks for referee movements depending the playmode of the server.
     * Himself and our team will be ignored. Otherwise the player will be
     * set as <em>maybe_referee_</em>.
     * 
     * @param current_world_state actual world state
     */
    private void checkReferee( WorldState current_world_state ) {
        // Fixed to false, so only the out-of-bounds test below ever runs.
        boolean our_set_play = false;

        // 52.5 is the field half-length and 18.5 the assumed penalty-area depth, so 34.0 is the x
        // at which the area starts.
        double penalty_x = 52.5 - 18.5;
        double penalty_y = 22.0;

        for( Data opponent : opponent_data_ ) {
            // set good default
            opponent.maybe_referee_ = false;
            Player opp_player = opponent.getPlayer(current_world_state);
            if( our_set_play ) {
                // if enemy near to ball
                if( opp_player.getPosition().distance(
                        current_world_state.getBall().getPosition()) < REFEREE_BALL_TO_PLAYER_THRESHOLD ) {
                    opponent.maybe_referee_ = true;
                    continue;
                } else if( (current_world_state.getPlayMode().isGoalKickOwn() || current_world_state
                        .getPlayMode().isGoalKickEnemy())
                        && Math.abs(opp_player.getPosition().getX()) > penalty_x
                        && Math.abs(opp_player.getPosition().getY()) < penalty_y ) {
                    opponent.maybe_referee_ = true;
                    continue;
                }
            }

            // out of bounds
            if( (Math.abs(opp_player.getPosition().getX()) > 52.5 + 3.0)
                    || (Math.abs(opp_player.getPosition().getY()) > 34.0 + 3.0) )
                opponent.maybe_referee_ = true;
        }
    }

    /**
     * Positions of the <em>ball</em> and <em>kickers</em> were
     * calculated. If you find a possible kicker you will take him as
     * <em>maybe_kick_</em>.
     * 
     * @param current_world_state actual world state
     */
    private void checkKick( WorldState current_world_state, int cycle ) {
        // Computed once per JVM from the first analyzer's server parameters. Every later analyzer,
        // even one with other parameters, reuses this value.
        if(MAX_KICKABLE_AREA <= 0) {
        	for( int type = 0; type < this.num_player_types_; type++ ) {
        		HeterogenousPlayerType ht_player = this.server_parameters_
        				.getPlayerTypeByID(type);
        		final double kickable_area =  ht_player
        				.getKickableMargin()
        				+ this.server_parameters_.getBallSize()
        				+ ht_player.getPlayerSize();
        		if(kickable_area > MAX_KICKABLE_AREA)
        			MAX_KICKABLE_AREA = kickable_area;
        	}
        }
        for( Data own : own_data_ )
            own.maybe_kick_ = false;
        for( Data opponent : opponent_data_ )
            opponent.maybe_kick_ = false;

        boolean ball_kicked = false;

        Ball last_ball = this.last_world_state_.getBall();
        Ball current_ball = current_world_state.getBall();
        // last cycle position + last cycle vel = new cycle pos
        Vector2D new_ball_pos = new Vector2D(last_ball.getPosition());
        new_ball_pos.add(last_ball.getVelocity());

        // last cycle velocity * ball decay = new cycle velocity
        Vector2D new_ball_vel = new Vector2D(last_ball.getVelocity());
        // Example: v=(1,0), decay 0.94 gives a predicted velocity of (0.94,0). With ball_rand 0.05
        // the tolerance is 0.05 for position and 0.047 for velocity.
        new_ball_vel.multiply(server_parameters_.getBallDecay());

        // rand_epsilon = last velocity * BallRand
        double rand_max = last_ball.getVelocity().getDistance()
                * server_parameters_.getBallRand();

        // cycle_pos +- rand_epsilon?
        if( Math.abs(current_ball.getPosition().getX() - new_ball_pos.getX()) > rand_max
                || Math.abs(current_ball.getPosition().getY()
                        - new_ball_pos.getY()) > rand_max )
            ball_kicked = true;
        // last_cycle_velocity * decay +- epsilon?

        if( Math.abs(current_ball.getVelocity().getX() - new_ball_vel.getX()) > this.server_parameters_
                .getBallDecay() * rand_max
                || Math.abs(current_ball.getVelocity().getY()
                        - new_ball_vel.getY()) > this.server_parameters_
                        .getBallDecay() * rand_max )
            ball_kicked = true;

        // if a kick has been taken, we can mark probable players that could
        // have kicked
        if( ball_kicked ) {
            // Only opponents can be blamed. An own kicker near the ball still raises the count and
            // so blocks any elimination.
            int kicker_count = 0;
            Data kicker = null;
            for( Data own : own_data_ ) {
                Player own_player = own.getPlayer(this.last_world_state_);
                if( own.turned_ == false
                        && last_ball.getPosition().distance(
                                own_player.getPosition()) < MAX_KICKABLE_AREA ) {
                    own.maybe_kick_ = true;
                    kicker_count++;
                }
            }
            for( Data opponent : opponent_data_ ) {
                Player opp_player = opponent.getPlayer(this.last_world_state_);
                if( opponent.turned_ == false
                        && last_ball.getPosition().distance(
                                opp_player.getPosition()) < MAX_KICKABLE_AREA ) {
                    opponent.maybe_kick_ = true;
                    kicker_count++;
                    kicker = opponent;
                }
            }
            // Rule: the ball changed without any noise explaining it, and exactly one non-turned,
            // non-colliding opponent was in reach. Any type whose kickable area cannot reach the
            // ball is then ruled out.
            if( kicker_count == 1 && kicker != null && !kicker.maybe_collide_ ) {
                Player kicking_player = kicker.getPlayer(this.last_world_state_);
                double ball_dist = last_ball.getPosition().distance(
                        kicking_player.getPosition());
                // instant remove kicker if his hetero_type is to far from ball
                for( int type = 0; type < this.num_player_types_; type++ ) {
                    HeterogenousPlayerType ht_player = this.server_parameters_
                            .getPlayerTypeByID(type);
                    double kickable_area = ht_player.getKickableMargin()
                            + this.server_parameters_.getBallSize()
                            + ht_player.getPlayerSize();
                    // The 0.001 allows for rounding in the reported positions.
                    if( ball_dist > (kickable_area + 0.001) ) {
                        kicker.removePossibleCandidate(type, cycle);
                    }
                }
            }
        }
    }

    /**
     * Tries to find certain collisions of players with the ball, other
     * players and the corner pole.
     * If a collision was found, <em>maybe_collide_</em> set on
     * <em>true</em> for every involved player.
     * 
     * @param current_world_state actual world state
     */
    private void checkCollisions( WorldState current_world_state ) {
        // Type 0's size stands in for every player type; the 0.02 margin absorbs positional noise.
        double default_player_size = this.server_parameters_
                .getPlayerTypeByID(0).getPlayerSize();
        double ball_collide_dist = default_player_size
                + this.server_parameters_.getBallSize() + 0.02; // epsilon
        // tolerance
        double player_collide_dist = (default_player_size * 2)
                + 0.02;
        // Corner flag, in field coordinates mirrored into the positive quadrant.
        SafeVector2D pole_pos = new SafeVector2D(52.44, 34.06);
        // this tube has to be added to the collision calculation
        double pole_collide_dist = default_player_size + 0.06 + 2.00;

        for( Data opponent : opponent_data_ ) {
            // set collision default
            opponent.maybe_collide_ = false;
            Player opp_player = opponent.getPlayer(current_world_state);
            // check ball collision
            if( opp_player.getPosition().distance(
                    current_world_state.getBall().getPosition()) < ball_collide_dist )
                opponent.maybe_collide_ = true;
            // check collision with other opponents
            for( Data other_opponent : opponent_data_ ) {
                if( other_opponent == opponent )
                    continue;
                Player other_opp_player = other_opponent
                        .getPlayer(current_world_state);
                if( other_opp_player.getPosition().distance(
                        opp_player.getPosition()) < player_collide_dist ) {
                    opponent.maybe_collide_ = true;
                    other_opponent.maybe_collide_ = true;
                }
            }
            // check collision with own team
            for( Data own : own_data_ ) {
                Player own_player = own.getPlayer(current_world_state);
                if( own_player.getPosition().distance(
                        opp_player.getPosition()) < player_collide_dist ) {
                    opponent.maybe_collide_ = true;
                    own.maybe_collide_ = true;
                }
            }
            // check collision with the corner pole
            // it's not possible to decide, if it's a collision or an
            // extremely high "goose-neck" tactic
            Vector2D abs_player_position = new Vector2D();
            // Mirrors the player into the positive quadrant, so a single pole position covers all
            // four corners.
            opp_player.getPosition().writeIntoAsAbsolute(abs_player_position);
            if( abs_player_position.distance(pole_pos) < pole_collide_dist )
                opponent.maybe_collide_ = true;
        }
    }

    /**
     * Looks for criterion player decay.
     * If a player didn't collide or kick but turned, we can determine
     * the possible player types of him.
     * Does nothing if the rand_max is lower than an epsilon, that means that
     * the randf values are very small and not significant enough to eliminate
     * false-positive candidates.
     * 
     * @param current_world_state
     */
    private void checkPlayerDecay( WorldState current_world_state, int cycle ) {
        
        for( Data opponent : opponent_data_ ) {
        	// Only undisturbed players qualify: no collision, no kick, and a body turn, since
        	// turning cycles have no dash acceleration.
        	if(!opponent.maybe_collide_ && !opponent.maybe_kick_ && opponent.turned_) {
                Player last_player = opponent.getPlayer(this.last_world_state_);
                Player current_player = opponent.getPlayer(current_world_state);
                // A player that hardly moved gives no usable velocity signal.
                if(last_player.getPosition().distance(current_player.getPosition()) < 0.01)
                	continue;
                final double rand_max = last_player.getVelocity().getDistance()
                   * this.server_parameters_.getPlayerRand();
           
                // For a near-zero speed the tolerance collapses to zero, and any rounding would
                // remove every candidate.
                if(rand_max < 0.00001 ) 
                    continue;
           
                for( int type = 0; type < this.num_player_types_; type++ ) {
                    if( opponent.possible_flags_.get(type) ) {
                        HeterogenousPlayerType player_type = this.server_parameters_
                                .getPlayerTypeByID(type);
                        // The noise is recovered by undoing the type's decay: (v_now - v_prev *
                        // decay) / decay. Example: v_prev=1, decay 0.4, v_now 0.42 gives rand
                        // 0.05.
                        double rand_x = Math.abs((current_player.getVelocity()
                                .getX() - (last_player.getVelocity().getX() * player_type
                                .getPlayerDecay()))
                                / player_type.getPlayerDecay());
                        double rand_y = Math.abs((current_player.getVelocity()
                                .getY() - (last_player.getVelocity().getY() * player_type
                                .getPlayerDecay()))
                                / player_type.getPlayerDecay());

                        if( rand_x > (rand_max + 0.0000001)
                                || rand_y > (rand_max + 0.0000001) ) {
                            opponent.removePossibleCandidate(type, cycle);
                        }
                    }
                }
        	}
        }
    }

    /**
     * Counts classified opponents of this type; unclassified ones have -1.
     */
    protected int countNumberOfPlayerTypes( int type_id ) {
        int num = 0;
        for( Data data : opponent_data_ ) {
            if( data.type_ == type_id )
                num++;
        }
        return num;
    }

    /** Changes the actual server parameter set */
    protected void setServerParameters( ServerParameters server_parameters ) {
        server_parameters_ = server_parameters;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("c: ");
        // Printed as the next cycle.
        builder.append(this.last_cycle_ + 1);
        builder.append("\n");
        for( Data opp : this.opponent_data_ ) {
            if( opp.type_ != -1 ) {
                builder.append(" | ");
                builder.append(opp.getPlayer(this.last_world_state_)
                        .getAbstraction());
                builder.append(" = ");
                builder.append(opp.type_);
            }
        }
        builder.append("\n");
        for( Data unc : this.opponent_data_ ) {
            if( unc.type_ == -1 ) {
                builder.append(" | ");
                builder.append(unc.getPlayer(this.last_world_state_)
                        .getAbstraction());
                builder.append(" ? ");
                builder.append(unc.getNumberOfCandidates());
            }
        }
        return builder.toString();
    }

    /**
     * Iterates over the opponent data list and counts the classified ones.
     * 
     * @return number of classified opponents
     */
    public int getNumberOfIdentifiedPlayers() {
        int num = 0;
        for( Data opp : this.opponent_data_ ) {
            if( opp.type_ != NOT_CLASSIFIED ) {// -1
                num++;
            }
        }
        return num;
    }

    /**
     * Creates a set of <em>Change</em>-object containing the use-able
     * information of the PlayerTypeAnalyze.
     * The information is basically the identified players and guess for
     * players with only two possible player types left.
     */
    public ArrayList<Change> getExchanges() {
        ArrayList<Change> changes = new ArrayList<Change>();
        for( Data opp : this.opponent_data_ ) {
            if( opp.type_ != NOT_CLASSIFIED ) {
                changes.add(new Change(opp.getPlayer(this.last_world_state_)
                        .getUniformNumber(), opp.type_));
            } else if( opp.getNumberOfCandidates() == 2 ) {
                changes.add(new Change(opp.getPlayer(this.last_world_state_)
                        .getUniformNumber(), opp.getPossibleCandidates().get(0)));
            }
        }
        return changes;
    }

    public Integer[] getCyclesOfClassification() {
        Integer[] ret = new Integer[this.opponent_data_.size()];
        for( int i = 0; i < ret.length; i++ ) {
            ret[i] = this.opponent_data_.get(i)
                    .getCycleOfSuccessfullClassification();
        }
        return ret;
    }

    @Override
    public void notifyObserver( int message_type ) {
        // Only play-on cycles are analysed. Set plays also trigger the cycle-gap skip on the next
        // update.
        if( this.world_model_.getWorldState().getPlayMode().isPlayOn() ) {
            update();
        }
    }
}
