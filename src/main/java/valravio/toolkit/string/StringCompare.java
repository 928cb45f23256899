package valravio.toolkit.string;

import org.apache.commons.codec.language.Soundex;
import org.apache.commons.lang.StringUtils;

/**
 * Methods to compare strings by spelling (Levenshtein distance) and by sound (Soundex).
 */
public class StringCompare {

	/**
	 * Computes the number of single character insertions, deletions and substitutions that turn
	 * one string into the other. Upper and lower case letters differ.
	 * 
	 * @param s
	 *            the first string
	 * @param t
	 *            the second string
	 * @return the Levenshtein distance of the two strings
	 */
	public static int computeLevenshteinDistance(String s, String t) {
		// The comparison is case sensitive: "Ab" and "ab" are at distance 1.
		return StringUtils.getLevenshteinDistance(s, t);
	}

	/**
	 * Computes the American Soundex code of a string: its first letter followed by three digits
	 * for the following consonant sounds, e.g. "D553" for "Dainamite".
	 * 
	 * @param s
	 *            the string to encode
	 * @return the Soundex code
	 */
	public static String computeSoundex(String s) {
		// US_ENGLISH is a shared instance. Upper and lower case give the same code here, unlike
		// the Levenshtein distance above.
		return Soundex.US_ENGLISH.soundex(s);
	}
}
