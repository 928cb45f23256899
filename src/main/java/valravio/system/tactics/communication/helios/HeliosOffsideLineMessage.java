/*
 * Decodes an offside-line x position from the second character of a Helios say string, negating it
 * when mirror is set.
 */
package valravio.system.tactics.communication.helios;

import valravio.system.tactics.communication.HeliosCodec;

public class HeliosOffsideLineMessage implements HeliosSayMessage
{
	double offside_x_;
	
	public HeliosOffsideLineMessage()
	{
	}
	
	@Override
	public void decode(String message_string, int cycle, boolean mirror)
	{
		double rate = HeliosCodec.decodePercentage(message_string.charAt(1));

		// Maps the decoded rate linearly from 10, e.g. rate 0.5 gives 10 + 21 = 31.
		offside_x_ = 10. + 42. * rate;
		
		if (mirror)
		{
			offside_x_ = -offside_x_;
		}
	}
	
	public double getOffsideLine()
	{
		return offside_x_;
	}
}
