/*
 * Reads XML into dom4j elements and builds a visitor that replaces ${name} placeholders in a tree
 * that is already parsed.
 */
package mirevel.util;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Attribute;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Text;
import org.dom4j.Visitor;
import org.dom4j.VisitorSupport;
import org.dom4j.io.SAXReader;

import com.google.common.base.Function;

public class Utils {
	/**
	 * Group 1 is the text between ${ and the first }, and it may be empty, so ${} asks the
	 * function for an empty name.
	 */
	private static final Pattern PARAM = Pattern.compile("\\$\\{([^}]*)\\}");

	public static Element parseXML(URL url) throws DocumentException {
		return new SAXReader().read(url).getRootElement();
	}

	/**
	 * Replaces every ${name} in attribute values and text by the function's value; a name it
	 * gives null for is left as written.
	 */
	public static Visitor expandParams(final Function<String, String> params) {
		return new VisitorSupport() {
			@Override
			public void visit(Attribute node) {
				node.setValue(expand(node.getValue()));
			}

			@Override
			public void visit(Text node) {
				node.setText(expand(node.getText()));
			}

			private String expand(String s) {
				Matcher m = PARAM.matcher(s);
				StringBuffer sb = new StringBuffer();
				while (m.find()) {
					String v = params.apply(m.group(1));
					// quoteReplacement stops a $ or backslash in the value from being read as a
					// group reference; with who=world, "hello ${who}, ${nobody}" becomes "hello
					// world, ${nobody}" when nobody gives null.
					m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? m.group() : v));
				}
				m.appendTail(sb);
				return sb.toString();
			}
		};
	}
}
