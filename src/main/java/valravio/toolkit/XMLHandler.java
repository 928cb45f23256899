package valravio.toolkit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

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

/**
 * Some convenience methods for handling XML files. Among those are
 * Validating against XSD and writing into XML files.
 */
public class XMLHandler {

    // Schema namespace of XSDs.
    public static final String SCHEMA_NAMESPACE_PREFIX = "xsi";
    /**
     * Instance namespace of XML Schema; the prefix is only a default, lookups in getXSD match by
     * URI.
     */
    public static final String SCHEMA_NAMESPACE =
            "http://www.w3.org/2001/XMLSchema-instance";
    public static final String SCHEMA_LOCATION_ATTRIBUTE =
            "noNamespaceSchemaLocation";

    // Hold errors if a validation failed.
    private static String error_line_ = "";

    /**
     * Return error after a validation failed.
     * @return Error message.
     */
    public static String getErrorLine() {
        // Static and shared by all callers, so the text can be overwritten by any later call on
        // any thread. Empty after a successful validation.
        return error_line_;
    }

    /**
     * calls checkForWellformedness and validating
     *
     * @param xml_file Xml file to check
     * @return returns document if xml is correct, null if not
     */
    public static Document validateXML(File xml_file) {
        return validateXML(xml_file, (String) null);
    }

    /**
     * calls checkForWellformedness and validating
     *
     * @param xml_file   Xml file to check
     * @param xsd_folder path where the schemas are laying
     * @return returns document if xml is correct, null if not
     */
    public static Document validateXML(File xml_file, String xsd_folder) {
        Document doc;
        File xsd;
        String xsd_file;
        // first check for wellformedness
        doc = checkForWellformedness(xml_file);
        if (doc == null) {
            return null;
        }
        // wellformedness ok, now validate against schema.
        // Try to find schema first in subfolder of XML document.
        xsd_file = getXSD(doc);
        if (xsd_file == null) {
            error_line_ = "File " + xml_file.getPath()
                    + " does not reference an XSD.";
            return null;
        }
        // A bare file name has no parent, so the schema path from the document is then resolved
        // against the working directory.
        if (xml_file.getParent() == null) {
            xsd = new File(xsd_file);
        } else {
            xsd = new File(xml_file.getParent() + '/' + xsd_file);
        }
        // Fallback: drop any subfolder from the referenced schema and search xsd_folder for the
        // bare name, e.g. "my_files/foo.xsd" becomes "foo.xsd".
        if (!xsd.exists()) {
            // Did not find schema. Now try to find schema in
            // xsd_folder.
            xsd_file = getXSDName(doc);

            if (xsd_folder == null) {
                xsd = null;
            } else {
                File dir = new File(xsd_folder);
                xsd = ToolkitFile.containsFile(dir, xsd_file);
            }
            if (xsd == null) {
                error_line_ = "XSD referenced by " + xml_file.getPath()
                        + " does not exist.";
                return null;
            }
        }

        // Cleared here so that a failed validation reports only the messages of this run.
        error_line_ = "";
        if (validateDocument(doc, xsd)) {
            return doc;
        } else {
            // Prefixes the handler's messages with the file name; error_line_ was filled by
            // validateDocument.
            error_line_ = "File " + xml_file.getPath() + " is not valid: \n" +
                    error_line_;
            return null;
        }
    }

    /**
     * Validate xml_file against schema with the specified file.
     * This is useful if the schema does not reside in the subfolder
     * referenced by the xml, e.g. for temporary saving of an edited, not
     * "really" valid xml.
     *
     * @param xml_file Xml file to check
     * @param xsd_file Schema to validate against
     * @return Document if valid, null if not
     */
    public static Document validateXML(File xml_file, File xsd_file) {
        // Unlike the String overload, this neither looks up the schema reference in the document
        // nor adds the file name to error_line_.
        Document doc;
        // first check for wellformedness
        doc = checkForWellformedness(xml_file);
        if (doc == null) {
            return null;
        }

        // wellformedness ok, now validate against schema
        if (validateDocument(doc, xsd_file)) {
            return doc;
        } else {
            return null;
        }
    }

    /**
     * Checks if a Document is valid with a given schema.
     * The error messages in case of failure are saved in error_line_
     *
     * @param doc      The Document to be validated
     * @param xsd_file Schema file
     * @return true if it is valid, else false
     */
    public static boolean validateDocument(Document doc, File xsd_file) {
        try {
            SchemaFactory schema_factory = 
                SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
            // set own error handler to catch the error messages
            schema_factory.setErrorHandler(new XMLErrorHandler());

            // Schema parse errors raise SAXException and land in the same catch as validation
            // errors.
            Schema schema = schema_factory.newSchema(xsd_file);

            Validator validator = schema.newValidator();
            // set own error handler to catch the error messages
            validator.setErrorHandler(new XMLErrorHandler());

            // Craete SAX events and send them to the validator
            ValidatorHandler vh = schema.newValidatorHandler();
            // set own error handler to catch the error messages
            vh.setErrorHandler(new XMLErrorHandler());
            // The JDOM tree is replayed as SAX events, so the document is not parsed a second
            // time.
            SAXOutputter so = new SAXOutputter(vh);

            // A validation error surfaces as an exception here, which ends the run at the first
            // reported problem.
            so.output(doc);
        } catch (SAXException ex) {
            // The message comes from XMLErrorHandler's static store, not from the exception
            // itself.
            error_line_ = XMLErrorHandler.getErrorLine();
            return false;
        } catch (JDOMException ex) {
            error_line_ = XMLErrorHandler.getErrorLine();
            return false;
        }
        // Reached only if output finished without an exception.
        return true;

    }

