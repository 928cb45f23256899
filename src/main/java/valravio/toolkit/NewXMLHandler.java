package valravio.toolkit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;
import javax.xml.validation.ValidatorHandler;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.SAXOutputter;
import org.jdom.output.XMLOutputter;
import org.xml.sax.SAXException;

public class NewXMLHandler
{ 
	/** Name space for xml schema. */
	public static final String SCHEMA_NAMESPACE_PREFIX = "xsi";
	public static final String SCHEMA_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String SCHEMA_LOCATION_ATTRIBUTE = "noNamespaceSchemaLocation";
	
	/** This error line can be obtained if an error occur that can not be returned as a normal exception. */
	private static String error_line_ = "";

	/** Return the text of the error line, when an error occurs. Only Errors occur that can not be returned as exceptions. */
	public static String getErrorLine(){
		return error_line_;
	}
	
	/** Validate a xml file with the attached xsd and no fallback folder. */
	public static Document validateXML(InputStream xml_file){
		return validateXML(xml_file, (String) null);
	}
	
	/** Validate a xml file with the attached xsd and return a DOM document.
	 * @param xml_file stream of an xml file to be parsed
	 * @param xsd_folder folder searched for the xsd if the attached xsd file does not exist
	 * @return methode returns a document when the attached xsd file is a
	 * web resource or existing file on the local machine.
	 */
	public static Document validateXML(InputStream xml_file, String xsd_folder){
		// Returns null when the stream is not well formed, when the local xsd cannot be found, or
		// when validation fails.
		Document doc;
		try{
			// check for well-formedness
			doc = checkForWellformedness(xml_file);
		}catch (JDOMException e){
			e.printStackTrace();
			return null;
		}catch(IOException e){
			e.printStackTrace();
			return null;
		}
		// get xsd file denoted in xml file
		String xsd_file_name = NewXMLHandler.getXSD(doc);
		
		// A local xsd that does not exist is looked up by its bare file name inside xsd_folder.
		if (ToolkitResource.isFile(xsd_file_name)){
			File xsd = new File(xsd_file_name);
			if (!xsd.exists()){
				xsd_file_name = NewXMLHandler.getXSDName(doc);
				// With the one-argument overload xsd_folder is null, and no folder is
				// searched.
				if (xsd_folder == null){
					error_line_ = "XSD "+xsd_file_name+" does not exist.";
					return null;
				}
				File dir = new File(xsd_folder);
				// try to interpret xsd as a link to a file in another directory
				xsd = ToolkitFile.containsFile(dir, xsd_file_name);
				if (xsd == null){
					error_line_ = "XSD "+xsd_file_name+" does not exist.";
					return null;
				}
			}
			// validate the document
			if (validateDocument(doc, xsd)){
				return doc;
			}
		}else{
			// When the schema is not a file it is fetched as a resource, and the document is
			// returned whatever validation says.
			URL url = ToolkitResource.getResource(xsd_file_name);
			// validate the document
			validateDocument(doc, url);
			return doc;
		}
		// The stream's toString goes into the message, then the earlier validator error is
		// appended.
		error_line_ = "File "+ xml_file +" is not valid: \n"+error_line_;
		return null;
	}
	
	/** Validate a xml file with a given xsd document and reader a DOM document.
	 * @param xml_file File or url of an xml file to be parsed
	 * @return methode returns a document if the document was well-formed. Otherwise no exception is thrown!
	 */
	public static Document validateXML(InputStream xml_file, File xsd_file) 
	throws IOException, org.jdom.JDOMException{
		// check for well-formedness
		Document doc = checkForWellformedness(xml_file);
		// validate the document
		if (validateDocument(doc, xsd_file)){
			return doc;
		}
		return null;
	}
			
	/** Validate a xml file with a given xsd document and reader a DOM document.
	 * @param xml_file File or url of an xml file to be parsed
	 * @return methode returns a document if the document was well-formed. Otherwise no exception is thrown!
	 */
	public static Document validateXML(InputStream xml_file, URL xsd_file) 
	throws IOException, org.jdom.JDOMException{
		// check for well-formedness
		Document doc = checkForWellformedness(xml_file);
		// validate the document
		if (validateDocument(doc, xsd_file)){
			return doc;
		}
		return null;
	}
					
