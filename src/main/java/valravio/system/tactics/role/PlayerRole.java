/*
 * Base for player roles: boolean traits, false here and overridden by subclasses, combine into
 * position checks such as isCentralDefender. Each role also holds a mapping that yields its
 * abstraction number, plus name-ordered sets of pass partners and supported players. Ordering and
 * equality both use the role name, the class's simple name.
 */
package valravio.system.tactics.role;

import java.util.Set;
import java.util.TreeSet;

public abstract class PlayerRole extends Role implements Comparable<PlayerRole> {

	private PlayerRoleMapping mapping_;
	private Set<PlayerRole> preferred_pass_partners_;
	private Set<PlayerRole> supported_players_;

	/**
	 * The two sets exist only after this call, so the add and query methods need a mapping set
	 * first; calling it again empties both sets.
	 */
	public void setPlayerRoleMapping(PlayerRoleMapping mapping) {
		mapping_ = mapping;
		// TreeSet orders entries through compareTo, so two instances of the same role class count
		// as one partner.
		preferred_pass_partners_ = new TreeSet<PlayerRole>();
		supported_players_ = new TreeSet<PlayerRole>();
	}

	public void addPreferredPassPartners(PlayerRole preferred_pass_partner_role) {
		preferred_pass_partners_.add(preferred_pass_partner_role);
	}

	public void addSupportedPlayers(PlayerRole supported_player_role) {
		supported_players_.add(supported_player_role);
	}

	@Override
	public boolean isPlayer() {
		return true;
	}

	/**
	 * The number depends on the current mapping; with Helios2008RoleMapping it changes after
	 * rotate.
	 */
	public int getAbstraction() {
		return mapping_.getAbstractionForRole(this);
	}

	public boolean isDefender() {
		return false;
	}

	public boolean isMidfielder() {
		return false;
	}

	public boolean isStriker() {
		return false;
	}

	public boolean isGoalie() {
		return false;
	}

	public boolean isLeftPlayer() {
		return false;
	}

	public boolean isRightPlayer() {
		return false;
	}

	public boolean isCentralPlayer() {
		return false;
	}

	public boolean isWingPlayer() {
		return false;
	}

	/**
	 * Compound checks need both traits: CentralDefenderRole subclasses answer true, a plain
	 * DefenderRole does not.
	 */
	public boolean isCentralDefender() {
		return isDefender() && isCentralPlayer();
	}

	public boolean isWingDefender() {
		return isDefender() && isWingPlayer();
	}

	public boolean isCentralMidfielder() {
		return isMidfielder() && isCentralPlayer();
	}

	public boolean isWingMidfielder() {
		return isMidfielder() && isWingPlayer();
	}

	public boolean isCentralStriker() {
		return isStriker() && isCentralPlayer();
	}

	public boolean isWingStriker() {
		return isStriker() && isWingPlayer();
	}

	public boolean isSweeper() {
		return false;
	}

	public boolean isPreferredPassPartner(PlayerRole teammate_role) {
		return preferred_pass_partners_.contains(teammate_role);
	}

	public boolean isSupportedPlayer(PlayerRole teammate_role) {
		return supported_players_.contains(teammate_role);
	}

	@Override
	public int compareTo(PlayerRole other) {
		return getRoleName().compareTo(other.getRoleName());
	}

	@Override
	public boolean equals(Object other) {
		// Overload resolution sends the cast argument to equals(PlayerRole), which compares names.
		return (other instanceof PlayerRole) && equals((PlayerRole) other);
	}

	public boolean equals(PlayerRole other) {
		return getRoleName().equals(other.getRoleName());
	}

}
