package valravio.highlevel.gui;

import valravio.toolkit.filefilter.FileChooserFilter;

/**
 * Filter to filter RCG files in file-dialogs of the GUI.
 */
public class RCGChooserFilter extends FileChooserFilter
{
	/**
	 * Public and not final, so reassigning it affects only filters created afterwards.
	 */
	public static String RCG_EXTENSION = ".rcg";

	public RCGChooserFilter()
	{
		super(RCG_EXTENSION);
	}
}
