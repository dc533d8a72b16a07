package mirevel.dsl.parser;

import java.util.LinkedList;

import org.dom4j.Element;
import org.eclipse.xtext.xbase.lib.Functions;

import mirevel.engine.context.Err;

/**
 * The element being parsed and a stack of the objects that parsers fill.
 */
public class ParseContext {
	private Element element;
	private final LinkedList<Object> objects = new LinkedList<Object>();

	/**
	 * Applies the parser to the element; a failure is added to Err with the element as source and
	 * gives null.
	 */
	public Object processNode(Element e, Functions.Function1<? super ParseContext, ?> parser) {
		Element outer = element;
		element = e;
		try {
			return parser.apply(this);
		} catch (Exception ex) {
			Err.withSource(e.asXML()).addMessage(ex, "解析%s失败!", e.getName());
			return null;
		} finally {
			element = outer;
		}
	}

	public Element getElement() {
		return element;
	}

	public void pushObject(Object o) {
		objects.push(o);
	}

	public Object popObject() {
		return objects.pop();
	}
}
