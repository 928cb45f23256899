package valravio.system.tactics.clang;

import valravio.toolkit.math.SafeVector2D;

/**
 * This is an abstract base class for all regions
 */
public abstract class RegionBase
{
    // name of the region
    private String name_;
    
    // if this region belongs to our team
    protected boolean is_our_team_;

    // if this region is tied to a uniform number
    protected int unum_;
    
    /**
     * Kept next to unum_ as text; neither setter keeps the two in step.
     */
    protected String unum_string_;
	
    /**
     * Constructor
     * @param name  the name of the region
     */
    public RegionBase(String name)
    {
        // The name is the key a RegionList files this region under.
        this.name_ = name;
    }
    
    /**
     * Return the name of this region
     * @return  name
     */
    public String getName()
    {
        return name_;
    }
    
    /**
     * Set a flag whether this region belongs to our team or not
     * @param is_our_team  flag
     */
    public void setTeamOur(boolean is_our_team)
    {
        this.is_our_team_ = is_our_team;
    }
    
    public void setUnumInt(int unum)
    {
        unum_ = unum;
    }
    
    public void setUnumString(String unum)
    {
        unum_string_ = unum;
    }
    	
    /**
     * Check whether a point is inside the region or outside.
     * @param point  the point
     * @return  true/false
     */
    public abstract boolean within(SafeVector2D point);
}
