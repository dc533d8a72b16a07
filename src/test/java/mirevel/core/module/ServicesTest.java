/*
 * Checks the demo plugin's services: lookup by class and by name, injection of server objects and
 * extension values, lifecycle order, sequence numbers, and start failures from a duplicate map
 * key, a duplicate service or an error recorded during start.
 */
package mirevel.core.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mirevel.Servers;
import mirevel.core.IMBeanContainer;
import mirevel.core.IServiceContainer;
import mirevel.core.Stage;
import mirevel.core.impl.ServerImpl;
import mirevel.demo.Counter;
import mirevel.demo.DemoModule;
import mirevel.demo.DemoService;
import mirevel.exception.ErrorsException;
import mirevel.log.ILog;
import mirevel.service.SqnService;

public class ServicesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void servicesAreRegisteredInjectedAndFired() throws Exception {
		ServerImpl server = Servers.start(new ServerImpl(Servers.home(tmp, "",
				"<Configure><Put name=\"who\">world</Put></Configure>").getPath()), "");
		DemoService demo = server.getInstance(DemoService.class);
		IServiceContainer services = server.getInstance(IServiceContainer.class);

		assertSame(demo, services.getService(DemoService.class));
		assertTrue(services.getService("counter") instanceof Counter);
		// Only config, init and start have fired, in that order, because the server is still
		// running.
		assertEquals(Arrays.asList("config", "init", "start"), demo.events);
		assertSame(server.getInstance(ILog.class), demo.log);
		assertEquals(Stage.PRODUCTION, demo.stage);
		assertSame(server.getInstance(IMBeanContainer.class), demo.mbeans);
		assertSame(server.getInstance(SqnService.class), demo.sqn);
		assertEquals("world", demo.who);
		// The single entry a=1 comes from the entry map point, keyed by each element's key
		// attribute.
		assertEquals(Collections.singletonMap("a", "1"), demo.entries);
		DemoModule.Pair pair = (DemoModule.Pair) demo.pairs.get(0);
		// Pair takes key from the attribute key and text from the attribute value, as its Attr
		// annotations set.
		assertEquals("k=v", pair.key + "=" + pair.text);

		SqnService sqn = demo.sqn;
		// Counters are kept per name and start at 1: x gives 1, 2, 3 while y starts its own count
		// at 1.
		assertEquals(Arrays.asList(1L, 2L, 3L, 1L), Arrays.asList(sqn.getSqn("x"), sqn.getSqn("x"), sqn.getSqn("x"), sqn.getSqn("y")));
		// After three calls reset returns 4, the number x would have given next, and the following
		// getSqn starts again at 1.
		assertEquals(4L, sqn.reset("x"));
		assertEquals(1L, sqn.getSqn("x"));
	}

	@Test
	public void duplicateMapKeyOrServiceStopsTheStart() throws Exception {
		try {
			Servers.start(Servers.server(Servers.home(tmp, "", null), "dup-key.xml"), "");
			fail();
		} catch (IllegalStateException e) {
			// A repeated map key comes out as an IllegalStateException, not wrapped in
			// ErrorsException like the duplicate service below.
			assertEquals("Map扩展有重复键值a", e.getMessage());
		}
		try {
			Servers.start(Servers.server(Servers.home(tmp, "", null), "dup-service.xml"), "");
			fail();
		} catch (ErrorsException e) {
			assertTrue(e.getMessage().contains("重复Service类定义! mirevel.service.SqnService"));
		}
	}

	@Test
	public void aFailureRecordedAtStartStopsTheStart() throws Exception {
		ServerImpl server = Servers.server(Servers.home(tmp, "",
				"<Configure><Put name=\"who\">nobody</Put></Configure>"));
		try {
			Servers.start(server, "");
			fail();
		} catch (RuntimeException e) {
			// who=nobody makes DemoService.check add a message to Errors during start; the start
			// fails with a RuntimeException whose cause carries that message, and the server is
			// not left running.
			assertTrue(e.getCause().getMessage().contains("no one to greet"));
		}
		assertFalse(server.isRunning());
	}
}
