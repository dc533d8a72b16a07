package mirevel.xml;

/**
 * The platform's XML parser; XmlParser.Node is the parsed element.
 */
public class XmlParser extends org.eclipse.jetty.xml.XmlParser {
	public XmlParser(boolean validating) {
		super(validating);
	}
}
