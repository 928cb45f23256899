package valravio.toolkit;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This class implements methods to read and write
 * java-objects from and to files.
 *
 */
public final class ObjectIO{
	
	/**
	 * This methode writes an object to a file.
	 * 
	 * @param filename name of the file
	 * @param object the object to be written
	 */
	public static void writeObjectToFile(final String filename, final Object object){
		try{
			// The streams are closed once the object has been written.
			final FileOutputStream out = new FileOutputStream(filename);
			final ObjectOutputStream output = new ObjectOutputStream(out);
			output.writeObject(object);
			output.close();
		}catch(FileNotFoundException ex){
			 ex.printStackTrace();
		}catch(IOException ex){
			ex.printStackTrace();
		}	
	}
	
	/**
	 * This methode reads an object from a file.
	 * 
	 * @param file_name name of the file
	 * @return the object read from the file
	 */
	public static Object readObjectFromFile(final String file_name){
		try{
			final FileInputStream in = new FileInputStream(file_name);
			final ObjectInputStream input = new ObjectInputStream(in);
			return input.readObject();
		}catch(FileNotFoundException ex){
			System.err.println("FileNotFound " + file_name);
		}catch(IOException ex){
			System.err.println("IOException");
			ex.printStackTrace();
		}catch(java.lang.ClassNotFoundException ex){
			System.err.println("ClassNotFound");
			ex.printStackTrace();
		}
		System.err.println("Erroneous processing. readobject " + file_name);
		System.exit(-4);
		return null;
	}

}
