/*
 * Implements the high-level gateway without effects of its own: debug info and dynamic conditions
 * are dropped, every log level reports off, and only setProlog reaches the parent class.
 */
package valravio.system.lowlevel.execution;

import valravio.highlevel.system.HighLevelGateway;
import valravio.highlevel.system.Prolog;

public class DummyHighLevelGateway extends HighLevelGateway
{		
	@Override
	public void addDebugInfo(String reason, String clause)
	{
		// do nothing
	}
	
	@Override
	public boolean checkLogLevel(int loglevel_type)
	{
		// False for every level type, including unknown ones.
		return false;
	}
	
	@Override
	public void setProlog(Prolog prolog)
	{
		super.setProlog(prolog);
	}
	
	@Override
	public void addDynamicCondition(int validity_period, String condition, Object... objects)
	{
		// do nothing
	}
	
}
