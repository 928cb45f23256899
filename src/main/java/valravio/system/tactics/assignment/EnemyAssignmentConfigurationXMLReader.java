/*
 * Builds EnemyAssignment instances from an XML configuration. The root's child element named by
 * type gives a class attribute, which is mapped to a concrete assignment, and its weighted
 * attribute decides whether that assignment is wrapped in WeightedEnemyAssignment.
 * getRegularEnemyAssignment and getStandardEnemyAssignment read the children named regular and
 * standard.
 */
package valravio.system.tactics.assignment;

import java.io.File;

import valravio.system.GameInfo;
import valravio.system.control.ConfigurationException;
import valravio.system.tactics.position.StrategicPositionCalculation;
import valravio.toolkit.XMLConfigurationReader;

import org.jdom.DataConversionException;

/**
 * This class derives from the XMLConfigurationReader class and has the task to load
 * configuration data for enemy assignment algorithms from the given parameters.
 */
public class EnemyAssignmentConfigurationXMLReader extends XMLConfigurationReader
{
  /**
   * Passed only to StaticEnemyAssignment when that class is configured.
   */
  GameInfo game_info_;

  public EnemyAssignmentConfigurationXMLReader(File xml_configuration_file, GameInfo game_info)
    throws ConfigurationException
  {
    super(xml_configuration_file);

    game_info_ = game_info;
  }

  public EnemyAssignmentConfigurationXMLReader(String xml_configuration_filename, GameInfo game_info)
    throws ConfigurationException
  {
    super(xml_configuration_filename);

    game_info_ = game_info;
  }

  /**
   * Matching is exact and case-sensitive; classname must not be null, and any name outside the
   * five listed throws ConfigurationException.
   */
  private EnemyAssignment createEnemyAssignment(String classname,
                                                StrategicPositionCalculation position_calculation)
    throws ConfigurationException
  {
    if (classname.equals("TeamCostsEnemyAssignment"))
    {
      return new TeamCostsEnemyAssignment(position_calculation);
    }
    else if (classname.equals("ZonalMarkingEnemyAssignment"))
    {
      return new ZonalMarkingEnemyAssignment(position_calculation);
    }
    else if (classname.equals("StaticEnemyAssignment"))
    {
      // The static assignment reads its files from the reader's getDirectory() value and falls
      // back on a TeamCostsEnemyAssignment sharing the same position calculation.
      return new StaticEnemyAssignment(game_info_, getDirectory(),
                                       new TeamCostsEnemyAssignment(position_calculation));
    }
    else if (classname.equals("CoachAssignedEnemyAssignment"))
    {
      return new CoachAssignedEnemyAssignment();
    }
    else if (classname.equals("NoEnemyAssignment"))
    {
      return new NoEnemyAssignment();
    }
    else
    {
      throw (new ConfigurationException("Loading Enemy Assignments: "
        + "Unknown classname found in configuration file."));
    }
  }

  private EnemyAssignment getEnemyAssignmentFromXML(String type,
                                                    StrategicPositionCalculation position_calculation)
    throws ConfigurationException
  {
    // The class is resolved before the weighted flag is read, so an unknown class fails before any
    // conversion error.
    EnemyAssignment enemy_assignment = createEnemyAssignment(
      getRoot().getChild(type).getAttributeValue("class"), position_calculation);

    // The child must carry a weighted attribute, since JDOM's getAttribute returns null when it is
    // missing. For example, regular with class ZonalMarkingEnemyAssignment and weighted true
    // yields a WeightedEnemyAssignment wrapping a ZonalMarkingEnemyAssignment.
    try
    {
      // Encapsulate / decorate with weighted enemy assignment option
      if (getRoot().getChild(type).getAttribute("weighted").getBooleanValue())
      {
        enemy_assignment = new WeightedEnemyAssignment(enemy_assignment);
      }

      return (enemy_assignment);
    }
    catch (DataConversionException exc)
    {
      // A weighted value that does not convert to a boolean ends up here; the original exception's
      // text is not passed on.
      throw (new ConfigurationException("Loading Enemy Assignments: "
        + "Invalid conversion in configuration file."));
    }
  }

  public EnemyAssignment getRegularEnemyAssignment(StrategicPositionCalculation position_calculation)
    throws ConfigurationException
  {
    return (getEnemyAssignmentFromXML("regular", position_calculation));
  }

  public EnemyAssignment getStandardEnemyAssignment(StrategicPositionCalculation position_calculation)
    throws ConfigurationException
  {
    return (getEnemyAssignmentFromXML("standard", position_calculation));
  }
}