    /**
     * Builds a document. The error messages in case of failure are saved in
     * error_line_
     *
     * @param xml_file Xml file to check
     * @return Document if it is wellformed, else null
     */
    public static Document checkForWellformedness(File xml_file) {
        Document doc;
        // create a SAXBuilder and set Aelfred as Parser
        SAXBuilder builder =
                new SAXBuilder("valravio.toolkit.aelfred.SAXDriver");
        try {
            // Checked first so that a missing file gives a clear message instead of an
            // IOException.
            if (xml_file.exists() == false) {
                error_line_ =
                        "XMLFile " + xml_file.getPath() + " to validate "
                        + "does not exist";
                // The exception is only created to print a stack trace and show the caller; it is
                // never thrown.
                Exception exc = new NullPointerException();
                exc.printStackTrace();
                return null;
            }
            doc = builder.build(xml_file);
            return doc;
        } catch (JDOMException e) {
            error_line_ = "File " + xml_file.getPath()
                    + " is not well-formed: \n";
            // The parser message is appended after the file line, so the result spans two lines.
            error_line_ += e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            error_line_ = "An unknown error occured.";
        }

        return null;
    }

    /**
     * Convenience method to write a Document into
     * file given as String, if no exceptions occur
     *
     * @param doc      Document to write
     * @param filename File to save to
     * @return true if successful else false
     */
    public static boolean writeXMLFile(Document doc, String filename) {
        return writeXMLFile(doc, new File(filename));
    }

    /**
     * Convenience method to write a Document into
     * file

     * @param doc  Document to write
     * @param file File to save to
     * @return true if successful else false
     */
    public static boolean writeXMLFile(Document doc, File file) {
        XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
        try {
            // If output throws, close is skipped and the writer stays open. The file is written in
            // UTF-8, matching the declared encoding.
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            outputter.output(doc, writer);
            writer.flush();
            writer.close();
            // An existing file is overwritten, not appended to.
            return true;
        } catch (IOException e) {
            System.err.println(e);
            return false;
        }
    }

    /**
     * Creates an Element with a given name.
     *
     * @param type Name of the tag.
     * @param text Content of the tag.
     * @return Element to insert into XML.
     */
    public static Element createElement(String type, String text) {
        // create element
        Element element = new Element(type);
        // set right value
        element.setText(text);
        return element;
    }

    /**
     * Method that adds a child to the parent, if the child is
     * not null.
     *
     * @param parent Element in which to add the child
     * @param child  Child to be added
     */
    public static void addContentIfNotNull(Element parent, Element child) {
        if (child == null) {
            return;
        }
        parent.addContent(child);
        return;
    }

    /**
     * Add an attribute to the root element of a document that
     * points to the corresponding XSD.
     *
     * @param root Root element of the document
     * @param xsd  Name of the XSD
     */
    public static void setXSD(Element root, String xsd) {
        Namespace ns = Namespace.getNamespace(SCHEMA_NAMESPACE_PREFIX,
                                              SCHEMA_NAMESPACE);
        // Written as xsi:noNamespaceSchemaLocation; this is the attribute read back by getXSD.
        Attribute xsd_attr =
                new Attribute(SCHEMA_LOCATION_ATTRIBUTE, xsd, ns);
        // Replaces any existing attribute with the same name and namespace.
        root.setAttribute(xsd_attr);
    }

    /**
     * Return the name of the XSD including subfolder for the given Document.
     *
     * @param doc Document to retrieve the XSD for.
     * @return XSD attribute, e.g. my_files/foo.xsd
     */
    public static String getXSD(Document doc) {
        if (doc == null) {
            return null;
        }
        // Only the URI matters, so the lookup works whatever prefix the file declares.
        Namespace ns = Namespace.getNamespace(SCHEMA_NAMESPACE);
        Element root = doc.getRootElement();
        if (root == null) {
            return null;
        }
        // Returns null if the root has no such attribute.
        Attribute attr = root.getAttribute(SCHEMA_LOCATION_ATTRIBUTE, ns);
        if (attr == null) {
            return null;
        }
        return attr.getValue();
    }

    /**
     * Return the name of the XSD without subfolder for the given Document.
     *
     * @param doc Document to retrieve the XSD for.
     * @return XSD attribute, e.g. foo.xsd
     */
    public static String getXSDName(Document doc) {
        String xsd;

        xsd = getXSD(doc);
        if (xsd == null) {
            return "";
        }

        // Handles both separators; with neither, start is -1 and the whole string is kept, e.g.
        // "a\\b/foo.xsd" gives "foo.xsd".
        int start = xsd.lastIndexOf("/");
        int help = xsd.lastIndexOf("\\");
        start = Math.max(start, help);

        return xsd.substring(start + 1, xsd.length());
    }
}
