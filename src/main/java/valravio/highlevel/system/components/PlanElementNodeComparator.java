/*
 * Orders node trees: null nodes first, then nodes holding an Action before other nodes, then by
 * ActionComparator or PlanComparator on the elements, then by child count, then by comparing
 * children pairwise recursively. The first difference found decides the result.
 */
package valravio.highlevel.system.components;

import java.util.ArrayList;
import java.util.Comparator;

public class PlanElementNodeComparator implements Comparator<PlanElementNode>
{
    public static final int IS_EQUAL = 0;
    
    private static final int LESS = -1;
    private static final int GREATER = 1;
    
    public PlanElementNodeComparator()
    {
	;
    }

    @Override
    public int compare(PlanElementNode n1, PlanElementNode n2)
    {
	boolean null_1, null_2;
	
	null_1 = (n1 == null);
	null_2 = (n2 == null);
	
	// Unlike PlanComparator, a null argument here sorts before a non-null one.
	if (null_1 != null_2)
	{
	    if (null_1)
	    {
		return LESS;
	    }
	    else
	    {
		return GREATER;
	    }
	}
	else if (null_1 && null_2)
	{
	    // both are null should never happen...thus
	    return IS_EQUAL;
	}
	
	int result;
	
	result = IS_EQUAL;
	
	boolean is_action1, is_action2;
	
	is_action1 = n1.getElement() instanceof Action;
	is_action2 = (n2.getElement() instanceof Action);
	
	if (is_action1 != is_action2)
	{
	    // compare class instance type first
	    if (is_action1)
	    {
		return LESS;
	    }
	    else
	    {
		return GREATER;
	    }
	}
	
	// Any non-Action element, including a null element, is cast to Plan; two null elements reach
	// PlanComparator as two nulls and compare equal.
	if (is_action1) // is_action2 is same valued
	{
	    result = new ActionComparator().compare(
		    (Action) n1.getElement(), (Action) n2.getElement());
	}
	else
	{
	    result = new PlanComparator().compare(
		    (Plan) n1.getElement(), (Plan) n2.getElement());
	}
	
	
	if (result != IS_EQUAL)
	{
	    
	    // Prints the element name only if n1 has an element.
	    if (n1.getElement() != null)
	    {
		System.out.println("element name: " + n1.getElement().getInternalName()); 
	    }
	    
	    return result;
	}
	
	ArrayList<PlanElementNode> node_1_children;
	ArrayList<PlanElementNode> node_2_children;
	
	node_1_children = n1.getChildren();
	node_2_children = n2.getChildren();
	
	int size_1, size_2;
	
	size_1 = node_1_children.size();
	size_2 = node_2_children.size();
	
	if (size_1 != size_2)
	{
	    // Reduces the size difference to its sign: sizes 2 and 5 give -3/3 = -1.
	    return (size_1 - size_2) / Math.abs(size_1 - size_2);
	}
	
	// same size guaranteed
	for (int i = 0; i < size_1; i++)
	{
	    // Recursion visits children in order, so the leftmost differing subtree decides.
	    result = compare(node_1_children.get(i), node_2_children.get(i));	    
	    if (result != IS_EQUAL)
	    {
		return result;
	    }
	}
	
	// no struct differences found
	return IS_EQUAL;
    
    }
}
