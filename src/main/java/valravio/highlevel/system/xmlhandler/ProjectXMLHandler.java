package valravio.highlevel.system.xmlhandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * ProjectXMLHandler is only used to open and parse a
 * project.xml file.
 */
public class ProjectXMLHandler extends ComponentXMLHandler
{
	private static final String PROJECT_PATH = "project-path";
	
	private static final String XSD_PATH = "xsd-path";
	private static final String XSD = "xsd";

	private static final String ACTION_XSD = "action-xsd";
	private static final String ACTIONS_INI_XSD = "actions-ini-xsd";
	private static final String ACTIONS_INI_XML = "actions-ini";
	private static final String AUTOMATON_XSD = "automaton-xsd";
	private static final String CONDITION_XSD = "condition-xsd";
	private static final String CONDITIONS_INI_XSD = "conditions-ini-xsd";
	private static final String CONDITIONS_INI_XML = "conditions-ini";
	private static final String PLAN_XSD = "plan-xsd";
	private static final String PROJECT_XSD = "project-xsd";
	private static final String PROLOG_CONDITION_XSD = "prolog-condition-xsd"; 
      
	private static final String ADDITIONAL_CONDITIONS = "additional-conditions";
	private static final String CONDITION = "condition";
	
	private static final String PROJECT_FRAMES = "project-frames";
	private static final String DIAGNOSIS_FRAMES = "diagnosis-frames";
	private static final String PROJECT_FRAME = "project-frame";
	private static final String DIAGNOSIS_FRAME = "diagnosis-frame";
	private static final String STORAGE_MANAGER = "storage-manager";
	private static final String DIAGNOSIS_PATH = "diagnosis-path";
	
	private static final String NAME = "name";
	private static final String CLASS = "class";	
	private static final String FRAME_XSD = "frame-xsd";

	private String project_path_;
	private String xsd_path_;
	private String action_xsd_;
	private String actions_ini_xsd_;
	private String actions_ini_xml_;
	private String automaton_xsd_;
	private String condition_xsd_;
	private String conditions_ini_xsd_;
	private String conditions_ini_xml_;
	private String plan_xsd_;
	private String prolog_condition_xsd_;
	private String project_xsd_;
	private String storage_manager_;
	private String diagnosis_path_;
	
	private ArrayList<String> conditions_ = new ArrayList<String>();
	private ArrayList<AdditionalProjectFrameElement> project_frames_ = new ArrayList<AdditionalProjectFrameElement>();
	private ArrayList<AdditionalFrameElement> diagnosis_frames_ = new ArrayList<AdditionalFrameElement>();

	/**
	 * @return The project directory path.
	 */
	public String getProjectPath()
	{
		return project_path_;
	}
	
	/**
	 * @return The directory path of all xsd files.
	 */
	public String getXSDPath()
	{
		return xsd_path_;
	}
	
	/**
	 * @return The path of the xsd file of an action element.
	 */
	public String getActionXSD()
	{
		return action_xsd_;
	}
	
	/**
	 * @return The path of the actions xsd file.
	 */
	public String getActionsIniXSD()
	{
		return actions_ini_xsd_;
	}
	
	/**
	 * @return The path of the automaton xsd file.
	 */
	public String getAutomatonXSD()
	{
		return automaton_xsd_;
	}
	
	/**
	 * @return The path of the condition xsd file.
	 */
	public String getConditionXSD()
	{
		return condition_xsd_;
	}
	
	/**
	 * @return The path of the conditions xsd file.
	 */
	public String getConditionsIniXSD()
	{
		return conditions_ini_xsd_;
	}
	
	/**
	 * @return The path of the plan xsd file.
	 */
	public String getPlanXSD()
	{
		return plan_xsd_;
	}
	
	/**
	 * @return The path of the prolog condition xsd file.
	 */
	public String getPrologConditionXSD()
	{
		return prolog_condition_xsd_;
	}
	
	/**
	 * @return The path of the project xsd file.
	 */
	public String getProjectXSD()
	{
		return project_xsd_;
	}
	
	/**
	 * @return An ArrayList containing all names of conditions.
	 */
	public ArrayList<String> getConditions()
	{
		return conditions_;
	}
	
	/**
	 * @return An ArrayList containing additional project frame elements.
	 */
	public ArrayList<AdditionalProjectFrameElement> getProjectFrames()
	{
		return project_frames_;
	}
	
	/**
	 * @return An ArrayList containg additonal diagnosis frame elements.
	 */
	public ArrayList<AdditionalFrameElement> getDiagnosisFrames()
	{
		return diagnosis_frames_;
	}
	
	/**
	 * @return The file path of the conditions.xml file associated to the project.
	 */
	public String getConditionsIniXML()
	{
		return conditions_ini_xml_;
	}
	
	/**
	 * @return The file path of the actions.xml file associated to the project.
	 */
	public String getActionsIniXML()
	{
		return actions_ini_xml_;
	}
	
	/**
	 * @return The storage manager entry of the project file.
	 */
	public String getStorageManager()
	{
		return storage_manager_;
	}
	
	/**
	 * @return The directory path of the diagnosis files.
	 */
	public String getDiagnosisPath()
	{
		return diagnosis_path_;
	}
	
