/*
 * Checks that an action file keeps its dynamic condition and exec parameter after ActionXMLHandler
 * saves it and reads it back. The test puts a copy of the action schema and a small action
 * document into a temporary folder. It saves through one handler and then loads a new handler from
 * the same file.
 */
package valravio.highlevel.system.xmlhandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ActionXMLHandler reading an action file and saving it again.
 */
public class ActionXMLHandlerRoundTripTest
{
	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	@Test
	public void savedActionKeepsItsDynamicConditions() throws IOException
	{
		folder_.newFolder("xsd");
		// The document's noNamespaceSchemaLocation is xsd/action.xsd, relative to the file, so the
		// schema copy is placed beside it in the temporary folder.
		Files.copy(new File("data/xsd/action.xsd").toPath(), new File(folder_.getRoot(), "xsd/action.xsd").toPath());
		File file = folder_.newFile("cover.xml");
		Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<action xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"xsd/action.xsd\">"
				+ "<internal-name>cover</internal-name>"
				+ "<exec><method>cover</method><exec-parameters><object>Target</object></exec-parameters>"
				+ "<dynamic-conditions><dynamic-condition><name>notAllowedToKick</name><param>Self</param>"
				+ "<validity-period>83</validity-period></dynamic-condition></dynamic-conditions></exec>"
				+ "</action>").getBytes("UTF-8"));

		// No other file is set before saving, and the handler below reloads from the same path, so
		// the assertions read what save wrote.
		Assert.assertTrue(new ActionXMLHandler(file).save());

		ActionXMLHandler reloaded = new ActionXMLHandler(file);
		Assert.assertEquals(1, reloaded.getDynamicConditions().size());
		DynamicCondition condition = reloaded.getDynamicConditions().get(0);
		Assert.assertEquals("notAllowedToKick", condition.getName());
		// The variables are compared through their toString, so Self must come back as the only
		// element, in list form.
		Assert.assertEquals("[Self]", condition.getVariables().toString());
		Assert.assertEquals("83", condition.getValidityPeriod());
		Assert.assertEquals("Target", reloaded.getExecParameters().get(0).getValue());
	}
}
