/*
 * A state built from an XML "conditions" block, whose conditions are combined into one Prolog goal
 * and queried for integer values of their parameters. setProlog must run after every condition has
 * been added: it builds the goal text from conditions_ and the getAppend suffix, records which
 * positional variable X0, X1, … stands for which parameter, and parses the goal once.
 * checkInitialConditions then runs the query and nextSolution moves to later answers, and both
 * refill unified_variables_ from the answer term.
 */
package valravio.highlevel.system.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.generation.PrologCode;
import valravio.highlevel.system.xmlhandler.Condition;
import valravio.highlevel.system.yprolog.IntNumber;
import valravio.highlevel.system.yprolog.Term;
import valravio.highlevel.system.yprolog.TermList;

import org.jdom.Element;

public class InitialState extends State
{

    /**
     * Conditions in the order they were added; this order sets the parameter positions in
     * inv_variable_mapping_.
     */
    private ArrayList<Condition> conditions_;
    private Prolog prolog_;
    /**
     * Parsed goal built in setProlog and reused by each query; conditions added after setProlog
     * are not part of it.
     */
    private TermList condition_term_;
    /**
     * Parameter name to integer value from the latest answer; empty after a failed query.
     */
    private HashMap<String, Integer> unified_variables_;

    /**
     * Maps a positional variable name such as "X1" back to the condition parameter it stands for.
     */
    private HashMap<String, String> inv_variable_mapping_;

    /**
     * Each "condition" child gives a normalized name plus its "param" texts in document order; a
     * missing "conditions" element leaves the list empty.
     */
    public InitialState ( Element root )
    {
	super( root );

	conditions_ = new ArrayList<Condition>();
	inv_variable_mapping_ = new HashMap<String, String>();

	Element conditions_element = root.getChild( "conditions" );
	if ( conditions_element != null )
	{
	    List<Element> conditions = conditions_element.getChildren( "condition" );
	    for ( Element condition_element : conditions )
	    {
		Condition condition = new Condition( condition_element.getChildTextNormalize( "name" ) );
		List<Element> params = condition_element.getChildren( "param" );
		for ( Element param : params )
		{
		    condition.addVariable( param.getText() );
		}
		addCondition( condition );
	    }
	}
	unified_variables_ = new HashMap<String, Integer>();
    }

    public InitialState ( int id, boolean final_state, boolean save, ArrayList<Transition> transitions )
    {
	super( id, final_state, save, transitions );

	conditions_ = new ArrayList<Condition>();
	inv_variable_mapping_ = new HashMap<String, String>();

	unified_variables_ = new HashMap<String, Integer>();

    }

    public InitialState ( int id )
    {
	super( id, false, false, new ArrayList<Transition>() );

	conditions_ = new ArrayList<Condition>();
	inv_variable_mapping_ = new HashMap<String, String>();

	unified_variables_ = new HashMap<String, Integer>();
    }

    public ArrayList<Condition> getConditions ()
    {
	return conditions_;
    }

    public void addCondition ( Condition condition )
    {
	conditions_.add( condition );
    }

    public void addConditions ( Condition... conditions )
    {
	for ( Condition condition : conditions )
	{
	    conditions_.add( condition );
	}
    }

    @Override
    public void setProlog ( Prolog prolog, String internal_name )
    {
	super.setProlog( prolog, internal_name );

	prolog_ = prolog;
	// The goal text is built before the mapping is parsed, but both read the same conditions_, so
	// their parameter order agrees.
	StringBuilder builder = PrologCode.getConditionSignature( conditions_, internal_name, getAppend() );

	parseVariableMapping();

	condition_term_ = prolog_.parseGoal( builder.toString() );

    }

    /**
     * Collects each distinct parameter in order of first appearance and maps "X"+index to it; for
     * conditions (a,b) and (b,c) the list is [a,b,c], giving X0→a, X1→b, X2→c.
     */
    private void parseVariableMapping ()
    {
	ArrayList<String> transition_parameters = new ArrayList<String>();

	int pos;

	for ( Condition condition : conditions_ )
	{
	    for ( String parameter : condition.getVariables() )
	    {
		if ( !transition_parameters.contains( parameter ) )
		{
		    transition_parameters.add( parameter );
		}
	    }
	}

	for ( String parameter : transition_parameters )
	{
	    pos = transition_parameters.indexOf( parameter );
	    if ( pos == -1 )
	    {
		System.out.println( "warning parameter not found int transition parse var mapping " + parameter );
	    }
	    inv_variable_mapping_.put( "X" + pos, parameter );
	}

    }

    /**
     * For id 3 this returns "_3", which keeps goal names apart between states.
     */
    public String getAppend ()
    {
	return "_" + Integer.toString( id_ );

    }

    /**
     * Needs setProlog first, since prolog_ and condition_term_ are only set there; returns false
     * when the query gives no answer.
     */
    public boolean checkInitialConditions ()
    {
	return setUnifiedVariables( prolog_.query( condition_term_ ) );
    }

    private boolean setUnifiedVariables ( TermList result )
    {
	// Cleared before the null check so a failed query never leaves values from an earlier answer.
	unified_variables_.clear();

	if ( result == null )
	{
	    return false;
	}

	for ( Term arg : result.getTerm().getArgs() )
	{
	    // Each argument of the answer term is expected to be bound to an integer.
	    int value = ( (IntNumber) arg.getReference() ).getNumber();
	    // The argument's unbound name, such as "X0", is looked up in the positional mapping to
	    // recover the parameter name.
	    String name = inv_variable_mapping_.get( arg.toUnboundString() );

	    unified_variables_.put( name, value );
	}

	return true;

    }

    /**
     * Returns the map itself, which each later query clears and refills.
     */
    public HashMap<String, Integer> getUnifiedVariables ()
    {
	return unified_variables_;
    }

    public boolean nextSolution ()
    {
	return setUnifiedVariables( prolog_.nextSolution() );

    }

    @Override
    public org.jdom.Element toXMLElement ( String type )
    {
	Element root = super.toXMLElement( type );

	Element conditions_element = new Element( "conditions" );
	// The "conditions" element is only attached when there is at least one condition.
	if ( !conditions_.isEmpty() )
	{
	    root.addContent( conditions_element );
	    for ( Condition condition : conditions_ )
	    {
		conditions_element.addContent( condition.toXMLElement() );
	    }
	}

	return root;
    }

    @Override
    public InitialState clone ()
    {
	// The transitions list passed on is the same reference this state holds.
	InitialState state = new InitialState( id_, final_state_, save_, transitions_ );

	for ( Condition condition : conditions_ )
	{
	    state.addCondition( condition.clone() );
	}

	// The parsed goal and engine are shared, the conditions are cloned one by one, the mapping is
	// copied, and unified_variables_ starts empty.
	state.condition_term_ = condition_term_;
	state.prolog_ = prolog_;
	state.inv_variable_mapping_.putAll( inv_variable_mapping_ );

	return state;

    }

}
