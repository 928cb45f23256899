/*
 * Builds a farm data source named "farm" on an empty temporary folder and refreshes it. It then
 * expects four child nodes, the first printing as "romeo" and the last (index 3) as "mephisto".
 */
package valravio.highlevel.gui.diagnosis.datasources.sourcetypes;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The farm's server nodes, which it creates without a name.
 */
public class ValraVioFarmDataSourceTest {

	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	@Test
	public void serverNodesAreLabelledByTheirFolder() {
		ValraVioFarmDataSource farm = new ValraVioFarmDataSource("farm", folder_.getRoot().getAbsolutePath());
		farm.refresh();

		Assert.assertEquals(4, farm.getChildren().size());
		Assert.assertEquals("romeo", farm.getChildren().get(0).toString());
		Assert.assertEquals("mephisto", farm.getChildren().get(3).toString());
	}
}
