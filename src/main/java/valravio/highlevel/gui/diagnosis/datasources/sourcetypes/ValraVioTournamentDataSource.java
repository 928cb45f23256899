/*
 * Turns a tournament published on a web server into match entries. refresh fetches results.xml
 * from the base URL and, for each match, records teams, scores and time as metadata and registers
 * its rcg and rcl resources. When a team name contains "ValraVio" or "Monitor", it also scans the
 * match folder's HTML listing for gzipped per-agent log, storage and rcg files of that team. Each
 * resource gets a command that downloads it, optionally gunzips it and writes it under root_path_,
 * and the entry records that local path. toString shows the set name, else a reformatted date from
 * the URL path, else the raw path.
 */
package valravio.highlevel.gui.diagnosis.datasources.sourcetypes;

import au.id.jericho.lib.html.Segment;
import au.id.jericho.lib.html.Source;
import au.id.jericho.lib.html.StartTag;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;
import valravio.highlevel.gui.diagnosis.datasources.entries.ContextMetaInfo;
import valravio.highlevel.gui.diagnosis.datasources.entries.impl.DefaultContextEntry;
import valravio.highlevel.gui.diagnosis.datasources.loader.ICommand;
import valravio.highlevel.gui.diagnosis.datasources.loader.PipedCommand;
import valravio.highlevel.gui.diagnosis.datasources.loader.component.Download;
import valravio.highlevel.gui.diagnosis.datasources.loader.component.UnGZip;
import valravio.highlevel.gui.diagnosis.datasources.loader.component.WriteFile;
import valravio.toolkit.ToolkitDate;
import valravio.toolkit.ToolkitFile;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class ValraVioTournamentDataSource extends ContextDataSource {
	
	private static final String TOURNAMENT_XML_FILENAME = "results.xml";
	private static final String HREF_ID = "href";
	private static final String GZIP_EXTENSION = "gz";
	private static final String LOG_EXTENSION = "log";
	private static final String STORAGE_EXTENSION = "str";
	private static final String RCG_EXTENSION = "rcg";
	private static final String VALRAVIO_CLEAN_TEAMNAME = "ValraVio";
	private static final String VALRAVIO_MONITOR_TEAMNAME = "Monitor";
	
	private File root_path_;
	private URL location_;
	private String name_;
	
	public ValraVioTournamentDataSource(String location, String root_path) {
		try {
			location_ = new URL(location);
			setContextId(location);
		} catch (MalformedURLException exc) {
			exc.printStackTrace();
		}
		
		root_path_ = new File(root_path);
		entries_ = new ArrayList<ContextEntry>();
		children_ = new ArrayList<ContextDataSource>();
	}
	
	@Override
	public void refresh()
	{
		clear();
		
		// The URL text is concatenated with the file name, so the location must end in "/" to
		// reach results.xml inside it; a failed fetch or parse leaves the node empty.
		Document doc = getXML(location_ + TOURNAMENT_XML_FILENAME);
		if (doc == null)
			return;
		
		List<Element> matches = doc.getRootElement().getChild("matches").getChildren("match");
		for (Element match : matches) {
			parseMatch(match);
		}
	}
	
	private void parseMatch(Element match) {
		DefaultContextEntry entry = new DefaultContextEntry();
		ContextMetaInfo info = new ContextMetaInfo();
		info.putAttribute("date_format", "yyyy-MM-dd HH:mm");
		info.putAttribute("time", match.getChildText("time"));
		// The team element is named either "name" or "team"; only the left side is checked, and
		// its choice is used for both sides.
		String team_tag = "name";
		if (match.getChild("team_l").getChild(team_tag) == null) {
			team_tag = "team";
		}
		info.putAttribute("team_left", match.getChild("team_l").getChild(team_tag).getChildText("teamname"));
		info.putAttribute("team_right", match.getChild("team_r").getChild(team_tag).getChildText("teamname"));
		info.putAttribute("score_left", match.getChild("team_l").getChildText("score"));
		info.putAttribute("score_right", match.getChild("team_r").getChildText("score"));
		
		// valravio implementation detail
		
		String valravio_teamname = null;
		// Right is checked after left, so it wins when both match; e.g. left "ValraVio2" and right
		// "Other" give "ValraVio2", and neither matching leaves null.
		valravio_teamname = !info.getAttribute("team_left").contains(VALRAVIO_CLEAN_TEAMNAME) && !info.getAttribute("team_left").contains(VALRAVIO_MONITOR_TEAMNAME) ? valravio_teamname : info.getAttribute("team_left");
		valravio_teamname = !info.getAttribute("team_right").contains(VALRAVIO_CLEAN_TEAMNAME) && !info.getAttribute("team_right").contains(VALRAVIO_MONITOR_TEAMNAME) ? valravio_teamname : info.getAttribute("team_right");
		if (valravio_teamname != null)
			info.putAttribute("valravio_teamname", valravio_teamname);
		
		String rcg_loc = match.getChild("server").getChildText("rcg");
		String rcl_loc = match.getChild("server").getChildText("rcl");
		
		addResourceToEntry(entry, location_ + rcg_loc, "rcg", false);
		addResourceToEntry(entry, location_ + rcl_loc, "rcl", false);
		
		// rcg_loc must be "folder/file": "match_12/x.rcg" gives match folder "match_12", path_raw
		// "x.rcg" and match number "12", the part after the first underscore.
		String split_rcg_loc[] = rcg_loc.split("/");
		String match_folder = split_rcg_loc[0];
		String match_path = location_ + match_folder;
		info.putAttribute("path_raw", split_rcg_loc[1]);
		info.putAttribute("match_number_in_tournament", match_folder.split("_")[1]);
		// findContextEntry matches this id, the base URL plus the rcg file name, against the full
		// lookup string.
		entry.setContextId(location_ + split_rcg_loc[1]);
		entry.setContextTitle(info.getAttribute("time"));
		
		if (valravio_teamname != null) {
			for (String rel_path : getLinks(match_path)) {
				String abs_path = match_path + "/" + rel_path;
				// Only gzipped links count; the extension beneath ".gz" picks the resource type,
				// and the leaf name must contain the team name.
				if (getFileExtension(abs_path).equals(GZIP_EXTENSION)) {
					String pathraw = getUrlLeaf(abs_path);
					String ext = getFileExtension(ToolkitFile.stripFileExtension(abs_path));
					if (ext.equals(LOG_EXTENSION)) {
						if (pathraw.contains(valravio_teamname)) {
							String noext = ToolkitFile.stripFileExtension(ToolkitFile.stripFileExtension(pathraw));
							// After both extensions are stripped, the last eight characters are
							// dropped as well; the part after the last underscore must then be an
							// integer, e.g. a remainder "Alpha_5" gives key "log_unum_5".
							noext = noext.substring(0, noext.length()-8);
							String split[] = noext.split("_");
							String num = split[split.length-1];
							try {
								// The parsed value is discarded: parsing only rejects non-numeric
								// parts, which are printed and skipped.
								int i = Integer.parseInt(num);
								addResourceToEntry(entry, abs_path, "log_unum_" + num, true);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					} else if (ext.equals(STORAGE_EXTENSION)) {
						if (pathraw.contains(valravio_teamname)) {
							String noext = ToolkitFile.stripFileExtension(ToolkitFile.stripFileExtension(pathraw));
							String split[] = noext.split("_");
							String num = split[split.length-1];
							try {
								int i = Integer.parseInt(num);
								addResourceToEntry(entry, abs_path, "str_unum_" + num, true);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					} else if (ext.equals(RCG_EXTENSION)) {
						if (pathraw.contains(valravio_teamname)) {
							String noext = ToolkitFile.stripFileExtension(ToolkitFile.stripFileExtension(pathraw));
							String split[] = noext.split("_");
							String num = split[split.length-1];
							try {
								int i = Integer.parseInt(num);
								// Agent rcg files are written under their .gz name without
								// unpacking, unlike the log and storage files above.
								addResourceToEntry(entry, abs_path, "rcg_unum_" + num, false);
							} catch (NumberFormatException exc) {
								exc.printStackTrace();
							}
						}
					}
				}
			}
		}
		
		entry.setGameMetaInfo(info);
		
		String time_formatted = info.getAttribute("time");
		String left_team = info.getAttribute("team_left");
		String right_team = info.getAttribute("team_right");
		String left_score = info.getAttribute("score_left");
		String right_score = info.getAttribute("score_right");
		// Replaces the time-only title set earlier, giving e.g. "[t]  A   2 - 1   B" with the
		// spacing shown.
		entry.setContextTitle("[" + time_formatted + "]  " + left_team + "   " + left_score + " - " + right_score + "   " + right_team);
		
		entries_.add(entry);
	}
	
	private Document getXML(String url) {
		SAXBuilder builder = new SAXBuilder("valravio.toolkit.aelfred.SAXDriver");
		Document doc = null;

		// parse the xml data from the web site
		try {
			doc = builder.build(url);
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return doc;
	}
	
	private List<String> getLinks(String site) {
		List<String> links = null;
		try {
			links = getLinks(new URL(site));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return links;
	}
	
	/**
	 * Collects the href of every start tag inside each <a> element, in page order; a page that
	 * cannot be read gives an empty list.
	 */
	private List<String> getLinks(URL site)
	{
		List<String> links = new ArrayList<String>();
		Source source;
		source = null;
		
		try {
			source = new Source(site);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (source == null)
			return links;
		
		List<Segment> elements = source.findAllElements("a");
		
		for (Segment element : elements) {
			List<StartTag> start_tags = element.findAllStartTags();
			
			for (StartTag start_tag : start_tags) {
				String relative_location = start_tag.getAttributeValue(HREF_ID);
				links.add(relative_location);
			}
		}
		
		return links;
	}
	
	private String getFileExtension(String path) {
		return path.substring(path.lastIndexOf('.')+1);
	}
	
	private ICommand assembleCommand(String source, String target, boolean unpack) {
		Download dl = new Download();
		dl.setSource(source);
		
		WriteFile wf = new WriteFile();
		wf.setTarget(new File(target));
		
		PipedCommand pc = new PipedCommand();
		pc.addFilter(dl);
		if (unpack)
			pc.addFilter(new UnGZip());
		pc.addFilter(wf);
		
		return pc;
	}
	
	private void addResourceToEntry(DefaultContextEntry entry, String source, String type, boolean unpack) {
		String rel_target = getUrlFilepath(source);
		String target = root_path_ + "/" + (unpack ? ToolkitFile.stripFileExtension(rel_target) : rel_target); 
		if (!isInsideRootPath(new File(target)))
			return;
		entry.addGetCommand(type, assembleCommand(source, target, unpack));
		entry.setResourcePath(type, new File(target));
	}
	
	private boolean isInsideRootPath(File target) {
		try {
			String base = root_path_.getCanonicalPath();
			String path = target.getCanonicalPath();
			// The separator suffix keeps a sibling such as "/data/root2" from passing as inside
			// "/data/root"; canonical paths have ".." segments resolved first.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.equals(base) || path.startsWith(prefix);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * May return null
	 */
	private String getUrlFilepath(String url)
	{
		String leaf = null;
		try {
			// URL.getFile returns the path together with any query string.
			leaf = new URL(url).getFile();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return leaf;
	}
	
	private String getUrlLeaf(String url)
	{
		return new File(getUrlFilepath(url)).getName();
	}
	
	@Override
	public String toString() {
		String time_raw = location_.getFile();
		// crop the leading "/" and the last two characters
		String time_raw_cropped = time_raw.substring(1, time_raw.length()-2);
		String time = null;
		try {
			time = ToolkitDate.reformatDateString(time_raw_cropped);
		} catch (ParseException e) {
			// fall back to the raw path
		}
		return name_ == null ? (time == null ? time_raw : time) : name_;
	}
	
	@Override
	public void setName(String name) {
		name_ = name;
	}
}
