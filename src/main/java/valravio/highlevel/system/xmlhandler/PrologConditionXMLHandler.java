package valravio.highlevel.system.xmlhandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.system.HighLevelProject;
import valravio.toolkit.XMLHandler;

import org.jdom.Document;
import org.jdom.Element;

/**
 * A PrologConditionXMLHandler handles prolog-conditions.
 * Prolog-Conditions consist of a goal with optional
 * statements.
 */
public class PrologConditionXMLHandler extends GUIXMLHandler implements ProjectComponent
{
	private String goal_;
	private List<String> stmts_ = new ArrayList<String>();
	
	/**
	 * Used to create a new prolog condition in the given folder.
	 * @param xsd_file The xsd file of the prolog condition.
	 * @param folder The folder of the prolog condition.
	 */
	public PrologConditionXMLHandler(File xsd_file, String folder)
	{
		super(xsd_file, folder);
	}
	
	/**
	 * Used to parse the goal with its statements from a xml file.
	 * @param file The specified file will be parsed by the object.
	 */
	public PrologConditionXMLHandler(File file)
	{
		super(file);

		if (validates())
		{
			// Goal and statements are read only for a file that validates; otherwise goal_ stays
			// null.
			goal_ = root_.getChildTextNormalize("goal");
			parseStatements();
		}
	}
	
	/**
	 * Get the goal of the prolog condition.
	 * @return The goal of the prolog condition.
	 */
	public String getGoal()
	{
		return goal_;
	}
	
	/**
	 * Get the goal of the prolog condition
	 * without any parameters.
	 * @return The name of the goal without any parameters.
	 */
	public String getGoalWithoutParameters()
	{
		// Uses the last '(' so a goal such as "f(g(X))" gives "f(g"; a null goal throws
		// NullPointerException.
		int index = goal_.lastIndexOf('(');
		if (index == -1)
		{
			return goal_;
		}
		else
		{
			return goal_.substring(0, index);
		}
	}
	
	/**
	 * @return The count of parameters the goal of the prolog condition has.
	 */
	public int getGoalParameterCount()
	{
		// Counts one parameter at the last '(' and one more per comma after it, e.g. "p(X,Y,Z)"
		// gives 3 and "p" gives 0. "p()" still counts 1.
		int index = goal_.lastIndexOf('(');
		// Any value other than a real index works here so the first loop test passes.
		int old_index = -5;
		int counter = 0;

		while ((index != -1) && (index != old_index))
		{
			old_index = index;
			index = goal_.indexOf(",", index + 1);
			counter++;
		}
		
		return counter;
	}

	/**
	 * Get the list of string representing the statements
	 * of the parsed prolog condition.
	 * @return The list of statements.
	 */
	public List<String> getStatements()
	{
		return stmts_;
	}
	
	/**
	 * Parses the statements of the given file.
	 */
	private void  parseStatements()
	{
		List<Element> statements = root_.getChildren("statement");
		for (Element element : statements)
		{
			stmts_.add(element.getTextNormalize());
		}
	}

	/**
	 * Set the goal of the prolog condition.
	 * @param name The new name of th goal.
	 */
	public void setGoal(String name)
	{
		goal_ = name;
	}
	
	/**
	 * Add a statement to the prolog condition at the end.
	 * @param statement The new statement of the prolog condition.
	 */
	public void setStatement(String statement)
	{
		stmts_.add(statement);
	}
	
	/**
	 * Add a statement to the prolog condition at a specific position.
	 * @param statement The new statement of the prolog condition.
	 * @param position The position at which the statement will be added.
	 */
	public void setStatement(String statement, int position)
	{
		// Throws IndexOutOfBoundsException unless 0 <= position <= current statement count.
		stmts_.add(position, statement);
	}	

	/**
	 * Constructor. Used to create and initialize
	 * a prolog condition.
	 * @param project HighLevelProject associated to the condition.
	 */
	public PrologConditionXMLHandler(HighLevelProject project)
	{
		super(project.getPrologConditionXSD(), project.getDataDir()
				+ HighLevelConst.REL_PROLOG_CONDITION_DIR);
	}

	@Override
	protected Document getDoc()
	{
		Document doc = new Document();
		Element root = new Element("prolog-condition");
		doc.addContent(root);
		
		root.setAttribute(getXSDAttribute());
		// Statements are written in list order after the goal, so insertion positions decide file
		// order.
		root.addContent(XMLHandler.createElement("goal", goal_));
		for (String stmt : stmts_)
		{
			root.addContent(XMLHandler.createElement("statement", stmt));
		}

		return doc;
	}

	@Override
	public void emptyContent()
	{
		// Leaves the goal untouched.
		stmts_.clear();
	}

	@Override
	public String getInternalName()
	{
		return goal_;
	}

	@Override
	public int compareTo(ProjectComponent other)
	{
		// Throws NullPointerException if this goal has not been set.
		return getInternalName().compareTo(other.getInternalName());
	}

	@Override
	public String toString()
	{
		return getInternalName() + " : (prolog-condition)";
	}
}
