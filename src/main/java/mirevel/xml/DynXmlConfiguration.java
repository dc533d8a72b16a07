package mirevel.xml;

/**
 * A configuration built from an already parsed root node.
 */
public class DynXmlConfiguration extends XmlConfiguration {
	public DynXmlConfiguration(XmlParser.Node config) {
		super(config);
	}
}
