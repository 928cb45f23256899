package valravio.toolkit.aelfred;

/**
 * The AElfred SAX2 driver (non-validating, namespace aware) under the name the project loads it
 * by, e.g. {@code new SAXBuilder("valravio.toolkit.aelfred.SAXDriver")}.
 */
public class SAXDriver extends com.icl.saxon.aelfred.SAXDriver {

  /**
   * Creates a driver; set its handlers before parsing.
   */
  public SAXDriver() {
    // All behaviour is the inherited AElfred driver's; this class only supplies the name.
    super();
  }
}
