package valravio.system.worldmodel;

import java.io.Serializable;
import java.util.Collection;

import valravio.toolkit.pool.ReusableObject;

/**
 * WorldState class holds a reference to all others objects that belong to the world model. This
 * reference will be instantiated in WorldModel.
 */
public class WorldState implements Serializable, ReusableObject
{
  private static final long serialVersionUID = 7480131864989935935L;

  /**
   * The array of other players
   */
  private Player[] enemy_players_ = new Player[ 11 ];

  /**
   * The array of players of my team
   */
  private Player[] own_players_ = new Player[ 11 ];

  /**
   * The ball
   */
  private Ball ball_;

  /**
   * Actual cycle
   */
  private int cycle_;

  /**
   * Our team name
   */
  private String own_team_;

  /**
   * Enemy team name
   */
  private String enemy_team_;

  /**
   * The score of our own team
   */
  private int own_score_;

  /**
   * The score of the enemy team
   */
  private int enemy_score_;

  /**
   * The PlayMode
   */
  private PlayMode play_mode_;

  /**
   * Constructor, creates the player arrays
   */
  public WorldState()
  {
    // Slot i holds uniform number i+1; own players get abstraction i+1 (1..11), enemies get -(i+1)
    // (-1..-11), so 0 stays free for the ball.
    for ( int i = 0; i < 11; i++ )
    {
      enemy_players_[ i ] = new Player();
      enemy_players_[ i ].setAbstraction( -( i + 1 ) );
      own_players_[ i ] = new Player();
      own_players_[ i ].setAbstraction( i + 1 );
    }

    ball_ = new Ball();
    // Each WorldState owns its own PlayMode instance; writeInto copies into it rather than sharing
    // it.
    play_mode_ = new PlayMode( 57, 0 );
  }

  /**
   * Return the actual cycle
   * 
   * @return the actual cycle
   */
  public int getCycle()
  {
    return cycle_;
  }

  /**
   * Sets the actual cycle of the WorldModel
   * 
   * @param cycle_ a new actual cycle
   */
  public void setCycle( int cycle_ )
  {
    this.cycle_ = cycle_;
  }

  /**
   * Sets the playmode
   * 
   * @param a_play_mode new play mode
   * @param a_side the side for the play_mode
   */
  public void setPlayMode( int a_play_mode, int a_side )
  {
    // The play mode change is stamped with the current cycle, so setCycle must run before this
    // call for the stamp to be right.
    play_mode_.setPlayMode( a_play_mode, cycle_, a_side );
  }
  
  /**
   * Has no effect.
   * 
   * @param cycle the cycle in which the last play mode change happened
   */
  @Deprecated
  public void setCycleOfLastPlayModeChange( int cycle )
  {
  }
  
  /**
   * parses the play_mode if the string is valid and sets it
   * 
   * @param play_mode_str
   *          string containing the play_mode to set
   */
  @Deprecated
  public void setPlayMode( String play_mode_str )
  {
    // The side is always passed as 0 here.
    play_mode_.setPlayMode( play_mode_str, cycle_, 0 );
  }

  /**
   * Getter of the playmode
   * 
   * @return the actual playmode
   */
  public PlayMode getPlayMode()
  {
    return play_mode_;
  }

  /**
   * Returns the player of the given abstraction
   * 
   * @param abstraction abstraction of the requested player
   * @return player instance
   */
  public Player getPlayer( int abstraction )
  {
    // An abstraction outside -11..11 or equal to 0 ends the process here instead of indexing the
    // arrays.
    checkPlayerAbstraction( abstraction );
    // Abstraction -3 maps to enemy_players_[2] and 3 maps to own_players_[2].
    if ( abstraction < 0 )
      return enemy_players_[ -abstraction - 1 ];
    return own_players_[ abstraction - 1 ];
  }

  /**
   * Abstraction 0 selects the ball and any other value is treated as a player, so the player range
   * check still applies.
   */
  public MovingObject getMovingObject( int abstraction )
  {
    if ( abstraction == 0 )
      return getBall();
    else
      return getPlayer( abstraction );
  }

  /**
   * Sets the player according his abstraction
   * 
   * @param player the player to store in the list
   */
  public void setPlayer( Player player )
  {
    // The slot is chosen only from the player's own abstraction; the Player object previously in
    // that slot is dropped, not copied into.
    checkPlayerAbstraction( player.getAbstraction() );
    if ( player.getAbstraction() < 0 )
      enemy_players_[ -player.getAbstraction() - 1 ] = player;
    else
      own_players_[ player.getAbstraction() - 1 ] = player;
  }

  /**
   * Return the ball
   * 
   * @return ball referemce
   */
  public Ball getBall()
  {
    return ball_;
  }

  /**
   * Sets the ball in world model
   * 
   * @param ball the ball
   */
  public void setBall( Ball ball )
  {
    // Only a ball whose abstraction is 0 is accepted; anything else ends the process.
    checkBallAbstraction( ball.getAbstraction() );
    ball_ = ball;
  }

