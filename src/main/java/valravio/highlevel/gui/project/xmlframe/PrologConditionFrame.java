/*
 * Edits one Prolog condition as a table with a single goal row and any number of statement rows.
 * The constructor stores both handlers, builds the rows through init (which calls setUpXMLTable),
 * then copies the goal and statements from the XML handler into those rows. Saving goes the other
 * way: the row values are written back into the handler, which saves the file, and notifyPool then
 * registers that file with the condition pool.
 */
package valravio.highlevel.gui.project.xmlframe;

import java.util.LinkedList;

import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.gui.project.poolhandler.ConditionPoolHandler;
import valravio.highlevel.gui.project.xmlframe.table.OptionalLine;
import valravio.highlevel.gui.project.xmlframe.table.OptionalSimpleLine;
import valravio.highlevel.gui.project.xmlframe.table.SimpleLine;
import valravio.highlevel.gui.project.xmlframe.table.ValuedLineElement;
import valravio.highlevel.system.xmlhandler.PrologConditionXMLHandler;

public class PrologConditionFrame extends XMLTableFrame
{
  private static final long serialVersionUID = 3930831089219610489L;
  private static final String ID = "prolog-condition";

  private static final String GOAL = "goal";
  private static final String STATEMENT = "statement";

  private PrologConditionXMLHandler condition_handler_;
  private ConditionPoolHandler condition_pool_handler_;


  public PrologConditionFrame(
      PrologConditionXMLHandler condition_handler,
      ConditionPoolHandler condition_pool_handler,
      UserInfo user_info)
  {
    super(ID, condition_handler, user_info);

    condition_pool_handler_ = condition_pool_handler;
    condition_handler_ = condition_handler;
    // init must run after both handler fields are set and before loadXMLTable, because loading
    // fills rows that setUpXMLTable creates.
    init();
    loadXMLTable();
  }


  @Override
  protected void loadXMLTable()
  {
    ValuedLineElement goal =
        getRoot().getValuedLineElements(GOAL).getFirst();
    if (goal == null)
    {
      printError("load XML Table goal does not exist");
      return;
    }
    goal.setValue(condition_handler_.getGoal());

    OptionalLine statement_line =
        getRoot().getOptionalLineElements(STATEMENT).getFirst();
    if (statement_line == null)
    {
      printError("load XML Table statement does not exist");
      return;
    }
    // Each stored statement gets its own row, made by expanding the optional statement line; with
    // no statements no row is added.
    for(String statement : condition_handler_.getStatements())
    {
      ValuedLineElement expanded_line = statement_line.expandElement();
      expanded_line.setValue(statement);
    }
  }


  @Override
  protected boolean saveXMLTable()
  {
    ValuedLineElement goal =
        getRoot().getValuedLineElements(GOAL).getFirst();
    if (goal == null)
    {
      printError("Cannot save table - no goal specified");
      return false;
    }
    // Clearing first means the handler ends up holding only the goal and statements now in the
    // table, not values left over from loading or an earlier save.
    condition_handler_.emptyContent();
    condition_handler_.setFile(getFile());
    condition_handler_.setGoal(goal.getValue());

    LinkedList<ValuedLineElement> statement_lines =
        getRoot().getValuedLineElements(STATEMENT);
    for(ValuedLineElement el : statement_lines)
    {
      condition_handler_.setStatement(el.getValue());
    }

    // On failure the handler's error line is shown and false is returned, so checkedSave neither
    // notifies the pool nor clears the changed state.
    boolean success = condition_handler_.save();
    if (!success)
    {
      printError(condition_handler_.getErrorLine());
    }
    return success;
  }


  @Override
  public void checkContent()
  {
  }


  @Override
  protected void setUpXMLTable()
  {
    SimpleLine goal = new SimpleLine(GOAL);
    // A statement is free text, so each statement row is a text line, not a choice among values.
    OptionalSimpleLine statement = new OptionalSimpleLine(STATEMENT, false);
    addTableElement(goal);
    addTableElement(statement);
  }


  @Override
  protected void notifyPool()
  {
    condition_pool_handler_.addPrologCondition(getFile());
  }
}
