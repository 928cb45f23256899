package valravio.highlevel.gui.statistics;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

public abstract class LogfileStatistics {
	/** A list of all generated statistics */
	private List<Statistic> statistics_;

	/**
	 * Standard constructor
	 */
	public LogfileStatistics()
	{
		// A Vector is used, so single adds are synchronized, but iteration is not.
		statistics_ = new Vector<Statistic>();
	}

	/**
	 * Generates the statistic for the given specified <code>log_file</code> by
	 * reading the file cycle by cycle ang generates the statistics
	 * 
	 * @param log_file
	 *          the log file from a match
	 * @param path
	 *          the path of the generated files
	 * @throws IOException
	 *           on input/output errors
	 */
	public abstract void generateStatistics(String log_file, String path) throws IOException;
	
	/**
	 * Adds a new statistic to the current pool of statistics to generate.
	 * 
	 * @param statistic
	 *          the new statistic
	 */
	protected void addStatistic(Statistic statistic)
	{
		statistics_.add(statistic);
	}
	
	protected List<Statistic> getStatistics() {
	  return statistics_;
	}

	/**
	 * Builds an xml document of the current pool of statistics; the document is
	 * not written to the given file.
	 * 
	 * @param xml_filename
	 *          the file name of the xml document
	 * @throws IOException
	 *           on input/output errors
	 */
	public void writeToXML(String xml_filename) throws IOException {
		// The document is built but never written, and xml_filename is not used.
		Document doc = new org.jdom.Document();

		Element root = toXML();

		doc.addContent(root);
	}
	
	public Element toXML() {
		Element root = new Element("statistic");
		root.setAttribute("class", getClass().getSimpleName());

		for (Statistic statistic : statistics_) {
			// This progress line goes to standard error, not standard output.
			System.err.println("processing " + statistic.getTitle() + " " + statistic.getClass().getSimpleName());
			Element element = statistic.toXML();
	    // Statistics that return null, such as every ChartStatistic, are left out of the element.
	    if (element != null) root.addContent(element);
	  }
		
		return root;
	}

	/**
	 * Writes the current list of statistics to the <i>standard</i> output stream.
	 */
	public String toString() {
		// The text is returned rather than printed, despite the method comment.
		StringBuffer result = new StringBuffer("= " + this.getClass().getSimpleName() + " =\n\n");

		for (Statistic statistic : statistics_) {
			result.append(statistic.toString() + "\n");
		}

		return result.toString();
	}
}
