/*
 * Opens editor frames for project XML files and places them in the shared open_element_ container.
 * A request arrives as a component, a pooled plan element, a folder and file name, or a ready
 * handler. The first three are reduced to an XML file plus its XSD, and the XSD picks a handler
 * class by comparing canonical paths with the project's schemas. The matching handler then picks
 * the frame class, which receives the pool handlers it needs. XSDs that match no project schema
 * fall back to frame classes registered at runtime, whose static createInstance(File, UserInfo)
 * method is looked up by reflection and stored under both the frame's name and its XSD path.
 */
package valravio.highlevel.gui.project;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import valravio.highlevel.gui.project.poolhandler.ConditionMethodPoolHandler;
import valravio.highlevel.gui.project.poolhandler.ConditionPoolHandler;
import valravio.highlevel.gui.project.poolhandler.ExecutionPoolHandler;
import valravio.highlevel.gui.project.poolhandler.PlanElementPoolHandler;
import valravio.highlevel.gui.project.poolhandler.PoolHandler;
import valravio.highlevel.gui.project.xmlframe.ActionFrame;
import valravio.highlevel.gui.project.xmlframe.ActionsIniFrame;
import valravio.highlevel.gui.project.xmlframe.AutomatonFrame;
import valravio.highlevel.gui.project.xmlframe.ConditionFrame;
import valravio.highlevel.gui.project.xmlframe.ConditionsIniFrame;
import valravio.highlevel.gui.project.xmlframe.ElementUsageFrame;
import valravio.highlevel.gui.project.xmlframe.OpenElementFrame;
import valravio.highlevel.gui.project.xmlframe.PlanFrame;
import valravio.highlevel.gui.project.xmlframe.PrologConditionFrame;
import valravio.highlevel.gui.project.xmlframe.RefactorFrame;
import valravio.highlevel.gui.project.xmlframe.XMLInternalFrame;
import valravio.highlevel.system.HighLevelProject;
import valravio.highlevel.system.components.PlanElementNode;
import valravio.highlevel.system.xmlhandler.ActionXMLHandler;
import valravio.highlevel.system.xmlhandler.ActionsIniXMLHandler;
import valravio.highlevel.system.xmlhandler.AdditionalProjectFrameElement;
import valravio.highlevel.system.xmlhandler.AutomatonXMLHandler;
import valravio.highlevel.system.xmlhandler.ConditionXMLHandler;
import valravio.highlevel.system.xmlhandler.ConditionsIniXMLHandler;
import valravio.highlevel.system.xmlhandler.GUIXMLHandler;
import valravio.highlevel.system.xmlhandler.PlanXMLHandler;
import valravio.highlevel.system.xmlhandler.ProjectComponent;
import valravio.highlevel.system.xmlhandler.PrologConditionXMLHandler;
import valravio.toolkit.XMLHandler;

/**
 * This class is used to factually open all kinds of frames. The ProjectElement
 * to be opened is determined and, if necessary, the corresponding object is
 * retrieved from the element pool, otherwise created. 
 */
