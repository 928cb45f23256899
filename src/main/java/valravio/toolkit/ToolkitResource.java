package valravio.toolkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ToolkitResource
{

	/**
	 * Strips the file extension, by cutting off the string
	 * beyond the last point.
	 * 
	 * @param filename with extension
	 * @return filename without extension
	 */
	public static String stripFileExtension(String filename)
	{
		return filename.substring(0, filename.lastIndexOf('.'));
	}

    /**
     * @param resource_name
     * @return A String, containing the specified file.
     */
    public static String readFromResource(String resource_name)
    {
    	return readStringBuilderFromResource(resource_name).toString();
    }
    

	/**
	 * 
	 * @param resource_name
	 * @return
	 * @throws FileNotFoundException when stream is null or resource not exists 
	 * @throws ResourceIsDirectoryException when resource is directory
	 */
	public static InputStream openInputStream(String resource_name) throws ResourceIsDirectoryException, FileNotFoundException
	{
		// The local filesystem is checked first; the classpath is only searched when no such file
		// exists.
		File file = new File(resource_name);
		if (file.isDirectory())
		{
			throw new ResourceIsDirectoryException();
		}
		if (file.exists()) {
			return new FileInputStream(file);
		}
		// Names are resolved from the classpath root, with or without a leading '/'.
		InputStream input_stream = ToolkitResource.class.getResourceAsStream(resource_name.startsWith("/") ? resource_name : "/" + resource_name);
		if (input_stream == null)
		{
			throw new FileNotFoundException("openStream: stream == null");
		}
		return input_stream;
	}

	/**
	 * 
	 * @param resource_name
	 * @return
	 * @throws FileNotFoundException when resource not exists 
	 */
	public static OutputStream openOutputStream(String resource_name) throws FileNotFoundException{
		File file = new File(resource_name);
		// Only existing files are opened, and then truncated; a missing file is never created.
		if (file.exists()) {
			return new FileOutputStream(file);
		}
		throw new FileNotFoundException();
	}
    
    /**
     * Reads a file from disk and returns it as written in the file.
     * 
     * @param resource_name
     * @return A stringbuffer, containing the specified file.
     */
	public static StringBuilder readStringBuilderFromResource(String resource_name) {
		StringBuilder stream_content_string_buffer = new StringBuilder();
		try {
			InputStream input_stream = openInputStream(resource_name);
			InputStreamReader reader = new InputStreamReader(input_stream, StandardCharsets.UTF_8);
			int in;
			while ((in = reader.read()) != -1) {
				// The bytes are decoded as UTF-8.
				stream_content_string_buffer.append((char)in);
			}
			input_stream.close();
		} catch (FileNotFoundException ex) {
			// All failures are logged and give an empty or partial builder, never an exception.
			System.err.println("ResourceNotFound " + resource_name + " - " + ex.getMessage());
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (ResourceIsDirectoryException e) {
			e.printStackTrace();
		}
		return stream_content_string_buffer;
	}
    
    /**
     * Write String to File. Replaces file if it exists.
     * 
     * @param path the file path
     * @param content the String to write to the file
     * @throws IOException when the file cannot be opened or written
     */ 
    public static void saveToResource(String path, String content) throws IOException
    {
		try (FileOutputStream fos = new FileOutputStream(path)) {
			saveToResource(fos, new StringBuilder(content));
		}
    }
    
    /**
     * writes the content into the file stream.
     * 
     * @param fos
     * @param content
     */
	private static void saveToResource(FileOutputStream fos, StringBuilder content) throws IOException
    {
		// The content is encoded as UTF-8.
		fos.write(content.toString().getBytes(StandardCharsets.UTF_8));
    }
    
    
    /**
     * Append a String to a File. Of the file not exists, it will be created.
     * 
     * @param path the file path
     * @param content the String to append to the file
     * @throws IOException when the file cannot be opened or written
     */
    public static void append(String path, String content) throws IOException
    {
    	try (FileOutputStream fos = new FileOutputStream(new File(path), true)) {
    		fos.write(content.getBytes());
		}
    }
    
    /**
     * Appends a String to the given file.
     *  
     * @param file
     * @param content
     * @throws IOException when the file cannot be opened or written
     */
    public static void append(File file, String content) throws IOException
    {
		try (FileOutputStream fos = new FileOutputStream(file, true)) {
			fos.write(content.getBytes());
		}
    }
    
    /**
     * Deletes a file.
     * 
     * @param path the file path
     */
    public static void delete(String path)
    {
    	delete(new File(path));
    }

    /**
     * Deletes a file.
     * 
     * @param file
     */
    public static void delete(File file)
    {
    	if (!file.delete()){
    		System.err.println("File couldn't be deleted.");
    	}
    }
    
    /**
	 * checks whether the resource is a directory
	 * 
	 * @param resource_name
	 * @return true if the resource is a directory
     * @throws FileNotFoundException if the resource does not exist
	 */
	public static boolean isDirectory(String resource_name) throws FileNotFoundException
	{
        try {
            // The stream opened to test the resource is closed again.
            InputStream input_stream = openInputStream(resource_name);
            try {
                input_stream.close();
            } catch (IOException exc) {
                exc.printStackTrace();
            }
        	return false;
        }
        catch (ResourceIsDirectoryException exc)
        {
        	return true;
        }
	}

	/**
	 * checks if file exists
	 * 
	 * @param xsd_file_name
	 * @return
	 */
	public static boolean isFile(String xsd_file_name)
	{
		// True for directories as well, since exists() does not check the kind.
		return new File(xsd_file_name).exists();
	}
	
	/**
	 * get the java.net.URL for the Resource with the given name.
	 * 
	 * @param resource_name
	 * @return null if no resource found with the name.
	 */
	public static URL getResource(String resource_name)
	{
		// Resolves from the classpath root like openInputStream, and only on the classpath.
		return ToolkitResource.class.getResource(resource_name.startsWith("/") ? resource_name : "/" + resource_name);
	}
}
