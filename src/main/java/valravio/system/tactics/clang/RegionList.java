package valravio.system.tactics.clang;

import java.util.HashMap;
import java.util.Set;

/**
 * This is generic class for a list of regions implemented as a hash map
 */
public class RegionList
{
    /**
     * Keyed by region name, so a second region with the same name replaces the first.
     */
    protected HashMap<String,RegionBase> regions_ = new HashMap<String,RegionBase>();
    
    /**
     * Constructor
     */
    public RegionList()
    {
    }
    
    /**
     * Insert region to list
     * @param r  region to insert
     */
    public void addRegion(RegionBase r)
    {
        // A region whose name is null is stored under the null key.
        regions_.put(r.getName(), r);
    }
    
    /**
     * Get a region by name
     * @param name  the name of the region
     * @return  the region, or null if there is none with this name
     */
    public RegionBase getRegion(String name)
    {
        return regions_.get(name);
    }
    
    /**
     * String representation of the list
     * @return  string
     */
    public String toString()
    {
        StringBuilder str = new StringBuilder();
        str.append("Regions: \n");
        Set<String> keys = regions_.keySet();
        // HashMap key order is unspecified, so the listing order can vary.
        for (String rname : keys) {
            str.append(rname);
            str.append("\n");
        }
        
        return str.toString();
    }
}
