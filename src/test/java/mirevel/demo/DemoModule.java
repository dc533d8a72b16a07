/*
 * Test module that defines three extension points on the plugin loader, a list by function, a list
 * by tag class and a map, and records its init and start calls.
 */
package mirevel.demo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.xtext.xbase.lib.Functions;

import mirevel.annotations.Attr;
import mirevel.annotations.Init;
import mirevel.annotations.Start;
import mirevel.core.module.PluginLoader;
import mirevel.dsl.parser.ParseContext;
import mirevel.extention.ExtentionPoints;

/**
 * The test plugin's module: a list point by a function, one by a tag class and a map point.
 */
public class DemoModule {
	/**
	 * This list is static and thread-safe, so entries from earlier servers in the same JVM remain;
	 * tests therefore check it with containsAll.
	 */
	public static final List<String> events = new CopyOnWriteArrayList<String>();

	public static class Pair {
		@Attr
		public String key;
		@Attr("value")
		public String text;
	}

	@ExtentionPoints.DefineExtentionPoint
	public void configPluginLoader(PluginLoader loader) {
		Functions.Function1<ParseContext, Object> text = new Functions.Function1<ParseContext, Object>() {
			public Object apply(ParseContext ctx) {
				return ctx.getElement().getTextTrim();
			}
		};
		loader.defineListExtention("word", text);
		loader.defineListExtention("pair", Pair.class);
		// Entries of the map point are keyed by their key attribute, and each value is the
		// element's trimmed text.
		loader.defineMapExtention("entry", "key", text);
	}

	@Init
	public void init() {
		events.add("init");
	}

	@Start
	public void start() {
		events.add("start");
	}
}
