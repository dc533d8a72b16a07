/*
 * Checks plugin loading: environment properties from server-env.xml reach the server and the
 * plugin descriptions, natures select which extensions apply, and a module class that cannot be
 * loaded or a duplicate plugin name stops the start with an ErrorsException.
 */
package mirevel.core.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mirevel.Servers;
import mirevel.core.impl.ServerImpl;
import mirevel.demo.DemoModule;
import mirevel.demo.DemoService;
import mirevel.exception.ErrorsException;

public class PluginsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadsPluginsWithNaturesAndEnvironmentProperties() throws Exception {
		// Put defines the property who, used by the demo plugin's description, and Set desc calls
		// the server's setDesc.
		File home = Servers.home(tmp, "natures=\"base\"",
				"<Configure><Put name=\"who\">world</Put><Set name=\"desc\">demo server</Set></Configure>");
		ServerImpl server = Servers.start(new ServerImpl(home.getPath()), "");

		assertEquals("demo server", server.getDesc());
		Plugin demo = null;
		for (Plugin p : server.getInstance(Plugins.class).getPlugins()) {
			// Keeps the last plugin named demo; if none is loaded, demo stays null and getDesc
			// throws.
			demo = "demo".equals(p.getName()) ? p : demo;
		}
		// who is replaced, while ${nobody} has no value and stays as written.
		assertEquals("hello world, ${nobody}", demo.getDesc());
		assertTrue(Servers.read(home, "trc/sys.trc").contains(demo.toString()));
		// "web,base" is accepted by the nature base, "other" is not
		assertEquals(Arrays.asList("one", "two"), server.getInstance(DemoService.class).words);
		assertTrue(DemoModule.events.containsAll(Arrays.asList("init", "start")));
	}

	@Test
	public void unknownModuleClassOrNameConflictStopsTheStart() throws Exception {
		try {
			// Adding the nature other must make loading fail on the class does.not.Exist, which
			// the message names.
			Servers.start(new ServerImpl(Servers.home(tmp, "natures=\"base,other\"", null).getPath()), "");
			fail();
		} catch (ErrorsException e) {
			assertTrue(e.getMessage().startsWith("装载模块类失败!"));
			assertTrue(e.getMessage().contains("does.not.Exist"));
		}
		try {
			// tdplugin.xml is added on top of the plugins already found, so two plugins are named
			// demo.
			Servers.start(Servers.server(Servers.home(tmp, "", null), "tdplugin.xml"), "");
			fail();
		} catch (ErrorsException e) {
			assertTrue(e.getMessage().contains("插件命名冲突demo"));
		}
	}
}
