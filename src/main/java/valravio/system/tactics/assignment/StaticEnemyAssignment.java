package valravio.system.tactics.assignment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import valravio.system.GameInfo;
import valravio.system.ValraVioInitialisationException;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.WorldState;

/**
 * This class reads the enemy assignment from a static configuration file for
 * the current enemy team, or uses a fallback assignment if the file cannot be
 * found or read.
 *
 * The configuration file contains one setting in each line in the
 * following form:
 *   Role EnemyPlayerNumber
 * where Role is the Role ID name and EnemyPlayerNumber is the number of the 
 * enemy opponent player. Lines beginning with # are skipped.
 */
public class StaticEnemyAssignment extends EnemyAssignment
{
  /*------------------------------------------------------------------------*/
  /* Constants                                                              */
  /*------------------------------------------------------------------------*/

  private final static String DEFAULT_ENEMY_ASSIGNMENTS_CONFIG_DIRECTORY
    = "data/standard/assignments";

  /*------------------------------------------------------------------------*/
  /* Members                                                                */
  /*------------------------------------------------------------------------*/

  private GameInfo game_info_;
  /** Directory for configuration files */
  private String config_directory_;

  /**
   * Set once a file has been read without an IOException.
   */
  private boolean assignment_loaded_;
  /**
   * Once true it stays true, so the file is never tried again.
   */
  private boolean use_fallback_;

  private EnemyAssignment fallback_enemy_assignment_;

  /*------------------------------------------------------------------------*/
  /* Constructor(s)                                                         */
  /*------------------------------------------------------------------------*/

  public StaticEnemyAssignment(GameInfo game_info, String config_directory,
                               EnemyAssignment fallback_enemy_assignment)
  {
    game_info_ = game_info;
    config_directory_ = config_directory;
    assignment_loaded_ = false;
    use_fallback_ = false;

    fallback_enemy_assignment_ = fallback_enemy_assignment;
  }

  public StaticEnemyAssignment(GameInfo game_info,
                               EnemyAssignment fallback_enemy_assignment)
  {
    this(game_info, DEFAULT_ENEMY_ASSIGNMENTS_CONFIG_DIRECTORY,
         fallback_enemy_assignment);
  }

  /*------------------------------------------------------------------------*/
  /* Methods                                                                */
  /*------------------------------------------------------------------------*/

  public void loadAssignmentForTeam(String teamname, Roles roles)
    throws ValraVioInitialisationException
  {
    // The file name is the team name plus ".conf" inside the config directory, for example
    // data/standard/assignments/<team>.conf.
    loadAssignmentFromFile(config_directory_ + "/" + teamname + ".conf",
                         roles);
  }

  private void loadAssignmentFromFile(String filename, Roles roles)
    throws ValraVioInitialisationException
  {
    loadAssignmentFromFile(new File(filename), roles);
  }

  /**
   * Loads assignment settings from a configuration file.
   *
   * @param assignment_file Reference to the configuration file
   * @param roles Player Roles (used to look up the names from the config file)
   */
  private void loadAssignmentFromFile(File assignment_file, Roles roles)
    throws ValraVioInitialisationException
  {
    // Check if the file exists
    if (!assignment_file.exists())
    {
      System.err.println("Error: Could not find enemy assignment file " + assignment_file.getAbsolutePath());
      System.err.println("Using fallback enemy assignment");
      // A missing file switches to the fallback for good; no assignment is made during this call.
      use_fallback_ = true;
      return;
    }

    try
    {
      BufferedReader reader = new BufferedReader(new FileReader(assignment_file));
      String line;

      while ((line = reader.readLine()) != null) {
        // Skip lines that begin with # (comments)
        if (line.startsWith("#"))
          continue;

        // Each line is split on whitespace. A blank line, a line with a single token, or a number
        // that does not parse throws an unchecked exception, which switches to the fallback.
        String values[] = line.split("\\s+");
        PlayerRole role = roles.getPlayerRoleInstance(values[0]);
        // The enemy number in the file is positive; it is negated to the enemy abstraction, so 7
        // becomes -7.
        int enemy_abstraction = -Integer.parseInt(values[1]);
        assignEnemy(role, enemy_abstraction);
      }

      System.out.println("StaticEnemyAssignment loaded from file '" + assignment_file.getAbsolutePath() + "'.");
      // If the file was read only part way, the lines read before the IOException stay assigned
      // even though the fallback is used.
      assignment_loaded_ = true;
    }
    catch (IOException | RuntimeException exc)
    {
      exc.printStackTrace();
      System.err.println("Error: Exception while reading enemy assignment file " + assignment_file.getAbsolutePath());
      System.err.println("Using fallback enemy assignment");
      use_fallback_ = true;
    }
  }

  /*
   * Assign all own players to their enemy players.
   *
   * @param world_state Current world state
   */
  @Override
  public void calculateEnemyAssignment(WorldState world_state, Roles roles)
  {
    // The fallback computes its own result, which is then copied role by role. Roles it leaves
    // unassigned stay unassigned here.
    if (use_fallback_)
    {
      // Use fallback assignment
      fallback_enemy_assignment_.calculateEnemyAssignment(world_state, roles);

      clear();

      for (PlayerRole role : roles.getPlayerRoles()) {
        if (fallback_enemy_assignment_.hasAssignedEnemy(role))
          assignEnemy(role, fallback_enemy_assignment_.getAssignedEnemyAbstraction(role));
      }
    }
    else if (!assignment_loaded_)
    {
      try {
        // If the corresponding file does not exist, the fallback assignment is used
        loadAssignmentForTeam(game_info_.getEnemyTeamNameFiltered(), roles);
      }
      catch (ValraVioInitialisationException exc) {
        System.err.println(exc.getMessage());
      }
    }
  }
}
