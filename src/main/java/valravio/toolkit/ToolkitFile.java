package valravio.toolkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import valravio.highlevel.gui.diagnosis.datasources.loader.Streamer;

/**
 * is only calling static methods from java.io.File,
 * but Strings are handled directly and the calling code 
 * needs less imports and is better readable. 
 */
public class ToolkitFile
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
		// Throws StringIndexOutOfBoundsException when the name has no '.', since lastIndexOf
		// returns -1.
		return filename.substring(0, filename.lastIndexOf('.'));
	}

    // *****************************************************************
    // *** READ AND SAVE ***********************************************
    // *****************************************************************

    public static String readFromFile(File file)
    {
    	return readStringBuilderFromFile(file).toString();
    }

    /**
     * Reads a file from disk and returns it as written in the file.
     * 
     * @param file
     * @return A stringbuffer, containing the specified file.
     */
	public static StringBuilder readStringBuilderFromFile(File file) {
		StringBuilder file_content_string_buffer = new StringBuilder();
	    FileReader input;
	    try {
	        // FileReader decodes with the platform default charset.
	        input = new FileReader(file);
	        int in;
	        while ((in = input.read()) != -1) {
	        	file_content_string_buffer.append((char)in);
	        }
	        input.close();
	    } catch (FileNotFoundException ex) {
	        // A missing file yields an empty builder rather than an exception.
	        System.err.println("FileNotFound " + file.getPath());
	    } catch (IOException ex) {
	        ex.printStackTrace();
	    }
		return file_content_string_buffer;
	}
    
    /**
     * @param path
     * @return A String, containing the specified file.
     */
    public static String readFromFile(String path)
    {
    	return readFromFile(new File(path));
    }
    

    /**
     * Write String to File. Replaces file if it exists.
     * 
     * @param path the file path
     * @param content the String to write to the file
     */ 
    public static void saveToFile(String path, String content)
    {
		try {
			// The stream opened here is closed once the content is written.
			saveToFile(new FileOutputStream(path), new StringBuilder(content));
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		}
    }
    

    /**
     * Write characters to file.
     * 
     * @param file
     * @param content
     */
    public static void saveToFile(File file, StringBuilder content)
    {
		try {
			saveToFile(new FileOutputStream(file), content);
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		}
    }
    
    /**
     * writes the content into the file stream.
     * 
     * @param fos
     * @param content
     */
    private static void saveToFile(FileOutputStream fos, StringBuilder content)
    {
    	try {
			fos.write(content.toString().getBytes());
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
    }
    
    
    /**
     * Append a String to a File. Of the file not exists, it will be created.
     * 
     * @param path the file path
     * @param content the String to append to the file
     * @return the opened stream, null on error
     */
    public static FileOutputStream append(String path, String content)
    {
    	try {
    		// The caller owns the returned stream and must close it; null means the open or write
    		// failed.
    		FileOutputStream fos = new FileOutputStream(new File(path), true);
    		fos.write(content.getBytes());
			return fos;
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return null;
    }
    
    /**
     * path is ignored; content goes to the given stream in the platform default encoding.
     */
    public static void append(String path, String content, FileOutputStream fos)
    {
    	try {
    		fos.write(content.getBytes());
		} catch (IOException ex) {
			ex.printStackTrace();
		}
    }

    
    
    /**
     * Appends a String to the given file.
     *  
     * @param file
     * @param content
     * @return the opened stream, null on error
     */
    public static FileOutputStream append(File file, String content)
    {
    	FileOutputStream fos;
		try {
			fos = new FileOutputStream(file, true);
			fos.write(content.getBytes());
			return fos; 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
    }
    
    /**
     * Appends a String to the given stream.
     *  
     * @param file
     * @param content
     * @param fos
     */
    public static void append(File file, String content, FileOutputStream fos)
    {
		try {
			fos.write(content.getBytes());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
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
    	// Fails for non-empty directories and missing files, which are only reported on stderr.
    	if (!file.delete()){
    		System.err.println("File couldn't be deleted.");
    	}
    }
    
    /**
	 * delete file from disk (if exists)
	 * 
	 * @param path
	 */
	public static void deleteIfExists(String path)
	{
		File f = new File(path);
		if (f.exists())
		{
			delete(f);
		}
	}
	
	/**
	 * Checks whether the directory contains the file and returns 
	 * the File object for it. Null if not.
	 * 
	 * @param dir directory
	 * @param file_name file name to be searched
	 * @return null if directory doesn't contain the file,
	 *         the corresponding File element in the case the file
	 *         exists inside directory.
	 */
	public static File containsFile(File dir, String file_name)
	{
		if (dir == null || !dir.isDirectory())
			return null;
		// dir.list() can return null on an I/O error, which would throw here.
		for (String entry: dir.list())
		{
			// TODO check also subdirectories of the current directory
			if (entry.equals(file_name))
			{
				return new File(dir, entry);
			}
		}
		return null;
	}
    
    /**
	 * check if a directory exists and create it
	 * if directory is not existing.<br>
	 * if a file with the name exists, it is deleted and
	 * replaced by a directory.<br>
	 * The directories will not be created recursively.
	 * 
	 * @param path
	 * @return true if a directory with the given name exists after the
	 *         method call. false if something goes wrong (some file
	 *         protection for example).
	 */
	public static boolean createDirectoryIfNotExisting(String path)
	{
        File file = new File(path);
    	if (file.exists())
    	{
	        if (file.isDirectory()) return true;
    		// A plain file of that name is removed first, since mkdir fails when the path exists.
    		file.delete();
    	} 
        // Only the last path element is created; a missing parent makes this return false.
        return file.mkdir();
	}
	

    /**
     * Create temporary file, which will be deleted when the
     * virtual machine terminates.
     * 
     * @param path the file path
     */
    public static File createTemporaryFile(String path)
    {
    	File file = new File(path);
    	try {
			// An existing file is left untouched; createNewFile just returns false.
			file.createNewFile();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
    	// Registered even when creation failed, so an existing file at this path is deleted on
    	// exit too.
    	file.deleteOnExit();
    	return file;
    }


    /**
     * Create a file if it does not exist yet.
     * 
     * @param path the file path
     */
    public static void createFile(String path)
    {
    	File file = new File(path);
    	try {
			file.createNewFile();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
    }

    public static void serializeObject(String filename, Object object)
    {
		try {
			FileOutputStream fs = new FileOutputStream(filename);
			ObjectOutputStream os = new ObjectOutputStream(fs);
			os.writeObject(object);
            os.close();
		} catch (IOException e) {
			System.err.println("Serialize Error : " + e.getMessage());
		}
    }
    
    /**
     * Unzip a file from source to target.<br>
     * 
     * the unpacked file will have the path given as target, changes
     * info path are not supported.
     * 
     * @param source
     * @param target
     */
    public static void unzipFile(File source, File target)
    {
    	InputStream zip_in = null;
    	FileOutputStream zip_out = null;
    	ZipFile zf = null;
        try {
			zf = new ZipFile(source);
			for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries
					.hasMoreElements();) 
			{
				ZipEntry ze = entries.nextElement();
				// Every file entry is written to the same target, so of several files only the last
				// survives. A directory entry has no content and must not truncate the target.
				if (ze.isDirectory())
					continue;
				target.getParentFile().mkdirs();
				target.createNewFile();
				
				
				// TODO deal with the path and directory information. 
				// up to now, the files were not saved to a directory but as files
				zip_out = new FileOutputStream(target);
				long size = ze.getSize();
				// Size is -1 when unknown, so such entries are skipped along with directories.
				if (size > 0) // don't take directories
				{
					zip_in = zf.getInputStream(ze);
					new Streamer().stream(zip_in, zip_out);
					zip_in.close();
				}
				zip_out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally
		{
			try {
				if (zip_in != null)
					zip_in.close();
				if (zip_out != null)
					zip_out.close();
				if (zf != null)
					zf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }

    public static Object deserializeObject(String filename)
    {
		try {
			FileInputStream fs = new FileInputStream(filename);
			InputStream is = fs;
			// Files ending in ".gz" are read through gunzip first; others are read raw.
			if (filename.endsWith(".gz"))
			{
				is = new GZIPInputStream(fs); 
			}
			ObjectInputStream os = new ObjectInputStream(is);
			Object object = os.readObject();
	        os.close();
	        return object;
        } catch(IOException e) {
            System.err.println(e.toString());
        } catch (ClassNotFoundException e) {
            System.err.println("Class not found " + e.getMessage());
        }
        // Null means the file was missing, unreadable or held an unknown class.
        return null;
    }

}