  /**
   * Computes the absolute abstraction of a player with respect to our team
   * 
   * @param abstraction_our the abstraction of our team
   * @param uniform_number_other the uniform number of the other player (from perception)
   * @return the world model abstraction of the other team player
   */
  public int getOtherTeamAbstraction( int abstraction_our, int uniform_number_other )
  {
    // The sign of abstraction_our picks the team: with abstraction_our 4, uniform 7 of the other
    // team becomes -7; with -4 it becomes 7.
    if ( abstraction_our > 0 )
      return -1 * uniform_number_other;

    return uniform_number_other;
  }

  /**
   * Computes the absolute abstraction of own player with respect to our team
   * 
   * @param abstraction_other the abstraction of the other team
   * @param uniform_number_own the uniform number of our player (from perception)
   * @return the world model abstraction of own team player
   */
  public int getOwnTeamAbstraction( int abstraction_other, int uniform_number_own )
  {
    // Mirrors getOtherTeamAbstraction: with abstraction_other 4, uniform 7 stays 7; with -4 it
    // becomes -7.
    if ( abstraction_other > 0 )
      return uniform_number_own;

    return -1 * uniform_number_own;
  }

  /**
   * Returns the live internal array, not a copy, so writes through it change this state.
   */
  public Player[] getOtherTeamPlayers( int abstraction_our )
  {
    if ( abstraction_our > 0 )
      return enemy_players_;

    return own_players_;
  }

  /**
   * Returns the live internal array chosen by the sign of abstraction_other.
   */
  public Player[] getOwnPlayers( int abstraction_other )
  {
    if ( abstraction_other > 0 )
      return own_players_;

    return enemy_players_;
  }

  public Player[] getEnemyPlayers()
  {
    return enemy_players_;
  }

  public Player[] getOwnPlayers()
  {
    return own_players_;
  }

  /**
   * Sets the names of our team and the enemy team
   * 
   * @param our_team_name
   *          the name of our team
   * @param enemy_team_name
   *          the name of the enemy team
   */
  public void setTeamNames( String our_team_name, String enemy_team_name )
  {
    this.own_team_ = our_team_name;
    this.enemy_team_ = enemy_team_name;
  }

  public String getOwnTeamName()
  {
    return own_team_;
  }

  public String getEnemyTeamName()
  {
    return enemy_team_;
  }

  /**
   * Sets the scores of the team
   * 
   * @param our_score
   *          the score of our team
   * @param enemy_score
   *          the score of the enemy team
   */
  public void setScore( int our_score, int enemy_score )
  {
    this.own_score_ = our_score;
    this.enemy_score_ = enemy_score;
  }

  /**
   * Return our score
   * 
   * @return the score of our team
   */
  public int getOwnScore()
  {
    return own_score_;
  }

  /**
   * Returns the score of enemy team
   * 
   * @return the score of enemy team
   */
  public int getEnemyScore()
  {
    return enemy_score_;
  }

  /**
   * The caller supplies and owns the collection; it is cleared first and own players come before
   * enemies.
   */
  public Collection<Player> getKickingPlayers(Collection<Player> result)
  {
    result.clear();

    for (Player player : own_players_)
      if (player.isKicking())
        result.add(player);

    for (Player player : enemy_players_)
      if (player.isKicking())
        result.add(player);

    return result;
  }

  /**
   * Same contract as getKickingPlayers: the collection is cleared, then own and enemy tacklers are
   * added.
   */
  public Collection<Player> getTacklingPlayers(Collection<Player> result)
  {
    result.clear();

    for (Player player : own_players_)
      if (player.isTackling())
        result.add(player);

    for (Player player : enemy_players_)
      if (player.isTackling())
        result.add(player);

    return result;
  }



  /**
   * Fill the given set with all visible players of the enemy team with valid coordinates.
   * The set is cleared first.
   * <em>Important:</em> The coordinates are NOT unique over time!
   * 
   * @param enemies the set to fill
   */
  public void getValidEnemyPlayers(Collection<Player> enemies)
  {
    enemies.clear();
    for (Player player : enemy_players_)
    {
      if (player.valid())
        enemies.add(player);
    }    
  }

  /**
   * Fill the given set with all visible players of the own team with valid coordinates.
   * The set is cleared first.
   * <em>Important:</em> The coordinates are NOT unique over time!
   * 
   * @param own the set to fill
   */
  public void getValidOwnPlayers(Collection<Player> own)
  {
    own.clear();
    for (Player player : own_players_)
    {
      if (player.valid())
        own.add(player);
    }    
  }
  
  /**
   * Fill the given set with ALL players (including goalie). The set is cleared first.
   * 
   * @param all the set to fill
   */
  public void getAllPlayers(Collection<Player> all)
  {
    // Every slot is always filled by the constructor, so this adds all 22 players whatever their
    // validity.
    all.clear();
    for (Player player : own_players_)
      all.add(player);
    for (Player player : enemy_players_)
      all.add(player);
  }

