package valravio.toolkit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JarFileClassLoader {

	/**
	 * Returns null on any I/O or lookup failure, after printing the stack trace.
	 */
	public static Class<?> loadClassFromJar(String class_name, String class_dir_prefix, String jar_file_name){
		try{
			JarFile jar_file = new JarFile(jar_file_name);
			// The entry name is the prefix plus the class name with dots turned into slashes and the class file suffix.
			String entry_name = class_dir_prefix + "/" + class_name.replace(".", "/") + ".class";
			final JarEntry entry = jar_file.getJarEntry(entry_name);

			Class<?> loaded_class = new ClassLoader() {
				@Override
				public Class<?> findClass(String name)  {
					try {
						InputStream is = jar_file.getInputStream(entry);
						// The byte array is filled by reading the stream until its end.
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] buf = new byte[4096];
						int n;
						while ((n = is.read(buf)) != -1) {
							bos.write(buf, 0, n);
						}
						byte[] data = bos.toByteArray();
						return defineClass(name, data, 0, data.length);
					} catch (IOException ioe) {
						System.out.println("Exception: " + ioe);
						return null;
					}
				}
			}.loadClass(class_name);
			return loaded_class;
		}catch(IOException e){
			e.printStackTrace();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;		
	}
	
	/**
	 * Looks up the class file as a resource and cuts its URL just after "!/classes", so that path
	 * can be added to the classpath.
	 */
	public static Class<?> loadClassFromClasspath(String class_name, String class_dir_prefix){		
		String resource_path = "/" + class_dir_prefix + "/" + class_name.replace(".", "/");
		URL url = JarFileClassLoader.class.getResource(resource_path + ".class");
		String add_to_cp = url.toString();		
		// The added 10 is the length of "!/classes" plus one, which keeps the trailing slash.
		add_to_cp = add_to_cp.substring(0, add_to_cp.indexOf("!/classes") + 10);

		try {
			URL u = new URL(add_to_cp);
			ClassPathUtil.addURLtoClassPath(u);
			
			URLClassLoader clazzLoader = new URLClassLoader(new URL[] {u});
			return clazzLoader.loadClass(class_name);
		}catch (ClassNotFoundException e) {
			System.err.println("Cannot load class: " + class_name);
			e.printStackTrace();
		}catch (MalformedURLException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}		

		return null;
	}
	
	/*
	 * Gives the opportunity to load a file either directly using
	 * the path defined in <file_name> or from the jar (classpath).
	 * In the latter case <file_name> is looked up relative to the
	 * root directory of the jar, so the file must really lie there.
	 */
	public static File loadFromClasspath(String file_name){
		System.out.println(file_name);
		
		File file = new File(file_name);
		
		if(file.exists()){
			return file;
		}
		
		System.out.println("   file: " + file_name + " not found - loading from jar");
		
		URL url = JarFileClassLoader.class.getResource("/" + file_name);		
		if(url == null){
			System.out.println("   File " + file_name + " not found!");
			return null;
		}
		// url.getFile() gives a path that names a real file only when the resource is not packed
		// inside a jar; otherwise the resource is copied to a temporary file.
		file = new File(url.getFile());
		if(!file.exists()){
			try(InputStream in = url.openStream()){
				file = File.createTempFile("valravio", file.getName());
				file.deleteOnExit();
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}catch(IOException e){
				e.printStackTrace();
				return null;
			}
		}
		
		return file;
	}

}
