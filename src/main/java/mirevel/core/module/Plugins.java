/*
 * Loads plugin descriptors from a list of URLs and wraps the accepted ones. loadPlugins parses
 * each URL as XML, skips any plugin whose name attribute was already seen, expands parameters from
 * props, and builds a Plugin. Failures are collected and raised together once every URL has been
 * processed. The constructor merges every plugin's defined natures into one set, and the
 * loadModules methods delegate to PluginLoader's static scanners, returning a new list of module
 * classes each time.
 */
package mirevel.core.module;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;
import org.dom4j.Visitor;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

import mirevel.exception.Errors;
import mirevel.exception.ErrorsException;
import mirevel.log.ILog;
import mirevel.util.Utils;

@SuppressWarnings("rawtypes")
public class Plugins {
	private List<Plugin> ps;
	private Set<String> definedNatures;

	public Plugins(List<Plugin> ps) {
		this.ps = ps;
		definedNatures = CollectionLiterals.newHashSet();
		Functions.Function2<Set<String>, Plugin, Set<String>> f = new Functions.Function2<Set<String>, Plugin, Set<String>>() {
			@Override
			public Set<String> apply(Set<String> ns, Plugin n) {
				Set<String> ss = n.getDefinedNatures();
				ns.addAll(ss);
				return ns;
			}};
		// Folds each plugin's natures into definedNatures, so a nature declared by several plugins
		// appears once.
		IterableExtensions.fold(ps, definedNatures, f);
	}
	public Set<String> getDefinedNatures(){
		return definedNatures;
	}
	public List<Plugin> getPlugins() {
		return ps;
	}

	public List<Class> loadModules(ILog logger) {
		List<Class> moduleClasses = new ArrayList<Class>();
		PluginLoader.loadModules(moduleClasses, getPlugins(), logger);
		return moduleClasses;
	}

	public List<Class> loadModulesWithNature(ILog logger, Set<String> realNatures) {
		List<Class> moduleClasses = new ArrayList<Class>();
		PluginLoader.loadModulesWithNature(moduleClasses, getPlugins(), logger, realNatures);
		return moduleClasses;
	}

	public static Plugins loadPlugins(final Map props, ILog logger, List<URL> urls) throws ErrorsException {
		final Functions.Function1<String, String> getEnv = new Functions.Function1<String, String>() {
			@Override
			public String apply(String it) {
				Object v = props.get(it);
				// Property values are cast to String, so a non-String value throws
				// ClassCastException during expansion.
				return (String) v;
			}
		};
		Visitor vst = Utils.expandParams(new Function<String, String>() {
			@Override
			public String apply(String name) {
				return getEnv.apply(name);
			}
		});
		Errors errors = new Errors();
		List<Plugin> ps = Lists.newArrayList();
		final Map<String, Plugin> mps = Maps.newHashMap(); // 处理插件重复
		for (URL url : urls) {
			try {
				Element e = Utils.parseXML(url);
				String name = e.attributeValue("name");
				Plugin oldP = mps.get(name);
				if (oldP == null) {

					// Parameter expansion runs only for accepted descriptors and before Plugin is
					// constructed, so the Plugin sees expanded values.
					e.accept(vst);
					Plugin p = new Plugin(url, e);
					logger.info("%s", p.toString());
					ps.add(p);
					mps.put(p.getName(), p);
				} else {
					String msg = String.format("插件命名冲突%s, 请检查类路径! \n\tat %s\n\tat %s!", oldP.getName(), oldP.getUrl(), url);
					logger.error(msg);
					errors.addMessage(msg);
				}
			} catch (Exception ex) {
				logger.error(ex, "装载插件配置描述符失败!%s", url);
				errors.addMessage(ex, "装载插件配置描述符失败!%s", url);
			}
		}
		// Raised after the loop so one exception reports every failure; no Plugins object is
		// returned if anything failed.
		if (errors.hasErrors())
			throw errors.toException("装载插件失败");
		return new Plugins(ps);
	}
}
