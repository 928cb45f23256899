/*
 * Names a clang region and holds a RegionList of region shapes, four arc values and a direction
 * flag. Shapes added with addRegion are looked up by name through getRegion, which delegates to
 * the list.
 */
package valravio.system.server.coach;

import valravio.system.tactics.clang.RegionBase;
import valravio.system.tactics.clang.RegionList;

public class CLangRegion {

    private String name_;

    private boolean direc_;

    private RegionList region_list_;

    private double arc_1_, arc_2_, arc_3_, arc_4_;

    public CLangRegion() {

        region_list_ = new RegionList();
    }

    /**
     * Clears only the name (to "") and the flag; added shapes and arc values remain.
     */
    public void reset(){

        name_ = "";

        direc_ = false;

    }

    public void setRegionName(String name){

        name_ = name;
    }

    public String getName(){

        return name_;
    }

    public void setDirec(boolean direc){
        
        direc_ = direc;
    }

    public void addRegion(RegionBase region){

        region_list_.addRegion(region);
    }

    public RegionBase getRegion(String name){

        return region_list_.getRegion(name);
    }

    /**
     * The four values are stored as given, in order.
     */
    public void setArcReal(double arc1, double arc2, double arc3, double arc4 ){

        arc_1_ = arc1;

        arc_2_ = arc2;

        arc_3_ = arc3;

        arc_4_ = arc4;
    }
}
