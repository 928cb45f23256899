/*
 * Extends the basic entry with the names of supported players and preferred pass partners; both
 * collections are kept by reference and returned as given, so later changes through another holder
 * show through here.
 */
package valravio.system.tactics;

import java.io.Serializable;
import java.util.Collection;

public class GameSystemPlayerElement extends GameSystemBasicElement implements Serializable
{

	private static final long serialVersionUID = 3488072915654371172L;
	private Collection<String>supported_players_;
	private Collection<String> preferred_pass_partners_;
	
	public GameSystemPlayerElement(String plan_filename, String nickname, String role_name, Collection<String> supported_players, Collection<String> preferred_pass_partners)
	{	
		super(plan_filename, nickname, role_name);
		supported_players_ = supported_players;
		preferred_pass_partners_ = preferred_pass_partners;
	}

	public Collection<String> getSupportedPlayers()
	{
		return supported_players_;
	}

	public Collection<String> getPreferredPassPartners()
	{
		return preferred_pass_partners_;
	}

}
