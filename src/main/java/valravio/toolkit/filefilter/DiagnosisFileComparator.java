package valravio.toolkit.filefilter;

import java.util.Comparator;

/**
 * Compares diagnosis file names by the player number contained in them.
 *
 */
public class DiagnosisFileComparator implements Comparator<String> {

	/**
	 * Orders file names ascending by player number; names that fail to parse all sort first as -1.
	 */
	public int compare(String str1, String str2) {
		int player1 = retrievePlayerFromFilename(str1);
		int player2 = retrievePlayerFromFilename(str2);

		// Subtraction cannot overflow here as long as player numbers stay small and non-negative.
		return player1 - player2;
	}

	public static int retrievePlayerFromFilename(String file) {

		int player = -1;

		try {
			// the player number lies between the last '_' and the last '.'
			player = Integer.parseInt(file.substring(file.lastIndexOf('_') + 1,
					file.lastIndexOf('.')));
		} catch (NumberFormatException ex) {
			// A name without '_' or '.' before the digits throws from substring instead and is not
			// caught here.
			System.err
					.println("NumberFormatException in StatisticsFrame.main - diagnosis-file not compliant");
		}

		return player;
	}
}
