/*
 * Adds nothing to StandardWorldModel; only fixes its own serialisation version id.
 */
package valravio.system.tactics;

import valravio.system.worldmodel.StandardWorldModel;

public class DummyWorldModel extends StandardWorldModel
{
	private static final long serialVersionUID = -2030343410010167960L;
	
}
