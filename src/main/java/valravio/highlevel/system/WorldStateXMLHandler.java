/*
 * Converts a world state of any type to and from a JDOM element for a given time.
 */
package valravio.highlevel.system;

import org.jdom.Element;

public interface WorldStateXMLHandler
{
	public void toXML(Object world_state, Element element, int time, boolean errs_on);
	public Object parseWorldState(Element element, int time);
}
