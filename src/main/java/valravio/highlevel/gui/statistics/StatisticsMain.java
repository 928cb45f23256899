/*
 * Command-line driver that finds a match's server logs in a directory and runs the server
 * statistics on them. When a game-system file is given it also runs the player statistics, and
 * both go into one statistics.xml beside the rcg file. generateStatistics builds and saves the XML
 * document, and generateStatisticsAsHTML calls it and then applies an XSLT stylesheet to write
 * statistics.html in the same directory.
 */
package valravio.highlevel.gui.statistics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.regex.Pattern;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.ProcessingInstruction;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class StatisticsMain
{
	public static void main(String[] args)
	{
		if (args.length < 1) 
		{
			System.err.println("received only " + args.length + " parameters");
			reportWrongUsageAndExit();
		}

		// With one argument, that argument is the log directory. With two, the first is the
		// game-system file and the second the directory, which also turns on player statistics.
		String log_dir_name = (args.length > 1) ? args[1] : args[0];
		File log_directory = new File(log_dir_name);
		if (! log_directory.isDirectory()) 
		{
			System.err.println(log_dir_name + " is no directory ");
			reportWrongUsageAndExit();
		}
		
		String game_system_file = null;
		if (args.length > 1)
			game_system_file = args[0];
		
		try 
		{
			new StatisticsMain(log_directory, game_system_file, (game_system_file != null));
		}
		catch (IOException exc)
		{
			exc.printStackTrace();
			// Exit codes are -1 for wrong usage and -2 for an I/O failure while generating.
			System.exit(-2);
		}
	}
	
	public static void reportWrongUsageAndExit()
	{
		System.err.println("Usage: StatisticsMain [game-system-file] <log-dir> ");
		System.exit(-1);
	}
	
	public StatisticsMain(File log_directory, String game_system_file, boolean generate_player_statistics) throws IOException
	{
		// find both logfiles
		File[] server_rcg_files = log_directory.listFiles(new ServerRCGFilenameFilter());
		File[] server_rcl_files = log_directory.listFiles(new ServerRCLFilenameFilter());
		if ((server_rcg_files.length < 1) || (server_rcl_files.length < 1)) 
		{
			System.err.println("to less rcg- & rcl-files");
			reportWrongUsageAndExit();
		}
		
		generateStatistics(server_rcg_files[0].getAbsolutePath(), 
				server_rcl_files[0].getAbsolutePath(), 
				game_system_file, 
				generate_player_statistics);
	}
	
	
	public static String generateStatistics(String rcg_filename, 
									  		String rcl_filename, 
									  		String game_system_file, 
									  		boolean generate_player_statistics)
										throws IOException
	{
		// The stylesheet link is resolved relative to the written XML file, two directories up.
		ProcessingInstruction stylesheet = new ProcessingInstruction("xml-stylesheet",
		"type=\"text/xsl\" href=\"../../statistics.xsl\"");						
		
		Document document = new Document();
		document.addContent(stylesheet);
		Element root = new Element("statistics");
		root.setAttribute("title", "Match Statistics");
		
		// Each statistics block catches every exception and only prints it. A failing block leaves
		// its section out, and the XML file is still written.
		try 
		{
			LogfileStatistics server_statistics = new ServerLogfileStatistics();
			server_statistics.generateStatistics(rcg_filename, rcl_filename);
			root.addContent(server_statistics.toXML());
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
		
		if (generate_player_statistics)
		{
			try 
			{
				LogfileStatistics player_statistics = 
					new PlayerLogfileStatistics(game_system_file);
				player_statistics.generateStatistics(rcg_filename, rcl_filename);
				root.addContent(player_statistics.toXML());
			}
			catch (Exception exc)
			{
				exc.printStackTrace();
			}
		}
		
		document.setRootElement(root);

		// Output goes to the rcg file's directory and replaces any statistics.xml already there.
		String results_xml_filename = new File(rcg_filename).getAbsoluteFile().getParentFile().getAbsolutePath() 
											+ "/statistics.xml";
		// save results as XML
		File results_xml_file = saveResults(document,results_xml_filename);
		return results_xml_file.getAbsolutePath();
	}
	
	public static String generateStatisticsAsHTML(String rcg_filename, 
	        									  String rcl_filename,
	        									  String game_system_file, 
	        									  boolean generate_player_statistics)
	        	throws IOException
	{
		String results_xml_filename =
			generateStatistics(rcg_filename, 
								rcl_filename, 
								game_system_file, 
								generate_player_statistics);
		String results_html_filename = new File(rcg_filename).getAbsoluteFile().getParentFile().getAbsolutePath() 
											+ "/statistics.html";
		// generate HTML, requires access to external resource data/xsl/statistics.xsl
		try 
		{
			TransformerFactory tFactory = TransformerFactory.newInstance();

            // This stylesheet path is resolved against the working directory, not the log
            // directory.
            Transformer transformer =
                tFactory.newTransformer
                (new StreamSource("data/xsl/statistics.xsl"));

            transformer.transform
            (new StreamSource(new File(results_xml_filename)),
	           	new StreamResult
					(new FileOutputStream(results_html_filename)));
		} 
		catch (TransformerException exc)
		{
			// A transform failure is only printed, and the HTML path is returned either way.
			exc.printStackTrace();
		}
		return results_html_filename;
	}
	
	protected static File saveResults(Document document, String results_xml_filename) throws IOException
	{
		File results_xml_file = new File(results_xml_filename);
		XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
		FileWriter writer = new FileWriter(results_xml_file);
		outputter.output(document, writer);
		writer.flush();
		writer.close();
		
		return results_xml_file;
	}
	
	private class ServerRCGFilenameFilter implements FilenameFilter
	{
        public boolean accept(File directory, String filename)
        {
        	// The whole name must match: it starts with a digit and ends in .rcg or .rcg.gz. For
        	// example, 1-a-vs-b.rcg.gz matches, but game.rcg and 1.rcg.bak do not.
        	return Pattern.matches("\\d.*\\.rcg(\\.gz)?", filename);
        }
	}

	private class ServerRCLFilenameFilter implements FilenameFilter
	{
        public boolean accept(File directory, String filename)
        {
    		return Pattern.matches("\\d.*\\.rcl(\\.gz)?", filename);
        }
	}

}
