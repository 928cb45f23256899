/*
 * Checks that loadClassFromClasspath resolves a class under the "classes" prefix and returns a
 * non-null Class.
 */
package valravio.toolkit;

import org.junit.Assert;
import org.junit.Test;

public class JarFileClassLoaderTest {

	@Test
	public void testLoadClassFromClasspath() throws Exception {
		Class<?> action = JarFileClassLoader.loadClassFromClasspath("valravio.highlevel.generatedactions.dummy", "classes");				
		Assert.assertNotNull(action);
	}
	
}
