package mirevel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import javax.management.MBeanServerFactory;

import org.junit.rules.TemporaryFolder;

import com.google.common.base.Charsets;
import com.google.common.io.Files;

import mirevel.core.impl.ServerImpl;

/**
 * Homes and started servers for the tests; each server has an MBeanServer of its own.
 */
public class Servers {
	public static File home(TemporaryFolder tmp, String serverAttrs, String envXml) throws IOException {
		File home = tmp.newFolder();
		Files.write("<server " + serverAttrs + "/>", new File(home, "server.xml"), Charsets.UTF_8);
		if (envXml != null) {
			Files.write(envXml, new File(home, "server-env.xml"), Charsets.UTF_8);
		}
		return home;
	}

	/**
	 * The server of the home, which also loads the named test descriptors as plugins.
	 */
	public static ServerImpl server(File home, final String... descriptors) {
		return new ServerImpl(home.getPath()) {
			@Override
			public List<URL> getPluginConfig() {
				List<URL> urls = super.getPluginConfig();
				for (String d : descriptors) {
					urls.add(Servers.class.getResource("/" + d));
				}
				return urls;
			}
		};
	}

	/**
	 * Configures, inits and starts the server; its console reads the given input.
	 */
	public static ServerImpl start(ServerImpl server, String console) throws Exception {
		System.setIn(new ByteArrayInputStream(console.getBytes("UTF-8")));
		MBeanServerFactory.newMBeanServer().registerMBean(server, null);
		server.config();
		server.init();
		server.start();
		return server;
	}

	public static String read(File home, String file) throws IOException {
		return Files.toString(new File(home, file), Charsets.UTF_8);
	}
}
