package valravio.highlevel.system;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.system.components.Plan;
import valravio.highlevel.system.components.PlanElement;
import valravio.highlevel.system.components.PlanElementNode;
import valravio.highlevel.system.components.RootNode;
import valravio.highlevel.system.xmlhandler.PlanXMLHandler;
import valravio.toolkit.filefilter.XMLFileFilter;

/**
 * Loads plan definitions from XML files, instantiates generated plan classes through reflection
 * and registers them in the shared plan pool.
 */
public class PlansBuilder
{
	private Prolog prolog_;
	private PlanElementPool plan_pool_;
	private Set<String> loading_plans_ = new HashSet<String>();
	
	  //generate xml specific plan mechanism
    public PlansBuilder(Prolog prolog, PlanElementPool plan_pool)
    {
    	prolog_ = prolog;
    	plan_pool_ = plan_pool;
    }
    
    public void initPlans(String plan_dir)
    {
		File dir = new File(plan_dir);
		if(!dir.isDirectory()) {
			System.err.println("PlansBuilder - PLAN dir does not exist " + dir.getAbsolutePath());
			return;
		}
		
		// listFiles returns null if the directory cannot be read, in which case the loop below
		// throws.
		File[] plans = dir.listFiles(new XMLFileFilter());
		for(File file:plans) {
			RootNode root_node = generatePlanRoot(file);

			if(root_node != null) {
				// A plan already pulled into the pool as a sub-plan of an earlier file is skipped
				// here, so each internal name is filled only once.
				if(!plan_pool_.containsElement(root_node.getInternalName())) {
					Plan plan = fillPlan(root_node, prolog_);
					if(plan != null) {
						plan_pool_.addPlanElement(plan);
					} else {
						System.out.println("can not add " + file.getName());
					}
				}
			}//else--> file was no readable	
		}	
    }
    
  /**
   * creates a plan and fills it with settings
   * @param root_node plan definition used to fill the plan with data
   * @param prolog the prolog object
   * @return the generated and filled plan. Null in case of an error
   */
  private Plan fillPlan(RootNode root_node, Prolog prolog)
  {
	  String internal_name = root_node.getInternalName(); 
      // the package is used to construct the complete path name as string for the following call
      try {
  	  String plan_classname = "valravio.highlevel.generatedplans." + internal_name;
	    // The class name is built from the XML internal name, so every plan file needs a matching
	    // generated class with a constructor taking the concrete Prolog class.
	    Class plan_class = Class.forName(plan_classname);
	    Plan plan = (Plan)plan_class.getConstructor(prolog_.getClass()).newInstance(prolog_);			
		
	    // Top elements must be set and the root bound to the plan before filling children, because
	    // children read the plan through plan_root.getElement() when binding parameters.
	    plan.setTopElements(root_node.getChildren());
	    root_node.setElement(plan);
	    
	    for(PlanElementNode element : plan.getTopElements()) {
	    	fillPlanElement(element, root_node);
	    }
	    
	    return plan;
	    
    } catch (ClassNotFoundException e) {
			System.err.println("ClassNotFoundException");
		} catch (InstantiationException e) {
			System.err.println("InstantiationException");
		} catch (IllegalAccessException e) {
			System.err.println("IllegalAccessException");
		} catch (NoSuchMethodException e) {
			System.err.println("NoSuchMethodException");
		} catch (InvocationTargetException e) {
			System.err.println("InvocationTargetException");
			e.printStackTrace();
		}
      return null;
  }
  
  /**
   * Fills a PlanElement recursively with data defined by the specified xml root
   * @param root defines the plan element and its values
   * @param plan_root defines the parent plan, needed to bind the parent parameter values
   */
  private void fillPlanElement(PlanElementNode root, PlanElementNode plan_root)
  {
	  String internal_name = root.getInternalName();
	  //create element
	  PlanElement element = plan_pool_.getPlanElement(internal_name, plan_root);
	  // An unknown element is taken to be a plan defined in its own XML file; after loading it the
	  // same node is filled again, now finding it in the pool.
	  if(element == null) {//element is not in the pool yet, so load it as plan
		  // If addPlan fails the node stays unbound, but its children are still visited below.
		  if(addPlan(internal_name)) {
			  fillPlanElement(root, plan_root);
			  return;
		  }
		  
	  } else {
		  //set parameter bindings
		  element.setParameterBindings(root, (plan_root != null) ? plan_root.getElement() : null);
		  if(element instanceof Plan) {
			  //if so give it the new plan as parent
			  Plan plan = (Plan)element;
			  
			  for(PlanElementNode top_element : plan.getTopElements()) {
				  // Each top element of a nested plan gets this node as plan parent, so bindings
				  // inside the sub-plan resolve against the node that uses it.
				  top_element.setPlanParent(root);
			  }
		  }
		  
		  root.setPlanParent(plan_root);
		  root.setElement(element);
	  }

	  //call children (no difference, no matter if element not found)
	  for(PlanElementNode node : root.getChildren()) {
		  // Children are always filled with the enclosing plan's root, not with this node, so all
		  // nodes in one file share one plan parent.
		  fillPlanElement(node, plan_root);
	  }
  }
  
	/**
	 * Generates a RootNode of a plan file
	 * 
	 * @param file
	 *            the xml file defining the plan
	 * @return a RootNode, which contains informations about the plan (i.e.
	 *         bindable variables)
	 */
	private RootNode generatePlanRoot(File file)
	{
		if (file == null || !file.exists()) {
			// When file is null this message itself throws a NullPointerException.
			System.err.println("File does not exist " + file.getAbsolutePath());
			return null;
		}
		
		PlanXMLHandler handler = new PlanXMLHandler(file);
		if(handler == null || !handler.validates()) {
			System.err.println("PlansBuilder generate plan: File does not validate. Reason: " + handler.getErrorLine());
			return null;
		}
		return handler.getRootNode();
	}

	/**
	 * Calls <code>generatePlanRoot(File)</code> with an appropriate file.
	 * 
	 * @param name defines the file
	 * @return a RootNode, containing informations about the xml plan description
	 */
	private RootNode generatePlanRoot(String name)
	{
		// PLAN_DIR is concatenated directly, so it has to end with a path separator.
		File file = new File(HighLevelConst.PLAN_DIR + name + ".xml");
		return generatePlanRoot(file);
	}

	/**
	 * Adds a plan to the plan pool 
	 * @param name defines the plan
	 * @return true on success, else false
	 */
	private boolean addPlan(String name)
	{
		RootNode root_node = generatePlanRoot(name);
		if(root_node != null) {
			// A plan already in the pool counts as success, which also ends the recursion when two
			// plans refer to the same sub-plan.
			if(plan_pool_.containsElement(root_node.getInternalName())) {
				return true;
			} else if(loading_plans_.contains(root_node.getInternalName())) {
				return false;
			} else {
				loading_plans_.add(root_node.getInternalName());
				Plan plan;
				try {
					plan = fillPlan(root_node, prolog_);
				} finally {
					loading_plans_.remove(root_node.getInternalName());
				}
				if(plan != null) {
					plan_pool_.addPlanElement(plan);
					return true;
				}
			}
		}//else--> file was no readable
		return false;
	}
}
