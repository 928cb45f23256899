/*
 * A fixed two-way table between 74 characters (lower case, upper case, space, ten punctuation
 * marks, digits) and the codes 0 to 73, used to turn message text into small integers and back.
 * All state is static and is filled while the class initialises, so the static lookups work
 * without creating an instance.
 */
package valravio.system.tactics.communication;

/**
 * A helper class providing a character to integer encoding.
 * The alphabet consists of 74 characters.
 *
 */
public class SayCodeLookup {
	public static final int SIZE = 74;
	
	/**
	 * Must be declared above lookup_chars_: static fields initialise in textual order, and
	 * initChars already writes into this array through map. An unmapped char below 255 reads as 0,
	 * the same code as 'a'; char 255 or higher throws ArrayIndexOutOfBoundsException.
	 */
	protected static int[] lookup_integers_ = new int[255];
	protected static char[] lookup_chars_ = initChars();
	
	protected static void map(char c, int v) {
		lookup_chars_[v] = c;
		lookup_integers_[c] = v;
	}
	
	protected static char[] initChars() {
		// Assigned to the field before init() because map writes through lookup_chars_; the
		// returned array is then stored into the same field again.
		lookup_chars_ = new char[SIZE];
		init();
		return lookup_chars_;
	}
	
	public static int lookup(char c) {
		return lookup_integers_[c];
	}
	
	public static char lookup(int v) {
		return lookup_chars_[v];
	}
	
	protected static boolean initialized_ = false;
	
	public SayCodeLookup() {
		init();
	}
	
	public static int getSize() {
		return SIZE;
	}
	
	
	/**
	 * Example: map('A',26) makes lookup('A') return 26 and lookup(26) return 'A'. Codes must stay
	 * below SIZE, the length of lookup_chars_.
	 */
	protected static void init() {
		map('a',0);
		map('b',1);
		map('c',2);
		map('d',3);
		map('e',4);
		map('f',5);
		map('g',6);
		map('h',7);
		map('i',8);
		map('j',9);
		map('k',10);
		map('l',11);
		map('m',12);
		map('n',13);
		map('o',14);
		map('p',15);
		map('q',16);
		map('r',17);
		map('s',18);
		map('t',19);
		map('u',20);
		map('v',21);
		map('w',22);
		map('x',23);
		map('y',24);
		map('z',25);
		map('A',26);
		map('B',27);
		map('C',28);
		map('D',29);
		map('E',30);
		map('F',31);
		map('G',32);
		map('H',33);
		map('I',34);
		map('J',35);
		map('K',36);
		map('L',37);
		map('M',38);
		map('N',39);
		map('O',40);
		map('P',41);
		map('Q',42);
		map('R',43);
		map('S',44);
		map('T',45);
		map('U',46);
		map('V',47);
		map('W',48);
		map('X',49);
		map('Y',50);
		map('Z',51);
		map(' ',52);
		map('+',53);
		map('-',54);
		map('(',55);
		map(')',56);
		map('.',57);
		map('*',58);
		map('/',59);
		map('?',60);
		map('<',61);
		map('>',62);
		map('_',63);
		map('0',64);
		map('1',65);
		map('2',66);
		map('3',67);
		map('4',68);
		map('5',69);
		map('6',70);
		map('7',71);
		map('8',72);
		map('9',73);
		initialized_ = true;
	}
}
