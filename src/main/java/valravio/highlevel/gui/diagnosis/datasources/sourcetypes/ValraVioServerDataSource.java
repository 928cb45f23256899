/*
 * Lists the tournament folders published under a server URL, as children of this context source.
 * The constructor stores the URL and a local root path, and each refresh re-reads the HTML index
 * page at that URL. It keeps links that look like tournament folders or are listed in the include
 * set, and creates one tournament data source per kept link.
 */
package valravio.highlevel.gui.diagnosis.datasources.sourcetypes;

import au.id.jericho.lib.html.Segment;
import au.id.jericho.lib.html.Source;
import au.id.jericho.lib.html.StartTag;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;

public class ValraVioServerDataSource extends ContextDataSource {
	
	/**
	 * Counts the trailing "/" as well.
	 */
	private static final int DATE_TIME_STRLEN = 13;
	
	private List<String> include_folders_ = new ArrayList<String>();
	private File root_path_;
	private URL location_;
	private String name_;
	
	public ValraVioServerDataSource(String location, String root_path) {
		try {
			location_ = new URL(location);
			setContextId(location);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		root_path_ = new File(root_path);
		entries_ = new ArrayList<ContextEntry>();
		children_ = new ArrayList<ContextDataSource>();
		
		// Links that exactly match these names pass the filter whatever their length.
		include_folders_.add("final-ssil-test/");
		include_folders_.add("qualification/");
	}
	
	@Override
	public void refresh()
	{
		Source source = null;
		
		entries_.clear();
		children_.clear();
		
		try {
			source = new Source(location_);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed fetch leaves both lists empty, since they were cleared above.
		if (source == null)
			return;
		
		List<Segment> elements = source.findAllElements("a");
		
		ArrayList<String> paths = new ArrayList<String>();
		
		ArrayList<String> tmptmp = new ArrayList<String>();
		for (Segment element : elements) {
			List<StartTag> start_tags = element.findAllStartTags();
			
			for (StartTag start_tag : start_tags) {
				String relative_location = start_tag.getAttributeValue("href");
				// tournament folders are named by date and time, plus the trailing "/"
				if ((relative_location.length() == DATE_TIME_STRLEN && relative_location.endsWith("/")) || include_folders_.contains(relative_location)) {
					paths.add(location_ + "/" + relative_location);
				}
			}
		}
		
		for (String path : paths) {
			ValraVioTournamentDataSource ds = new ValraVioTournamentDataSource(path, root_path_.getAbsolutePath());
			children_.add(ds);
		}
	}
	
	@Override
	public String toString() {
		// Without a set name, this falls back to the last component of the root path.
		return name_ == null ? root_path_.getName() : name_;
	}

	@Override
	public void setName(String name) {
		name_ = name;
	}
}
