/*
 * Adapts the AElfred SAXDriver to the JAXP SAXParser API by holding one driver and handing it out
 * as the XMLReader. Property reads and writes go straight to that driver.
 */
package valravio.toolkit.aelfred;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

public class SAXParserImpl extends SAXParser {
  // Does not support SAX1; not validating
  private SAXDriver parser;

  public SAXParserImpl() {
    super();
    parser = new SAXDriver();
  }

  /**
   * Only a SAX2 XMLReader is offered, so asking for the SAX1 Parser always throws.
   */
  public Parser getParser() throws SAXException {
   throw new SAXException("The AElfred parser is a SAX2 XMLReader");
  }

  public Object getProperty(String name)
                     throws SAXNotRecognizedException,
                            SAXNotSupportedException {
    return parser.getProperty(name); 
  }

  public XMLReader getXMLReader() {
   return parser;
  }

  /**
   * Fixed answers that do not depend on the driver's settings.
   */
  public boolean isNamespaceAware() {
   return true;
  }

  public boolean isValidating() {
   return false;
  }

  public void setProperty(String name, Object value)
                     throws SAXNotRecognizedException,
                            SAXNotSupportedException {
    parser.setProperty(name, value);
  }
}
