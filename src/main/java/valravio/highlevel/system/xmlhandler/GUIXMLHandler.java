package valravio.highlevel.system.xmlhandler;

import java.io.File;
import java.io.IOException;

import valravio.toolkit.XMLHandler;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * This class is the base class for most other xmlfile handling classes
 * 
 * 
 */
public abstract class GUIXMLHandler {
	private File xsd_file_ = null;
	private String directory_;
	private String file_;
	protected Element root_;
	private boolean validates_ = false;
	
	/*
	 * holds the line of the validation error
	 */
	protected String error_line_ = "";

	/**
	 * This stores a file instance which points to the xsd file on which the
	 * creation or the parsed document is based on.
	 */
	public GUIXMLHandler(File xsd_file, String folder) {
		xsd_file_ = xsd_file;
		// Keeps the directory slash-terminated; either separator is accepted.
		if (!folder.endsWith("\\") && !folder.endsWith("/")) {
			folder += "/";
		}
		directory_ = folder;
	}
	public GUIXMLHandler(File file) {
		// Only the file constructor validates; the xsd constructor leaves validates false.
		init(file);
	}
	public void init(File file) {
		setFile(file); //set Filen in den internen Strukturen
		Document doc = XMLHandler.validateXML(file); //Validiert das übergebene XML Dokument mit dem XSD Dokument
		if (doc != null) { //wenn Dokument nicht null
			root_ = doc.getRootElement();//holt man sich das erste Element des Dokumentes
			Namespace ns = Namespace.getNamespace("http://www.w3.org/2001/XMLSchema-instance");//Namespace ist der global eindeutige Zugriff auf die einzelnen SChemas, xml schemaLocation ist ein Namespace, welcher das verwendete xsd enthält.
			// Throws if the validated root has no noNamespaceSchemaLocation attribute.
			String attribute_value = root_.getAttribute("noNamespaceSchemaLocation", ns).getValue();
			// Schema path is taken relative to the file's own folder.
			xsd_file_ = new File(file.getParent(), attribute_value);//xsd auf file setzen, auf das schon attribute gehen
			validates_ = true;
		} else {
			error_line_ = XMLHandler.getErrorLine();
			System.err.println("GUIXMLHandler error: " + error_line_);
		}
	}
	
	public String getErrorLine() {
		return error_line_;
	}
	public boolean validates() {
		return validates_;
	}
	
	
	/**
	 * Builds the xsd path relative to folder, e.g. folder a/b/c and xsd a/x.xsd give
	 * "../../x.xsd"; with no common ancestor the absolute path is used. Returns "" on an IO error.
	 */
	private String getXSDPath(File xsd_file, File folder) {
		String xsd_file_name = "";
		try {
			File can_file = folder.getCanonicalFile();
			File can_xsd_file = xsd_file.getCanonicalFile();
			
			File help = can_xsd_file;
			File compare_help = can_file;
			int counter = 0;
			while (help != null) {
				help = help.getParentFile();
				compare_help = can_file;
				counter = 0;
				// Counts how many levels folder is below the current xsd ancestor.
				while (compare_help != null && !compare_help.equals(help)) {
					compare_help = compare_help.getParentFile();
					counter++;
				}
				if (compare_help != null) {
					break;
				}
			}
			if (help != null) {
				StringBuilder rel_buffer = new StringBuilder();
				for (int i = 0; i < counter; i++) {
					rel_buffer.append("../");
				}
				String help_name = can_xsd_file.getPath();
				// Drops the common ancestor path and its separator.
				help_name = help_name.substring(help.getPath().length() + (help.getPath().endsWith(File.separator) ? 0 : 1), help_name.length());
				rel_buffer.append(help_name);
				xsd_file_name = rel_buffer.toString();
			} else {
				xsd_file_name = can_xsd_file.getPath();
			}
			// Forward slashes make the written attribute the same on every platform.
			xsd_file_name = xsd_file_name.replace("\\", "/");
		} catch (IOException exc) {
			exc.printStackTrace();
		}
		return xsd_file_name;
	}
	
	protected Attribute getXSDAttribute() {
			Namespace ns = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
			return new Attribute("noNamespaceSchemaLocation", getXSDPath(xsd_file_, new File(directory_)), ns);
	}

	/**
	 * This method creates a Document which is based on the XMLStructure of a
	 * CompoentXMLHandler. This Document should contain the changes which are
	 * catched by GUI changes.
	 * 
	 * Warning: if this method creates an invalide Document, the file might be
	 * inreversibly damaged
	 * 
	 * @return a Document which contains the changes which were made
	 *         concerningthe GUI changed data
	 */
	protected abstract Document getDoc();

	/**
	 * This method just creates a Document from by the implemented getDoc()
	 * method and writes it to the file. The document is written even if it
	 * does not validate against the xsd file.
	 * 
	 * @return whether the Document was saved and validates
	 */
	public boolean save() {
		if (getFile() == null) {
			error_line_ = "Cannot save file because no file was set";
			return false;
		}
		Document doc = getDoc();
		if (doc == null) {
			error_line_ = "Unable to create document: "+error_line_;
			return false;
		}
		// Without an existing xsd nothing is written and save returns false.
		if (xsd_file_ != null && xsd_file_.exists()) {//Prüft ob die xsd Datei vorhanden ist
			if (!XMLHandler.validateDocument(doc, xsd_file_)) {
				error_line_ = XMLHandler.getErrorLine();
				// An invalid document is still written; the result only reports the failure.
				XMLHandler.writeXMLFile(doc, getFile());
				return false;
			}
			XMLHandler.writeXMLFile(doc, getFile());
			return true;
		} else {
			error_line_ = "No xsd file";
		}
		return false;
	}

	/**
	 * This method should empty the content of existing XML structure, but keep
	 * the references.
	 * 
	 */
	public abstract void emptyContent();

	/**
	 * This method returns the filename under which this element would be store
	 */
	public String getSimpleFilename() {
		return file_;
	}

	/**
	 * This method sets the file name and furthermore the directory
	 * 
	 * @param file
	 */
	public void setFile(File file) {
		if (file != null) {
			file_ = file.getName();
			// The directory set by the constructor is replaced by the file's own parent.
			directory_ = file.getParent();
		}
	}

	/**
	 * This method always returns a file instance which points to the current
	 * file.
	 * 
	 * @return a file instance which points to the current file.
	 */
	public File getFile() {
		// A null file name marks an element that was never saved or loaded.
		if (file_ == null) {
			return null;
		}
		return new File(directory_, file_);
	}

	/**
	 * This method always returns a file instance which points to the current
	 * directory.
	 * 
	 * @return a file instance which points to current directory
	 */
	public File getDirectory() {
		return new File(directory_);
	}

	public boolean isNewElement() {
		return getFile() == null;
	}

	public File getXSD() {
		return xsd_file_;
	}

	public void setXSDFile(File xsd_file) {
		xsd_file_ = xsd_file;
	}
}
