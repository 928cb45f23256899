/*
 * Both analyse methods have empty bodies and do nothing when called.
 */
package valravio.highlevel.system;

public class Analyser
{
	
	public void analyse(int time)
	{
	}
	
	public void analyse()
	{
	}

}
