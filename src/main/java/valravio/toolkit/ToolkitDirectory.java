package valravio.toolkit;

import java.io.File;

/**
 * Convenience methods for directories, like {@link ToolkitFile} for files.
 */
public class ToolkitDirectory
{

	/**
	 * Deletes everything inside a directory, subdirectories included, and keeps the directory
	 * itself. Files that cannot be deleted are reported on stderr.
	 * 
	 * @param path the directory to clear
	 */
	public static void clearDirectory(String path)
	{
		File[] entries = new File(path).listFiles();
		// listFiles gives null for a path that is no directory or cannot be read; then nothing is
		// deleted.
		if (entries == null)
			return;
		for (File entry : entries)
		{
			// The contents go first, because File.delete fails on a directory that is not empty.
			if (entry.isDirectory())
				clearDirectory(entry.getPath());
			if (!entry.delete())
				System.err.println("Could not delete " + entry.getPath());
		}
	}

	/**
	 * Appends a slash to a path unless it already ends with one.
	 * 
	 * @param path a directory path
	 * @return the path ending with "/"
	 */
	public static String addSlashIfNecessary(String path)
	{
		// Only forward slashes count; a path ending in a backslash still gets "/".
		if (path.endsWith("/"))
			return path;
		return path + "/";
	}
}