  /**
   * The ball is added last, after all 22 players.
   */
  public void getAllMovingObjects(Collection<MovingObject> all)
  {
    all.clear();
    for (Player player : own_players_)
      all.add(player);
    for (Player player : enemy_players_)
      all.add(player);
    all.add(ball_);
  }

  /**
   * Get the closest enemy to the given player. This knows about possible invalid objects and only
   * considers valid enemies. If none is found, the first enemy is returned.
   * 
   * @param player the player to search from
   * @return the nearest valid enemy
   */
  public Player getNearestEnemy(Player player)
  {
    double min = Double.MAX_VALUE;
    // If the given player is invalid or no enemy is valid, enemy_players_[0] comes back even
    // though it may be invalid.
    Player ret = enemy_players_[0];
    if (player.valid())
    {
      for (Player enemy : enemy_players_)
      {
        if (enemy.valid())
        {
          double dist = player.getPosition().distance(enemy.getPosition());
          // The strict comparison keeps the first of equally near enemies.
          if (dist < min)
          {
            min = dist;
            ret = enemy;
          }
        }
      }
    }
    return ret;
  }

  public void getValidPlayers(Collection<Player> results)
  {
    results.clear();
    for (Player player : own_players_)
    {
      if (player.valid())
        results.add(player);
    }
    for (Player player : enemy_players_)
    {
      if (player.valid())
        results.add(player);
    }
  }

  /**
   * Sanity check for invalid player abstractions. abstraction > 11 , abstraction < -11 or
   * abstraction == 0
   * 
   * @param abstraction
   *          to validate
   */
  private void checkPlayerAbstraction( int abstraction )
  {
    // The process exits instead of throwing, so callers never see an exception from a bad
    // abstraction.
    if ( abstraction > 11 || abstraction < -11 || abstraction == 0 )
    {
      System.out.println( "Invalid abstraction: " + abstraction );
      new Throwable().printStackTrace();
      System.exit(-1);
    }
  }

  /**
   * Sanity check for invalid ball abstractions. abstraction != 0
   * 
   * @param abstraction
   *          to validate
   */
  private void checkBallAbstraction( int abstraction )
  {
    if ( abstraction != 0 )
    {
      System.out.println( "Invalid abstraction: " + abstraction );
      new Throwable().printStackTrace();
      System.exit( -1 );
    }
  }

  /**
   * Writes this into given target
   * @param target
   */
  public void writeInto(WorldState target)
  {
    // Copies into the target's existing objects, so the target keeps its own Player, Ball and
    // PlayMode instances.
    for (int i = 0; i < 11; ++i)
    {
      enemy_players_[i].writeInto(target.enemy_players_[i]);
      own_players_[i].writeInto(target.own_players_[i]);
    }
    ball_.writeInto(target.ball_);
    play_mode_.writeInto(target.play_mode_);
    target.cycle_ = this.cycle_;
    target.enemy_team_ = this.enemy_team_;
    target.own_team_ = this.own_team_;
    target.enemy_score_ = this.enemy_score_;
    target.own_score_ = this.own_score_;
  }

  /**
   * Writes this into given target. Target side sources are opposite of this source side.
   * @param target
   */
  public void writeIntoMirrored(WorldState target)
  {
    // Own and enemy are swapped along with team names and scores; only players and the ball get
    // the mirrored copy, and the play mode is copied unchanged.
    for (int i = 0; i < 11; ++i)
    {
      own_players_[i].writeIntoMirrored(target.enemy_players_[i]);
      enemy_players_[i].writeIntoMirrored(target.own_players_[i]);
    }
    ball_.writeIntoMirrored(target.ball_);
    play_mode_.writeInto(target.play_mode_);
    target.cycle_ = this.cycle_;
    target.enemy_team_ = this.own_team_;
    target.own_team_ = this.enemy_team_;
    target.enemy_score_ = this.own_score_;
    target.own_score_ = this.enemy_score_;
  }
  
  public void printSeenPlayers(String text, boolean ourTeam)
  {
    Player[] players = ( ourTeam ) ? own_players_ : enemy_players_;
    System.out.print( text );
    for ( Player p : players )
    {
      // Age 0 means the player was updated in the current cycle.
      if ( p.age( cycle_ ) == 0 )
        System.out.print( " " + p.getAbstraction() );
    }
    System.out.println();
  }

  @Override
  public String toString()
  {
    StringBuilder result = new StringBuilder();
    result.append( "WorldState\n" );
    result.append( ball_.toString() );
    result.append( "\n" );
    for ( Player p : enemy_players_ )
    {
      result.append( p.toString() );
      result.append( "\n" );
    }
    result.append( "\n\n own players: \n\n" );
    for ( Player p : own_players_ )
    {
      result.append( p.toString() );
      result.append( "\n" );
    }
    return result.toString();
  }

	@Override
	public void reset() {
		// Only players and the ball are reset; cycle, scores, team names and play mode keep their
		// values.
		for (Player enemy : enemy_players_)
		{
			enemy.reset(0);
		}
		for (Player own : own_players_)
		{
			own.reset(0);
		}
		ball_.reset(0);
	}
}
