/*
 * Exercises the edit-distance and phonetic-code methods of StringCompare: fixed assertions check
 * known distances and codes, and the rest prints distances between a reference name and a list of
 * names, both raw and after phonetic coding, as LaTeX table rows to compare by eye.
 */
package valravio.toolkit.string;

import junit.framework.TestCase;

/**
 * Tests for the string comparison methods of {@link StringCompare}.
 * 
 */
public class StringCompareTest extends TestCase {

	/*
	 * (non-Javadoc)
	 * 
	 * @see junit.framework.TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see junit.framework.TestCase#tearDown()
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testComputeLevenshteinDistance() {
		// Each of these pairs differs by one replaced letter, so the expected distance is 1.
		assertEquals(1, StringCompare.computeLevenshteinDistance("Hugo", "Hugi"));
		assertEquals(1, StringCompare.computeLevenshteinDistance("Dainamite",
				"Daynamite"));
		// Turning "AmoyNQ" into "AmoyensisNQ" needs the five inserted letters "ensis", giving 5.
		assertEquals(5, StringCompare.computeLevenshteinDistance("AmoyNQ",
				"AmoyensisNQ"));
		assertEquals(6, StringCompare.computeLevenshteinDistance("Dainamite",
				"DeineMaid"));
	}

	public void testComputeSoundex() {
		// Differently spelled names are expected to share a code: Dainamite and Dainamyte differ
		// in one letter, AmoyNQ and AmoyensisNQ in inserted letters.
		assertEquals("D553", StringCompare.computeSoundex("Dainamite"));
		assertEquals("D553", StringCompare.computeSoundex("Dainamyte"));
		assertEquals("A552", StringCompare.computeSoundex("AmoyNQ"));
		assertEquals("A552", StringCompare.computeSoundex("AmoyensisNQ"));

		// These prints carry no assertions; they only show how far apart the codes of different
		// names are.
		System.out.println(StringCompare.computeLevenshteinDistance(StringCompare
				.computeSoundex("Dainamite"), StringCompare
				.computeSoundex("AmoyensisNQ")));
		System.out
				.println(StringCompare.computeLevenshteinDistance(StringCompare
						.computeSoundex("Dainamite"), StringCompare
						.computeSoundex("Brainstormers")));
		System.out
				.println(StringCompare.computeLevenshteinDistance(StringCompare
						.computeSoundex("Dainamite"), StringCompare
						.computeSoundex("Daynamite2009")));

		System.out.println("DeineMaid "
				+ StringCompare.computeLevenshteinDistance(StringCompare.computeSoundex("Dainamite"),
				StringCompare.computeSoundex("DeineMaid")));

		// teamnames:
		String[] teamnames = { "DAInamite", "Brainstormers09", "Bahia2D",
				"Radian", "Nemesis", "2d Boys", "FCPortugal", "ValraVio" };

		// levenshtein without soundex
		for (int i = 0; i < teamnames.length; i++) {
			// Each row is "name & distance" ended by the LaTeX row break and \hline, since each
			// escaped pair of backslashes prints as one.
			System.out.println(teamnames[i]
					+ " & "
					+ StringCompare.computeLevenshteinDistance(
							"DayNamite", teamnames[i])
					+ " \\\\ \\hline");
		}

		System.out.println();
		
		// levenshtein with soundex
		for (int i = 0; i < teamnames.length; i++) {
			// Same table, but comparing phonetic codes instead of raw names, so both tables can be
			// set side by side.
			System.out.println(teamnames[i]
					+ " & "
					+ StringCompare.computeLevenshteinDistance(StringCompare
							.computeSoundex("DayNamite"),
							StringCompare.computeSoundex(teamnames[i]))
					+ " \\\\ \\hline");
		}
	}
}