public class ProjectFrameFactory 
    {
    /** The current tug project that the element handled by this factory belongs to. */
    private HighLevelProject project_;
    /** The user_info_ object. */
    private UserInfo user_info_;
    /** The plan element pool handler. */
    private PlanElementPoolHandler plan_element_pool_handler_;
    /** The condition pool handler. */
    private ConditionPoolHandler condition_pool_handler_;
    /** The execution_pool_handler_. */
    private ExecutionPoolHandler execution_pool_handler_;
    /** The condition method pool handler. */
    private ConditionMethodPoolHandler condition_method_pool_handler_;
    /** The open_element_. */
    private OpenProjectComponent open_element_;
    /**
     * Maps a registered frame's name to its createInstance method, so a new, file-less frame can
     * be opened by name.
     */
    private Map<String, Method> additional_project_frames_per_name_;
    /**
     * Maps the canonical path of a registered frame's XSD to its createInstance method; the key
     * must be canonical because lookups canonicalize the XSD before searching.
     */
    private Map<String, Method> additional_project_frames_per_xsd_;

    /**
     * @param project The current tug project.
     * @param user_info The user_info_ object.
     * @param plan_element_pool_handler The plan element pool handler.
     * @param condition_pool_handler The condition pool handler.
     * @param execution_pool_handler The execution_pool_handler_.
     * @param condition_method_pool_handler The condition method pool handler.
     * @param open_element The open_element_.
     */
    public ProjectFrameFactory(HighLevelProject project, UserInfo user_info,
    		PlanElementPoolHandler plan_element_pool_handler,
    		ConditionPoolHandler condition_pool_handler,
    		ExecutionPoolHandler execution_pool_handler,
    		ConditionMethodPoolHandler condition_method_pool_handler,
    		OpenProjectComponent open_element)
        {
        project_ = project;
        user_info_ = user_info;
        plan_element_pool_handler_ = plan_element_pool_handler;
        condition_pool_handler_ = condition_pool_handler;
        execution_pool_handler_ = execution_pool_handler;
        condition_method_pool_handler_ = condition_method_pool_handler;
        open_element_ = open_element;
        // Both maps start empty, so additional frames can only be opened after
        // addAdditionProjectFrame has registered them.
        additional_project_frames_per_name_ = new HashMap<String, Method>();
        additional_project_frames_per_xsd_ = new HashMap<String, Method>();
        }
    
    /**
     * Does not reuse the passed handler: only its file and XSD are kept, and
     * openCorrespondingFrame builds a fresh handler from them.
     */
    public void openFrame(ProjectComponent element)
		{
    	if (element instanceof GUIXMLHandler)
    		{
    		GUIXMLHandler handler = (GUIXMLHandler)element;
			openCorrespondingFrame(handler.getFile(), handler.getXSD());
    		}
    	else
    		user_info_.addInfoMessage( 
                    String.format("Could not open %s.", element.getInternalName()));
		}
    /**
     * The cast makes the compiler pick the GUIXMLHandler overload, so the pooled object is shown
     * directly. If the pool returns null, the cast still succeeds, no instanceof check matches,
     * and nothing opens.
     */
    public void openFrame(PlanElementNode plan_element_node)
		{
        openFrame((GUIXMLHandler) plan_element_pool_handler_.getElement( 
                plan_element_node.getInternalName()));
		}
    
    /**
     * Opens a project frame for the xml file.
     *
     * @param folder folder relative to the application start
     * @param file the xml file's name (and path relative to the project folder)
     */
    public void openFrame(String folder, String file)
        {
        // The file must exist before validation, since its schema reference is read from it.
        File xml_file = new File(folder, file);
        if (!xml_file.exists())
            {
            user_info_.addErrorMessage("Can not open " + xml_file.getPath());
            return;
            }
        // The XSD path read from the document is joined to the folder by plain string
        // concatenation, then canonicalized so it can be compared with the project's schema files.
        // An IOException here is only printed and no frame opens.
        try
            {
            // Try to validate xml
            String relative_xsd_path = XMLHandler.getXSD(XMLHandler
                    .validateXML(xml_file));
            // Concatenate folder with xsd path
            File absolute_xsd = new File(folder + relative_xsd_path).getCanonicalFile();
            
            openCorrespondingFrame(xml_file, absolute_xsd);
            }
        catch (IOException ex)
            {
            ex.printStackTrace();
            }
        }
    
    /**
     * Opens the frame that corresponds to the given xml file.
     *
     * @param handler The GUIXMLHandler to display.
    */
    public void openFrame(GUIXMLHandler handler)
        {
        // The first matching instanceof check decides the frame class. A handler of any other type
        // leaves frame null and nothing is shown, without a message.
        XMLInternalFrame frame = null;
        if (handler instanceof ActionsIniXMLHandler)
            frame = new ActionsIniFrame((ActionsIniXMLHandler) handler,
                    user_info_);
        else if (handler instanceof ActionXMLHandler)
            frame = new ActionFrame((ActionXMLHandler) handler,
                    plan_element_pool_handler_, condition_pool_handler_,
                    execution_pool_handler_, open_element_, user_info_);
        else if (handler instanceof AutomatonXMLHandler)
            frame = new AutomatonFrame((AutomatonXMLHandler) handler,
                    condition_pool_handler_, open_element_, user_info_);
        else if (handler instanceof ConditionsIniXMLHandler)
            frame = new ConditionsIniFrame((ConditionsIniXMLHandler) handler,
                    user_info_);
        else if (handler instanceof ConditionXMLHandler)
            frame = new ConditionFrame((ConditionXMLHandler) handler,
                    plan_element_pool_handler_,	condition_pool_handler_, 
                    condition_method_pool_handler_, open_element_, user_info_);
        else if (handler instanceof PlanXMLHandler)
            frame = new PlanFrame((PlanXMLHandler) handler,
                    plan_element_pool_handler_,
                    condition_pool_handler_,
                    execution_pool_handler_, open_element_, user_info_);
        else if (handler instanceof PrologConditionXMLHandler)
            frame = new PrologConditionFrame((PrologConditionXMLHandler) handler,
            	condition_pool_handler_, user_info_);
        // Only a built frame is handed to the container.
        if (frame != null)
            open_element_.addInternalFrame(frame);     
        }

    /**
     * Both files are checked first, so an error message is shown instead of an exception from the
     * handler constructors.
     */
    private void openCorrespondingFrame(File xml_file, File absolute_xsd) {
    	System.out.println("Opening corresponding frame for "
                + xml_file.getPath() + " " + absolute_xsd.getPath());
        if (!xml_file.exists()) {
            user_info_.addErrorMessage("Can not open " + xml_file.getPath());
            return;
        }
        if (!absolute_xsd.exists()) {
            user_info_.addErrorMessage("Can not open " + absolute_xsd.getPath());
            return;
        }
        GUIXMLHandler handler = null;
        // Both sides are canonicalized so that different spellings of the same path, such as
        // "a/../b/x.xsd" and "b/x.xsd", count as equal. Any IOException from canonicalization or
        // from a handler constructor ends in one error message.
        try {
            if (project_.getActionsIniXSD().getCanonicalFile().equals(
                    absolute_xsd.getCanonicalFile())) {
                handler = new ActionsIniXMLHandler(xml_file);
            } else if (project_.getActionXSD().getCanonicalFile().equals(
                    absolute_xsd.getCanonicalFile())) {
                handler = new ActionXMLHandler(xml_file);
            } else if (project_.getAutomatonXSD().getCanonicalFile().equals(
                    absolute_xsd.getCanonicalFile())) {
                handler = new AutomatonXMLHandler(xml_file);
            } else if (project_.getConditionsIniXSD().getCanonicalFile().equals(
                    absolute_xsd.getCanonicalFile())) {
                handler = new ConditionsIniXMLHandler(xml_file);
            } else if (project_.getConditionXSD().getCanonicalFile().equals(
                    absolute_xsd.getCanonicalFile())) {
                handler = new ConditionXMLHandler(xml_file);
            } else if (project_.getPlanXSD().getCanonicalFile().equals(
                    absolute_xsd.getCanonicalFile())) {
                handler = new PlanXMLHandler(xml_file);
            } else if (project_.getPrologConditionXSD().getCanonicalFile()
                    .equals(absolute_xsd.getCanonicalFile())) {
                handler = new PrologConditionXMLHandler(xml_file);
            } else {
                // Any XSD that is not a project schema is sent to the registered additional
                // frames; their IOException is also caught below.
                openExistingAdditionalFrame(xml_file, absolute_xsd);
            }
        } catch (IOException exc) {
            user_info_.addErrorMessage("Failed opening "
                    + xml_file.getPath());
        }

        // The handler is only non-null when a project schema matched; the additional-frame branch
        // has already opened its own frame.
        if (handler != null) {
            openFrame(handler);
        }
    }
    
    /**
     * invoke is called with a null target, so it only works for a static createInstance; xml_file
     * is null when opening a new frame by name. A missing method, meaning nothing was registered
     * under that key, only shows an error, while failures inside the call are printed.
     */
    private void openAdditionFrame(Method method, File xml_file)
		{
		System.out.println("openAdditionalFrame: Invoking method.");
		if (method != null)
			{
			try {
				AdditionalProjectFrame frame = (AdditionalProjectFrame)method.
					invoke(null, xml_file, user_info_);
				open_element_.addInternalFrame(frame);
			} catch (InvocationTargetException ex) {
				ex.printStackTrace();
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			}
			}
		else
			{
			user_info_.addErrorMessage("Additional project frame not registered.");
			}
		}
    
    /**
     * Canonicalizes the XSD path so it matches the key stored at registration. The IOException is
     * passed to the caller.
     */
    public void openExistingAdditionalFrame(File xml_file, File absolute_xsd) throws IOException
		{
		Method method = additional_project_frames_per_xsd_.get(absolute_xsd.getCanonicalPath());
		openAdditionFrame(method, xml_file);
		}
    
    /**
     * Passes no file to createInstance, so the frame starts without loaded content.
     */
    public void openNewAdditionalFrame(String name)
		{
		Method method = additional_project_frames_per_name_.get(name);
		openAdditionFrame(method, null);
		}

    
    /**
     * Only the plan element and condition pools are offered for searching.
     */
    public void openOpenElementFrame()
		{
		List<PoolHandler> pools = new LinkedList<PoolHandler>();
		pools.add(plan_element_pool_handler_);
		pools.add(condition_pool_handler_);		
		open_element_.addInternalFrame(new OpenElementFrame(pools, open_element_, user_info_));
		}
    
    /**
     * Receives all four pools so the frame can follow every kind of reference.
     */
    public void openElementUsageFrame()
		{
		open_element_.addInternalFrame(new ElementUsageFrame(plan_element_pool_handler_, 
				condition_pool_handler_, condition_method_pool_handler_,
				execution_pool_handler_, open_element_, user_info_));
		}
    
    public void openRefactorFrame()
		{
		open_element_.addInternalFrame(new RefactorFrame(plan_element_pool_handler_,
				condition_pool_handler_, user_info_));
		}
    
	/**
	 * Registration succeeds only if the class loads, is a subtype of AdditionalProjectFrame, and
	 * has a public createInstance(File, UserInfo). getMethod finds public methods only. A name or
	 * XSD registered again replaces the earlier method.
	 */
	public void addAdditionProjectFrame(AdditionalProjectFrameElement frame)
		{
		try {
			Class<?> frame_class = Class.forName(frame.getClassName());
			if (!AdditionalProjectFrame.class.isAssignableFrom(frame_class))
				{
				user_info_.addErrorMessage("Additional Frame doesn't " +
						"derive from class AdditionalProjectFrame.");
				return;
				}
			Method method = frame_class.getMethod("createInstance", File.class, UserInfo.class);
			try
				{
				System.out.println(String.format("Adding additional frame %s with method %s.", frame.getName(), method.toString()));
				// A relative XSD path resolves against the working directory.
				File frame_xsd = new File(frame.getXSD());
				// getCanonicalPath is evaluated before either put, so if it fails, neither map is
				// changed.
				additional_project_frames_per_xsd_.put(frame_xsd.getCanonicalPath(), method);
				additional_project_frames_per_name_.put(frame.getName(), method);
				}
			catch (IOException ex)
				{
				user_info_.addErrorMessage("Additional Frame's XSD-Path incorrect.");
				}
			} 
		catch (ClassNotFoundException exc) 
			{
			user_info_.addErrorMessage("Class for additional frame not found.");
			} catch (SecurityException exc) {
			user_info_.addErrorMessage("Could not access additional frame's createInstance.");
			} catch (NoSuchMethodException exc) {
				user_info_.addErrorMessage(String.format("createInstance method not found or " +
						"wrong for additional frame %s.", frame.getName()));
			}
		}
    }
