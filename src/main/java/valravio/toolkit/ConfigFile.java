/*
 * Reads a text file of key-delimiter-value lines into a map when the object is built, and ends the
 * process on malformed or duplicate lines. Later lookups go through get and checkTokens.
 */
package valravio.toolkit;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.StringTokenizer;

public class ConfigFile {
	protected final static String DEFAULT_DELIMITER = ":";
	protected final static String LINE_DELIMITER = "\r\n";
	protected final static String COMMENTARY_DELIMITER = "//";
	
	private String file_content_;
	
	protected String delimiter_;
	protected HashMap<String, String> tokens_;
	
	public ConfigFile(String path, String delimiter) {
		this.file_content_ = ToolkitFile.readFromFile(path);
		delimiter_ = delimiter;
		
		parseConfigFile();
	}
	
	public ConfigFile(String path) {
		this.file_content_ = ToolkitFile.readFromFile(path);
		delimiter_ = DEFAULT_DELIMITER;				
		parseConfigFile();
	}
	
	private void parseConfigFile(){
		tokens_ = new HashMap<String, String>();
		// Both \r and \n act as separators and empty tokens are dropped, so blank lines are
		// skipped.
		StringTokenizer tokenizer = new StringTokenizer(this.file_content_, LINE_DELIMITER);
		int line_counter = 0;
		while(tokenizer.hasMoreTokens()){
			// Only non-empty lines are counted, so the reported line number counts non-empty
			// lines.
			line_counter++;
			String line = tokenizer.nextToken();
			if(line.startsWith(COMMENTARY_DELIMITER)){				
				// comment
			}else if(line.contains(delimiter_)){
				// key and value
				String[] config_elements = line.split(delimiter_, 2);
				
				// split takes delimiter_ as a regular expression, with limit 2, so with ":" the
				// line "a: b:c" gives key "a" and value "b:c", both trimmed.
				if(tokens_.containsKey(config_elements[0].trim())){
					System.err.println("Erroneous config file at line "+line_counter+"(double definition).");
					System.exit(-1);
				}
				
				tokens_.put(config_elements[0].trim(), config_elements[1].trim());						
			}else{
				System.err.println("Erroneous config file at line "+line_counter+"(missing delimiter).");
				System.exit(-1);
			}
		}		
	}
	
	/**
	 * Returns null, after a message, for a key that is absent.
	 */
	public String get(String token){
		if(tokens_.containsKey(token)){
			return tokens_.get(token);
		}
		System.err.println("Token doesn't exist in config file.");
		return null;
	}
	
	/**
	 * An empty list yields true.
	 */
	public boolean checkTokens(LinkedList<String> tokens){
		for(String token : tokens){
			if(!tokens_.containsKey(token)){
				return false;
			}
		}
		
		return true;
	}		
}
