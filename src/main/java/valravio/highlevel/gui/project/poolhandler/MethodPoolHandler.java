/*
 * Collects the methods of one class that carry a given annotation into a pool keyed by internal
 * name and sorted by that name. A refresh empties the pool and loads the class named by the ini
 * handler through reflection. Each declared method that bears the annotation is then wrapped with
 * the documentation found for its name in the source file. Subclasses supply the ini handler, the
 * annotation and the source file.
 */
package valravio.highlevel.gui.project.poolhandler;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import valravio.highlevel.gui.project.ProjectDoclet;
import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.system.HighLevelProject;
import valravio.highlevel.system.xmlhandler.IniXMLHandler;
import valravio.highlevel.system.xmlhandler.MethodComponent;

public abstract class MethodPoolHandler extends PoolHandler {

	/**
	 * Created in init(), which runs inside the super constructor. This field has no initializer,
	 * so that map is kept; an initializer here would run after super() and replace it.
	 */
	private Map<String, MethodComponent> pool_;
	
	public MethodPoolHandler(HighLevelProject project, UserInfo user_info) {
		super(project, user_info);
	}
	
	// ########################################## abstract methods
	
	abstract protected IniXMLHandler getIniXMLHandler();
	abstract protected Class<? extends Annotation> getAnnotation();
	abstract protected String getSourceFile();
	
	// ########################################## implements PoolHandler abstract methods
	
	@Override
	protected void init() {
		pool_ = new TreeMap<String, MethodComponent>();
	}

	@Override
	protected void refreshHandler() {
		clear();
		
		// With no ini handler the pool stays empty after clear().
		if(getIniXMLHandler() != null)
			loadMethods(getIniXMLHandler().getFullClassString());
	}

	@Override
	protected void clear() {
		pool_.clear();
	}

	@Override
	public Collection<MethodComponent> getPoolElements() {
		return pool_.values();
	}
	
	@Override
	public Set<String> getPoolElementNames() {
		return pool_.keySet();
	}

	@Override
	public MethodComponent getElement(String name) {
		// The null check matters because a TreeMap with natural ordering throws
		// NullPointerException on a null key; a missing name also yields null.
		return (name != null && pool_.containsKey(name)) ? pool_.get(name) : null;
	}

	@Override
	public int getElementCount() {
		return pool_.size();
	}
	
	public Method getMethod(String name) {
		return (name != null && pool_.containsKey(name)) ? pool_.get(name).getMethod() : null;
	}
	
	// ########################################## extra methods
	
	private void loadMethods(String class_name) {
		// Built once per load and queried by method name, so overloaded methods are looked up with
		// the same name.
		ProjectDoclet doclet = new ProjectDoclet(getAnnotation().getSimpleName(), new String[] { getSourceFile() } );

		try {
			Class<?> condition_class = Class.forName(class_name);
			for (Method method : condition_class.getDeclaredMethods())
				if (method.isAnnotationPresent(getAnnotation()))
					addElement(new MethodComponent(method, doclet.getDocumentation(method.getName())));
		} catch (ClassNotFoundException exc) {
			getUserInfo().addErrorMessage("Can't load methods - class " + class_name + " not found.");
		}
	}
	
	private void addElement(MethodComponent element) {
		// put replaces any earlier entry with the same internal name, so the last such method
		// added wins.
		pool_.put(element.getInternalName(), element);
	}
}
