/*
 * Abstract composite plan element whose body is an ordered list of top-level PlanElementNode
 * trees. Cloning rebuilds the subclass reflectively from the Prolog engine, makes a fresh RootNode
 * as the plan parent of every cloned top node, then copies the shared PlanElement tables through
 * fillClone.
 */
package valravio.highlevel.system.components;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import valravio.highlevel.system.Prolog;

public abstract class Plan extends PlanElement
{

    private static final long serialVersionUID = -5900866940980193967L;

    /**
     * Roots of the plan's node trees, in the order the comparator and printPlan visit them.
     */
    private ArrayList<PlanElementNode> top_elements_;

    public Plan(Prolog prolog)
    {
        super(prolog);

        top_elements_ = new ArrayList<PlanElementNode>();
    }

    /**
     * Adopts the given list as is rather than copying it.
     */
    public Plan(Prolog prolog, ArrayList<PlanElementNode> top_elements )
    {
        super(prolog);

        top_elements_ = top_elements;
    }
    
    public ArrayList<PlanElementNode> getTopElements()
    {
        return top_elements_;
    }

    public void setTopElements( ArrayList<PlanElementNode> top_elements)
    {
        // Copies the entries into the existing list, so callers holding getTopElements see the new
        // contents.
        top_elements_.clear();
        top_elements_.addAll( top_elements );
    }

    @Override
    public String toString()
    {
        return internal_name_;
    }

    @Override
    public PlanElement clone()
    {
        return clone( null );
    }

    /**
     * plan_parent becomes the plan parent of the new RootNode, linking the cloned plan into an
     * enclosing plan's tree; null leaves the root unattached.
     */
    public PlanElement clone(PlanElementNode plan_parent)
    {
        ArrayList<PlanElementNode> top_elements = new ArrayList<PlanElementNode>();

        try
        {
            // Requires the concrete subclass to declare a public constructor whose single
            // parameter type is exactly the runtime class of prolog_.
            Plan clone = getClass().getConstructor( prolog_.getClass() ).newInstance( prolog_ );

            // The RootNode takes the clone's internal name at this point, before fillClone copies
            // internal_name_ across.
            RootNode root_node = new RootNode( clone.getInternalName() );
            if ( plan_parent != null )
            {
                root_node.setPlanParent( plan_parent );
            }

            root_node.setElement( clone );

            for ( PlanElementNode node : top_elements_ )
            {
                // Each top node is cloned with no tree parent and with the new RootNode as its
                // plan parent.
                top_elements.add( node.clone( null, root_node ) );
            }

            clone.setTopElements( top_elements );

            fillClone( clone );

            return clone;

        }
        catch ( SecurityException ex )
        {
            System.err.println( "Action clone - Security Exception" );
        }
        catch ( NoSuchMethodException ex )
        {
            System.err.println( "Action clone - NoSuchMethod Exception" );
        }
        catch ( IllegalArgumentException ex )
        {
            System.err.println( "Action clone - IllegalArgument Exception" );
        }
        catch ( IllegalAccessException ex )
        {
            System.err.println( "Action clone - IllegalAccess Exception" );
        }
        catch ( InstantiationException ex )
        {
            System.err.println( "Action clone - Instantiation Exception" );
        }
        catch ( InvocationTargetException ex )
        {
            System.err.println( "Action clone - Security Exception" );
        }

        // Reached only after a reflection failure has been printed, so callers receive null.
        return null;

    }

    @Override
    public boolean isValid ()
    {
        return true;
    }

    public void printPlan()
    {
        System.out.println( " Plan --- " + internal_name_ + " el_id " + id_ );

        for ( PlanElementNode node : top_elements_ )
        {
            node.printTree( 2 );
        }
    }

}
