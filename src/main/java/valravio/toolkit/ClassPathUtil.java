package valravio.toolkit;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Extends the class path of the running program.
 */
public class ClassPathUtil {

	/**
	 * Adds a location to the system class loader, so classes found there can be loaded by name
	 * everywhere. Since Java 9 the system class loader is no URLClassLoader and cannot be
	 * extended; then nothing is added, and the caller loads from the location with its own
	 * {@link URLClassLoader}, as {@link JarFileClassLoader} does.
	 * 
	 * @param url the location of classes, e.g. a directory inside a jar
	 * @throws IOException if the system class loader refuses the location
	 */
	public static void addURLtoClassPath(URL url) throws IOException {
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		// On Java 9 and later this returns quietly, so callers cannot rely on the location being
		// on the system class path.
		if (!(loader instanceof URLClassLoader))
			return;
		try {
			// addURL is protected, so it is called reflectively
			Method add_url = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
			add_url.setAccessible(true);
			add_url.invoke(loader, url);
		} catch (ReflectiveOperationException e) {
			// Every reflection failure becomes an IOException, and the original is kept as the
			// cause.
			throw new IOException("Could not add " + url + " to the class path", e);
		}
	}
}
