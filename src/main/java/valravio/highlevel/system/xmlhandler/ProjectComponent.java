package valravio.highlevel.system.xmlhandler;

/**
 * Represents a project component.
 * 
 */
public interface ProjectComponent extends Comparable<ProjectComponent> {
	/**
	 * Returns the internal name of this component.
	 * @return internal name
	 */
	String getInternalName();
}
