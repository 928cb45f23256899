/*
 * Reads data/standard/htplayers/usage.conf through ConfigFileLineReader and prints each line it
 * yields, skipping lines that start with '#'. It expects exactly two lines, and a missing file
 * fails the test.
 */
package valravio.system.toolkit;

import java.io.FileNotFoundException;

import junit.framework.TestCase;

public class ConfigFileLineReaderTest extends TestCase {

    protected void setUp() throws Exception {
        super.setUp();
    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public void testConfigFileLineReaderString() {
        try {
            ConfigFileLineReader reader = new ConfigFileLineReader("data/standard/htplayers/usage.conf");
            int i = 0; 
            for (String line : reader) {
                i++;
                System.out.println(line);
            }
            assertEquals(2, i);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            fail();
            
        }
    }

}
