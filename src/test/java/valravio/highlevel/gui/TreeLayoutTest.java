/*
 * Three components are added with level constraints "1", "2" and "3" to a TreeLayout panel sized
 * to its minimum. The test checks the x offset per level, the vertical order, and that the minimum
 * width equals the widest indented row.
 */
package valravio.highlevel.gui;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.junit.Assert;
import org.junit.Test;

/**
 * The settings panel's rows: one per component, top to bottom, indented by their level.
 */
public class TreeLayoutTest {

	@Test
	public void rowsAreStackedAndIndentedByLevel() {
		JPanel panel = new JPanel(new TreeLayout());
		JLabel heading = new JLabel("WorldStateVisualisation");
		JCheckBox setting = new JCheckBox("Show Tackle Area");
		JRadioButton option = new JRadioButton("Own Team");
		panel.add("1", heading);
		panel.add("2", setting);
		panel.add("3", option);

		// A new panel has zero size, and sizing it to its minimum gives doLayout the room the rows
		// ask for.
		panel.setSize(panel.getMinimumSize());
		panel.doLayout();

		Assert.assertEquals(0, heading.getX());
		// Levels step by 15 pixels: level 2 sits at 15 and level 3 at 30.
		Assert.assertEquals(15, setting.getX());
		Assert.assertEquals(30, option.getX());
		Assert.assertTrue(heading.getY() + heading.getHeight() <= setting.getY());
		Assert.assertTrue(setting.getY() + setting.getHeight() <= option.getY());
		int widest = Math.max(heading.getPreferredSize().width,
				Math.max(15 + setting.getPreferredSize().width, 30 + option.getPreferredSize().width));
		Assert.assertEquals(widest, panel.getMinimumSize().width);
	}
}
