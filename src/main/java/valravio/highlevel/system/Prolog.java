/*
 * Wraps a YProlog engine for the high-level system. The constructor seeds the engine with base
 * rules. Callers then add theories with consult or consultFile and run goals with query and
 * nextSolution. Each result from those two calls is logged to the Storage as a decision stamped
 * with the current time, which arrives through timeChanged as a TimeEventListener. Dynamic
 * conditions are handed to the shared ConditionsCall with the same time stamp. The last query is
 * kept so that later solutions are logged under the same goal text.
 */
package valravio.highlevel.system;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;

import valravio.highlevel.system.components.YPrologDynamicCondition;
import valravio.highlevel.system.events.TimeEvent;
import valravio.highlevel.system.events.TimeEventListener;
import valravio.highlevel.system.yprolog.Clause;
import valravio.highlevel.system.yprolog.ConditionsCall;
import valravio.highlevel.system.yprolog.ParseException;
import valravio.highlevel.system.yprolog.Parser;
import valravio.highlevel.system.yprolog.TermList;
import valravio.highlevel.system.yprolog.YProlog;
import valravio.toolkit.string.StringBuilding;

public class Prolog implements Serializable, TimeEventListener
{
	private static final long serialVersionUID = -5898191100960934009L;
	
	private Parser parser_;
	private YProlog yprolog_;
	private Storage storage_;
	private ConditionsCall conditions_call_;
	private TermList query_;
	
	/**
	 * Cycle time used to stamp decisions and dynamic conditions; it stays 0 until the first
	 * timeChanged event.
	 */
	private int time_ = 0;
	
	public final static String VARIABLE_PREFIX = "X";
	
	public Prolog(ConditionsCall conditions_call, Storage storage)
	{
		storage_ = storage;
		parser_ = new Parser(new StringReader(""));		
		
		// Base theory: built-ins bound with ":=", plus not, false, true and getElement defined in
		// Prolog on top of them. All clauses are joined into one string, each ending with a
		// period.
		StringBuilder builder = new StringBuilder();
		builder.append("! := 1.");
		builder.append("fail := 3.");
		builder.append("conditions_call(X,[Y|Ys]) := 37.");
		builder.append("conditions_call(X,[]) := 37.");
		builder.append("not(conditions_call(X,Y)) := 38.");
		builder.append("not(X) :- X, !, fail. not(X).");
		builder.append("false :- fail.");
		builder.append("true :- not(fail).");
		builder.append("X is Y   := 15.");
		builder.append("getElement(Element, []) :- fail.");
		// Through backtracking, getElement yields one list member per solution and fails on the
		// empty list, so getElement(E, [a,b]) gives a, then b on the next solution.
		builder.append("getElement(Element, [H|T]) :- Element is H.");
		builder.append("getElement(Element, [H|T]) :- getElement(Element, T).");
		
		conditions_call_ = conditions_call;
	
		yprolog_ = new YProlog(builder.toString(), conditions_call);
	}
	
	public ConditionsCall getConditionsCall()
	{
		return conditions_call_;
	}
	
	public void setTrace(boolean trace)
	{
		yprolog_.setTrace(trace);
	}
		
	public void consultFile(String file)
	{
		yprolog_.consultFile(file);
	}
	
	public TermList query(TermList query)
	{
		// Kept for addDecisionToStorage, which also logs the results of later nextSolution calls,
		// so query must run before nextSolution.
		query_ = query;
		TermList result = yprolog_.query(query_);
		addDecisionToStorage(result);
		return result;
	}

	
	public void dump()
	{
		System.out.println(yprolog_.dump());
	}

	public void dumpSorted()
	{
		ArrayList<String> result_list = yprolog_.dumpToList();
		Collections.sort(result_list);
		for(String entry : result_list) {
			System.out.println(entry);
		}
	}
	
	public void remove(String theory)
	{
		yprolog_.retract(theory);
	}
	
	public TermList nextSolution()
	{
		TermList result = yprolog_.more();
		addDecisionToStorage(result);
		return result;
	}
	
	/**
	 * A non-null result logs the goal text as it is; a null result logs it with a "!" prefix, so a
	 * failing goal "g" is stored as "!g".
	 */
	private void addDecisionToStorage(TermList result)
	{
		if(result != null) {
			storage_.addDecision(time_, query_.toString());
		} else {
			storage_.addDecision(time_, "!"+query_.toString());
		}
	}
	
	public void addDynamicCondition(int validity_period, String condition, Object... objects)
	{
		YPrologDynamicCondition dynamic_condition = null;

		// A leading "!" marks a negated condition: "!cond" is kept as "cond" with evaluation
		// false, and plain "cond" with evaluation true.
		boolean evaluation = !condition.startsWith("!");
		if(!evaluation) {
			condition = condition.substring(1);
		}

		// The prefix is stripped first, so the objects are filled in as arguments of the bare
		// condition name.
		condition = StringBuilding.createFunctionCall(condition, objects);
		
		// Stamped with the current time_ and the given validity period.
		dynamic_condition = new YPrologDynamicCondition(condition, time_, validity_period, evaluation);
		conditions_call_.addDynamicCondition(dynamic_condition);
	}
	
	public void consult(String theory)
	{
		yprolog_.consult(theory);
	}
	
	public TermList parseGoal(String goal)
	{
		// A goal that does not parse prints its stack trace and yields null, so callers must check
		// the result.
		try {
			return parser_.getList(goal);
		} catch(ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Updates the current time
	 */
	@Override
	public void timeChanged(TimeEvent event)
	{
		time_ = event.getTime();
	}
	
	public YProlog getYProlog()
	{
		return yprolog_;
	}
	
	public Clause getClauseFromKB(String functor, int arity)
	{
		return yprolog_.getClause(functor, arity);
	}
	
	public void reorganize(String functor, int arity, ArrayList<Integer> sortation , int sort_point)
	{
		yprolog_.reorganize(functor, arity, sortation, sort_point);
	}
	
	public void reorganize(Clause clause, ArrayList<Integer> sortation , int sort_point)
	{
		yprolog_.reorganize(clause, sortation, sort_point);
	}
	
	public void remove(String functor, int arity)
	{
		yprolog_.remove(functor, arity);
	}
}
