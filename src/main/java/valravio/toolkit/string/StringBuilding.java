package valravio.toolkit.string;

/**
 * Utility methods for String handling.
 * 
 */
public class StringBuilding {

	/**
	 * Returns a function calls string with the given values as arguments.
	 * 
	 * @param name
	 *            the name of the function.
	 * @param arguments
	 *            the arguments of the call. Should be {@code String}s.
	 * @return a string representation of the function call.
	 */
	public static final String createFunctionCall(String name,
			Object... arguments) {
		// Arguments are joined by createArgumentList, so createFunctionCall("f", "a", "b") gives
		// "f(a,b)" and no arguments give "f()".
		StringBuilder str = new StringBuilder();
		str.append(name);
		str.append('(');
		str.append(createArgumentList(arguments));
		str.append(')');
		return str.toString();
	}
	
	/**
	 * Returns a comma seperated argument list line to use as parameters inside a function call.
	 * 
	 * @param arguments the arguments of the call. Should be {@code String}s.
	 * @return a string representation of the argument list.
	 */
	public static final String createArgumentList(Object... arguments) {
		StringBuilder str = new StringBuilder();
		boolean first = true;
		// The first argument gets no leading comma; every later one is prefixed with ','. Each
		// argument goes through StringBuilder.append(Object), so a null argument appears as
		// "null".
		for (Object arg: arguments) {
			if (first) {
				str.append(arg);
				first = false;
			} else {
				str.append(',');
				str.append(arg);
			}
		}
		return str.toString();				
	}
	

	/**
	 * returns word with first letter in upper case
	 * 
	 * @param word
	 *            the word to convert the first letter to upper case
	 * @return the modified word with first letter in upper case
	 */
	public static String capitalize(String word) {
		// A null word is passed back as null rather than throwing.
		if (word == null) {
			return null;
		}
		// An empty word has no first letter to convert, so it is returned unchanged.
		if (word.length() < 1) {
			return word;
		}
		// Only the first character is upper-cased; the rest keeps its case, so "aBc" becomes
		// "ABc".
		return word.substring(0, 1).toUpperCase() + word.substring(1);
	}

	/**
	 * transforms a word, split by '_' chars, from under_score to CamelCase
	 * 
	 * @param word
	 *            a word in under_score form
	 * @return the word in CamelCase
	 */
	public static String toCamelCase(String word) {
		String word_in_camel_case = "";
		// A null word throws here. String.split drops trailing empty parts, and empty parts in
		// between add nothing, so "a__b_" becomes "AB".
		for (String word_part : word.split("_")) {
			word_in_camel_case += capitalize(word_part);
		}
		return word_in_camel_case;
	}

}
