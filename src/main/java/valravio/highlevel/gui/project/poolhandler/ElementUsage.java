package valravio.highlevel.gui.project.poolhandler;

import java.util.Collection;

import valravio.highlevel.system.xmlhandler.ProjectComponent;

/**
 * Every subclass will check the usage of its generic type.
 */
public interface ElementUsage<T extends ProjectComponent> {

	/**
	 * Returns the components that use the input element.
	 */
	public Collection<? extends ProjectComponent> getUsage(T element);
}
