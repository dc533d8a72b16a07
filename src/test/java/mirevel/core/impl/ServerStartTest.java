/*
 * Starts servers from generated homes and checks the trace file, the server's attributes and
 * operations as read through the platform MBeanServer, and the exceptions raised by a bad stage or
 * a missing server.xml.
 */
package mirevel.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mirevel.Servers;
import mirevel.demo.DemoService;

public class ServerStartTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startsFromHomeAndAnswersAsServerBean() throws Exception {
		File home = Servers.home(tmp, "name=\"t1\" desc=\"d\" stage=\"PRODUCTION\" log_level=\"INFO\"", null);
		// The console reads System.in, so an empty stream gives it no commands.
		System.setIn(new ByteArrayInputStream(new byte[0]));
		// Unlike Servers.start, this path gets no private MBeanServer, so the attributes below are
		// read from the platform one under tds:type=Server.
		ServerImpl server = ServerFactory.createAndStartTDS(home.getPath(), null);

		String trc = Servers.read(home, "trc/sys.trc");
		for (String line : new String[] { "loading plugins...", "Plugin{name=core", "natures : [base]",
				"firing init event...", "t1 init ok!", "firing Start event...", "t1 start ok!" }) {
			assertTrue(line, trc.contains(line));
		}
		// With stage PRODUCTION and log_level INFO, the trace is written but sys.log is never
		// created.
		assertFalse(new File(home, "log/sys.log").exists());

		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		ObjectName name = new ObjectName("tds:type=Server");
		assertEquals("t1", mbs.getAttribute(name, "Name"));
		assertEquals("d", mbs.getAttribute(name, "Desc"));
		assertEquals(home.getPath(), mbs.getAttribute(name, "Home"));
		assertEquals("PRODUCTION", mbs.getAttribute(name, "Stage"));
		assertEquals(true, mbs.getAttribute(name, "Running"));
		DemoService demo = server.getInstance(DemoService.class);
		// Stop and start go through MBean operations; the stop reaches DemoService's stop method,
		// so its events gain "stop", and destroy later adds "destroy".
		mbs.invoke(name, "stop", null, null);
		assertEquals(false, mbs.getAttribute(name, "Running"));
		assertTrue(demo.events.contains("stop"));
		mbs.invoke(name, "start", null, null);
		assertEquals(true, mbs.getAttribute(name, "Running"));
		server.destroy();
		assertTrue(demo.events.contains("destroy"));
	}

	@Test
	public void wrongStageOrMissingServerXmlFails() throws Exception {
		try {
			// An unknown stage must fail with IllegalArgumentException naming the value, and a
			// home with no server.xml must fail with FileNotFoundException naming the missing
			// path.
			Servers.start(new ServerImpl(Servers.home(tmp, "stage=\"WRONG\"", null).getPath()), "");
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("WRONG"));
		}
		File empty = tmp.newFolder();
		try {
			Servers.start(new ServerImpl(empty.getPath()), "");
			fail();
		} catch (FileNotFoundException e) {
			assertTrue(e.getMessage().contains(new File(empty, "server.xml").getPath()));
		}
	}
}
