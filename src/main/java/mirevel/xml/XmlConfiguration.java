package mirevel.xml;

import java.net.URL;

import mirevel.core.DynObject;
import mirevel.log.ILog;

/**
 * Applies a configuration file's root children to a target: <Set name="desc">text</Set> calls
 * the target's setDesc(text), <Put name="key">text</Put> puts text under key into the target's
 * named String instances.
 */
public class XmlConfiguration {
	protected XmlParser.Node _config;
	protected ILog logger;

	protected XmlConfiguration(XmlParser.Node config) {
		this._config = config;
	}

	public XmlConfiguration(URL url) throws Exception {
		this(new XmlParser(false).parse(url.toString()));
	}

	public void setLogger(ILog logger) {
		this.logger = logger;
	}

	public void configure(Object target) throws Exception {
		configure(target, _config);
	}

	public void configure(Object target, XmlParser.Node node) throws Exception {
		for (Object o : node) {
			if (!(o instanceof XmlParser.Node)) {
				continue;
			}
			XmlParser.Node n = (XmlParser.Node) o;
			String name = n.getAttribute("name");
			String value = n.toString(false).trim();
			if ("Set".equals(n.getTag())) {
				target.getClass()
						.getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), String.class)
						.invoke(target, value);
			} else if ("Put".equals(n.getTag())) {
				((DynObject) target).getMapInstance(String.class).put(name, value);
			} else {
				continue;
			}
			logger.info("%s %s = %s", n.getTag(), name, value);
		}
	}
}
