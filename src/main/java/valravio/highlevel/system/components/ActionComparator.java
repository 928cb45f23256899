/*
 * Orders plan elements first by internal name and then by the simple name of their runtime class,
 * so two elements count as equal only when both strings match. The stage that decides the order
 * also prints a line to standard output, and this happens on every unequal comparison, including
 * those made while sorting.
 */
package valravio.highlevel.system.components;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;

public class ActionComparator implements Comparator<PlanElement>{
    //***************************************************************************************************
    // public 

    public final static int IS_EQUAL = 0;
    private final static int LESS = -1;
    private final static int GREATER = 1;

    /**
     * The sign comes straight from String.compareTo: for internal names "drive" and "grasp" the
     * first stage returns a negative number and the class is never looked at. Both arguments and
     * their internal names must be non-null, otherwise the first comparison throws.
     */
    @Override
	public int compare(PlanElement action1, PlanElement action2){
		int res = action1.getInternalName().compareTo(action2.getInternalName());

		if (res != IS_EQUAL){
			System.out.println("name is not equal");
			return res;
		}

		// Only the simple class name is compared, so classes with the same simple name in
		// different packages, carrying equal internal names, compare as equal.
		res = action1.getClass().getSimpleName().compareTo(action2.getClass().getSimpleName());

		if (res != IS_EQUAL){
			System.out.println("class is not equal");
			return res;
		}

		return IS_EQUAL;
	}

    //***************************************************************************************************
    // private methods

	private static int compareMaps(Map<String, ? extends Object> map1, Map<String, ? extends Object> map2){
		Set<String> key_set1 = map1.keySet();
		Set<String> key_set2 = map2.keySet();

		// first check if both keysets contain the same keys
		for (String key : key_set1){
			if (!key_set2.contains(key)){
                System.out.println("compareMaps GREATER");
                return GREATER; // map1 is larger
            }
		}
		for (String key : key_set2){
			if (!key_set1.contains(key)){
                System.out.println("compareMaps LESS");
                return LESS; // map2 is larger
            }
			int result = compareMapValues(map1.get(key), map2.get(key));
			if (result != IS_EQUAL){
				System.out.println("compareMaps non equal map value");
				return result;
			}
		}
		return IS_EQUAL;
	}
	
	private static int compareMapValues(Object o1, Object o2){
		if (o1.getClass() == Integer.class){
			if (o1.getClass() != o2.getClass()){
				// should never happen
				System.err.println("comparing Integer & "+o2.getClass().getName());
				return o1.getClass().hashCode() - o2.getClass().hashCode();
			}
			return ((Integer)o1).compareTo((Integer)o2);
		}
		if (o1.getClass() == Double.class){
			if (o1.getClass() != o2.getClass()){
				// should never happen
				System.err.println("comparing Double & "+o2.getClass().getName());
				return o1.getClass().hashCode() - o2.getClass().hashCode();
			}
			return ((Double)o1).compareTo((Double)o2);
		}
		if (o1.getClass() == String.class){
			if (o1.getClass() != o2.getClass()){
				// should never happen
				System.err.println("comparing String & "+o2.getClass().getName());
				return o1.getClass().hashCode() - o2.getClass().hashCode();
			}
			return ((String)o1).compareTo((String)o2);
		}
		
		// case unknown
		System.err.println("comparing: "+o1.getClass().getName()+" with: "+o2.getClass().getName());
		return o1.getClass().hashCode() - o2.getClass().hashCode();
	}

}
