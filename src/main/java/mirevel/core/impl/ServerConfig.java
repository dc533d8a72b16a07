/*
 * Applies the attributes of the server's root XML node to a ServerImpl, using defaults where they
 * are absent, then passes the node to the inherited configure for the rest.
 */
package mirevel.core.impl;

import mirevel.log.ILog;
import mirevel.xml.DynXmlConfiguration;
import mirevel.xml.XmlParser;

public class ServerConfig extends DynXmlConfiguration
{
	public ServerConfig(XmlParser.Node config) {
		super(config);
	}

	public void configure(ServerImpl server) throws Exception {
		XmlParser.Node n = _config;

		String name = n.getAttribute("name", "tds");
		server.setName(name);

		String desc = n.getAttribute("desc");
		server.setDesc(desc);

		// The stage must be set before the log level, because setLogLevel builds the logger and
		// createLogger reads the Stage instance to choose console or file output.
		String stage = n.getAttribute("stage", "PRODUCTION");
		server.setStage(stage);

		String log_level = n.getAttribute("log_level", "INFO");
		server.setLogLevel(log_level);

		String snatures = n.getAttribute("natures", "base");
		server.setNatures(snatures);

		// The inherited logger field gets the logger just built, so the generic configuration
		// below logs through it.
		ILog log = server.getLogger();
		logger = log;

		configure(server, n);
	}
}
