/*
 * Builds the icons shown for project elements and frames. Fixed icons for unknown items, plans,
 * actions and conditions, plus small badge images, are loaded once from data/icons. Component and
 * handler icons are looked up by the runtime class's simple name and fall back to the default
 * icon. A status badge can be drawn onto the icon's bottom-right corner and a plan-element badge
 * onto its bottom-left.
 */
package valravio.highlevel.gui.project;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import valravio.highlevel.gui.project.xmlframe.ActionFrame;
import valravio.highlevel.gui.project.xmlframe.ConditionFrame;
import valravio.highlevel.gui.project.xmlframe.PlanFrame;
import valravio.highlevel.gui.project.xmlframe.XMLInternalFrame;
import valravio.highlevel.system.xmlhandler.GUIXMLHandler;
import valravio.highlevel.system.xmlhandler.PlanElementXMLHandler;
import valravio.highlevel.system.xmlhandler.ProjectComponent;

/**
 * This class is used to factually generate icons for the tug project.
 */
public class ProjectIconFactory
    {
    private static final String ICON_PATH = "data/icons/";
    
    private static final String OVERLAY_ICON_PATH = "data/icons/overlays/";
    
    private static final String ICON_EXTENSION = ".gif";
    
    public static enum IconOverlayType{NONE, INFO, SUCCESS, WARNING, ERROR, FAILED};
    
    private static final ImageIcon DEFAULT_ICON = new ImageIcon (ProjectIconFactory.ICON_PATH + "Unknown" +
            ProjectIconFactory.ICON_EXTENSION);
    private static final ImageIcon PLAN_ICON = new ImageIcon (ProjectIconFactory.ICON_PATH + "PlanXMLHandler" +
            ProjectIconFactory.ICON_EXTENSION);
    private static final ImageIcon ACTION_ICON = new ImageIcon (ProjectIconFactory.ICON_PATH + "ActionXMLHandler" +
            ProjectIconFactory.ICON_EXTENSION);
    private static final ImageIcon CONDITION_ICON = new ImageIcon (ProjectIconFactory.ICON_PATH + "ConditionXMLHandler" +
            ProjectIconFactory.ICON_EXTENSION);
    
    private static final ImageIcon OVERLAY_INFO = new ImageIcon (ProjectIconFactory.OVERLAY_ICON_PATH + "info" +
            ProjectIconFactory.ICON_EXTENSION);
    private static final ImageIcon OVERLAY_SUCCESS = new ImageIcon (ProjectIconFactory.OVERLAY_ICON_PATH + "success" +
            ProjectIconFactory.ICON_EXTENSION);
    private static final ImageIcon OVERLAY_WARNING = new ImageIcon (ProjectIconFactory.OVERLAY_ICON_PATH + "warning" +
            ProjectIconFactory.ICON_EXTENSION);
    private static final ImageIcon OVERLAY_ERROR = new ImageIcon (ProjectIconFactory.OVERLAY_ICON_PATH + "error" +
            ProjectIconFactory.ICON_EXTENSION);
    private static final ImageIcon OVERLAY_FAILED = new ImageIcon (ProjectIconFactory.OVERLAY_ICON_PATH + "failed" +
            ProjectIconFactory.ICON_EXTENSION);
    /**
     * Loads the same image file as OVERLAY_INFO, so invariants and info status look alike.
     */
    private static final ImageIcon OVERLAY_INVARIANT = new ImageIcon (ProjectIconFactory.OVERLAY_ICON_PATH + "info" +
            ProjectIconFactory.ICON_EXTENSION);
    private static final ImageIcon OVERLAY_UNCONDITIONAL = new ImageIcon (ProjectIconFactory.OVERLAY_ICON_PATH + "indication" +
            ProjectIconFactory.ICON_EXTENSION);
    
    public Icon getDefaultIcon()
		{
    	return DEFAULT_ICON;
		}
    public Icon getPlanIcon()
		{
    	return PLAN_ICON;
		}
    public Icon getActionIcon()
		{
    	return ACTION_ICON;
		}
    public Icon getConditionIcon()
		{
    	return CONDITION_ICON;
		}
    
    /**
     * The file name comes from the runtime class, so a PlanXMLHandler instance looks for
     * "data/icons/PlanXMLHandler.gif" relative to the working directory. If the file is absent,
     * DEFAULT_ICON is used. The left badge depends on the component and the right badge on the
     * status type.
     */
    public Icon getIconForProjectComponent(ProjectComponent element, IconOverlayType type)
        {
        final String icon_filename =
            ProjectIconFactory.ICON_PATH
                + element.getClass().getSimpleName().toString()
                + ProjectIconFactory.ICON_EXTENSION;
        ImageIcon icon = DEFAULT_ICON;
        ImageIcon overlay_right = getOverlayIcon(type);
        ImageIcon overlay_left = getOverlayIconForProjectComponent(element);
        // When the file exists, a new ImageIcon is loaded on each call rather than cached.
        if ((new File(icon_filename)).exists())
            {
            icon = new ImageIcon(icon_filename);
            }
        return overlay(icon, overlay_left, overlay_right);
        }

    /**
     * Chooses the file the same way as getIconForProjectComponent, but adds only the right-hand
     * status badge.
     */
    public Icon getIconForGUIXMLHandler(GUIXMLHandler handler, 
    		IconOverlayType type)
        {
        final String icon_filename =
            ProjectIconFactory.ICON_PATH
                + handler.getClass().getSimpleName().toString()
                + ProjectIconFactory.ICON_EXTENSION;
        ImageIcon icon = DEFAULT_ICON;
        ImageIcon overlay_icon = getOverlayIcon(type);
        if ((new File(icon_filename)).exists())
            {
            icon = new ImageIcon(icon_filename);
            }
        return overlay(icon, null, overlay_icon);
        }

    /**
     * Returns the shared fixed icons with no badges; the first matching frame type wins.
     */
    public Icon getIconForInternalFrame(XMLInternalFrame frame)
    	{
    	if (frame instanceof ConditionFrame)
    		return getConditionIcon();
    	if (frame instanceof ActionFrame)
    		return getActionIcon();
    	if (frame instanceof PlanFrame)
    		return getPlanIcon();
    	return getDefaultIcon();
    	}
    
	/**
	 * With no badges, the base icon is returned unchanged and no image is allocated. Otherwise the
	 * result has the base icon's size, so a badge reaching past an edge is cut off.
	 */
	private ImageIcon overlay(ImageIcon icon, ImageIcon overlay_left, ImageIcon overlay_right)
		{
		if (overlay_left==null && overlay_right==null)
			return icon;
		BufferedImage image = new BufferedImage(icon.getIconWidth(),
				icon.getIconHeight(),  BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		// SRC_OVER blends the badges over the base image and keeps their transparent pixels from
		// erasing it.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
		g.drawImage(icon.getImage(), 0, 0, null);
		// Both badges sit on the bottom edge; for a 16x16 icon and a 7x7 badge, the left one is
		// drawn at (0,9) and the right one at (16-7, 16-7) = (9,9).
		if (overlay_left != null)
			g.drawImage(overlay_left.getImage(), 0,
					image.getHeight()-overlay_left.getIconHeight(), null);
		if (overlay_right != null)
			g.drawImage(overlay_right.getImage(),
					image.getWidth()-overlay_right.getIconWidth(),
					image.getHeight()-overlay_right.getIconHeight(), null);
		// Releases the Graphics2D once drawing is done; the image itself stays valid.
		g.dispose();
		return new ImageIcon(image);
		}
	
	/**
	 * NONE and any unlisted value give no badge. A null type throws NullPointerException at the
	 * switch.
	 */
	private ImageIcon getOverlayIcon(IconOverlayType type)
		{
		switch (type)
			{
			case NONE:
				return null;
			case INFO:
				return OVERLAY_INFO;
			case SUCCESS:
				return OVERLAY_SUCCESS;
			case WARNING:
				return OVERLAY_WARNING;
			case ERROR:
				return OVERLAY_ERROR;
			case FAILED:
				return OVERLAY_FAILED;
			default:
				return null;	
			}
		}
	
	/**
	 * Only plan elements get a left badge. Unconditional is checked first, so an element that is
	 * both unconditional and has an invariant shows only the unconditional badge.
	 */
	private ImageIcon getOverlayIconForProjectComponent(ProjectComponent element)
		{
		if (element instanceof PlanElementXMLHandler)
			{
			PlanElementXMLHandler plan_element = (PlanElementXMLHandler)element;
			if (plan_element.isUnconditional())
				return OVERLAY_UNCONDITIONAL;
			if (plan_element.hasInvariant())
				return OVERLAY_INVARIANT;
			}
		return null;
		}
    }
