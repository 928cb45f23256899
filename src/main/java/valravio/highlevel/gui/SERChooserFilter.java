/*
 * Limits a file chooser filter to names with the .ser extension, which is passed to the parent
 * constructor.
 */
package valravio.highlevel.gui;

import valravio.toolkit.filefilter.FileChooserFilter;

public class SERChooserFilter extends FileChooserFilter
{
    //---------------------------------------------------------------------------
    public static String SER_EXTENSION = ".ser";
    public SERChooserFilter()
    {
        super(SER_EXTENSION);
    }     
}
