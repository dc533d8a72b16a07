package mirevel.dsl.injector;

import java.lang.reflect.Field;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import org.eclipse.xtext.xbase.lib.Exceptions;

import com.google.common.base.Function;
import com.google.common.collect.Maps;

import mirevel.log.ILog;

/**
 * Fills @Inject fields from the bindings by the field's type, or with @Named from the named
 * provider bound for that type; what is not bound here is looked up in the parent.
 */
public class InjectorProvider {
	final Map<Class, Object> instances = Maps.newHashMap();
	final Map<Class, Function<String, Provider>> named = Maps.newHashMap();
	private final ILog logger;
	private InjectorProvider parent;

	public InjectorProvider(ILog logger) {
		this.logger = logger;
	}

	public void setParent(InjectorProvider parent) {
		this.parent = parent;
	}

	public void inject(Object o) {
		for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!f.isAnnotationPresent(Inject.class)) {
					continue;
				}
				Named n = f.getAnnotation(Named.class);
				Object v = lookup(f, f.getType(), n == null ? null : n.value());
				logger.debug("inject %s", f);
				f.setAccessible(true);
				try {
					f.set(o, v);
				} catch (IllegalAccessException e) {
					throw Exceptions.sneakyThrow(e);
				}
			}
		}
	}

	private Object lookup(Field f, Class type, String name) {
		for (InjectorProvider p = this; p != null; p = p.parent) {
			if (name == null && p.instances.containsKey(type)) {
				return p.instances.get(type);
			}
			if (name != null && p.named.containsKey(type)) {
				return p.named.get(type).apply(name).get();
			}
		}
		throw new IllegalStateException("没有可注入的值: " + f);
	}
}
