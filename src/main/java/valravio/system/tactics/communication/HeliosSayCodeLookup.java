/*
 * Two-way table between the 74 characters of the say alphabet and the digit values 0..73, filled
 * from one ordered string during static initialisation.
 */
package valravio.system.tactics.communication;

public class HeliosSayCodeLookup {

	public static final int SIZE = 74;
	
	/**
	 * Indexed by character code; characters not in the alphabet read 0, and codes of 255 or more
	 * fall outside the array.
	 */
	protected static int[] lookup_integers_ = new int[255];
	/**
	 * initChars runs before the later initializer of initialized_, which resets the flag to false,
	 * so the first lookup call maps the same values once more.
	 */
	protected static char[] lookup_chars_ = initChars();

	protected static void map(char ch, int i) {
		lookup_chars_[i] = ch;
		lookup_integers_[ch] = i;
	}
	
	protected static char[] initChars() {
		lookup_chars_ = new char[SIZE];
		init();
		return lookup_chars_;
	}

	public static int lookup(char ch) {
		if (!initialized_) {
			init();
		}
		
		return lookup_integers_[ch];
	}
	
	public static char lookup(int i) {
		if (!initialized_) {
			init();
		}
		
		return lookup_chars_[i];
	}
	
		
	/**
	 * Do the initialization only when needed.
	 */
	private static boolean initialized_ = false;

	public static int getSize() {
		return SIZE;
	}
	
	protected static void init() {
		String codec_line = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ ().+-*/?<>_";
		
		char[] chars = codec_line.toCharArray();
		
		for (int i=0; i < chars.length; ++i) {
			map(chars[i], i);
		}
		
		initialized_ = true;
	}
	
}
