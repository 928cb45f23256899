/*
 * Event that hands listeners a cycle, vectors of names, player numbers, x and y values, heights
 * and widths, plus a new-file flag. The constructor stores the vectors by reference and the
 * getters return them unchanged, so nothing is ever copied.
 */
package valravio.highlevel.gui.diagnosis.events.impl;

import java.util.Vector;

import valravio.highlevel.gui.diagnosis.events.DiagnosisEvent;

public class SaveTabsEvent extends DiagnosisEvent
{
    /**
     * These fields have package access, so classes in this package can read them without the
     * getters.
     */
    int cycle_;
    Vector<String> names_;
    Vector<Integer> player_;
    boolean new_file_;
    Vector <Integer> x_;
    Vector <Integer> y_;
    Vector <Integer> size_h_;
    Vector <Integer> size_w_;

    public SaveTabsEvent(int cycle, Vector<String> names, Vector<Integer> player, Vector <Integer> x, Vector <Integer> y,
                         Vector <Integer> size_h, Vector <Integer> size_w, boolean new_file)
    {
        cycle_ = cycle;
        names_ = names;
        player_ = player;
        new_file_ = new_file;
        x_ = x;
        y_ = y;
        size_h_ = size_h;
        size_w_ = size_w;
    }

    public int getCycle()
    {
        return cycle_;
    }

    public Vector<String> getNames()
    {
        return names_;
    }

    public Vector<Integer> getPlayer()
    {
        return player_;
    }

    public Vector<Integer> getX_(){
        return x_;
    }

    public Vector<Integer> getY_() {
        return y_;
    }

    public Vector<Integer> getSize_h_() {
        return size_h_;
    }

    public Vector<Integer> getSize_w_() {
        return size_w_;
    }

    /**
     * Returns the flag given as the constructor's last argument.
     */
    public boolean newFile(){
        return new_file_;
    }
}
