package valravio.system.tactics.clang;

import junit.framework.TestCase;

import valravio.toolkit.math.SafeVector2D;

/**
 * This is a class to test the region list class
 */
public class RegionListTest extends TestCase
{
	private RegionList regionList = null;

	/**
	 * constructor
	 * 
	 * @param name
	 */
	public RegionListTest(String name)
	{
		super(name);
	}

	/**
	 * set up
	 * 
	 * @throws Exception
	 */
	@Override
	protected void setUp() throws Exception
	{
		super.setUp();
		this.regionList = new RegionList();
	}

	/**
	 * tear down
	 * 
	 * @throws Exception
	 */
	@Override
	protected void tearDown() throws Exception
	{
		this.regionList = null;

		super.tearDown();
	}

	/**
	 * Tests if the region returned from the list contains a point inside its bounds.
	 */
	public void testGetRegion()
	{
		// Vertices go top-left, top-right, bottom-right, bottom-left, the order RegionQuad.within
		// reads.
		RegionBase quad = new RegionQuad("our16", new SafeVector2D(-10.0, 10.0), new SafeVector2D(10.0, 10.0), new SafeVector2D(
				10.0, -10.0), new SafeVector2D(-10.0, -10.0));
		regionList.addRegion(quad);

		RegionBase actualReturn = regionList.getRegion("our16");

		// create point, which should be in region and check
		SafeVector2D vec = new SafeVector2D(0.0, 0.0);
		// The origin lies inside the 20 by 20 square around it, so the lookup must return the same
		// quad.
		assertTrue(actualReturn.within(vec));
	}

}
