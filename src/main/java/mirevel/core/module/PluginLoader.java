/*
 * Builds and runs tag-keyed extension points over plugin XML descriptors. Each instance keeps its
 * own map of extension points: the define methods add entries, defineExtentionPoints declares them
 * on an ExtentionPoints, and loadPlugins or loadPluginsWithNature feed every plugin's XML to every
 * entry. Both steps only iterate the map, so tags must be defined before either runs. A tag that
 * is already defined is reported through Err, and the first definition stays. The static
 * loadModules methods use one shared "module" point to gather module classes from each plugin's
 * descriptor into a caller-supplied collection.
 */
package mirevel.core.module;

import com.google.common.collect.Maps;

import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.Procedures;

import mirevel.dsl.parser.ParseContext;
import mirevel.dsl.parser.ParserBuilderX;
import mirevel.dsl.parser.SimpleTextNode;
import mirevel.engine.context.Err;
import mirevel.exception.ErrorsException;
import mirevel.exception.SourceProvider;
import mirevel.extention.ExtentionPoints;
import mirevel.log.ILog;

@SuppressWarnings({ "rawtypes", "unchecked", "serial" })
public class PluginLoader {
	// Error source for the duplicate-tag messages: sp.get() is passed to Err.withSource, and
	// PluginLoader is listed as a skipped class.
	final private static SourceProvider sp = SourceProvider.DEFAULT_INSTANCE.plusSkippedClasses(new Class[] { PluginLoader.class });
	// Shared by all instances and never in the per-instance map, so it is only reached through the
	// static loadModules methods. It has no key attribute and parses with a SimpleTextNode.
	static private ExtentionPointX moduleExtentionPoint = new ExtentionPointX("module", null,
			new SimpleTextNode(), PluginLoader.class);
	private Map<String, ExtentionPointX> extentionPoints = Maps.newHashMap();
	private ILog logger;

	public PluginLoader(ILog logger) {
		this.logger = logger;
	}

	public PluginLoader defineListExtention(String tag, Functions.Function1<? super ParseContext, ? extends Object> n) {
		// A duplicate is recorded as a message rather than thrown, so chained calls continue and
		// the earlier parser is kept.
		if (extentionPoints.containsKey(tag))
			Err.withSource(sp.get()).addMessage("扩展点重复定义！" + tag);
		else {
			ExtentionPointX ean = new ExtentionPointX(tag, null, n, null);
			extentionPoints.put(tag, ean);
			logger.info("成功增加List扩展点" + tag);
		}
		return this;
	}

	public PluginLoader defineListExtention(String tag, Class c) {
		try {
			// A class that is itself a Function1 becomes the parser directly. Any other class is
			// treated as a tagged bean whose fields are filled by a procedure built once by
			// loadTagClass.
			if (Functions.Function1.class.isAssignableFrom(c)) {
				Functions.Function1<ParseContext, Object> n = (Functions.Function1<ParseContext, Object>) c.newInstance();
				defineListExtention(tag, n);
			} else {
				if (extentionPoints.containsKey(tag))
					Err.withSource(sp.get()).addMessage("扩展点重复定义！" + tag);
				else {
					final Procedures.Procedure1<? super ParseContext> p = ParserBuilderX.loadTagClass(c, logger);
					// Each parsed element gets a fresh instance. It is pushed onto the context so
					// p fills it, then popped and returned, so the push and pop must stay paired.
					final Functions.Function1<ParseContext, Object> n = new Functions.Function1<ParseContext, Object>() {
						@Override
						public Object apply(ParseContext ctx) {
							try {
								Object o = c.newInstance();
								ctx.pushObject(o);
								p.apply(ctx);
								return ctx.popObject();
							} catch (Exception e) {
								// Rethrows checked exceptions from newInstance or p unchecked,
								// because apply cannot declare them.
								throw Exceptions.sneakyThrow(e);
							}
						}
					};
					ExtentionPointX ean = new ExtentionPointX(tag, null, n, null);
					extentionPoints.put(tag, ean);
					logger.info("成功增加List扩展点" + tag);
				}
			}
			return this;
		} catch (Exception e) {
			throw Exceptions.sneakyThrow(e);
		}
	}

	public PluginLoader defineMapExtention(String tag, String keyAttr,
			Functions.Function1<? super ParseContext, ? extends Object> n) {
		if (extentionPoints.containsKey(tag))
			Err.withSource(sp.get()).addMessage("扩展点重复定义！" + tag);
		else {
			// A non-null keyAttr is what marks a map point; defineExtentionPoints chooses list or
			// map from it alone.
			ExtentionPointX ean = new ExtentionPointX(tag, keyAttr, n, null);
			extentionPoints.put(tag, ean);
			logger.info("成功增加Map扩展点" + tag);
		}
		return this;
	}

	public void loadPlugins(final ExtentionPoints eps, Plugin[] plugins) throws ErrorsException {
		loadPlugins(eps, Arrays.asList(plugins));
	}

	public void loadPlugins(final ExtentionPoints eps, Iterable<Plugin> plugins) {

		// Every point sees every plugin, in HashMap order, which is not the order of definition.
		for (ExtentionPointX xp : extentionPoints.values()) {
			xp.loadPlugins(eps, plugins, logger);
		}
	}

	public void loadPluginsWithNature(final ExtentionPoints eps, Iterable<Plugin> plugins,
			Set<String> natures) {
		// One context is shared across all points and plugins for this call.
		ParseContext ctx = new ParseContext();
		for (ExtentionPointX xp : extentionPoints.values()) {
			for (Plugin p : plugins) {
				List<NatureConfig> nps = p.getNatures();
				for (NatureConfig np : nps) {
					// Only nature sections that accept the given natures are loaded, and they are
					// loaded from np.root rather than the whole descriptor.
					if (np.accept(natures))
						xp.loadExtentionPoint(np.root, eps, ctx, logger);
				}
			}
		}
	}

	public void defineExtentionPoints(ExtentionPoints eps) {
		for (ExtentionPointX xp : extentionPoints.values()) {
			logger.info("loading extention point : " + xp.tag);
			if (xp.keyAttr == null)
				eps.defineListExtention(xp.tag);
			else
				eps.defineMapExtention(xp.tag);

		}
	}

	public static void loadModules(Collection<Class> moduleClasses, Iterable<Plugin> plugins, ILog logger) {
		ParseContext ctx = new ParseContext();
		for (Plugin p : plugins) {// 为模块机制扫描各plugin.xml补充机制
			URL url = p.getUrl();
			// Enter and exit bracket each plugin so errors are tied to its URL. The finally block
			// keeps the Err stack balanced even when parsing throws.
			Err.enter(url);
			try {
				Element root = p.getElement();
				// Parsed classes are appended to moduleClasses, so the caller's collection
				// accumulates across all plugins.
				moduleExtentionPoint.loadListExtentionPoint(root, ctx, logger, moduleClasses);
			} finally {
				Err.exit();
			}
		}
	}

	public static void loadModulesWithNature(List<Class> moduleClasses, Iterable<Plugin> plugins, ILog logger,
			Set<String> realNatures) {
		ParseContext ctx = new ParseContext();
		for (Plugin p : plugins) {// 为模块机制扫描各plugin.xml补充机制
			URL url = p.getUrl();
			Err.enter(url);
			try {
				List<NatureConfig> nps = p.getNatures();
				for (NatureConfig np : nps) {
					if (np.accept(realNatures))
						moduleExtentionPoint.loadListExtentionPoint(np.root, ctx, logger, moduleClasses);
				}
			} finally {
				Err.exit();
			}
		}
	}
}
