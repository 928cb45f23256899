/*
 * Generic table for statistics: column headers are kept as a list, and rows are keyed by K, each
 * row a list of V cells, exported as an XML section. Rows keep insertion order in a LinkedHashMap
 * unless sorted_entries is set, in which case keys are sorted only at export. Subclasses fill rows
 * with addEntry or incEntry from their addResults, and they can pad ragged rows with
 * fillUpTableTillIndex using getMaxIndex.
 */
package valravio.highlevel.gui.statistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;

import org.jdom.Element;

public abstract class TableStatistic<K extends Comparable<K>,V> extends Statistic {
	private List<String> headers_;
	private Map<K,List<V>> data_;
	/**
	 * The largest cell index written by either addEntry form, -1 while nothing has been added.
	 */
	private int max_index_;
	private boolean sorted_entries_;
	
	public TableStatistic(String id, String title)
	{
		this(id, title, false);
	}
	
	public TableStatistic(String id, String title, boolean sorted_entries) {
		super(id, title);
		sorted_entries_ = sorted_entries;
		headers_ = new Vector<String>();
		data_    = new LinkedHashMap<K,List<V>>();
		max_index_ = -1;
	}


	/**
	 * A player is in reach when the player-to-ball distance is at most the max kick distance for
	 * the player's type.
	 */
	protected boolean hasBall(Ball ball, Player player,ServerParameters parameters) {
		return (player.getPosition().distance(ball.getPosition()) 
				<= parameters.getMaxKickDistance(player.getPlayerType()));
	}	

	protected boolean teamHasBall(Ball ball, Player[] players,ServerParameters parameters) {
		for(Player player : players)
			if(hasBall(ball,player,parameters))
				return true;
		return false;
	}
	
	public void addHeader(String title) {
		headers_.add(title);
	}
	
	/**
	 * Keeps the row as a single counter cell: a missing key gives [1], and a second call turns [1]
	 * into [2]. The cell is cast to Integer, so this suits only an Integer V, and it leaves
	 * max_index_ unchanged.
	 */
	public void incEntry(K key) {
		List<V> entry = data_.get(key);
		
		Integer integer;
		
		if (entry == null) {
			entry = new Vector<V>();
			integer = new Integer(1);
		} else {
			integer =  (Integer) entry.get(0);
			integer = new Integer(integer+1);
		}
		
		entry.clear();
		entry.add((V)integer);
		
		data_.put(key,entry);
	}
	
	public void addEntry(K key, V value) {
		List<V> entry = data_.get(key);
		if(entry == null)
			entry = new Vector<V>();
		entry.add(value);
		max_index_ = Math.max(max_index_,entry.size()-1);
		data_.put(key,entry);
		
	}
	
	/**
	 * Pads with fill_value until the row has position cells, so the value lands at index position.
	 * For example, row [a] with position 3 and fill 0 gives [a, 0, 0, v]. If the row is already
	 * longer, the value is simply appended.
	 */
	public void addEntry(K key, V value, int position, V fill_value) {
		List<V> entry = data_.get(key);
		if(entry == null)
			entry = new Vector<V>();
		
		while (entry.size() < position)
			entry.add(fill_value);
			
		entry.add(value);
		max_index_ = Math.max(max_index_,entry.size()-1);
		data_.put(key,entry);
	}
	
	
	public int getMaxIndex() {
		return max_index_;
	}
	
	/**
	 * Pads every row to max_index + 1 cells and leaves longer rows as they are.
	 */
	public void fillUpTableTillIndex(int max_index, V fill_value)
	{
		for (List<V> entry : data_.values()) {
			while (entry.size() < max_index + 1)
				entry.add(fill_value);
		}
	}
	
	public Element toXML() {
		Element section = new Element("section");
		section.setAttribute("name", getTitle());
		
		// headers
		if (headers_.size() > 0) { 
			Element headers = new Element("headers");
			for (String title : headers_) {
				Element header = new Element("header");
				header.setAttribute("title", title);
				headers.addContent(header);
			}		
			section.addContent(headers);
		}
		
		// data
		List<K> keys = new ArrayList<K>(data_.keySet());
		if (sorted_entries_) {
			Collections.sort(keys);
		}
		
		for (K key : keys) {
			Element entry = new Element("entry"); 
			entry.setAttribute("name",key.toString());
			// Every cell is written with toString, so cells must be non-null at export.
			for (V value: data_.get(key)) {
				Element data = new Element("data");
				data.addContent(value.toString());
				entry.addContent(data);
			}
			section.addContent(entry);
		}
		
		return section;
	}

	public String toString() {
		StringBuffer result = new StringBuffer("== "+ this.getClass().getSimpleName() +" ==\n");
		for (K key : data_.keySet()) {
			result.append(key.toString()+ ": " + data_.get(key).toString() +"\n");
		}
		return result.toString();
	}
}
