package valravio.highlevel.gui;

import java.awt.Color;

import junit.framework.TestCase;

public class GameVisualisationPanelTest extends TestCase
{
	/**
	 * The loop count only makes random inputs more likely to hit edge values; the tests assert
	 * nothing about the results.
	 */
	private static final int MAX_TEST_COUNT = 10 * 1000;

	GameVisualisationPanel game_panel_;

	/**
	 * Prepare the test case: Create game panel and stuff
	 */
	protected void setUp() throws Exception
	{
		super.setUp();

		game_panel_ = new GameVisualisationPanel();
	}

	/**
	 * Test random values
	 */
	public void testGetAgedColor()
	{
		for (int i = 0; i < MAX_TEST_COUNT; ++i) {
			game_panel_.getAgedColor(getRandomColor(), getRandomAge());
		}
	}

	/**
	 * Test handling of invalid color ages
	 */
	public void testGetAgedColorWithInvalidAge()
	{
		// Negative ages must not throw. getAgedColor returns the colour unchanged for them.
		game_panel_.getAgedColor(getRandomColor(), -getRandomAge());
	}

	/**
	 * Test if the random values are within the valid ranges
	 */
	public void testRandom()
	{
		for (int i = 0; i < MAX_TEST_COUNT; ++i) {
			// Test ages
			assertTrue(getRandomAge() >= 0);
			// Test colors
			assertValidColorComponent(getRandomColorComponent());
		}

	}

	// Test helper functions

	private void assertValidColorComponent(int component)
	{
		assertTrue(component >= 0);
		assertTrue(component <= 255);
	}

	private Color getRandomColor()
	{
		return new Color(getRandomColorComponent(), getRandomColorComponent(), getRandomColorComponent());
	}

	private int getRandomColorComponent()
	{
		return (int) Math.round(Math.random() * 255);
	}

	private int getRandomAge()
	{
		// Covers 0..Integer.MAX_VALUE, far above the age cap of 10, to check that the clamp stops
		// channels from overflowing past 255.
		return (int) Math.round(Math.random() * Integer.MAX_VALUE);
	}
}
