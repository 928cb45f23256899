/*
 * Checks that JarFileClassLoader.loadFromClasspath turns a resource packed inside the JUnit jar
 * into an existing file whose bytes equal the resource read as a stream.
 */
package valravio.toolkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Assert;
import org.junit.Test;

public class JarFileClassLoaderFileTest {

	@Test
	public void loadFromClasspathGivesAReadableFileForAResourceInsideAJar() throws IOException {
		String name = "org/junit/Test.class";
		// No file of this name exists in the working directory, so the result cannot come from a
		// plain relative-path lookup.
		Assert.assertFalse(new File(name).exists());

		File file = JarFileClassLoader.loadFromClasspath(name);

		Assert.assertNotNull(file);
		Assert.assertTrue(file.exists());
		try (InputStream in = Test.class.getResourceAsStream("/" + name)) {
			Assert.assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
		}
	}
}
