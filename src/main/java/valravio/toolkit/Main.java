/*
 * Entry point that only prints a notice and exits.
 */
package valravio.toolkit;

public class Main {

	public static void main(String[] args) {

		System.out.println("Not meant to be executed.");
		
	}

}
