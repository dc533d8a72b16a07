/*
 * Checks the MBean container through a started server: the demo counter can be read through the
 * server's MBeanServer while the server runs and is gone after stop, while an unknown name or an
 * unconfigured class fails.
 */
package mirevel.core.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mirevel.Servers;
import mirevel.core.IMBeanContainer;
import mirevel.core.impl.ServerImpl;
import mirevel.demo.DemoService;

public class MBeanContainerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void pluginMBeanIsReadThroughTheMBeanServer() throws Exception {
		ServerImpl server = Servers.start(new ServerImpl(Servers.home(tmp, "", null).getPath()), "");
		MBeanServer mbs = server.getInstance(MBeanServer.class);
		// count is a public field, so setting it here shows that the Count attribute is read live
		// from the registered object.
		server.getInstance(DemoService.class).counter.count = 5;
		assertEquals(5, mbs.getAttribute(new ObjectName(DemoService.COUNTER), "Count"));
		server.stop();
		// An empty query proves that the stop method unregistered the name.
		assertTrue(mbs.queryNames(new ObjectName(DemoService.COUNTER), null).isEmpty());
	}

	@Test
	public void unknownNameOrUnconfiguredClassFails() throws Exception {
		ServerImpl server = Servers.start(new ServerImpl(Servers.home(tmp, "", null).getPath()), "");
		IMBeanContainer mbeans = server.getInstance(IMBeanContainer.class);
		try {
			mbeans.unregisterMBean(new ObjectName("demo:type=None"));
			fail();
		} catch (InstanceNotFoundException e) {
		}
		try {
			// String has no MBean configuration, so registration fails with a NullPointerException
			// carrying this message rather than a JMX exception.
			mbeans.registerMBean(String.class, "x", new ObjectName("demo:type=String"));
			fail();
		} catch (NullPointerException e) {
			assertEquals("类class java.lang.String没有配置MBean信息", e.getMessage());
		}
	}
}
