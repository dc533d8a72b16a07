/*
 * Collects mbean tag bindings and, at build time, loads each class and its interface through the
 * current Context's loader.
 */
package mirevel.dsl.mbean;

import java.util.List;
import java.util.Map;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import mirevel.engine.context.Loader;

public class MBeanBuilder {
	private final List<MBeanBinder> binders = Lists.newArrayList();

	public void bind(MBeanBinder binder) {
		binders.add(binder);
	}

	/**
	 * Maps each bound class to the wrapper for its management interface.
	 */
	public Map<Class, MBeanWrapper> build() {
		Map<Class, MBeanWrapper> m = Maps.newHashMap();
		for (MBeanBinder b : binders) {
			// A class bound twice keeps only its last binder's interface.
			m.put(Loader.loadClass(b.className), new MBeanWrapper(Loader.loadClass(b.interfaceName)));
		}
		return m;
	}
}
