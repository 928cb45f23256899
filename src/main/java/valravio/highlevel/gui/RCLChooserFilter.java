package valravio.highlevel.gui;

import valravio.toolkit.filefilter.FileChooserFilter;

/**
 * Filter to filter RCL files in file-dialogs of the GUI.
 */
public class RCLChooserFilter extends FileChooserFilter
{
	/**
	 * Public and not final, so reassigning it affects only filters created afterwards.
	 */
	public static String RCL_EXTENSION = ".rcl";

	public RCLChooserFilter()
	{
		super(RCL_EXTENSION);
	}
}
