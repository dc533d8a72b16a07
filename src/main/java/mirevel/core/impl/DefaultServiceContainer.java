/*
 * Keeps two service registries: one keyed by class in a Guava ClassToInstanceMap, and one keyed by
 * string id in a HashMap. Both registration methods refuse a duplicate by reporting it through Err
 * and returning false, which leaves the first entry in place. Typed services are also bound in
 * InjectorBuilder to the same instance.
 */
package mirevel.core.impl;

import com.google.common.collect.ClassToInstanceMap;
import com.google.common.collect.Maps;
import com.google.common.collect.MutableClassToInstanceMap;

import java.util.Map;

import mirevel.core.IServiceContainer;
import mirevel.dsl.injector.InjectorBuilder;
import mirevel.engine.context.Err;

public class DefaultServiceContainer implements IServiceContainer {
	private final ClassToInstanceMap<Object> services = MutableClassToInstanceMap
			.create();

	private final Map<String, Object> namedServices = Maps.newHashMap();

	public <T> T getService(final Class<T> type) {
		return services.getInstance(type);
	}

	public Object getService(String serviceId) {
		return namedServices.get(serviceId);
	}

	public boolean addService(Class type, Object service) {
		// The lookup matches the exact key class, so the same object can still be registered under
		// a different class.
		if (getService(type) != null) {
			Err.addError("重复Service类定义! %s",
					service.getClass().getName());
			return false;
		}
		// putInstance checks that service is an instance of type, so a mismatched service fails
		// here, after the duplicate check and before any binding happens.
		services.putInstance(type, service);
		InjectorBuilder.BIND(type).toInstance(service);
		return true;
	}

	public boolean addService(String serviceId, Object service) {
		if (namedServices.containsKey(serviceId)) {
			Err.addError("重复Service类定义! %s : %s",
					serviceId, service.getClass().getName());
			return false;
		}
		namedServices.put(serviceId, service);
		return true;
	}

	@Override
	public Map<Class<?>, ?> getServiceMap() {
		// This returns the live map rather than a copy, so callers see later registrations.
		return services;
	}

	@Override
	public Map<String, Object> getNamedServiceMap() {
		return namedServices;
	}
}
