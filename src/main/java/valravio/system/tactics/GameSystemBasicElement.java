/*
 * Serializable holder of the plan filename, nickname and role name of one game-system entry; the
 * fields are set once in the constructor and each getter returns them unchanged.
 */
package valravio.system.tactics;

import java.io.Serializable;

public class GameSystemBasicElement implements Serializable
{
	
	private static final long serialVersionUID = 6785803191457896771L;
	private String plan_filename_;
	private String nickname_;
	private String role_name_;
	
	public GameSystemBasicElement(String plan_filename, String nickname, String role_name)
	{	
		plan_filename_ = plan_filename;
		nickname_ = nickname;
		role_name_ = role_name;
	}

	public String getPlanFilename()
	{
		return plan_filename_;
	}

	public String getNickName()
	{
		return nickname_;
	}
	
	public String getRoleName()
	{
		return role_name_;
	}
}
