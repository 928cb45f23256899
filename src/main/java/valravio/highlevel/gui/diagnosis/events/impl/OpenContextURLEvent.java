/*
 * Event that hands listeners a cycle, names, numbers, heights, widths, positions and URLs
 * together. Each getter returns the very array or vector passed to the constructor, so a change
 * made by the publisher or by a listener is seen by both.
 */
package valravio.highlevel.gui.diagnosis.events.impl;

import java.util.Vector;

import valravio.highlevel.gui.diagnosis.events.DiagnosisEvent;
import valravio.toolkit.math.Vector2D;

public class OpenContextURLEvent extends DiagnosisEvent
{
    /* Members. */
    private String [] url_;
    private int cycle_;
    private String [] names_;
    private Vector<Integer> numbers_;
    Vector<Integer> size_h_;
    Vector<Integer> size_w_;
    Vector<Vector2D> pos_;

    /**
     * The URLs come last as varargs, so a caller may pass several, one or none, and passing none
     * yields an empty array rather than null.
     */
    public OpenContextURLEvent(int cycle, Vector<Integer> numbers, String [] names, Vector<Integer> size_h,
                               Vector<Integer> size_w, Vector<Vector2D> pos, String ... url)
    {
        url_ = url;
        cycle_ = cycle;
        names_ = names;
        numbers_ = numbers;
        size_h_ = size_h;
        size_w_ = size_w;
        pos_ = pos;
    }

    public String [] getURLs()
    {
        return url_;
    }

    public int getCycle()
    {
        return cycle_;
    }

    public String[] getNames()
    {
        return names_;
    }

    public Vector<Integer> getNumbers() {
        return numbers_;
    }

    public Vector<Integer> getSize_h() {
        return size_h_;
    }

    public Vector<Integer> getSize_w() {
        return size_w_;
    }

    public Vector<Vector2D> getPos() {
        return pos_;
    }
}