	/** Validate a document agains an xsd schema.
	 * @param doc the document to be validated
	 * @param xsd_file the xsd as a <code>File</code>
	 * @return true, if the document was valid.
	 */
	public static boolean validateDocument(Document doc, File xsd_file) {
		// Validation runs by streaming the JDOM tree through a SAX ValidatorHandler; the separate
		// Validator is set up but never used.
		try {
			// create a SchemaFactory capable of understanding WXS schemas
			SchemaFactory schema_factory =  SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);			
			schema_factory.setErrorHandler(new XMLErrorHandler());
			
			// load a WXS schema, represented by a Schema instance
			Schema schema = schema_factory.newSchema(xsd_file);
			
			// create a Validator instance, which can be used to validate an instance document
			Validator validator = schema.newValidator();
			validator.setErrorHandler(new XMLErrorHandler());
			
			ValidatorHandler vh = schema.newValidatorHandler();
			vh.setErrorHandler(new XMLErrorHandler());

			// now actually validate the document using the validator handler
			final SAXOutputter so = new SAXOutputter(vh);
			so.output(doc);
			return true;
		}catch(SAXException ex) {
			// The message is taken from XMLErrorHandler, which is expected to record the last
			// error it reported.
			error_line_ = XMLErrorHandler.getErrorLine();
		} catch (JDOMException ex) {
			error_line_ = XMLErrorHandler.getErrorLine();
		}
		return false;
	}
	
	/**
	 * Same as the File version, but the schema is loaded from a URL.
	 */
	public static boolean validateDocument(Document doc, URL xsd_file) {
		try {
			// create a SchemaFactory capable of understanding WXS schemas
			SchemaFactory schema_factory =  SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);			
			schema_factory.setErrorHandler(new XMLErrorHandler());
			
			// load a WXS schema, represented by a Schema instance
			Schema schema = schema_factory.newSchema(xsd_file);
			
			// create a Validator instance, which can be used to validate an instance document
			Validator validator = schema.newValidator();
			validator.setErrorHandler(new XMLErrorHandler());
			
			ValidatorHandler vh = schema.newValidatorHandler();
			vh.setErrorHandler(new XMLErrorHandler());

			// now actually validate the document using the validator handler
			final SAXOutputter so = new SAXOutputter(vh);
			so.output(doc);
			return true;
		}catch(SAXException ex) {
			error_line_ = XMLErrorHandler.getErrorLine();
		} catch (JDOMException ex) {
			error_line_ = XMLErrorHandler.getErrorLine();
		}
		return false;
	}


	/** This method checks for well-formedness and builds up the tree without validating */
	public static Document checkForWellformedness(final InputStream xml_file) throws org.jdom.JDOMException, java.io.IOException {
		// create a SAXBuilder using a different SAX Driver class!!
		SAXBuilder builder = new SAXBuilder("valravio.toolkit.aelfred.SAXDriver");    	
		// build up the jdom-tree
		final Document doc = builder.build(xml_file);
		return doc;
	}
	
	/**
	 * Write an xml-document to a file on the file system.
	 *
	 * @param doc 			the JDOM-document to be saved
	 * @param filename 		the filename(with path) of the file to be created or the path to be
	 *						used by the outputstream
	 * @return 				true, if the write was successfull
	 */
	public static boolean writeXMLFile(Document doc, String filename) { 
		try{
			// Fails with false and a message if the output stream cannot be opened.
			return writeXMLFile(doc, ToolkitResource.openOutputStream(filename));
		}catch(FileNotFoundException e){
			System.err.println("File does not exist: " + filename);
			return false;
		}
	}
	
	/**
	 * Write an xml-document to an output stream and close the stream.
	 *
	 * @param doc 			the JDOM-document to be saved
	 * @param output_stream	the stream the document is written to
	 * @return 				true, if the write was successfull
	 */
	public static boolean writeXMLFile(Document doc, OutputStream output_stream){
		// the format defines the indentation
		XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());

		try{
			outputter.output(doc, output_stream );
			// The stream is closed here, so callers must not reuse it.
			output_stream.flush();
			output_stream.close();
		}catch (java.io.IOException e){ 
			System.err.println(e);
			return false;
		}
		return true;	
	}
	
	/** Create a element of the type <code>type</code> and the text <code>text</code>
	 * @param type type of the element to be created
	 * @param text the text of the element to be created
	 * @return returns the element
	 */
	public static Element createElement(final String type, final String text){	
		final Element element = new Element(type);
		element.setText(text);
		return element;	
	}
    
    /**
     * Lets optional children be passed without a null check at the call site.
     */
    public static void addContentIfNotNull(final Element parent, final Element child){
	    if (child == null){
		    return;
	    }else{
		    parent.addContent(child);
	    }
    }
	
	/**
	 * Writes xsi:noNamespaceSchemaLocation on the root element.
	 */
	public static void setXSD(Element root, String xsd){
		Namespace ns =  
			Namespace.getNamespace(SCHEMA_NAMESPACE_PREFIX, SCHEMA_NAMESPACE);
		Attribute xsd_attr = new Attribute(SCHEMA_LOCATION_ATTRIBUTE, xsd, ns);
		root.setAttribute(xsd_attr);
	}
	
	public static String getXSD(final Document doc){	
		if (doc == null) return null;
		// Looking up by URI alone matches the attribute whatever prefix the file uses.
		final Namespace ns = Namespace.getNamespace(SCHEMA_NAMESPACE);		
		final Element root = doc.getRootElement();
		if (root == null) return null;    
		final Attribute xsd_attr = root.getAttribute(SCHEMA_LOCATION_ATTRIBUTE, ns);
		if (xsd_attr == null) return null;
		return xsd_attr.getValue();
	}
	
	/**
	 * Strips everything up to the last '/' or '\'; for "a/b\c.xsd" it gives "c.xsd", and with no
	 * xsd it gives an empty string.
	 */
	public static String getXSDName(final Document doc){
		final String xsd = getXSD(doc);
		if (xsd == null) return "";
		
		int help;
		int start = xsd.lastIndexOf(Dictionary.SLASH);
		help = xsd.lastIndexOf("\\");
		start = Math.max(start, help);
		 
		return xsd.substring(start + 1, xsd.length());
	}
}
