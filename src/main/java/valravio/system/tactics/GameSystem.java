package valravio.system.tactics;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import valravio.highlevel.system.xmlhandler.ProjectXMLHandler;
import valravio.system.ValraVioInitialisationException;
import valravio.system.highlevel.xmlhandler.GameSystemXMLHandler;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.role.Roles;
import valravio.system.tactics.role.StaticPlayerRoleMapping;
import valravio.toolkit.JarFileClassLoader;

public class GameSystem implements Serializable {

	private static final long serialVersionUID = -7332357256864098036L;

	/* The interal name of the game system. */
	private String internal_name_;

	/* The project filename read from the game system. */
	private String project_filename_;
	
	private String project_directory_;

	/* filname of formation configuration file */
	private String formation_config_;
	
	/* filename of enemy assignment configuration file */
	private String enemyassignemt_config_;

	/* The player-elements. */
	private Map<Integer, GameSystemPlayerElement> player_elements_;
	
	/* The coach-element. */
	private GameSystemBasicElement coach_element_;
	
	/* The role mapping of the game system. */
	private Roles roles_;
	
	public GameSystem(String game_system_filename) throws ValraVioInitialisationException
	{		
		// A missing classpath entry and a missing file both give the same initialisation error.
		File game_system = JarFileClassLoader.loadFromClasspath(game_system_filename);			
		if(game_system == null || !game_system.exists())
		{
			throw new ValraVioInitialisationException("Game system file '%s' does not exist.", game_system_filename);
		}
		
		final GameSystemXMLHandler xmlhandler = new GameSystemXMLHandler(game_system);
		if(xmlhandler.getProjectFile() == null)
		{
			throw new ValraVioInitialisationException("No project file found in game system.");
		}
		
		// The project path is only checked in this constructor; the constructor that takes a
		// handler skips both file checks.
		final File project_file = new File(xmlhandler.getProjectFile());
		if(!project_file.exists())
		{
			throw new ValraVioInitialisationException("Project file in '%s' does not exist.", project_file.getAbsolutePath());
		}
		
		loadGameSystemFromXML(xmlhandler);
	}
	
	public GameSystem(GameSystemXMLHandler xmlhandler) throws ValraVioInitialisationException
	{
		loadGameSystemFromXML(xmlhandler);
	}
		
	
	/**
	 * Loads the content of this instance of game system from a xml-file.
	 * 
	 * @param xmlhandler
	 * 		The xml-file to read from.
	 * 
     * @throws ValraVioInitialisationException
	 */
	private void loadGameSystemFromXML(GameSystemXMLHandler xmlhandler) throws ValraVioInitialisationException
	{
		player_elements_ = new HashMap<Integer, GameSystemPlayerElement>();
		// Numbers 1 to 11 are filled in here, and the coach is kept separately; getPlayer maps
		// number 12 to the coach.
		for(int unum = 1; unum <= 11; ++unum)
		{
			// Whatever the handler returns is stored as is, so an entry may be null and would then
			// fail when the role loops below read it.
			player_elements_.put(unum, xmlhandler.getPlayerType(unum));
		}
		coach_element_ = xmlhandler.getCoach();
		
		internal_name_ = xmlhandler.getInternalName();
		
		//--------------------------
		// Set path for other files
		//--------------------------
		project_filename_ = xmlhandler.getProjectFile();
		project_directory_ = new ProjectXMLHandler(new File(project_filename_)).getProjectPath();
		
		//--------------------------
		// Set path for other files
		//--------------------------		
		formation_config_ = xmlhandler.getFormationFile();
		enemyassignemt_config_ = xmlhandler.getEnemyAssignmentFile();
		
		//--------------------------
		// Roles
		//--------------------------		
		roles_ = new Roles();
				
		// Every role has to be registered and mapped before the loop below looks up pass partners
		// and supported players by role name.
		for(GameSystemPlayerElement element : player_elements_.values())
		{
			roles_.addRole(element.getRoleName());
		}
		
		// The mapping is applied only after all eleven role names are known.
		roles_.applyPlayerRoleMapping(new StaticPlayerRoleMapping(roles_));
		
		for(GameSystemPlayerElement element : player_elements_.values())
		{
			final PlayerRole role = roles_.getPlayerRoleInstance(element.getRoleName());
			
			for(String pass_partner : element.getPreferredPassPartners())
			{
				// Partner and supported-player names have to match role names from this game
				// system, or the lookup will not find a role for them.
				final PlayerRole pass_partner_role = roles_.getPlayerRoleInstance(pass_partner);
				role.addPreferredPassPartners(pass_partner_role);
			}
			
			for(String supported_player : element.getSupportedPlayers())
			{
				final PlayerRole supported_role = roles_.getPlayerRoleInstance(supported_player);
				role.addSupportedPlayers(supported_role);
			}
		}
	}
	

	/**
	 * Retrieves information about a certain player type in this game system.
	 * 
	 * @param unum
	 * 			The player number.
	 * 
	 * @return The plan for the certain entity.
	 */
	public GameSystemPlayerElement getPlayerType(int unum)
	{
		return player_elements_.get(unum);
	}
	
	
	/**
	 * Retrieves information about the coach of this game system
	 * 
	 * @return The plan for the coach.
	 */
	public GameSystemBasicElement getCoach()
	{
		return coach_element_;
	}
	
	
	/**
	 * Retrieves information about the coach or a player of this game system
	 * 
	 * @param unum
	 * 			The player number.
	 * 
	 * @return The plan for the coach or player.
	 */
	public GameSystemBasicElement getPlayer(int unum)
	{
		// Number 12 returns the coach; numbers outside 1 to 12 return null.
		return unum == 12 ? coach_element_ : getPlayerType(unum);
	}
	
	
	/**
	 * Retrieves the internal mname of this game system.
	 * 
	 * @return The internal name of this game system.
	 */
	public String getGameSystemName()
	{
		return internal_name_;
	}
	
	
	/**
	 * Retrieves project filename this game system.
	 * 
	 * @return The filename of the project.
	 */
	public String getProjectFile()
	{
		return project_filename_;
	}
	
	/**
	 * Returns the directory name of this game system.
	 * 
	 * @return {@link String}
	 */
	public String getProjectPath()
	{
		return project_directory_;
	}
	
	
	/**
	 * Returns the filname of a formation configuration file.
	 * 
	 * @return {@link String}
	 */
	public String getFormationConfigurationFile()
	{
		return formation_config_;
	}
	
	
	/**
	 * Returns the filname of a enemy assignment configuration file.
	 * 
	 * @return {@link String}
	 */
	public String getEnemyAssignmentConfigurationFile()
	{
		return enemyassignemt_config_;
	}
	
	
	/**
	 * Retrieves the role of one player.
	 * 
	 * @param own_player_abstraction
	 * 		The player's number.
	 * 
	 * @return The role of the player.
	 */
	public PlayerRole getRole(int own_player_abstraction)
	{
		return roles_.getRole(own_player_abstraction);
	}
	
	
	/**
	 * Retrieves all Roles, derived from this game system.
	 */
	public Roles getRoles()
	{
		return roles_;
	}
}
