/*
 * Holds the player roles created by name and the mapping between roles and abstraction numbers.
 * addRole loads role classes reflectively; applyPlayerRoleMapping must run afterwards so each role
 * gets the mapping and its pass-partner sets, and getRole and rotateRoleMapping need a mapping
 * applied first.
 */
package valravio.system.tactics.role;

import java.util.HashSet;
import java.util.Set;

import valravio.system.ValraVioInitialisationException;

public class Roles {

	private PlayerRoleMapping player_role_mapping_;
	private Set<PlayerRole> player_roles_ = new HashSet<PlayerRole>();

	public void addRole(String role_name) throws ValraVioInitialisationException {
		// Each call creates a new instance, even for a name already added.
		player_roles_.add(loadPlayerRole(role_name));
	}

	public Set<PlayerRole> getPlayerRoles() {
		return player_roles_;
	}

	public PlayerRole getRole(int abstraction) {
		return player_role_mapping_.getRoleForAbstraction(abstraction);
	}

	public PlayerRole getPlayerRoleInstance(String role_name) throws ValraVioInitialisationException {
		// Names are given without suffix: "Goalie" matches the role whose class is GoalieRole,
		// found by a linear search of the set.
		String role_name_class = role_name + "Role";
		for (PlayerRole role : player_roles_) {
			if (role_name_class.equals(role.getRoleName())) return role;
		}
		throw new ValraVioInitialisationException("Unknown role %s requested.", role_name);
	}

	public void applyPlayerRoleMapping(PlayerRoleMapping mapping) {
		player_role_mapping_ = mapping;
		// Only roles present now receive the mapping; roles added later have none until this runs
		// again.
		for (PlayerRole role : player_roles_) {
			role.setPlayerRoleMapping(mapping);
		}
	}

	public void rotateRoleMapping() {
		player_role_mapping_.rotate();
	}

	public PlayerRoleMapping getRoleMapping() {
		return player_role_mapping_;
	}
	
	private PlayerRole loadPlayerRole(String role_name) throws ValraVioInitialisationException {
		Class<?> role_class;
		try {
			// The suffixed name is tried first, so "Goalie" loads GoalieRole, while a full name
			// like "GoalieRole" succeeds on the second lookup.
			role_class = Class.forName("valravio.system.tactics.role." + role_name + "Role");
		} catch (ClassNotFoundException exc) {
			try {
				role_class = Class.forName("valravio.system.tactics.role." + role_name);			
			} catch (ClassNotFoundException exc1) {
				throw new ValraVioInitialisationException("Unknown role %s.", role_name);
			}
		}
		try {
			// newInstance needs an accessible no-argument constructor; a class that is not a
			// PlayerRole fails the cast.
			return (PlayerRole) role_class.newInstance();
		} catch (InstantiationException exc) {
			throw new ValraVioInitialisationException("Could not instantiate role %s.", role_name);
		} catch (IllegalAccessException exc) {
			throw new ValraVioInitialisationException("Could not access role %s.", role_name);
		} catch (ClassCastException exc) {
			throw new ValraVioInitialisationException("Player role %s of wrong type.", role_name);
		}
	}

}
