/*
 * Owns one ExtentionPoints registry and a PluginLoader, seeds both into Context, and drives them
 * through three annotated phase methods. The define phase runs DefineExtentionPoint hooks, lets
 * the loader define points, then fills them from plugins. The later phases run the
 * ConfigExtentionPoint and AfterConfigExtentionPoint hooks, then bind the registry and named List
 * and Map lookups into the injector.
 */
package mirevel.core.module;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import mirevel.annotations.BeforeConfig;
import mirevel.annotations.Config;
import mirevel.context.Context;
import mirevel.core.DynObjectConfig;
import mirevel.dsl.injector.ConfigInjector;
import mirevel.dsl.injector.InjectorBuilder;
import mirevel.engine.context.Attr;
import mirevel.engine.context.Log;
import mirevel.exception.ErrorsException;
import mirevel.extention.ExtentionPoints;
import mirevel.log.ILog;

public class ExtentionPointModule {
	private ExtentionPoints extentions = new ExtentionPoints();

	PluginLoader loader;

	public ExtentionPointModule() {
		Context.seed(ExtentionPoints.class, extentions);
		ILog logger = Context.getInstance(ILog.class);
		loader = new PluginLoader(logger);
		Context.seed(PluginLoader.class, loader);
	}

	public void loadPlugin() throws ErrorsException {
		// 默认插件加载
		List<Plugin> plugins = Context.getListInstance(Plugin.class);
		Log.info("loading extention points...");
		loader.loadPlugins(extentions, plugins);
		// Unchecked cast of a context attribute. When it is null, only the plugins listed in the
		// current context are loaded. Otherwise the prototype's plugins are loaded as well,
		// filtered by these nature ids.
		Set<String> natures = (Set<String>) Attr.getAttribute("natures");
		if (natures != null) {
			loader.loadPluginsWithNature(extentions,
					Context.getPrototype().getListInstance(Plugin.class),
					natures);
		}
	}

	@BeforeConfig
	public void defineEP() throws ErrorsException {
		DynObjectConfig.CallAnnotatedMethod(ExtentionPoints.DefineExtentionPoint.class);
		loader.defineExtentionPoints(extentions);
		// Plugins are parsed only after both the annotated hooks and the loader have defined the
		// points.
		loadPlugin();
	}

	@Config
	public void configEP() throws ErrorsException {
		DynObjectConfig.CallAnnotatedMethod(ExtentionPoints.ConfigExtentionPoint.class);
	}

	@ConfigInjector
	public void configInjector() throws ErrorsException {
		DynObjectConfig.CallAnnotatedMethod(ExtentionPoints.AfterConfigExtentionPoint.class);
		InjectorBuilder.BIND(ExtentionPoints.class)
				.toInstance(extentions);

		InjectorBuilder.BIND(List.class).toNamed(
				new Function<String, Provider>() {
					@Override
					public Provider apply(final String extname) {
						return new Provider() {
							@Override
							public Object get() {
								// The lookup runs on every get call, not at bind time. A List
								// named mbean, for example, yields whatever that point holds when
								// it is injected. An undefined name throws a NullPointerException
								// that names it.
								Object v = extentions.getExtention(extname);
								Preconditions.checkNotNull(v, "没有定义List扩展点%s", extname);
								return v;
							}
						};
					}
				});

		InjectorBuilder.BIND(Map.class).toNamed(
				new Function<String, Provider>() {
					@Override
					public Provider apply(final String extname) {
						return new Provider() {
							@Override
							public Object get() {
								// Same lazy lookup for the map-shaped points.
								Object v = extentions
										.getMapExtention(extname);
								Preconditions.checkNotNull(v, "没有定义Map扩展点%s", extname);
								return v;
							}
						};
					}
				});

	}
}
