/*
 * Fills field regions on the game panel. Each region is looked up by an integer type through
 * FieldAreas and filled with a fixed colour. One toggle draws four main areas in green tones, and
 * another draws four additional areas in cyan and dark gray.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.lowlevel.FieldAreas;
import valravio.toolkit.math.Region;

public class FieldAreaVisualisation extends Visualisation
{
	// =========================================================================
	// members

        private EnableFeatureVisualisationSetting    main_field_areas_ = new EnableFeatureVisualisationSetting("Main Field Areas");
	private EnableFeatureVisualisationSetting    additional_field_areas_ = new EnableFeatureVisualisationSetting("Additional Field Areas", false);
  
        // =========================================================================
        // constructor

        public FieldAreaVisualisation(GameVisualisationPanel game_panel)
	{
		super(game_panel, null, false);

		addSetting(main_field_areas_);
		addSetting(additional_field_areas_);
	}

        // =========================================================================
        // draw

	@Override
	public void draw(Graphics g)
	{
		// Regions are filled in the order listed, so where two overlap the later colour covers the
		// earlier one.
		if (main_field_areas_.isEnabled())
		{
			paintFieldArea(g, 32, new Color(40, 150, 40));
			paintFieldArea(g, 24, new Color(0, 150, 100));
 			paintFieldArea(g, 31, new Color(0, 150, 80));
			paintFieldArea(g, 21, new Color(60, 150, 60));
		}
					      
		if (additional_field_areas_.isEnabled())
		{
			paintFieldArea(g, 25, Color.CYAN);
			paintFieldArea(g, 26, Color.CYAN);
			paintFieldArea(g, 28, Color.DARK_GRAY);
			paintFieldArea(g, 29, Color.DARK_GRAY);
		}
	}
	
	/**
	 * Resolves the type to a Region and delegates to the Region overload, which does the actual
	 * fill.
	 */
	protected void paintFieldArea(Graphics g, int type, Color color)
	{
		Region field_area = FieldAreas.getFieldArea(type);
		paintFieldArea(g, field_area, color);
	}
	
	protected void paintFieldArea(Graphics g, Region field_area, Color color)
	{
		getPanel().paintRegion(g, field_area, true, color);
	}
}
