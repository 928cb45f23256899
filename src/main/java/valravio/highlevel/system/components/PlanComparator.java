/*
 * Orders plans by internal name, then by number of top elements, then by comparing top element
 * trees pairwise with PlanElementNodeComparator, returning the first difference. A null plan sorts
 * after any non-null plan.
 */
package valravio.highlevel.system.components;

import java.util.ArrayList;
import java.util.Comparator;

public class PlanComparator implements Comparator<Plan>
{
    public static final int GREATER = 1;
    public static final int IS_EQUAL = 0;
   
    private static final int LESS = -1;
    
    private PlanElementNodeComparator node_comparator_;
    
    public PlanComparator()
    {
	node_comparator_ = new PlanElementNodeComparator();
    }

    @Override
    public int compare(Plan p1, Plan p2)
    {
	boolean null_1, null_2;
	
	null_1 = (p1 == null);
	null_2 = (p2 == null);
	
	// Exactly one argument is null: the null one is treated as greater, so nulls go to the end.
	if (null_1 != null_2)
	{
	    if (null_1)
	    {
		return GREATER;
	    }
	    else
	    {
		return LESS;
	    }
	}
	else if (null_1 && null_2)
	{
	    // both are null should never happen...thus
	    return IS_EQUAL;
	}
	
	int result;
	
	result = IS_EQUAL;
	
	// string comparison
	result = p1.getInternalName().compareTo(p2.getInternalName());
	
	// Equal names fall through to the structural checks.
	if (result != IS_EQUAL)
	{
	    return result;
	}
	
	int size_1, size_2;
	
	size_1 = p1.getTopElements().size();
	size_2 = p2.getTopElements().size();
	
	if (size_1 != size_2)
	{
	    // With equal names, a plan with 2 top elements is LESS than one with 3.
	    return (size_1 < size_2 ? LESS : GREATER);
	}
	
	ArrayList<PlanElementNode> elements_1; 
	ArrayList<PlanElementNode> elements_2;
	
	elements_1 = p1.getTopElements();
	elements_2 = p2.getTopElements();
	
	// same size guaranteed
	for (int i = 0; i < size_1; i++)
	{
	    result = node_comparator_.compare(elements_1.get(i), elements_2.get(i));
	    
	    // The first differing pair of top nodes decides the order.
	    if (result != IS_EQUAL)
	    {
		return result;
	    }
	}
	
	return IS_EQUAL;
    }

}
