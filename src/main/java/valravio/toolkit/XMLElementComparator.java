/*
 * Orders JDOM elements field by field and stops at the first difference. It compares name, then
 * attribute count, then attributes pairwise, normalized text, child count, and finally the
 * children recursively. Each differing value is printed to standard output. A null element sorts
 * before a non-null one.
 */
package valravio.toolkit;

import java.util.Comparator;
import java.util.List;

import valravio.toolkit.math.Calculation;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * compares to xml elements including all their children. 
 * TODO attributes with null values, namespace
 */
public class XMLElementComparator implements Comparator<Element> {


	public static final int IS_EQUAL = 0;
	private static final int LESS = -1;
	private static final int GREATER = 1;
	
	public int compare(Element element1, Element element2) {
		if (element1 == null && element2 == null)
			return IS_EQUAL;
		if (element1 == null){
			System.out.println("element1 is null");
			return LESS;
		}
		if (element2 == null){
			System.out.println("element2 is null");
			return GREATER;
		}
		if (!element1.getName().equals(element2.getName())){
			System.out.println("element1 name " + element1.getName());
			System.out.println("element2 name " + element2.getName());
			return element1.getName().compareTo(element2.getName());
		}
		List<Attribute> attributes1, attributes2;
		attributes1 = element1.getAttributes();
		attributes2 = element2.getAttributes();
		if (attributes1.size() != attributes2.size()){
			System.out.println("attr size1 " + attributes1.size());
			System.out.println("attr size2 " + attributes2.size());
			// Attribute counts are compared before any attribute content, so an element with fewer
			// attributes sorts first whatever their values.
			return Calculation.sign(attributes1.size() - attributes2.size());
		}
		// Attributes are paired by list position, so the same attributes in a different order can
		// compare unequal.
		for (int i = 0; i < attributes1.size(); i++){
			int compare_val = compare(attributes1.get(i), attributes2.get(i));
			if (compare_val != IS_EQUAL)
				return compare_val;
		}
		String text1, text2;
		// Normalized text trims and collapses whitespace, so indentation and line breaks do not
		// count as differences.
		text1 = element1.getTextNormalize();
		text2 = element2.getTextNormalize();
		if (!text1.equals(text2)){
			System.out.println("text1 " + text1 + " of element " +element1.getName());
			System.out.println("text2 " + text2 + " of element " +element2.getName());
			return text1.compareTo(text2);
		}
		List<Element> children1, children2;
		children1 = element1.getChildren();
		children2 = element2.getChildren();
		// Fewer children sorts first, checked before any child is compared.
		if (children1.size() < children2.size()){
			System.out.println("Element " + element1.getName() + 
					" text " + element1.getTextNormalize() + 
					" has less children " +
					children1.size() + " to " + children2.size());
			return LESS;
		}
		if (children1.size() > children2.size()){
			System.out.println("Element " + element1.getName() + 
					" text " + element1.getTextNormalize() + 
					" has more children " +
					children1.size() + " to " + children2.size());
			return GREATER;
		}
		// Children are compared depth-first by position; the first nonzero result from any
		// descendant is returned unchanged.
		for (int i = 0; i < children1.size(); i++){
			int compare_val = compare(children1.get(i), children2.get(i));
			if (compare_val != IS_EQUAL)
				return compare_val;
		}
		return IS_EQUAL;
	}
	
	/**
	 * Compares local name, then string value, both lexicographically; namespaces are not
	 * considered.
	 */
	private int compare(Attribute attribute1, Attribute attribute2){
		String name1, name2;
		name1 = attribute1.getName();
		name2 = attribute2.getName();
		if (!name1.equals(name2)){
			System.out.println("name1 " + name1);
			System.out.println("name2 " + name2);
			return name1.compareTo(name2);
		}
		String value1, value2;
		value1 = attribute1.getValue();
		value2 = attribute2.getValue();
		if (!value1.equals(value2)){
			System.out.println("value1 " + value1);
			System.out.println("value2 " + value2);
			return value1.compareTo(value2);
		}
		return IS_EQUAL;
	}

}
