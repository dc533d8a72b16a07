package mirevel.core;

import java.util.List;
import java.util.Map;

import com.google.common.collect.Maps;

/**
 * Holds instances by class, named instances by class and lists by class; a lookup that finds
 * nothing here asks the prototype, when there is one.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class DynObject {
	private final DynObject prototype;
	private final Map<Class, Object> properties = Maps.newHashMap();
	private final Map<Class, Map> mapProperties = Maps.newHashMap();
	private final Map<Class, List> listProperties = Maps.newHashMap();

	public DynObject() {
		this(null);
	}

	public DynObject(DynObject prototype) {
		this.prototype = prototype;
	}

	public void setInstance(Class c, Object value) {
		properties.put(c, value);
	}

	public <T> T getInstance(Class<T> c) {
		Object v = properties.get(c);
		if (v == null && prototype != null) {
			return prototype.getInstance(c);
		}
		return (T) v;
	}

	public Object getInstance(Class c, String name) {
		Map m = mapProperties.get(c);
		Object v = m == null ? null : m.get(name);
		if (v == null && prototype != null) {
			return prototype.getInstance(c, name);
		}
		return v;
	}

	/**
	 * The live map of named instances for the class, made empty on first use.
	 */
	public Map getMapInstance(Class c) {
		Map m = mapProperties.get(c);
		if (m == null) {
			m = Maps.newHashMap();
			mapProperties.put(c, m);
		}
		return m;
	}

	public void setListInstance(Class c, List list) {
		listProperties.put(c, list);
	}

	public <T> List<T> getListInstance(Class<T> c) {
		List v = listProperties.get(c);
		if (v == null && prototype != null) {
			return prototype.getListInstance(c);
		}
		return v;
	}

	public Map<Class, Object> getProperties() {
		return properties;
	}

	public Map<Class, Map> getMapProperties() {
		return mapProperties;
	}

	public DynObject getPrototype() {
		return prototype;
	}
}
