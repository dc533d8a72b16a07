/*
 * Creates one ServerImpl per process, which the static server field enforces, and registers it
 * with a JMX MBean server. A second create call throws. Checked exceptions are rethrown unchanged
 * through sneakyThrow. createAndStartTDS runs the full sequence of create, config, init and start.
 */
package mirevel.core.impl;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;

import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.InputOutput;

public class ServerFactory {
	private static ServerImpl server;

	public static ServerImpl createServer(String root, MBeanServer mbs) {
		try {
			if (server != null) {
				// The field is assigned before registration, so a failed registration still blocks
				// any later create call.
				throw new RuntimeException("重复创建TDS Server对象！");
			}

			server = new ServerImpl(root);
			// A null name lets ServerImpl.preRegister choose the ObjectName and store this
			// MBeanServer as an instance.
			mbs.registerMBean(server, null);
			return server;
		} catch (Exception e) {
			throw Exceptions.sneakyThrow(e);
		}
	}

	public static ServerImpl createServer(String root) {
		MBeanServer platformServer = ManagementFactory.getPlatformMBeanServer();
		ServerImpl svr = createServer(root, platformServer);
		return svr;
	}

	public static ServerImpl getServer() {
		return server;
	}

	public static void main(String[] args) {
		String root = System.getProperty("user_dir");

		InputOutput
				.println("tds.home = " + root);
		createAndStartTDS(root, args);
		InputOutput.println("TDS平台启动成功!");
	}

	public static ServerImpl createAndStartTDS(String root, String[] configXmls) {
		try {
			ServerImpl svr = createServer(root);
			// config sets the logger through server.xml, and init and start log through it, so
			// this order must stay.
			svr.config();
			svr.init();
			svr.start();
			return svr;
		} catch (Exception e) {
			throw Exceptions.sneakyThrow(e);
		}
	}
}
