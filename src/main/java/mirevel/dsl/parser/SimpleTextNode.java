package mirevel.dsl.parser;

import org.eclipse.xtext.xbase.lib.Functions;

import mirevel.engine.context.Loader;

/**
 * The element's text taken as a class name and loaded.
 */
public class SimpleTextNode implements Functions.Function1<ParseContext, Object> {
	public Object apply(ParseContext ctx) {
		return Loader.loadClass(ctx.getElement().getTextTrim());
	}
}