	/**
	 * Call super constructor and initialize all parameter.
	 * @param file The handled file.
	 */
	public ProjectXMLHandler(File file)
	{
		super(file);

		// Fields are filled only when the file validates; otherwise every path stays null and the
		// lists stay empty.
		if (validates())
		{
			// getChildTextNormalize returns null when the element is absent, so endsWith would
			// throw; the code relies on validation guaranteeing a project-path child.
			project_path_ = root_.getChildTextNormalize(PROJECT_PATH);
			// Checks against File.separator but appends '/', so on a platform whose separator is
			// not '/' a path already ending in '/' gets a second one.
			if (!project_path_.endsWith(File.separator))
			{
				project_path_ += '/';
			}
            
			// These two entries are stored as read, without a trailing separator added.
			conditions_ini_xml_ = root_.getChildTextNormalize(CONDITIONS_INI_XML);
			actions_ini_xml_ 	= root_.getChildTextNormalize(ACTIONS_INI_XML);
            
            // The xsd path is always made to end in File.separator, so callers can append a file
            // name directly.
            xsd_path_ = root_.getChildTextNormalize(XSD_PATH);
            if (!xsd_path_.endsWith(File.separator))
            {
            	xsd_path_ += File.separator;
            }

            // Each retrieveXSD call reads a child of the single xsd element; the values are stored
            // as given and not joined with xsd_path_.
            action_xsd_ = retrieveXSD(ACTION_XSD);
            actions_ini_xsd_ = retrieveXSD(ACTIONS_INI_XSD);
            automaton_xsd_ = retrieveXSD(AUTOMATON_XSD);
            condition_xsd_ = retrieveXSD(CONDITION_XSD);
            conditions_ini_xsd_ = retrieveXSD(CONDITIONS_INI_XSD);
            plan_xsd_ = retrieveXSD(PLAN_XSD);
        	prolog_condition_xsd_ = retrieveXSD(PROLOG_CONDITION_XSD);
            project_xsd_ = retrieveXSD(PROJECT_XSD);
            
            storage_manager_ = root_.getChildTextNormalize(STORAGE_MANAGER);
            
            // Unlike project-path and xsd-path, no separator is appended to the diagnosis path.
            diagnosis_path_ = root_.getChildTextNormalize(DIAGNOSIS_PATH);
            
            // Additional conditions are read without a null check, while project and diagnosis
            // frames tolerate an absent container element.
            retrieveConditions();
            retrieveProjectFrames();
            retrieveDiagnosisFrames();
		}
	}
    
    /**
     * Read the path of an xsd file from the xsd node.
     * @param xsd_name  Tag name of the xsd entry.
     * @return The path of the respective xsd file.
     */
    private String retrieveXSD(String xsd_name)
    {
        // Throws NullPointerException if the root has no xsd child; an absent entry inside xsd
        // yields null.
        return root_.getChild(XSD).getChildTextNormalize(xsd_name);
    }
	
	/**
	 * Retrieve all conditions of the project and store them in
	 * a list.
	 */
	private void retrieveConditions()
	{
		// An absent additional-conditions element makes getChild return null and this call throw.
		List<Element> add_cond = root_.getChild(ADDITIONAL_CONDITIONS).getChildren(CONDITION);
		
		for (Element element : add_cond)
		{
			// Text is whitespace-normalized and appended in document order; duplicates are kept.
			conditions_.add(element.getTextNormalize());
		}
	}
    
    /**
     * Retrieve additional project frames of the project file and store them
     * in the project_frames_ list.
     */
    private void retrieveProjectFrames()
    {
    	// The project-frames section is optional; without it the list stays empty.
    	if (root_.getChild(PROJECT_FRAMES) != null)
    	{
            List<Element> add_frames = root_.getChild(PROJECT_FRAMES).getChildren(PROJECT_FRAME);
            for (Element element : add_frames)
            {
                project_frames_.add(retrieveProjectFrame(element));
            }
        }
    }
    
    /**
     * Retrieve all data of an additional project frame and
     * generate an AdditionalProjectFrameElement with the data.
     * @param frame JDOM Element to retrieve data from.
     * @return An AdditionalProjectFrameElement containing the data of the XML node.
     */
    private AdditionalProjectFrameElement retrieveProjectFrame(Element frame)
    {
        // A missing name, class or frame-xsd child yields null for that field instead of failing.
        String name = frame.getChildTextNormalize(NAME);
        String class_name = frame.getChildTextNormalize(CLASS);
        String frame_xsd = frame.getChildTextNormalize(FRAME_XSD);
        return new AdditionalProjectFrameElement(name, class_name, frame_xsd);
    }
	
	/**
	 * Retrieve additional diagnosis frames of the project file and
	 * store them in the diagnosis_frames_ list.
	 */
	private void retrieveDiagnosisFrames()
	{
		Element diagnosis_frames = root_.getChild(DIAGNOSIS_FRAMES);
		if (diagnosis_frames == null)
		{
			return;
		}
		
		List<Element> add_frames = diagnosis_frames.getChildren(DIAGNOSIS_FRAME);
		// JDOM's getChildren returns an empty list rather than null, so the loop handles the
		// no-frame case as well.
		if (add_frames == null)
		{
			return;
		}
		
		for (Element element : add_frames)
		{
			diagnosis_frames_.add(retrieveDiagnosisFrame(element));
		}
	}

	/**
	 * Retrieve all data of an additional diagnosis frame and
	 * generate an AdditionalFrameElement with the data.
	 * @param frame JDOM Element to retrieve data from.
	 */
	private AdditionalFrameElement retrieveDiagnosisFrame(Element frame)
	{
		String name = frame.getChildTextNormalize(NAME);
		String class_name = frame.getChildTextNormalize(CLASS);
		return new AdditionalFrameElement(name, class_name);
	}

	/**
	 * Clears only the lists; the scalar path fields keep their values.
	 */
	@Override
	public void emptyContent()
	{
		conditions_.clear();
		project_frames_.clear();
		diagnosis_frames_.clear();
	}
	/**
	 * Returns null, so this handler provides no document to write back; the class only reads
	 * project files.
	 */
	@Override
	/* DONT OVERWRITE */
	protected Document getDoc()
	{
		return null;
	}
}
