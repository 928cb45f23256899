/*
 * An entry point whose main method accepts arguments and does nothing.
 */
package valravio.highlevel.gui.diagnosis.datasources;

public class DataSourceTester {

	public static void main(String[] args) {
	}

}
